/*
 * Shows an AppLovin MREC ad as a movable overlay placed by normalized screen coordinates. The
 * constructor queues, on the main thread, the building of a transparent full-screen RelativeLayout
 * that holds the ad view over the activity's content and starts invisible, then requests an ad.
 * adLoadIndex and adDisplayIndex let only one loaded ad wait unshown. A load is skipped until
 * showCrossPromo or adDisplayed catches the display count up, and hideCrossPromo then asks for the
 * next ad. Received ads are rendered on the main thread, failed loads retry after ten seconds, and
 * loadAd, showCrossPromo and hideCrossPromo return at once while the static sdk is null.
 */
package com.fenvabex.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.fenvabex.modules.ModuleProvider;

import wj.utils.WJUtils;

public class AppLovinCrossPromo implements AppLovinAdLoadListener,
		AppLovinAdDisplayListener,
		AppLovinAdClickListener,
		AppLovinAdViewEventListener {

	private AppLovinAdView crossPromoView;
	private boolean adLoaded = false;
	private boolean adVisible = false;

	/**
	 * adLoadIndex counts requests made and adDisplayIndex how many of them were shown. Example:
	 * after the first load they are 1 and 0, so loadAd skips; showCrossPromo raises display to 1,
	 * and the loadAd run by hideCrossPromo then makes load 2.
	 */
	private int adLoadIndex = 0, adDisplayIndex = 0;
	private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
	public static final String SDK_KEY = "YOUR_APPLOVIN_SDK_KEY";
	private static final String ZONE_ID = "YOUR_APPLOVIN_ZONE_ID";
	/**
	 * Nothing in this class assigns sdk; while it is null no view is built and no ad is requested.
	 */
	public static AppLovinSdk sdk = null;
	private final Activity targetActivity;
	private RelativeLayout crossPromoContainer;

	/**
	 * View creation is posted before loadAd runs, so the render runnable that adReceived posts
	 * later lands behind it in the same main-thread queue.
	 */
	public AppLovinCrossPromo() {
		targetActivity = ModuleProvider.get().getActivity();
		UI_HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (crossPromoView != null) return;
				if (sdk == null) return;

				LogUtils.D("Cross Promo Create Instance.");
				crossPromoView = new AppLovinAdView(sdk, AppLovinAdSize.MREC, targetActivity);
				crossPromoView.setAdDisplayListener(AppLovinCrossPromo.this);
				crossPromoView.setAdClickListener(AppLovinCrossPromo.this);
				crossPromoView.setAdViewEventListener(AppLovinCrossPromo.this);

				crossPromoView.setBackgroundColor(Color.TRANSPARENT);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				// Anchoring to the top-left corner makes the margins set in updateAdPosition act
				// as pixel offsets from the container's origin.
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

				crossPromoContainer = new RelativeLayout(targetActivity);
				crossPromoContainer.addView(crossPromoView, layoutParams);
				crossPromoContainer.setBackgroundColor(Color.TRANSPARENT);

				ViewGroup.LayoutParams containerLayoutParams = new ViewGroup.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				// addContentView layers the container over the existing content instead of
				// replacing it, and MATCH_PARENT lets the ad be placed anywhere on it.
				targetActivity.addContentView(crossPromoContainer, containerLayoutParams);
				// Stays hidden until showCrossPromo; a rendered ad alone does not reveal it.
				crossPromoContainer.setVisibility(View.INVISIBLE);
			}
		});

		loadAd();
	}

	public void loadAd() {
		if (sdk == null) {
			return;
		}

		// An ad that was loaded but not yet shown blocks new requests, so repeated calls do not
		// stack loads.
		if (adDisplayIndex < adLoadIndex) {
			LogUtils.D("Loaded Cross Promo hasn't been Displayed. SKip this Loading.");
			return;
		}

		// Counted before the request, so a second call before the callback sees the pending ad and
		// skips; failedToReceiveAd undoes the count.
		adLoadIndex++;
		LogUtils.D("Cross Promo Load Ad. Load Index : " + adLoadIndex + ", Display Index : " + adDisplayIndex);
		sdk.getAdService().loadNextAdForZoneId(ZONE_ID, this);
	}

	/**
	 * adLoaded is only ever set to true, so once the first ad arrives this stays true.
	 */
	public boolean isReady() {
		return adLoaded;
	}

	/**
	 * x and y are fractions of the real screen size that mark the ad's centre, with y counted up
	 * from the bottom; width and height are pixels and rotation is degrees.
	 */
	public void showCrossPromo(final float x, final float y, final float width, final float height, final float rotation) {
		if (sdk == null) {
			return;
		}

		// Marks the pending ad as shown, so the loadAd run by hideCrossPromo is allowed to request
		// a fresh one.
		if (adDisplayIndex < adLoadIndex) {
			adDisplayIndex = adLoadIndex;

		}

		UI_HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (crossPromoView == null) return;
				adVisible = true;

				crossPromoContainer.setVisibility(View.VISIBLE);
				updateAdPosition(x, y, width, height, rotation);
			}
		});
	}

	public void hideCrossPromo() {
		if (sdk == null) {
			return;
		}

		UI_HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (crossPromoView == null) return;
				adVisible = false;
				crossPromoContainer.setVisibility(View.INVISIBLE);
				// Runs after hiding, and it requests only if the counters show that the last ad
				// was shown.
				loadAd();
			}
		});
	}

	@Override
	public void adReceived(AppLovinAd appLovinAd) {
		LogUtils.D("Cross Promo Ads Loaded.");
		final AppLovinAd ad = appLovinAd;
		UI_HANDLER.post(new Runnable() {
			@Override
			public void run() {
				adLoaded = true;
				crossPromoView.renderAd(ad);
			}
		});
	}

	@Override
	public void failedToReceiveAd(int errorCode) {
		LogUtils.D("Cross Promo Ads Load Failed. Error Code : " + errorCode);
		// Undoes the count from loadAd so that the retry passes its check. Example: load 1 and
		// display 0 drop to 0 and 0; ten seconds later loadAd sees 0 < 0 as false and requests
		// again, making load 1.
		adLoadIndex--;
		UI_HANDLER.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadAd();
			}
		}, 10000);
	}

	@Override
	public void adDisplayed(AppLovinAd appLovinAd) {
		LogUtils.D("AppLovin Cross Promo Displayed.");
		UI_HANDLER.post(new Runnable() {
			@Override
			public void run() {
				// adDisplayed can arrive after renderAd while the overlay is meant to be hidden,
				// so the container is hidden again.
				if (!adVisible) {
					crossPromoContainer.setVisibility(View.INVISIBLE);
				}

				// If the overlay is visible when the ad displays, the ad counts as shown.
				if (adVisible && adDisplayIndex < adLoadIndex) {
					adDisplayIndex = adLoadIndex;
				}
			}
		});
	}

	@Override
	public void adHidden(AppLovinAd appLovinAd) {
		LogUtils.D("AppLovin Cross Promo Ad Hidden.");
	}

	@Override
	public void adClicked(AppLovinAd appLovinAd) {

	}

	@Override
	public void adClosedFullscreen(AppLovinAd ad, AppLovinAdView adView) {

	}

	@Override
	public void adLeftApplication(AppLovinAd ad, AppLovinAdView adView) {
		LogUtils.D("AppLovin Cross Promo Clicked. Will Leave Application. Loading Next Ad.");
		// The load that follows still depends on the counters.
		WJUtils.sendMessageToCpp(122, 0, "4");
		loadAd();
	}

	@Override
	public void adFailedToDisplay(AppLovinAd ad, AppLovinAdView adView,
								  AppLovinAdViewDisplayErrorCode code) {
		LogUtils.D("AppLovin Cross Promo Failed To Load.");
	}

	@Override
	public void adOpenedFullscreen(AppLovinAd ad, AppLovinAdView adView) {
		LogUtils.D("AppLovin Cross Promo Opened.");
	}

	/**
	 * Turns normalized centre coordinates into top-left pixel margins and a fixed pixel size.
	 */
	private void updateAdPosition(float x, float y, float width, float height, float rotation) {
		final int adWidth = (int) width;
		final int adHeight = (int) height;
		DisplayMetrics dm = new DisplayMetrics();
		// getRealMetrics (API 17 and up) gives the full display size; older versions fall back to
		// getMetrics.
		if (Build.VERSION.SDK_INT > 16) {
			targetActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		} else {
			targetActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
		// Example: a 1080x1920 screen, x 0.5, y 0.25 and a 300x250 ad give left = 540 - 150 = 390
		// and top = 1920 * 0.75 - 125 = 1315.
		x = (int) ((dm.widthPixels * x) - (width / 2f));
		y = (int) ((dm.heightPixels * (1.0f - y)) - (height / 2f));

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) crossPromoView.getLayoutParams();
		layoutParams.setMargins((int) x, (int) y, 0, 0);
		layoutParams.width = adWidth;
		layoutParams.height = adHeight;
		// setRotation turns the view around its pivot, by default its centre, so the margins still
		// describe the unrotated box.
		crossPromoView.setRotation(rotation);
		crossPromoContainer.requestLayout();
	}

}
