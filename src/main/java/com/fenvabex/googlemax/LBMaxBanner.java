/*
 * Shows a MAX banner inside a container placed on the SDK view frame, and tracks whether it is
 * loaded and whether the game wants it visible. The constructor starts loading at once. showBanner
 * records the request, then builds or reattaches and sizes the container. The listener callbacks
 * then reveal or hide the container as loads succeed or fail. Because bannerLoaded, bannerVisible
 * and bannerDisplayed are shared between public calls and callbacks, showBanner may run before the
 * first load finishes, and the banner appears when onAdLoaded arrives. After removeBanner,
 * showBanner returns immediately because bannerView is null.
 */
package com.fenvabex.googlemax;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.fenvabex.ads.AbstractRetryableAd;
import com.fenvabex.ads.CDCalculator;
import com.fenvabex.ads.IGameBanner;
import com.fenvabex.utils.AdsUtils;

import wj.utils.WJUtils;

public class LBMaxBanner extends AbstractRetryableAd implements MaxAdViewAdListener, IGameBanner {

	private Activity mActivity = null;
	private MaxAdView bannerView;
	
	/**
	 * Sentinel values for the third field of the showBanner position string; any other value is
	 * passed through as a RelativeLayout rule.
	 */
	private static final int AD_POS_Y_TOP = -1;
	private static final int AD_POS_Y_BOTTOM = -2;
	private boolean bannerLoaded = false;
	private boolean bannerDisplayed = false;
	/**
	 * True from showBanner until hideBanner; the load callbacks read it to decide whether to touch
	 * the container.
	 */
	private boolean bannerVisible = false;
	private RelativeLayout bannerViewContainer = null;
	/**
	 * As an Android color int, -1 is opaque white, used as the container background behind the
	 * banner.
	 */
	private int bannerBgColor = -1;
	
	/**
	 * If the id fails validation, bannerView stays null, and every public method that checks it
	 * becomes a no-op.
	 */
	public LBMaxBanner(Activity gameActivity, String bannerId) {
		mActivity = gameActivity;
		if (!Validator.idIsValid(bannerId)) {
			LBMaxUtil.maxLogDebug("Check MAX_Banner ID");
			return;
		}
		LBMaxUtil.maxLogDebug("Start Caching Banner. Banner ID :" + bannerId);
		bannerView = new MaxAdView(bannerId, mActivity);
		bannerView.setListener(this);
		bannerView.loadAd();
	}
	
	@Override
	public void onAdExpanded(MaxAd ad) {
		LBMaxUtil.maxLogDebug("Banner Expanded.");
	}
	
	@Override
	public void onAdCollapsed(MaxAd ad) {
		LBMaxUtil.maxLogDebug("Banner Collapsed.");
	}
	
	/**
	 * Shows the container only if showBanner already asked for it; otherwise the banner stays
	 * hidden until the next showBanner call finds bannerLoaded set. bannerDisplayed is set only
	 * here.
	 */
	@Override
	public void onAdLoaded(MaxAd ad) {
		LBMaxUtil.maxLogDebug("Banner Loaded.");
		bannerLoaded = true;
		if (bannerVisible) {
			bannerViewContainer.setVisibility(View.VISIBLE);
			bannerView.startAutoRefresh();	
			bannerDisplayed = true;
			bannerViewContainer.requestLayout();
		}
	}
	
	@Override
	public void onAdDisplayed(MaxAd ad) {
		LBMaxUtil.maxLogDebug("Banner Displayed.");
	}
	
	@Override
	public void onAdHidden(MaxAd ad) {
		LBMaxUtil.maxLogDebug("Banner Hidden.");
	}
	
	@Override
	public void onAdClicked(MaxAd ad) {
		LBMaxUtil.maxLogDebug("Banner Clicked.");
		// The third argument identifies the ad type in the click message: "1" here, "2"
		// interstitial, "3" rewarded, "6" MREC.
		WJUtils.sendMessageToCpp(122, 0, "1");
	}
	
	@Override
	public void onAdLoadFailed(String adUnitId, MaxError error) {
		LBMaxUtil.maxLogDebug("Banner Load Failed. Error Code - " + error.getCode() + ", Msg -" + error.getMessage());
		bannerLoaded = false;
		bannerDisplayed = false;
		// bannerVisible being true implies showBanner has created the container, so the
		// dereference below has a container to act on.
		if (bannerVisible) {
			bannerViewContainer.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onAdDisplayFailed(MaxAd ad, MaxError error) {
		LBMaxUtil.maxLogDebug("Banner Display Failed. Error Code - " + error.getCode());
	}
	
	@Override
	public void onAdRevenuePaid(final MaxAd ad) {
	}

	@Override
	public void showBanner(String bannerPos) {

		if (bannerView == null) {
			return;
		}
		
		LBMaxUtil.maxLogDebug("Show Banner.");
		
		// Fields are comma separated and only the third is read, e.g. "0,0,-2" gives offsetY -2
		// and bottom alignment.
		String [] parts = bannerPos.split(",");
		int offsetY = Integer.parseInt(parts[2]);

		// Banner height is in DP. Convert to pixels.
		int heightDp = AppLovinSdkUtils.isTablet( mActivity ) ? 90 : 50 ;
		// For example, a phone at density 3 gives 50 dp → 150 px for the container height.
		int heightPx = AppLovinSdkUtils.dpToPx( mActivity, heightDp );

		// Top / bottom positions map to the matching parent alignment; any other value is used as the rule itself
		int gravity = offsetY;
		if ( offsetY == AD_POS_Y_TOP ) {
			gravity = RelativeLayout.ALIGN_PARENT_TOP;
		} else if ( offsetY == AD_POS_Y_BOTTOM ) {
			gravity = RelativeLayout.ALIGN_PARENT_BOTTOM;
		}
		
		bannerVisible = true;
		// The container is created once and the banner view is added to it only at creation, so
		// repeated calls reuse it.
		if (bannerViewContainer == null) {
			LBMaxUtil.maxLogDebug("Create Banner View Container");
			bannerViewContainer = new RelativeLayout(mActivity);
			bannerViewContainer.setBackgroundColor(bannerBgColor);
			RelativeLayout.LayoutParams widthParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			bannerViewContainer.addView(bannerView, widthParams);
		}
		
		if (bannerViewContainer.getParent() == null) {
			AdsUtils.getSDKViewFrame().addView(bannerViewContainer);
		}

		// Full width, fixed height, horizontally centered, plus the top, bottom or raw rule chosen
		// above; this is reapplied on every call, so the position can change between calls.
		RelativeLayout.LayoutParams setLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightPx);
		setLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		setLp.addRule(gravity);
		bannerViewContainer.setLayoutParams(setLp);
		
		// Without a loaded ad, the container stays invisible and refresh stays stopped; onAdLoaded
		// reveals it later.
		if (bannerLoaded) {
			bannerViewContainer.setVisibility(View.VISIBLE);
			bannerView.startAutoRefresh();
		} else {
			bannerViewContainer.setVisibility(View.INVISIBLE);
			bannerView.stopAutoRefresh();
			
		}
	}
	
	@Override
	public void hideBanner() {
		if (bannerView != null && bannerViewContainer != null) {
			LBMaxUtil.maxLogDebug("Hide Banner");
			bannerVisible = false;
			bannerViewContainer.setVisibility(View.INVISIBLE);
			bannerView.stopAutoRefresh();
		}
	}

	/**
	 * Detaches and discards the container and destroys the view, unlike destroyBanner, which keeps
	 * both references.
	 */
	public void removeBanner() {
		LBMaxUtil.maxLogDebug("Remove Banner");
		if (bannerViewContainer != null) {
			hideBanner();
			AdsUtils.getSDKViewFrame().removeView(bannerViewContainer);
			bannerViewContainer = null;
		}
		
		if (bannerView != null) {
			bannerView.destroy();
		}
		bannerView = null;
	}
	
	@Override
	public void destroyBanner() {
		if (bannerView != null) {
			bannerView.destroy();
		}
	}

	/**
	 * Reports the show request, not whether an ad has loaded.
	 */
	@Override
	public boolean isBannerShown() {
		return (bannerViewContainer != null && bannerVisible);
	}

	/**
	 * True only after a load arrived while the banner was requested and the container is still
	 * visible.
	 */
	public boolean isBannerDisPlayed() {
		return (bannerDisplayed && bannerViewContainer != null && bannerViewContainer.getVisibility() == View.VISIBLE);
	}
	
	@Override
	public boolean isBannerReady() {
		return bannerLoaded;
	}
	
	/**
	 * Returns "{width,height}" in pixels, e.g. 1080 wide at density 3 on a phone gives
	 * "{1080,150}".
	 */
	@Override
	public String getBannerSize() {
		int width = getScreenSize().x;
		int height = dip2px(mActivity, (isTabletDevice() ? 90 : 50));
		String jsonStr = "{" + width + "," + height + "}";
		return jsonStr;
	}

	@Override
	public void setCDCalculator(CDCalculator calculator) {
	}

	/**
	 * Treats large and extra-large screen layouts as tablets; this differs from the AppLovin check
	 * used in showBanner.
	 */
	private boolean isTabletDevice(){
	    return (mActivity.getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	private Point getScreenSize() {
		WindowManager wm = mActivity.getWindowManager();
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		String model = getDeviceModel();

		// For one specific Build.MODEL value, heights of 600 and 1024 are each reduced by 20;
		// other models are unchanged.
		if ("Kindle Fire".equals(model)) {
			if (height == 600) {
				height = 580;
			} else if (height == 1024) {
				height = 1004;
			}
		}

		return new Point(width, height);
	}
	
	private String getDeviceModel() {
		return Build.MODEL;
	}
	
	/**
	 * Adding 0.5 before truncation rounds to the nearest pixel, e.g. 50 dp at density 2.625 →
	 * 131.25 + 0.5 → 131.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
