/*
 * Runs the share screen on a 60x80 green picture placed in ImageEditingActivity's statics, the
 * fields the edit screen fills when it saves. The tests check that the picture is shown as given
 * and that the ad frame ends hidden. They check that the Facebook and chooser shares carry the
 * saved file, and that a missing WhatsApp gives a toast. Home must clear the task; back must
 * finish with OK. No backend runs here.
 */
package com.zenvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.zenvitra.Glob.Globals;
import com.zenvitra.activities.ImageEditingActivity;
import com.zenvitra.activities.MainActivity;
import com.zenvitra.activities.ShareActivity;
import com.zenvitra.constants.AppConstants;
import com.zenvitra.ws.utils.TinyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * Only its path is used: the intents are checked for its Uri, and nothing here writes the
     * file.
     */
    private File saved;

    @Before
    public void savedPicture() {
        // @Before runs before every test, so each one starts with these statics set.
        ImageEditingActivity.finalBitmap = TestSupport.solid(60, 80, Color.GREEN);
        saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
        ImageEditingActivity.finaleShareUri = saved.getAbsolutePath();
    }

    @Test
    public void sharesTheSavedPicture() {
        new TinyDB(RuntimeEnvironment.getApplication()).putString(AppConstants.NEW_AD_ID, "unit");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // assertSame: the screen is expected to show this very bitmap object, not a copy of it.
        assertSame(ImageEditingActivity.finalBitmap,
                ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.main_share_image)).getDrawable()).getBitmap());
        // Runs work posted to the main looper after setup, so any result it posts later has
        // arrived before the frame is read.
        shadowOf(Looper.getMainLooper()).idle();
        // With a unit id stored, the frame still ends hidden, just as in
        // adFrameHidesWhenNoAdLoads, where none is stored.
        assertEquals(View.GONE, activity.findViewById(R.id.ad_Frame).getVisibility());

        activity.findViewById(R.id.ivFacebook).performClick();
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        // The Facebook share targets its package directly and carries the saved file's Uri and a
        // text starting with the edit folder's name.
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(Uri.fromFile(saved), facebook.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(facebook.getStringExtra(Intent.EXTRA_TEXT).startsWith(Globals.Edit_Folder_name));

        activity.findViewById(R.id.ivMore).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, so the stream is read from its EXTRA_INTENT.
        assertEquals(Uri.fromFile(saved), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        // With checkActivities(true), starting an intent that no activity resolves throws
        // ActivityNotFoundException, and the screen is expected to answer that with this toast. It
        // is turned on only after the Facebook and chooser clicks.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.ivWhatsapp).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adFrameHidesWhenNoAdLoads() {
        // No unit id is put in TinyDB in this test.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.ad_Frame).getVisibility());
    }

    @Test
    public void homeAndBack() {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        activity.findViewById(R.id.icHome).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Exact flags: home restarts MainActivity in a new task and clears the old one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());

        activity.onBackPressed();
        // Back finishes with RESULT_OK, which ImageEditingActivityTest shows closing the edit
        // screen below this one.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
