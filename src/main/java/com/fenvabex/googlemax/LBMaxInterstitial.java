/*
 * Wraps a MAX interstitial that starts loading on construction and requests a new ad after each
 * close or display failure. Load failures call startRetry and successful loads call cancelRetry.
 * onExecute, the hook overridden from AbstractRetryableAd, reloads the ad. doCacheCheck loads
 * directly when no retry is pending or the retry limit is reached. Display, close and click events
 * are sent to native code through WJUtils.sendMessageToCpp.
 */
package com.fenvabex.googlemax;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.fenvabex.ads.AbstractRetryableAd;
import com.fenvabex.ads.CDCalculator;
import com.fenvabex.ads.IGameInterstitial;

import wj.utils.WJUtils;

public class LBMaxInterstitial extends AbstractRetryableAd implements IGameInterstitial, MaxAdListener {

	private Activity mActivity = null;
	private MaxInterstitialAd interstitial;
	
	public LBMaxInterstitial(Activity gameActivity, String interstitialId) {
		mActivity = gameActivity;
		// With an invalid id, interstitial stays null; every public method checks for this and
		// does nothing.
		if (!Validator.idIsValid(interstitialId)) {
			LBMaxUtil.maxLogDebug("Check Max_inter ID");
			return;
		}
		LBMaxUtil.maxLogDebug("Start Caching Inter. Inter ID :" + interstitialId);
		interstitial = new MaxInterstitialAd(interstitialId, mActivity);
		interstitial.setListener(this);
		interstitial.loadAd();
	}
	

	@Override
	public void onAdLoaded(MaxAd ad) {
		LBMaxUtil.maxLogDebug("Interstitial Loaded.");
		cancelRetry();
	}
	
	@Override
	public void onAdDisplayed(MaxAd ad) {
		LBMaxUtil.maxLogDebug("Interstitial Displayed.");
		WJUtils.sendMessageToCpp(119, 0, "");
	}
	
	@Override
	public void onAdHidden(MaxAd ad) {
		LBMaxUtil.maxLogDebug("Interstitial Hidden.");
		WJUtils.sendMessageToCpp(120, 0, "");
		// Starts the next load as soon as one ad closes, so a later showInterstitial can find it
		// ready.
		interstitial.loadAd();
	}
	
	@Override
	public void onAdClicked(MaxAd ad) {
		LBMaxUtil.maxLogDebug("Interstitial Clicked.");
		WJUtils.sendMessageToCpp(122, 0, "2");
	}
	
	@Override
	public void onAdLoadFailed(String adUnitId, MaxError error) {
		LBMaxUtil.maxLogDebug("Interstitial Load Failed. Error Code : " + error.getCode() + ", Msg - " + error.getMessage());
		startRetry();
	}
	
	@Override
	public void onAdDisplayFailed(MaxAd ad, MaxError error) {
		interstitial.loadAd();
	}
	
	@Override
	public void onAdRevenuePaid(final MaxAd ad) {
	}

	@Override
	public void doCacheCheck() {
		// Leaves an active retry alone unless it has hit its limit.
		if (isRetryTaskRunning() && !isReachMaxRetryTime()) {
			// wait next cache check execute
			return;
		}
		
		// A direct load replaces any pending retry, so the retry is cancelled first.
		if (interstitial != null && interstitial.isReady() == false) {
			cancelRetry();
			interstitial.loadAd();
		}
	}

	/////// IGameInterstitial Start
	@Override
	public void showInterstitial() {

		if (interstitial == null) {
			return;
		}

		// When no ad is ready, the call only starts a load; the caller must call again later to
		// show it.
		if (interstitial.isReady()) {
			LBMaxUtil.maxLogDebug("Show Interstitial.");
			interstitial.showAd();
		} else {
			LBMaxUtil.maxLogDebug("Interstitial Not Ready.");
			interstitial.loadAd();
		}
	}
	
	@Override
	public void destroyInterstitial() {
		if (interstitial != null) {
			interstitial.destroy();
		}
	}

	@Override
	public boolean isInterstitialReady() {
		return interstitial != null && interstitial.isReady();

	}

	@Override
	public void setCDCalculator(CDCalculator calculator) {
	}

	/////// IGameInterstitial End
	@Override
	protected void onExecute() {
		// This override dereferences interstitial without a null check.
		LBMaxUtil.maxLogDebug("Max_inter Ads reload..");
		interstitial.loadAd();
	}
}
