/*
 * Shows a 300×250 dp MAX MREC ad at a position the game supplies. The constructor adds the view to
 * the SDK view frame hidden, with auto refresh stopped, and starts a load. showFeedListAd
 * repositions the view by its margins and starts refreshing, and hideFeedListAd hides it and stops
 * refreshing. Both load and display failures call startRetry, a successful load calls cancelRetry,
 * and onExecute reloads the view.
 */
package com.fenvabex.googlemax;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.fenvabex.ads.AbstractRetryableAd;
import com.fenvabex.ads.IGameFeedListAd;
import com.fenvabex.utils.AdsUtils;

import wj.utils.WJUtils;

public class LBMaxMREC extends AbstractRetryableAd implements MaxAdViewAdListener, IGameFeedListAd {

	private Activity mActivity = null;
	private MaxAdView mrecView;
	
	public LBMaxMREC(Activity gameActivity, String mrecId) {
		mActivity = gameActivity;
		if (!Validator.idIsValid(mrecId)) {
			LBMaxUtil.maxLogDebug("Check Max_MREC ID");
			return;
		}
		
		LBMaxUtil.maxLogDebug("Start Caching MREC. MREC ID :" + mrecId);
		// The MREC format is passed explicitly, unlike the banner view, which uses the default
		// format.
		mrecView = new MaxAdView(mrecId, MaxAdFormat.MREC, mActivity);
		mrecView.setListener(this);
		int WIDTH = dip2px(mActivity, 300);
		int HEIGHT = dip2px(mActivity, 250);

		RelativeLayout.LayoutParams rlp =
				new RelativeLayout.LayoutParams(WIDTH, HEIGHT);

		// The view is attached at once but hidden and not refreshing until showFeedListAd, so it
		// can load while off screen.
		AdsUtils.getSDKViewFrame().addView(mrecView, rlp);
		mrecView.setVisibility(View.GONE);
		mrecView.stopAutoRefresh();
		
		mrecView.loadAd();
	}
	
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel, e.g. 300 dp at density 3 → 900.5 → 900.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onAdExpanded(MaxAd ad) {
		LBMaxUtil.maxLogDebug("MREC Ad Expaneded.");
	}

	@Override
	public void onAdCollapsed(MaxAd ad) {
		LBMaxUtil.maxLogDebug("MREC Ad Collapsed.");
	}

	@Override
	public void onAdLoaded(MaxAd ad) {
		LBMaxUtil.maxLogDebug("MREC Ad Loaded.");
		cancelRetry();
	}

	@Override
	public void onAdDisplayed(MaxAd ad) {
		LBMaxUtil.maxLogDebug("MREC Ad Displayed.");
	}

	@Override
	public void onAdHidden(MaxAd ad) {
		LBMaxUtil.maxLogDebug("MREC  Ad Hidden.");
	}

	@Override
	public void onAdClicked(MaxAd ad) {
		LBMaxUtil.maxLogDebug("MREC Ad Clicked.");
		WJUtils.sendMessageToCpp(122, 0, "6");
	}

	@Override
	public void onAdLoadFailed(String adUnitId, MaxError error) {
		LBMaxUtil.maxLogDebug("MREC Ad Load Failed. Error Code : "
				+ error.getCode());
		startRetry();
	}

	@Override
	public void onAdDisplayFailed(MaxAd ad, MaxError error) {
		LBMaxUtil.maxLogDebug("MREC Ad Display Failed.");
		startRetry();
	}

	@Override
	public void onAdRevenuePaid(final MaxAd ad) {
	}

	/////// IGameFeedListAd Start
	@Override
	public void showFeedListAd(String adsPos) {

		if (mrecView == null) {
			return;
		}

		LBMaxUtil.maxLogDebug("Show MREC Ad with Param : " + adsPos);
		// The parameter is split on the literal "|||"; the pipes are escaped because split takes a
		// regex.
		String[] parts = adsPos.split("\\|\\|\\|");
		@SuppressWarnings("unused")
		float px = Float.parseFloat(parts[0]);
		float py = Float.parseFloat(parts[1]);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// Above API 16, getRealMetrics gives the full display size, including system decoration
		// areas; older versions fall back to getMetrics.
		if (Build.VERSION.SDK_INT > 16) {
			mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
		} else {
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		}

		int WIDTH_DEF = dip2px(mActivity, 300);
		int HEIGHT_DEF = dip2px(mActivity, 250);

		// Always centered horizontally; py is the vertical center as a fraction of the screen height
		double x = displayMetrics.widthPixels * 0.5 - WIDTH_DEF / 2;
		// For example, 1080×1920 pixels at density 3 and py 0.5 give x = 540 − 450 = 90 and y =
		// 960 − 375 = 585.
		int y = (int) (displayMetrics.heightPixels * py - HEIGHT_DEF / 2);

		// The cast assumes the view still holds the RelativeLayout.LayoutParams passed to addView
		// in the constructor.
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mrecView
				.getLayoutParams();
		rlp.setMargins((int) x, y, 0, 0);
		rlp.width = WIDTH_DEF;
		rlp.height = HEIGHT_DEF;
		mrecView.setLayoutParams(rlp);
		mrecView.setVisibility(View.VISIBLE);
		mrecView.startAutoRefresh();
		mrecView.requestLayout();
	}

	@Override
	public void hideFeedListAd() {
		if (mrecView != null) {
			mrecView.setVisibility(View.GONE);
			mrecView.stopAutoRefresh();
		}
	}
	
	@Override
	public void destroyFeedListAd() {
		if (mrecView != null) {
			mrecView.destroy();
		}
	}
	/////// IGameFeedListAd End

	@Override
	protected void onExecute() {
		LBMaxUtil.maxLogDebug("Max_MREC Ads reload..");
		// This override dereferences mrecView without a null check.
		mrecView.loadAd();
	}
}
