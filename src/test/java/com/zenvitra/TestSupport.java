/*
 * Sets up the backend replacement and drives the Robolectric main looper for the tests.
 * startBackend and proxyTo change JVM-wide state: the default HTTPS socket factory and the
 * https.proxyHost and https.proxyPort properties. Every later HTTPS connection in the JVM goes to
 * that port until they are set again, and nothing here undoes them. idleUntil and tapRow run the
 * main looper by hand, which is how posted work and network replies reach the views in these
 * tests.
 */
package com.zenvitra;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import backend.BackendServer;

/**
 * Test helpers: the backend replacement behind the proxy settings, waiting on the main looper,
 * touches and bitmaps.
 */
public final class TestSupport {

    /** Starts the backend replacement, trusts its certificate and points the app's fixed backend host at it. */
    public static BackendServer startBackend() throws IOException {
        // Port 0 makes the proxy listen on any free port; getPort reports the port that was
        // chosen.
        BackendServer backend = new BackendServer(0);
        // The replacement's TLS context accepts its own certificate, so HttpsURLConnection
        // completes the handshake with the server it reaches through the tunnel.
        HttpsURLConnection.setDefaultSSLSocketFactory(backend.tls.getSocketFactory());
        proxyTo(backend.getPort());
        return backend;
    }

    public static void proxyTo(int port) {
        // With these set, HttpsURLConnection sends each https URL as a CONNECT request to this
        // loopback port.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
    }

    /** Lets the main looper run until the condition holds, for at most 20 seconds. */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is in real time. The condition is checked before any looper run, so one
        // that already holds returns true at once, without idling.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            SystemClock.sleep(20);
            // idle runs the messages now due, including those posted to the main looper from other
            // threads.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }

    public static Bitmap solid(int width, int height, int color) {
        // ARGB_8888 stores each channel in 8 bits, so colours given as rgb values read back
        // unchanged.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A finger put down and lifted at (x, y) of the view. */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both events share the down time that ties them into one gesture; the up event is stamped
        // 50 ms later.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the middle of row i of a HorizontalListView once it is laid out. */
    public static void tapRow(View list, int i) {
        // Runs pending layout first, so the row exists and has its position; getChildAt gives null
        // for a row not yet laid out, and the next line would throw.
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((android.view.ViewGroup) list).getChildAt(i);
        // The tap goes to the list at the row's centre less the list's scroll, half the row's
        // height down. For example, a row spanning 200 to 300 with scrollX 40 is tapped at x 210.
        tap(list, (row.getLeft() + row.getRight()) / 2f - list.getScrollX(), row.getHeight() / 2f);
        // Runs the looper again, so work posted by the tap is done before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Colour of the top left pixel of a view's bitmap drawable. */
    public static int colorOf(Drawable drawable) {
        // Throws ClassCastException for a drawable other than a BitmapDrawable.
        return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
    }
}
