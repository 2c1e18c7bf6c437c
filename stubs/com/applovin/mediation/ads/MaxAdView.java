// Stand-in for the AppLovin SDK's MAX banner and MREC view: a plain view in one solid colour per format.
// A load runs on the main thread and succeeds while the device is online; while auto refresh is on,
// the next load follows 30 s after each. A click reports the click.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdView extends View {

    private static final long REFRESH_INTERVAL_MS = 30000;

    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This single object is reported for every load, where the SDK reports the ad it loaded.
     */
    private final MaxAd ad = new MaxAd() {
    };
    private MaxAdViewAdListener listener;
    private boolean autoRefresh = true;
    private boolean destroyed = false;

    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        setBackgroundColor(format == MaxAdFormat.MREC ? 0xFF2E7D32 : 0xFF1565C0);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.removeCallbacks(refreshTask);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Without a listener the load is dropped and no refresh is scheduled; the SDK
                // would still load.
                if (destroyed || listener == null) {
                    return;
                }
                if (AppLovinSdkUtils.isNetworkAvailable(getContext())) {
                    listener.onAdLoaded(ad);
                } else {
                    listener.onAdLoadFailed(adUnitId, new MaxError(AppLovinSdkUtils.NO_NETWORK, "No network connection"));
                }
                if (autoRefresh) {
                    handler.postDelayed(refreshTask, REFRESH_INTERVAL_MS);
                }
            }
        });
    }

    public void startAutoRefresh() {
        autoRefresh = true;
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, REFRESH_INTERVAL_MS);
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        handler.removeCallbacks(refreshTask);
    }

    public void destroy() {
        destroyed = true;
        stopAutoRefresh();
    }
}
