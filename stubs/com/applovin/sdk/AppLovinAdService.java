// Stand-in for the AppLovin SDK's ad service: loads on the main thread while the device is online.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    AppLovinAdService(Context context) {
        this.context = context;
    }

    public void loadNextAdForZoneId(String zoneId, final AppLovinAdLoadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Being online always loads here; the real service can also fail for lack of fill.
                if (AppLovinSdkUtils.isNetworkAvailable(context)) {
                    listener.adReceived(new AppLovinAd() {
                    });
                } else {
                    listener.failedToReceiveAd(AppLovinSdkUtils.NO_NETWORK);
                }
            }
        });
    }
}
