/*
 * Builds a layered picture from a background chosen in a horizontal list and one or more image
 * layers. Each layer is edge-faded by sideblur, made semi-transparent and made draggable with
 * MultiTouchListener. The first layer comes from Utils.bitmap when the screen opens; later layers
 * come from images picked in the gallery, which also overwrite Utils.bitmap. Two seek bars walk
 * imageViewIds to change the alpha or edge blur of layers, and sbr keeps the last blur width for
 * new layers. Save renders frm_save into Utils.finalBitmap and opens ImageEditingActivity with
 * code 11; a successful result closes this screen with RESULT_OK.
 */
package com.zenvitra.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.zenvitra.MyTouch.MultiTouchListener;
import com.zenvitra.R;
import com.zenvitra.adapter.SelectFrameAdapter;
import com.zenvitra.model.FrameSelectionModel;
import com.zenvitra.parser.Utils;
import com.zenvitra.view.HorizontalListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class EditingActivity extends Activity implements View.OnClickListener {
    /**
     * Most recently added image layer; a new view replaces it each time a layer is created.
     */
    ImageView img_gallery;
    private LinearLayout ll_Gallery, ll_Background, ll_adjust,
            ll_adjustseekbar;
    private ImageView iv_back, iv_save, img_background;

    private SeekBar seek_bgimg, seek_glryimg;
    /**
     * A layer must carry this id for the seek bars to change it.
     */
    public static int ID_IMAGE = 1;
    private FrameLayout frm_save, ll_gallery;
    private Bitmap b;
    /**
     * True while the background list is hidden, so the next Background tap shows it.
     */
    private boolean backgroundflag = true;
    private HorizontalListView hlv_bg;
    ArrayList<FrameSelectionModel> frame = new ArrayList<>();
    private SelectFrameAdapter selectFrameAdapter;
    /**
     * Same toggle rule for the adjust panel: true means hidden.
     */
    private boolean seekbarflag = true;
    /**
     * Id of the latest layer, drawn at random and made non-negative before use.
     */
    private int view_id;
    private static final int RE_GALLERY     = 1;
    private static final int MY_REQUEST_CODE = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_editing);
        img_gallery = new ImageView(EditingActivity.this);
        bindView();

        // A random int serves as view id so each layer can be found again in ll_gallery through
        // imageViewIds.
        view_id = new Random().nextInt();
        Log.e("id", String.valueOf(view_id));
        // A negative value is flipped by subtracting twice itself, e.g. -7 - (-14) = 7;
        // Integer.MIN_VALUE stays negative because doubling it overflows to 0.
        if (view_id < 0)
            view_id -= (view_id * 2);
        imageViewIds.add(view_id);
        img_gallery.setId(view_id);
        // ImageView.setAlpha takes 0 to 255, so 125 is about half opacity, and it matches the
        // starting progress of seek_glryimg.
        img_gallery.setAlpha(125);
        img_gallery.setOnTouchListener(new MultiTouchListener());

        // sbr is set by a field initializer, so it is already 50 here and the first layer gets a
        // 50-pixel faded rim.
        img_gallery.setImageBitmap(sideblur(Utils.bitmap,sbr));
        ll_gallery.addView(img_gallery);

    }

    /**
     * Current edge blur width, shared by the blur seek bar and every new layer.
     */
    private int sbr=50;
    /**
     * Ids of all layers added, in order; both seek bars look layers up through this list.
     */
    private ArrayList<Integer> imageViewIds=new ArrayList<>();
    /**
     * Finds the views and wires clicks and seek bars. The background list adapter is filled here,
     * so the list is ready before the user opens it.
     */
    private void bindView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        iv_save = findViewById(R.id.iv_save);
        iv_save.setOnClickListener(this);

        frm_save = findViewById(R.id.frm_save);
        ll_gallery = findViewById(R.id.ll_gallery);
        img_background = findViewById(R.id.img_background);

        ll_Gallery = findViewById(R.id.ll_Gallery);
        ll_Gallery.setOnClickListener(this);

        ll_Background = findViewById(R.id.ll_Background);
        ll_Background.setOnClickListener(this);

        hlv_bg = findViewById(R.id.hlv_bg);
        setListBackgroundAdapter();

        ll_adjust = findViewById(R.id.ll_adjust);
        ll_adjust.setOnClickListener(this);

        ll_adjustseekbar = findViewById(R.id.ll_adjustseekbar);
        seek_glryimg = findViewById(R.id.seek_glryimg);
        // Alpha range is 0 to 225 with a start of 125, the same alpha new layers get.
        seek_glryimg.setMax(225);
        seek_glryimg.setProgress(125);

        seek_glryimg.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each layer is looked up by id inside ll_gallery; a lookup that finds nothing or
                // finds a non-image view is skipped.
                for (int i=0;i<imageViewIds.size();i++){
                    View layerView = ll_gallery.findViewById(imageViewIds.get(i));
                    if (layerView instanceof ImageView) {
                        if (layerView.getId() == ID_IMAGE) {
                            Log.i("EditingActivity", "onProgressChanged: on if ");
                            ImageView imageView = (ImageView) layerView;
                            imageView.setAlpha(progress);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek_bgimg = findViewById(R.id.seek_bgimg);
        // Blur range is 0 to 100, starting at the sbr value used for the first layer.
        seek_bgimg.setMax(100);
        seek_bgimg.setProgress(sbr);
        seek_bgimg.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                for (int i=0;i<imageViewIds.size();i++){

                    View layerView = ll_gallery.findViewById(imageViewIds.get(i));
                    if (layerView instanceof ImageView) {
                        if (layerView.getId() == ID_IMAGE) {
                            Log.i("EditingActivity", "onProgressChanged: on if ");
                            ImageView imageView = (ImageView) layerView;
                            // A progress of 0 is raised to 1 so the blur radius and the inset stay
                            // above zero.
                            if(progress == 0) {
                                try {
                                imageView.setImageBitmap(sideblur(MultiTouchListener.b,1));

                                imageView.setContentDescription(""+1);
                                sbr=1;
                                // The return leaves onProgressChanged, so layers after the first
                                // match are not updated on this change.
                                return;
                            }catch (Exception e){
                                Log.e("rrb"," ab"+e.getMessage());
                                e.printStackTrace();
                                return;
                            }

                            }else {

                             // Each change rebuilds the faded image from MultiTouchListener.b with
                             // the new width and stores that width in sbr for later layers.
                             imageView.setImageBitmap(sideblur(MultiTouchListener.b,progress));

                                // The content description mirrors the blur width as text.
                                imageView.setContentDescription(""+progress);
                                sbr=progress;
                            }

                        }
                    }


                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Returns a copy of bit whose edges fade out. A blank bitmap of the same size and config gets
     * a rectangle inset br pixels on each side, drawn with a blur of radius br, which leaves an
     * opaque middle and a soft rim; drawing bit with SRC_IN then keeps its pixels only where that
     * mask has alpha. For a 400x300 image and br 50, the sharp area spans (50,50) to (350,250). On
     * any exception, including a null bit, the input is returned as is.
     */
    Bitmap sideblur(Bitmap bit,int br)
    {
        Bitmap bitmap = null;
        try
        {

            bitmap =  Bitmap.createBitmap(bit.getWidth(), bit.getHeight(), bit.getConfig());
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            paint.setMaskFilter(new BlurMaskFilter(br, BlurMaskFilter.Blur.NORMAL)); //Absolutely critical to the *blur* border effect

            Path path = new Path();
            path.moveTo(br, br);
            path.lineTo(canvas.getWidth() - br, br);
            path.lineTo(canvas.getWidth() - br, canvas.getHeight() - br);
            path.lineTo(br, canvas.getHeight() - br);

            path.lineTo(br, br);
            path.close();

            canvas.drawPath(path, paint);

            // SRC_IN keeps the source only where the blurred mask is already drawn and takes its
            // alpha from that mask.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bit, 0, 0, paint);
        }
        catch (Exception e)
        {
            bitmap = bit; //Return normal bitmap
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onClick(View v) {

        // Gallery, Background and Adjust act as a panel switch: opening one panel hides the other
        // and resets its flag, so each toggle starts from hidden.
        switch (v.getId()) {
            case R.id.iv_save:
                Create_save_image();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_Gallery:

                hlv_bg.setVisibility(View.GONE);
                ll_adjustseekbar.setVisibility(View.GONE);
                backgroundflag = true;
                seekbarflag = true;
                // From API 23 on, storage read access is a runtime permission; without it a
                // request is made, and the gallery opens in onRequestPermissionsResult once it is
                // granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(
                            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        opengallery();
                    } else {
                        if (checkSelfPermission(
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{
                                            Manifest.permission.READ_EXTERNAL_STORAGE},
                                    MY_REQUEST_CODE);
                        }
                    }
                } else {
                    opengallery();
                }
                break;
            case R.id.ll_Background:
                ll_adjustseekbar.setVisibility(View.GONE);
                seekbarflag = true;
                if (backgroundflag) {
                    hlv_bg.setVisibility(View.VISIBLE);
                    backgroundflag = false;
                } else {
                    hlv_bg.setVisibility(View.GONE);
                    backgroundflag = true;
                }
                break;
            case R.id.ll_adjust:
                hlv_bg.setVisibility(View.GONE);
                backgroundflag = true;
                if (seekbarflag) {
                    ll_adjustseekbar.setVisibility(View.VISIBLE);
                    seekbarflag = false;
                } else {
                    ll_adjustseekbar.setVisibility(View.GONE);
                    seekbarflag = true;
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the gallery only when the first permission of this request was granted; a denial
        // does nothing.
        if (requestCode == MY_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            opengallery();
        }
    }

    /**
     * Starts an image picker on the external media store; the chosen item comes back under
     * RE_GALLERY.
     */
    private void opengallery(){
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.setType("image/*");
        startActivityForResult(pickPhoto, RE_GALLERY);
    }

    /**
     * Resource id of the last picked background.
     */
    private int backgroundImg;

    /**
     * The list has to be filled before the adapter is built on it. A tap marks the position in the
     * adapter, redraws it and shows that entry's frame image as the background.
     */
    private void setListBackgroundAdapter() {
        setListforBackground();
        selectFrameAdapter = new SelectFrameAdapter(EditingActivity.this, frame);
        hlv_bg.setAdapter(selectFrameAdapter);

        hlv_bg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                selectFrameAdapter.selectedPosition(position);
                selectFrameAdapter.notifyDataSetChanged();
                backgroundImg = frame.get(position).getFrameImg();
                img_background.setImageResource(backgroundImg);
            }
        });
    }

    /**
     * Adds fourteen entries on each call; it runs once via bindView, and a second call would list
     * them twice.
     */
    private void setListforBackground() {
        frame.add(new FrameSelectionModel(R.drawable.bgt1, R.drawable.bg1));
        frame.add(new FrameSelectionModel(R.drawable.bgt2, R.drawable.bg2));
        frame.add(new FrameSelectionModel(R.drawable.bgt3, R.drawable.bg3));
        frame.add(new FrameSelectionModel(R.drawable.bgt4, R.drawable.bg4));
        frame.add(new FrameSelectionModel(R.drawable.bgt5, R.drawable.bg5));
        frame.add(new FrameSelectionModel(R.drawable.bgt6, R.drawable.bg6));
        frame.add(new FrameSelectionModel(R.drawable.bgt7, R.drawable.bg7));
        frame.add(new FrameSelectionModel(R.drawable.bgt8, R.drawable.bg8));
        frame.add(new FrameSelectionModel(R.drawable.bgt9, R.drawable.bg9));
        frame.add(new FrameSelectionModel(R.drawable.bgt10, R.drawable.bg10));
        frame.add(new FrameSelectionModel(R.drawable.bgt11, R.drawable.bg11));
        frame.add(new FrameSelectionModel(R.drawable.bgt12, R.drawable.bg12));
        frame.add(new FrameSelectionModel(R.drawable.bgt13, R.drawable.bg13));
        frame.add(new FrameSelectionModel(R.drawable.bgt15, R.drawable.bg15));

    }

    /**
     * The composite is handed over through the static Utils.finalBitmap rather than the intent;
     * code 11 is handled in onActivityResult.
     */
    private void Create_save_image() {
        Utils.finalBitmap = getMainFrameBitmap(frm_save);
        startActivityForResult(new Intent(this, ImageEditingActivity.class), 11);
    }


    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size; before layout the width or
     * height is 0, and createBitmap then throws IllegalArgumentException.
     */
    private Bitmap getMainFrameBitmap(FrameLayout v) {

        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RE_GALLERY:

                    try {
                        // The picked image overwrites the shared Utils.bitmap, the same field
                        // CropActivity filled before this screen opened.
                        Utils.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), intent.getData());

                        // Creates a new layer the same way onCreate does, with a random
                        // non-negative id, half alpha, touch handling and the current sbr blur.
                        img_gallery = new ImageView(EditingActivity.this);

                        view_id = new Random().nextInt();
                        if(view_id<0)
                        view_id -= (view_id * 2);
                        imageViewIds.add(view_id);
                        img_gallery.setId(view_id);
                        img_gallery.setOnTouchListener(new MultiTouchListener());


                        img_gallery.setImageBitmap(Utils.bitmap);


                        img_gallery.setAlpha(125);
                        // This replaces the image set just above, so only the faded version is
                        // shown.
                        img_gallery.setImageBitmap(sideblur(Utils.bitmap,sbr));
                        ll_gallery.addView(img_gallery);

                    } catch (IOException e) {
                        // On a failed load nothing is added and the error is only printed.
                        e.printStackTrace();
                    }

                    break;
                case 11:
                    // Passes success up, so CropActivity's own code 11 branch closes it in turn.
                    setResult(RESULT_OK);
                    finish();
                    break;

            }
        }
    }
}
