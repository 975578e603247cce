// Stand-in for Google Mobile Ads (not served here): only what the app calls; no network.
// loadAd reports onAdLoaded on the main thread, as a loaded ad would, or, with no active network,
// onAdFailedToLoad with the network error code (2); the user's actions on the ad
// (opening it, leaving the app through it, closing it) are calls on the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final Context context;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (online) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(2);
                }
            }
        });
    }

    /**
     * Does nothing, unlike the real show(), which displays a loaded ad and calls onAdOpened.
     */
    public void show() {
    }
}
