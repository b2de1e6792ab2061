/*
 * Robolectric tests of the blend screen, each starting from a 200×200 picture in Utils.bitmap.
 * They check that a layer starts half transparent with faded edges, and that background colours
 * and gallery photos add to the blend. They also check that the sliders act on the layer touched
 * last, that a one-finger drag moves a layer, and that save renders the frame into
 * Utils.finalBitmap and opens ImageEditingActivity.
 */
package com.zenvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zenvitra.activities.EditingActivity;
import com.zenvitra.activities.ImageEditingActivity;
import com.zenvitra.parser.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EditingActivityTest {

    private EditingActivity start() {
        Utils.bitmap = TestSupport.solid(200, 200, Color.RED);
        return Robolectric.buildActivity(EditingActivity.class).setup().get();
    }

    private static Bitmap shown(ImageView view) {
        // Expects the layer to show a BitmapDrawable; the cast fails otherwise.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void blendsTheCropWithSoftEdgesOverAChosenBackground() throws Exception {
        EditingActivity activity = start();
        ViewGroup layers = activity.findViewById(R.id.ll_gallery);
        ImageView layer = (ImageView) layers.getChildAt(0);
        // A new layer starts at an opacity of 125 out of 255.
        assertEquals(125, layer.getImageAlpha());
        assertTrue(Color.alpha(shown(layer).getPixel(100, 100)) > 200);
        // The edge blur leaves the centre nearly opaque and the corner nearly clear.
        assertTrue(Color.alpha(shown(layer).getPixel(10, 10)) < 50);

        View list = activity.findViewById(R.id.hlv_bg);
        activity.findViewById(R.id.ll_Background).performClick();
        // The Background button toggles the colour list: one click shows it and the next hides it.
        assertEquals(View.VISIBLE, list.getVisibility());
        TestSupport.tapRow(list, 2);
        assertEquals(Color.rgb(171, 71, 188), TestSupport.colorOf(((ImageView) activity.findViewById(R.id.img_background)).getDrawable()));
        // The tapped row gets the highlight background.
        assertEquals(Color.rgb(255, 64, 129), TestSupport.colorOf(((ViewGroup) list).getChildAt(2).getBackground()));
        activity.findViewById(R.id.ll_Background).performClick();
        assertEquals(View.GONE, list.getVisibility());

        ShadowActivity shadow = shadowOf(activity);
        // With the permission granted, the gallery click starts the picker directly, so its intent
        // can be answered.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.ll_Gallery).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        // A picked photo becomes a second layer with the same starting opacity.
        assertEquals(2, layers.getChildCount());
        assertEquals(125, ((ImageView) layers.getChildAt(1)).getImageAlpha());
    }

    @Test
    public void slidersActOnTheLayerTouchedLast() {
        EditingActivity activity = start();
        ImageView layer = (ImageView) ((ViewGroup) activity.findViewById(R.id.ll_gallery)).getChildAt(0);
        activity.findViewById(R.id.ll_adjust).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_adjustseekbar).getVisibility());

        // The tap makes this layer the one the sliders act on.
        TestSupport.tap(layer, 100, 100);
        ((SeekBar) activity.findViewById(R.id.seek_glryimg)).setProgress(200);
        // The opacity slider's progress becomes the layer's alpha directly.
        assertEquals(200, layer.getImageAlpha());
        // A smaller blur radius keeps more of the photo's edge.
        ((SeekBar) activity.findViewById(R.id.seek_bgimg)).setProgress(5);
        assertTrue(Color.alpha(shown(layer).getPixel(10, 10)) > 200);
    }

    @Test
    public void oneFingerMovesTheLayer() {
        ViewGroup layers = start().findViewById(R.id.ll_gallery);
        View layer = layers.getChildAt(0);
        // Given to the frame in its coordinates, as a finger's touches are.
        long now = SystemClock.uptimeMillis();
        // The translation sums the moves: (130−100, 110−100) plus (140−130, 90−110) gives (40,
        // −10). Because the listener maps events back into the frame's coordinates, the second
        // move is still measured correctly after the layer has already shifted.
        layers.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layers.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 130, 110, 0));
        layers.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 140, 90, 0));
        assertEquals(40f, layer.getTranslationX(), 0.01f);
        assertEquals(-10f, layer.getTranslationY(), 0.01f);
    }

    @Test
    public void saveHandsOnTheBlend() {
        EditingActivity activity = start();
        View frame = activity.findViewById(R.id.frm_save);
        activity.findViewById(R.id.iv_save).performClick();
        // The blend bitmap takes the frame's size, not the photo's.
        assertEquals(frame.getWidth(), Utils.finalBitmap.getWidth());
        assertEquals(frame.getHeight(), Utils.finalBitmap.getHeight());
        assertEquals(ImageEditingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
