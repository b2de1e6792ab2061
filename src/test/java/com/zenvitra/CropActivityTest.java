/*
 * Robolectric tests of the crop screen. Each seeds Utils.bitmap with a picture of a given size,
 * starts the activity and clicks the ratio, rotate and done controls. It then checks the
 * highlighted ratio, the cropped bitmap left in Utils.bitmap and the next activity started.
 */
package com.zenvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitra.activities.CropActivity;
import com.zenvitra.activities.EditingActivity;
import com.zenvitra.parser.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    private CropActivity start(int width, int height) {
        Utils.bitmap = TestSupport.solid(width, height, Color.RED);
        return Robolectric.buildActivity(CropActivity.class).setup().get();
    }

    @Test
    public void ratioAndRotateShapeTheCropHandedToTheEditor() {
        CropActivity activity = start(400, 300);
        int accent = activity.getResources().getColor(R.color.colorAccent);
        // The free ratio is highlighted when the screen opens.
        assertNotNull(((ImageView) activity.findViewById(R.id.ll_free)).getColorFilter());

        activity.findViewById(R.id.lll_16_9).performClick();
        assertNotNull(((ImageView) activity.findViewById(R.id.ll_16_9)).getColorFilter());
        assertEquals(accent, ((TextView) activity.findViewById(R.id.tv_16_9)).getCurrentTextColor());
        // Choosing a ratio clears the previous highlight.
        assertNull(((ImageView) activity.findViewById(R.id.ll_free)).getColorFilter());

        activity.findViewById(R.id.buttonRotateRight).performClick();
        activity.findViewById(R.id.buttonDone).performClick();
        // The rotated image is 300x400; the widest 16:9 frame in it is 300x168.
        assertEquals(300, Utils.bitmap.getWidth());
        assertEquals(168, Utils.bitmap.getHeight());
        assertEquals(EditingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customRatioAndOriginal() {
        CropActivity activity = start(400, 300);
        activity.findViewById(R.id.lll_4_6).performClick();
        activity.findViewById(R.id.buttonDone).performClick();
        // 4:6 in the unrotated 400×300 picture keeps the full height of 300 and a width of 300 × 4
        // / 6 = 200.
        assertEquals(200, Utils.bitmap.getWidth());
        assertEquals(300, Utils.bitmap.getHeight());

        activity = start(400, 300);
        activity.findViewById(R.id.lll_Original).performClick();
        activity.findViewById(R.id.buttonRotateLeft).performClick();
        activity.findViewById(R.id.buttonDone).performClick();
        // Original keeps the whole picture, so after one rotation it is simply 300×400.
        assertEquals(300, Utils.bitmap.getWidth());
        assertEquals(400, Utils.bitmap.getHeight());
    }

    @Test
    public void cancelCloses() {
        // A tiny picture is enough, because nothing is cropped.
        CropActivity activity = start(40, 30);
        activity.findViewById(R.id.buttonCancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
