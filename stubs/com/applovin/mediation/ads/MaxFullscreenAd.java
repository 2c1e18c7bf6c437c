// Stand-in for the AppLovin SDK: what its full-screen MAX ads share. A load runs on the main thread and
// succeeds while the device is online; a shown ad is used up.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdkUtils;

abstract class MaxFullscreenAd {

    final Handler handler = new Handler(Looper.getMainLooper());
    final MaxAd ad = new MaxAd() {
    };
    final String adUnitId;
    final Context context;
    MaxAdListener listener;
    private boolean ready = false;
    private boolean destroyed = false;

    MaxFullscreenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    /** Reports the shown ad from its display to its close. */
    abstract void play();

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                // Being online always loads here, unlike the AppLovin SDK, where a load can also
                // fail for lack of fill.
                if (AppLovinSdkUtils.isNetworkAvailable(context)) {
                    ready = true;
                    listener.onAdLoaded(ad);
                } else {
                    listener.onAdLoadFailed(adUnitId, new MaxError(AppLovinSdkUtils.NO_NETWORK, "No network connection"));
                }
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void showAd() {
        if (!isReady()) {
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                play();
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
