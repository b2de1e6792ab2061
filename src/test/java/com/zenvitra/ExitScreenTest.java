/*
 * Drives the exit screen under Robolectric. One test lets the screen's start-up request reach the
 * backend replacement and checks the three lists of linked apps, their rows and icons, and the
 * store link a row click opens. The other points the HTTPS proxy at a port nothing listens on, so
 * the request fails. Both wait on the main looper with TestSupport.idleUntil, since replies arrive
 * off the main thread. The backend is stopped in finally, so a failed assertion leaves no port
 * open.
 */
package com.zenvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitra.activities.ExitScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    @Test
    public void listsTheLinkedAppsFromTheBackend() throws Exception {
        // startBackend sets the JVM's proxy properties, so it has to run before the activity is
        // built; otherwise the screen's request would not go through the replacement.
        BackendServer backend = TestSupport.startBackend();
        try {
            ExitScreen activity = Robolectric.buildActivity(ExitScreen.class).setup().get();
            View progress = activity.findViewById(R.id.pb);
            // The progress bar going to GONE marks the end of loading. idleUntil gives false after
            // 20 seconds, which fails the assertion instead of hanging the run.
            assertTrue(TestSupport.idleUntil(() -> progress.getVisibility() == View.GONE));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView).getVisibility());

            RecyclerView first = activity.findViewById(R.id.rv_1);
            // The expected counts are what the replacement serves: two apps in rv_1, two in rv_2
            // and one in rv_3, and card3 is then shown.
            assertEquals(2, first.getAdapter().getItemCount());
            assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_2)).getAdapter().getItemCount());
            RecyclerView third = activity.findViewById(R.id.rv_3);
            assertEquals(1, third.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.card3).getVisibility());

            // Adapter counts are set before any row view exists, and rows appear only after
            // further layout passes on the looper, so the test waits for the children before
            // reading them.
            assertTrue(TestSupport.idleUntil(() -> third.getChildCount() == 1 && first.getChildCount() == 2));
            assertEquals("Zenvitra Studio", ((TextView) third.getChildAt(0).findViewById(R.id.txt_AccountName)).getText().toString());
            // The second row has no icon: the launcher icon stands in, with no load.
            assertNotNull(((ImageView) first.getChildAt(1).findViewById(R.id.iv_Icon)).getDrawable());
            ImageView loaded = third.getChildAt(0).findViewById(R.id.iv_Icon);
            // The third row's icon is fetched over the network, so its drawable is only set once
            // that load has answered.
            assertTrue(TestSupport.idleUntil(() -> loaded.getDrawable() != null));

            // The click should start an activity whose data is the Play Store page for the package
            // of the first row.
            first.getChildAt(0).performClick();
            assertEquals("https://play.google.com/store/apps/details?id=com.zenvitra.sketch",
                    shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void failedRequestShowsItsToastAndEndsLoading() throws Exception {
        // Binding port 0 picks a free port, and closing the socket at the end of the try leaves
        // nothing listening there, so the proxied connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            TestSupport.proxyTo(closed.getLocalPort());
        }
        ExitScreen activity = Robolectric.buildActivity(ExitScreen.class).setup().get();
        View progress = activity.findViewById(R.id.pb);
        assertTrue(TestSupport.idleUntil(() -> progress.getVisibility() == View.GONE));
        // Even when the request fails, the connection message is toasted and the scroll view is
        // still shown.
        assertEquals(activity.getString(R.string.msg_internet_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView).getVisibility());
    }
}
