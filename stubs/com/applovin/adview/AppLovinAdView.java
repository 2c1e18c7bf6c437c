// Stand-in for the AppLovin SDK's ad view: a plain view that fills with one solid colour once an ad is
// rendered; a click on it reports the click and leaving the app.
package com.applovin.adview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends View {

    private static final int AD_COLOR = 0xFFEF6C00;

    private AppLovinAd ad;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAdViewEventListener eventListener;

    /**
     * The sdk and size arguments are ignored here; only the context is used.
     */
    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ad == null) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.adClicked(ad);
                }
                if (eventListener != null) {
                    eventListener.adLeftApplication(ad, AppLovinAdView.this);
                }
            }
        });
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdViewEventListener(AppLovinAdViewEventListener listener) {
        eventListener = listener;
    }

    public void renderAd(AppLovinAd ad) {
        this.ad = ad;
        invalidate();
        if (displayListener != null) {
            displayListener.adDisplayed(ad);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ad != null) {
            canvas.drawColor(AD_COLOR);
        }
    }
}
