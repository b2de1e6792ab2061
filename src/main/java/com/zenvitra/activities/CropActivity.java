/*
 * Shows the shared image from Utils.bitmap in a full-screen crop view where the user picks one of
 * nine aspect options, rotates by quarter turns, and confirms or cancels. Each option is a
 * clickable container whose icon and label are tinted with the accent color when chosen;
 * manageColorFilter first resets all of them so only one stays highlighted. Done writes the
 * cropped result back into Utils.bitmap and opens EditingActivity with request code 11. A
 * successful result from it is passed up, and this activity closes as well.
 */
package com.zenvitra.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitra.R;
import com.zenvitra.parser.Utils;
import com.isseiaoki.simplecropview.CropImageView;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Crop surface; it receives the source image in onCreate, and the ratio options in onClick
     * switch its mode.
     */
    CropImageView mCropView;
    /**
     * The ll_ views are the icons of the ratio options, tinted to mark the selection; the button
     * views are the four action controls.
     */
    private ImageView buttonRotateLeft, buttonDone, buttonRotateRight, buttonCancel, ll_Original,
            ll_free, ll_1_1, ll_3_4, ll_6_4, ll_4_3, ll_9_16, ll_16_9,ll_4_6;
    /**
     * Clickable containers of the ratio options; onClick switches on their ids, not on the icon or
     * label ids.
     */
    private LinearLayout lll_free, lll_Original, lll_1_1, lll_3_4, lll_6_4, lll_4_3, lll_9_16, lll_16_9,lll_4_6;
    private FrameLayout ad_Frame;
    private TextView tv_free, tv_Original, tv_1_1, tv_3_4, tv_6_4, tv_4_3, tv_9_16, tv_16_9,tv_4_6;
    /**
     * Holds the image taken from Utils.bitmap when the screen opens.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);

        // Any Exception or Error from binding or loading is caught and dropped, so the screen
        // stays open with whatever was set up before the failure.
        try {
            bindViews();

            // Get source image
            bitmap = Utils.bitmap;
            // Sets the image only when the crop view holds none yet, so an image already in the
            // view is kept.
            if (mCropView.getImageBitmap() == null) {
                mCropView.setImageBitmap(bitmap);
            }
        } catch (Exception | Error e) {
        }
    }

    /**
     * Finds every view and registers this activity as click listener. All ll_ and tv_ lookups have
     * to finish before manageColorFilter runs, since it touches all eighteen of those fields.
     */
    private void bindViews() {

        mCropView = findViewById(R.id.cropImageView);

        lll_free = findViewById(R.id.lll_free);
        lll_free.setOnClickListener(this);
        lll_Original = findViewById(R.id.lll_Original);
        lll_Original.setOnClickListener(this);
        lll_1_1 = findViewById(R.id.lll_1_1);
        lll_1_1.setOnClickListener(this);
        lll_3_4 = findViewById(R.id.lll_3_4);
        lll_3_4.setOnClickListener(this);
        lll_4_3 = findViewById(R.id.lll_4_3);
        lll_4_3.setOnClickListener(this);
        lll_4_6 = findViewById(R.id.lll_4_6);
        lll_4_6.setOnClickListener(this);
        lll_6_4 = findViewById(R.id.lll_6_4);
        lll_6_4.setOnClickListener(this);
        lll_9_16 = findViewById(R.id.lll_9_16);
        lll_9_16.setOnClickListener(this);
        lll_16_9 = findViewById(R.id.lll_16_9);
        lll_16_9.setOnClickListener(this);

        ll_free = findViewById(R.id.ll_free);
        ll_Original = findViewById(R.id.ll_Original);
        ll_1_1 = findViewById(R.id.ll_1_1);
        ll_3_4 = findViewById(R.id.ll_3_4);
        ll_4_3 = findViewById(R.id.ll_4_3);
        ll_4_6 = findViewById(R.id.ll_4_6);
        ll_6_4 = findViewById(R.id.ll_6_4);
        ll_9_16 = findViewById(R.id.ll_9_16);
        ll_16_9 = findViewById(R.id.ll_16_9);

        tv_free = findViewById(R.id.tv_free);
        tv_Original = findViewById(R.id.tv_Original);
        tv_1_1 = findViewById(R.id.tv_1_1);
        tv_3_4 = findViewById(R.id.tv_3_4);
        tv_4_3 = findViewById(R.id.tv_4_3);
        tv_4_6 = findViewById(R.id.tv_4_6);
        tv_6_4 = findViewById(R.id.tv_6_4);
        tv_9_16 = findViewById(R.id.tv_9_16);
        tv_16_9 = findViewById(R.id.tv_16_9);

        // Starts with Free selected: all options are reset, then the Free icon and label are
        // tinted and the view is put in FREE mode, so the highlight matches the mode.
        manageColorFilter();
        ll_free.setColorFilter(getResources().getColor(R.color.colorAccent));
        tv_free.setTextColor(getResources().getColor(R.color.colorAccent));
        mCropView.setCropMode(CropImageView.CropMode.FREE);

        buttonDone = findViewById(R.id.buttonDone);
        buttonDone.setOnClickListener(this);

        buttonCancel = findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(this);

        buttonRotateLeft = findViewById(R.id.buttonRotateLeft);
        buttonRotateLeft.setOnClickListener(this);

        buttonRotateRight = findViewById(R.id.buttonRotateRight);
        buttonRotateRight.setOnClickListener(this);
    }

    /**
     * No result is set here, so backing out leaves the default canceled result.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the clicked view id. Every ratio case repeats the same three steps: reset all
     * highlights, tint the chosen icon and label, then set the crop mode or ratio on the view.
     */
    @Override
    public void onClick(View v) {
        // A failure in any case is swallowed, leaving the screen as it was at the point of the
        // error.
        try {
            switch (v.getId()) {
                case R.id.buttonCancel:
                    finish();
                    break;

                case R.id.buttonRotateLeft:
                    mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;

                case R.id.buttonRotateRight:
                    mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;

                case R.id.buttonDone:
                    // Replaces the shared bitmap with the cropped area; EditingActivity reads
                    // Utils.bitmap in its onCreate, so this has to happen before the start call.
                    Utils.bitmap=mCropView.getCroppedBitmap();
                    // Request code 11 is the one onActivityResult below reacts to.
                    startActivityForResult(new Intent(CropActivity.this, EditingActivity.class), 11);
                    break;
                case R.id.lll_free:
                    manageColorFilter();
                    ll_free.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_free.setTextColor(getResources().getColor(R.color.colorAccent));
                    mCropView.setCropMode(CropImageView.CropMode.FREE);
                    break;

                case R.id.lll_Original:
                    manageColorFilter();
                    ll_Original.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_Original.setTextColor(getResources().getColor(R.color.colorAccent));
                    // Original uses FIT_IMAGE, so the frame takes the image's own proportions
                    // instead of a fixed ratio.
                    mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    break;

                case R.id.lll_1_1:
                    manageColorFilter();
                    ll_1_1.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_1_1.setTextColor(getResources().getColor(R.color.colorAccent));
                    mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                    break;

                case R.id.lll_3_4:
                    manageColorFilter();
                    ll_3_4.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_3_4.setTextColor(getResources().getColor(R.color.colorAccent));
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;

                case R.id.lll_4_3:
                    manageColorFilter();
                    ll_4_3.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_4_3.setTextColor(getResources().getColor(R.color.colorAccent));
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    break;
                case R.id.lll_4_6:
                    manageColorFilter();
                    ll_4_6.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_4_6.setTextColor(getResources().getColor(R.color.colorAccent));
                    // A custom ratio of width 4 to height 6 gives a portrait 2:3 frame; the 6:4
                    // case below passes the numbers swapped for the landscape form.
                    mCropView.setCustomRatio(4, 6);
                    break;
                case R.id.lll_6_4:
                    manageColorFilter();
                    ll_6_4.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_6_4.setTextColor(getResources().getColor(R.color.colorAccent));
                    mCropView.setCustomRatio(6, 4);
                    break;
                case R.id.lll_9_16:
                    manageColorFilter();
                    ll_9_16.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_9_16.setTextColor(getResources().getColor(R.color.colorAccent));
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    break;
                case R.id.lll_16_9:
                    manageColorFilter();
                    ll_16_9.setColorFilter(getResources().getColor(R.color.colorAccent));
                    tv_16_9.setTextColor(getResources().getColor(R.color.colorAccent));
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;
            }
        } catch (Exception | Error e) {

        }
    }

    /**
     * Resets every option to the unselected look by clearing the tint of all nine icons and giving
     * all nine labels text_color. A new ratio option has to be added here too, or its highlight
     * would stay on after another option is picked.
     */
    private void manageColorFilter() {
        ll_free.setColorFilter(null);
        ll_Original.setColorFilter(null);
        ll_1_1.setColorFilter(null);
        ll_3_4.setColorFilter(null);
        ll_4_3.setColorFilter(null);
        ll_4_6.setColorFilter(null);
        ll_6_4.setColorFilter(null);
        ll_9_16.setColorFilter(null);
        ll_16_9.setColorFilter(null);
        tv_free.setTextColor(getResources().getColor(R.color.text_color));
        tv_Original.setTextColor(getResources().getColor(R.color.text_color));
        tv_1_1.setTextColor(getResources().getColor(R.color.text_color));
        tv_3_4.setTextColor(getResources().getColor(R.color.text_color));
        tv_4_3.setTextColor(getResources().getColor(R.color.text_color));
        tv_4_6.setTextColor(getResources().getColor(R.color.text_color));
        tv_6_4.setTextColor(getResources().getColor(R.color.text_color));
        tv_9_16.setTextColor(getResources().getColor(R.color.text_color));
        tv_16_9.setTextColor(getResources().getColor(R.color.text_color));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful return counts; after a canceled EditingActivity the user is back on
        // this crop screen with its state as it was left.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11:
                    // Passes RESULT_OK up and closes. EditingActivity's own code 11 branch does
                    // setResult(RESULT_OK) then finish, which lands here, so a successful edit
                    // also closes this screen.
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
