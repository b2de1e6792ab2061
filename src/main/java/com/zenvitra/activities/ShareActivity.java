/*
 * Shows the edited image and lets the user send it to one of several fixed apps, to any app
 * through a chooser, or go back to the home screen. bindView wires every icon to onClick and, when
 * the device is online, loads an interstitial ad that is shown as soon as it loads. The image and
 * the file to share are read from static fields of ImageEditingActivity, so that activity must
 * have set them before this screen opens.
 */
package com.zenvitra.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenvitra.Glob.Globals;
import com.zenvitra.R;
import com.zenvitra.constants.AppConstants;
import com.zenvitra.parser.Utils;
import com.zenvitra.ws.utils.TinyDB;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class ShareActivity extends Activity implements View.OnClickListener {

    private ImageView ivHome, ivFacebook, ivTwitter, ivWhatsapp, ivInsta, ivMore, shareImage;
    /**
     * Key-value store from which the ad unit id is read.
     */
    private TinyDB tinyDB;
    private FrameLayout ad_Frame;

    private int progressStatus = 0;
    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharee);
        bindView();
    }

    private void bindView() {
        tinyDB = new TinyDB(getApplicationContext());
        ad_Frame = findViewById(R.id.ad_Frame);
        ivHome = findViewById(R.id.icHome);
        ivHome.setOnClickListener(this);

        shareImage = findViewById(R.id.main_share_image);
        // Shows the bitmap held in a static field of ImageEditingActivity; nothing is decoded
        // here.
        shareImage.setImageBitmap(ImageEditingActivity.finalBitmap);

        ivMore = findViewById(R.id.ivMore);
        ivMore.setOnClickListener(this);

        ivFacebook = findViewById(R.id.ivFacebook);
        ivFacebook.setOnClickListener(this);

        ivTwitter = findViewById(R.id.ivTwitter);
        ivTwitter.setOnClickListener(this);

        ivInsta = findViewById(R.id.ivInsta);
        ivInsta.setOnClickListener(this);

        ivWhatsapp = findViewById(R.id.ivWhatsapp);
        ivWhatsapp.setOnClickListener(this);

        if (Utils.isConnected(this)) {
            showInterstitialAd();
        }
    }


    @Override
    public void onClick(View view) {

        // The share intent is rebuilt on every click, including the home click that does not use
        // it, and carries a text line with the store link to this app and a file Uri to the saved
        // image.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, Globals.Edit_Folder_name + " Create By : " + "https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImageEditingActivity.finaleShareUri)));


        switch (view.getId()) {
            case R.id.icHome:
                Intent i = new Intent(this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity of the current task, so pressing
                // back on the home screen does not return here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                break;
            case R.id.ivFacebook:
                try {
                    // setPackage limits the intent to one app; if that app is not installed,
                    // startActivity throws ActivityNotFoundException, which the catch turns into a
                    // toast. The other fixed-app cases below work the same way.
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivTwitter:
                try {
                    shareIntent.setPackage("com.twitter.android");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Twitter doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivInsta:
                try {
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivWhatsapp:
                try {
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivMore:
                // No package is set here, so the system chooser lists every app that accepts an
                // image.
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to a caller that started this screen for a result, whether or not
        // anything was shared.
        setResult(RESULT_OK);
        finish();
    }

    private void showInterstitialAd() {

        // The frame stays visible until the ad is closed or fails to load.
        ad_Frame.setVisibility(View.VISIBLE);

        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        // The ad unit id comes from TinyDB under NEW_AD_ID rather than from a constant.
        mInterstitialAd.setAdUnitId(tinyDB.getString(AppConstants.NEW_AD_ID));
        // Initiate a request to load an ad.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Set the AdListener.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                ad_Frame.setVisibility(View.GONE);
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                ad_Frame.setVisibility(View.GONE);
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                // The ad is shown the moment it loads; closing it, or a load failure, hides the
                // frame again.
                mInterstitialAd.show();
                super.onAdLoaded();
            }
        });
    }

}
