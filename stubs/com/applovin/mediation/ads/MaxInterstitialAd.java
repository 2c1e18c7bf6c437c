// Stand-in for the AppLovin SDK's MAX interstitial: a shown ad reports displayed, then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends MaxFullscreenAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    @Override
    void play() {
        listener.onAdDisplayed(ad);
        listener.onAdHidden(ad);
    }
}
