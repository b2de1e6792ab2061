/*
 * Runs the app's launch path once and writes a screenshot. It makes no assertions: the run passes
 * unless a step throws, and the idleUntil result is ignored, so a backend that never answers only
 * delays the shot by up to 20 seconds. The launch activity is looked up through the package
 * manager rather than named, so the run follows whatever the manifest marks as launcher.
 */
package com.zenvitra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenvitra.constants.AppConstants;
import com.zenvitra.ws.utils.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * Starts the app on its host here, Robolectric: mvn -q test -Dtest=Start
 * The backend replacement runs on a loopback port with the JVM's proxy settings pointing at it;
 * the launcher activity of the manifest starts, the main looper runs until its start-up request
 * has answered, and what the screen shows is saved as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        BackendServer backend = TestSupport.startBackend();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // getLaunchIntentForPackage returns null when no activity is marked as launcher, and
            // the next line would then throw.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            TestSupport.idleUntil(() -> !new TinyDB(context).getString(AppConstants.NEW_AD_ID).isEmpty());

            View screen = activity.getWindow().getDecorView();
            // createBitmap throws on a zero width or height, so this relies on setup having laid
            // out the decor view.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            // A relative path, resolved against the JVM's working directory.
            File png = new File("target/home.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Home screen saved as " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }
}
