/*
 * A tap on the gallery button asks for read-storage permission where needed, then picks an image,
 * decodes it into Utils.bitmap and opens CropActivity. The permission answer re-runs the tap, so a
 * grant leads straight to the picker. A backend request sent in onCreate answers in onResponse,
 * matched by url, and on success stores the interstitial ad id.
 */
package com.zenvitra.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.android.volley.VolleyError;
import com.zenvitra.R;
import com.zenvitra.constants.AppConstants;
import com.zenvitra.constants.WebConstants;
import com.zenvitra.parser.Utils;
import com.zenvitra.ws.VolleyService;
import com.zenvitra.ws.interfaces.VolleyResponseListener;
import com.zenvitra.ws.models.ExitStatusResponse;
import com.zenvitra.ws.utils.TinyDB;

import java.io.IOException;

/**
 * Home screen. The gallery button picks a photo into the shared Utils.bitmap and opens
 * CropActivity. On start it fetches the ad unit id that ShareActivity reads from TinyDB, and Back
 * opens ExitScreen.
 */
public class MainActivity extends Activity implements View.OnClickListener, VolleyResponseListener {

    /**
     * These request codes tell the picker's result apart from the permission answer.
     */
    private static final int RE_GALLERY = 1;
    private static final int MY_REQUEST_CODE = 2;
    private TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tinyDB = new TinyDB(getApplicationContext());
        findViewById(R.id.btn_gallery).setOnClickListener(this);

        // Sent with no parameters; the full url is also the tag that onResponse switches on.
        VolleyService.GetMethod(WebConstants.BASE_URL + WebConstants.EXIT_STATUS_URL, ExitStatusResponse.class, null, this);
    }

    @Override
    public void onClick(View v) {
        // Runtime permission checks apply only from API 23. Older versions open the gallery
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
        } else {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickPhoto.setType("image/*");
            startActivityForResult(pickPhoto, RE_GALLERY);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result array as when the request is interrupted, leaves the picker
        // closed.
        if (requestCode == MY_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Calling onClick again now passes the permission check, because the permission has
            // been granted.
            onClick(findViewById(R.id.btn_gallery));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Other results, such as the crop screen's request 11, are ignored here.
        if (resultCode == RESULT_OK && requestCode == RE_GALLERY) {
            try {
                // Decodes the photo at full size; a read failure lands in the catch and the crop
                // screen isn't opened.
                Utils.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), intent.getData());
                // Request code 11: CropActivity passes RESULT_OK up when the edit screens finish.
                startActivityForResult(new Intent(this, CropActivity.class), 11);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The exit screen replaces this one, so Back doesn't close the app directly.
        startActivity(new Intent(this, ExitScreen.class));
        finish();
    }

    @Override
    public void onResponse(Object response, String url, boolean isSuccess, VolleyError error) {
        switch (url) {
            case WebConstants.BASE_URL + WebConstants.EXIT_STATUS_URL:
                // ShareActivity reads the interstitial ad unit id under this key.
                if (isSuccess && response instanceof ExitStatusResponse) {
                    // A failed or unparsed answer leaves the earlier stored id in place.
                    tinyDB.putString(AppConstants.NEW_AD_ID, ((ExitStatusResponse) response).getInterstitial());
                }
                break;
        }
    }
}
