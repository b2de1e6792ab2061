/*
 * Checks the home screen under Robolectric. It shows the gallery button. It asks for storage read
 * permission before opening the picker. It keeps the picked photo in Utils.bitmap and moves on to
 * CropActivity. It stores, in TinyDB, the ad unit id the backend replacement serves. On back it
 * opens ExitScreen and finishes. Each test builds its own activity, and only the ad test starts
 * the backend, stopping it in finally.
 */
package com.zenvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenvitra.activities.CropActivity;
import com.zenvitra.activities.ExitScreen;
import com.zenvitra.activities.MainActivity;
import com.zenvitra.constants.AppConstants;
import com.zenvitra.parser.Utils;
import com.zenvitra.ws.utils.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsHomeScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_gallery).getVisibility());
    }

    @Test
    public void pickedPhotoIsHeldAndOpensCrop() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // Without the permission it is asked for, and no gallery opens.
        activity.findViewById(R.id.btn_gallery).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // getNextStartedActivity has to return an intent here, or getAction throws. The assertion
        // only rules out the pick action.
        assertNotEquals(Intent.ACTION_PICK, shadow.getNextStartedActivity().getAction());

        // Granting through the application's shadow lets the second click pass the permission
        // check and open the picker.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // With real graphics, Robolectric's MediaStore hands back a blank 100x100 photo for any Uri.
        Utils.bitmap = null;
        // The Uri is arbitrary, since any Uri yields the blank photo. receiveResult delivers the
        // result to the activity as a RESULT_OK answer to the pick intent.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(100, Utils.bitmap.getWidth());
        // Once the bitmap is held, the next screen started is CropActivity.
        assertEquals(CropActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storesTheServedAdUnitId() throws Exception {
        // Started before the activity is built, so that its start-up request goes through the
        // proxy to the replacement.
        BackendServer backend = TestSupport.startBackend();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // A separate TinyDB on the application context is expected to read what the activity
            // stored.
            final TinyDB tinyDB = new TinyDB(activity.getApplicationContext());
            // Polls until the id is stored. The expected value is the one the backend replacement
            // serves.
            assertTrue(TestSupport.idleUntil(() -> !tinyDB.getString(AppConstants.NEW_AD_ID).isEmpty()));
            assertEquals("ca-app-pub-0000000000000000/1111111111", tinyDB.getString(AppConstants.NEW_AD_ID));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void backOpensExitScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back is expected both to start ExitScreen and to finish this activity.
        activity.onBackPressed();
        assertEquals(ExitScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
