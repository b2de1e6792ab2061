/*
 * Runs the edit screen on a solid orange picture placed in Utils.finalBitmap. It taps one row in
 * each of the effect, border and sticker strips, then saves and checks the written file and the
 * hand-off to ShareActivity. Rows are hit with touch events through TestSupport.tapRow rather than
 * performClick. matrixOf reads back the colour matrix of an ImageView, so the main image's effect
 * can be compared with the thumbnail of the row that was tapped.
 */
package com.zenvitra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvitra.Glob.Globals;
import com.zenvitra.activities.ImageEditingActivity;
import com.zenvitra.activities.ShareActivity;
import com.zenvitra.parser.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageEditingActivityTest {

    /**
     * The cast throws ClassCastException if the filter is of another kind. With no filter it
     * yields null and getColorMatrix then throws NullPointerException; either way the test fails.
     */
    private static float[] matrixOf(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    @Test
    public void finishesAndSavesThePicture() throws Exception {
        // This is set before the activity is built. Its red of 230 and blue of 60 differ by 170,
        // which lets the check on the saved pixel below tell whether grey scale was applied.
        Utils.finalBitmap = TestSupport.solid(120, 160, Color.rgb(230, 140, 60));
        ImageEditingActivity activity = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        ImageView image = activity.findViewById(R.id.iv_image);

        ViewGroup effects = activity.findViewById(R.id.hlv_effect);
        TestSupport.tapRow(effects, 1);
        ImageView thumb = effects.getChildAt(1).findViewById(R.id.effect_thumb);
        assertNotNull(image.getColorFilter());
        // A delta of 0 means the main image has to get exactly the matrix shown on row 1's
        // thumbnail.
        assertArrayEquals(matrixOf(thumb), matrixOf(image), 0f);
        // The tapped row's background is expected to change to the colour (255, 64, 129).
        assertEquals(Color.rgb(255, 64, 129), TestSupport.colorOf(effects.getChildAt(1).getBackground()));

        TestSupport.tapRow(activity.findViewById(R.id.hlv_border), 1);
        // colorOf reads only the top-left pixel, so this checks the border drawable's colour at
        // that corner.
        assertEquals(Color.rgb(255, 193, 7), TestSupport.colorOf(((ImageView) activity.findViewById(R.id.iv_border)).getDrawable()));
        TestSupport.tapRow(activity.findViewById(R.id.hlv_sticker), 0);
        // A single sticker tap is expected to add exactly one view to the sticker frame.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.frm_sticker)).getChildCount());

        activity.findViewById(R.id.iv_save).performClick();
        // finaleShareUri is the static path the save leaves behind; ShareActivityTest sets the
        // same field by hand.
        File saved = new File(ImageEditingActivity.finaleShareUri);
        assertEquals(Globals.Edit_Folder_name, saved.getParentFile().getName());
        Bitmap decoded;
        try (FileInputStream in = new FileInputStream(saved)) {
            decoded = BitmapFactory.decodeStream(in);
        }
        View frame = activity.findViewById(R.id.frm_main);
        // The saved picture is expected to match the laid-out frame's size, not the 120x160
        // source.
        assertEquals(frame.getWidth(), decoded.getWidth());
        assertEquals(frame.getHeight(), decoded.getHeight());
        // The picture was saved with the grey scale effect the row showed.
        int pixel = decoded.getPixel(decoded.getWidth() / 4, decoded.getHeight() / 4);
        // The pixel is sampled a quarter of the way in. The source's red minus blue was 170, so a
        // gap under 12 means the effect reached the file.
        assertTrue(Math.abs(Color.red(pixel) - Color.blue(pixel)) < 12);

        // Saving also starts ShareActivity. That intent is then handed back to the activity as a
        // result.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Back from ShareActivity closes this screen with OK, and so the edit screens below.
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
