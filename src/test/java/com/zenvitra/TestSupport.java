package com.zenvitra;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Test helpers: the backend replacement behind the proxy settings, waiting on the main looper,
 * and image files to pick.
 */
public final class TestSupport {

    /** Starts the backend replacement and points the app's fixed backend host at it. */
    public static BackendServer startBackend() throws IOException {
        BackendServer backend = new BackendServer(0);
        proxyTo(backend.getPort());
        return backend;
    }

    public static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Lets the main looper run until the condition holds, for at most 20 seconds. */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }

    /** Writes a PNG of the given size and colour and returns its file Uri, as a gallery would. */
    public static Uri imageFile(int width, int height, int color) throws IOException {
        Bitmap bitmap = solid(width, height, color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    public static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static final int RED = Color.RED;
}
