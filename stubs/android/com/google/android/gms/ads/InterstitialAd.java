package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt here): it shows no ad.
 * loadAd reports afterwards on the main thread: onAdLoaded with a non-empty unit id, else
 * onAdFailedToLoad (1, an invalid request). show reports onAdClosed at once.
 */
public class InterstitialAd {

    private String adUnitId = "";
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * No request is sent: any non-empty id loads.
     */
    public void loadAd(AdRequest request) {
        final boolean valid = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (valid) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(1);
                }
            }
        });
    }

    /**
     * Shows nothing; the real ad calls onAdClosed only when the user closes it.
     */
    public void show() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
