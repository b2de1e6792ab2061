/*
 * Shows the blended photo in a frame with an image view, a border view and a sticker layer, and
 * lets three side-scrolling lists change them. Effects copy a thumbnail's colour filter, borders
 * swap the overlay drawable, and stickers add movable views. Save draws the whole frame into a new
 * bitmap, writes it to disk and passes the bitmap and path on through static fields before opening
 * ShareActivity. When ShareActivity comes back with OK, this screen reports OK and closes too.
 */
package com.zenvitra.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvitra.Glob.Globals;
import com.zenvitra.MyTouch.MultiTouchListener;
import com.zenvitra.R;
import com.zenvitra.adapter.BorderAdapter;
import com.zenvitra.adapter.EffectAdapter;
import com.zenvitra.adapter.StickerAdapter;
import com.zenvitra.model.BorderModel;
import com.zenvitra.parser.Utils;
import com.zenvitra.view.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Finishing screen. It shows the blend from Utils.finalBitmap with a colour effect, a border and
 * stickers. Save writes the result as a JPEG file and opens ShareActivity, which reads
 * finalBitmap and finaleShareUri.
 */
public class ImageEditingActivity extends Activity implements View.OnClickListener {

    /**
     * Set only by saveImage, and distinct from Utils.finalBitmap, which the screen starts from.
     */
    public static Bitmap finalBitmap;
    /**
     * Holds the saved file's absolute path, not a content URI.
     */
    public static String finaleShareUri;

    private FrameLayout frm_main, frm_sticker;
    private ImageView iv_image, iv_border;
    private EffectAdapter effectAdapter;
    private BorderAdapter borderAdapter;
    private ArrayList<Integer> effects = new ArrayList<>();
    private ArrayList<BorderModel> borders = new ArrayList<>();
    private ArrayList<Integer> stickers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature request after content has been
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_editing);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_save).setOnClickListener(this);
        frm_main = findViewById(R.id.frm_main);
        frm_sticker = findViewById(R.id.frm_sticker);
        iv_border = findViewById(R.id.iv_border);
        iv_image = findViewById(R.id.iv_image);
        iv_image.setImageBitmap(Utils.finalBitmap);

        setEffectAdapter();
        setBorderAdapter();
        setStickerAdapter();
    }

    /**
     * EffectAdapter alone knows which effect a row shows, so a tap gives the picture the colour
     * filter of the tapped row's thumbnail.
     */
    private void setEffectAdapter() {
        // The list holds only the positions 0 to 18; EffectAdapter draws the effect for each one.
        for (int i = 0; i < 19; i++) {
            effects.add(i);
        }
        effectAdapter = new EffectAdapter(this, effects);
        HorizontalListView hlv_effect = findViewById(R.id.hlv_effect);
        hlv_effect.setAdapter(effectAdapter);
        hlv_effect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                effectAdapter.selectedPosition(position);
                effectAdapter.notifyDataSetChanged();
                // The new filter replaces the previous one, so picking a second effect never adds
                // to the first.
                iv_image.setColorFilter(((ImageView) view.findViewById(R.id.effect_thumb)).getColorFilter());
            }
        });
    }

    /**
     * The first entry takes the border off.
     */
    private void setBorderAdapter() {
        // A frame resource of 0 leaves iv_border without a drawable.
        borders.add(new BorderModel(R.drawable.brdt0, 0));
        borders.add(new BorderModel(R.drawable.brdt1, R.drawable.brd1));
        borders.add(new BorderModel(R.drawable.brdt2, R.drawable.brd2));
        borders.add(new BorderModel(R.drawable.brdt3, R.drawable.brd3));
        borderAdapter = new BorderAdapter(this, borders);
        HorizontalListView hlv_border = findViewById(R.id.hlv_border);
        hlv_border.setAdapter(borderAdapter);
        hlv_border.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                borderAdapter.selectedPosition(position);
                borderAdapter.notifyDataSetChanged();
                iv_border.setImageResource(borders.get(position).getFrameImg());
            }
        });
    }

    private void setStickerAdapter() {
        stickers.add(R.drawable.st1);
        stickers.add(R.drawable.st2);
        stickers.add(R.drawable.st3);
        stickers.add(R.drawable.st4);
        HorizontalListView hlv_sticker = findViewById(R.id.hlv_sticker);
        hlv_sticker.setAdapter(new StickerAdapter(this, stickers));
        hlv_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Every tap adds another sticker, with no limit, and earlier stickers stay where
                // they were put.
                ImageView sticker = new ImageView(ImageEditingActivity.this);
                sticker.setImageResource(stickers.get(position));
                // Each sticker gets its own listener, so its drag, pinch and rotation are
                // independent of the other stickers.
                sticker.setOnTouchListener(new MultiTouchListener());
                frm_sticker.addView(sticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_save:
                saveImage();
                break;
        }
    }

    /**
     * Renders the frame, writes it into the Globals.Edit_Folder_name folder of the pictures
     * directory and opens ShareActivity with request code 11.
     */
    private void saveImage() {
        // Needs frm_main to be laid out, because a zero width or height makes createBitmap throw.
        // The bitmap takes the frame's size in pixels, whatever the photo's own size.
        finalBitmap = Bitmap.createBitmap(frm_main.getWidth(), frm_main.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the frame captures everything drawn inside frm_main as it looks now, filter,
        // border and placed stickers included.
        frm_main.draw(new Canvas(finalBitmap));

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Globals.Edit_Folder_name);
        // The result is not checked; if the folder can't be made, opening the file fails and the
        // catch below handles it.
        folder.mkdirs();
        // The millisecond timestamp gives each save its own file name.
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting, and JPEG drops the alpha channel.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure ShareActivity isn't opened and finaleShareUri keeps its earlier
            // value, while finalBitmap already holds the new render.
            return;
        }
        finaleShareUri = file.getAbsolutePath();
        // Request code 11 is the one onActivityResult matches.
        startActivityForResult(new Intent(this, ShareActivity.class), 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // ShareActivity's Back reports OK: this screen closes, and the edit screens below close in
        // turn.
        if (resultCode == RESULT_OK && requestCode == 11) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
