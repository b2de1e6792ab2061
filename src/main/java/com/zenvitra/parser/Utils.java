/*
 * Static helpers for loading the scale-up animation and checking network state, plus static
 * bitmaps and adjustment values. These fields live for the whole process and are shared by every
 * screen that uses them.
 */
package com.zenvitra.parser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenvitra.R;

public class Utils {
    /**
     * Static, so any screen can read or replace them, and they stay set until something overwrites
     * them.
     */
    public static Bitmap bitmap, finalBitmap;
    /**
     * The three adjustment values start at 0.
     */
    public static int brightno = 0, saturationno = 0, contrastno = 0;

    public static  Animation getScaleUpAnim(Activity activity){
        return AnimationUtils.loadAnimation(activity, R.anim.scale_up);
    }
    /**
     * Returns true only when there is an active network that reports itself connected; no active
     * network gives false. The app needs the ACCESS_NETWORK_STATE permission for this call.
     */
    public static boolean isConnected(Activity c){

        ConnectivityManager conMgr =  (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        if(activeNetwork!=null && activeNetwork.isConnected())
        {
            return true;
        }
        else
        {
            return false;
        }

    }
}
