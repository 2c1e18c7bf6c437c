/*
 * Wraps a MAX rewarded video obtained from MaxRewardedAd.getInstance. Loading starts on
 * construction, and a new load is requested after each close or display failure. Load failures
 * call startRetry and successful loads call cancelRetry. onExecute reloads the ad, and
 * doCacheCheck loads directly when no retry is pending or retries are exhausted. Display, close,
 * click and reward events are sent to native code, with a reward reported separately from the
 * close.
 */
package com.fenvabex.googlemax;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.fenvabex.ads.AbstractRetryableAd;
import com.fenvabex.ads.IGameRewardedAd;
import com.fenvabex.utils.LogUtils;

import wj.utils.WJUtils;

public class LBMaxRewardedVideo extends AbstractRetryableAd implements
		MaxRewardedAdListener, IGameRewardedAd {

	private Activity mActivity = null;
	private MaxRewardedAd rewardedVideo = null;

	public LBMaxRewardedVideo(Activity gameActivity, String rewardedVideoId) {
		mActivity = gameActivity;
		// With an invalid id, rewardedVideo stays null; every public method checks for this and
		// does nothing.
		if (!Validator.idIsValid(rewardedVideoId)) {
			LBMaxUtil.maxLogDebug("Check Max_Video ID");
			return;
		}

		LBMaxUtil.maxLogDebug("Start Caching Video. Video ID :"
				+ rewardedVideoId);
		rewardedVideo = MaxRewardedAd.getInstance(rewardedVideoId, mActivity);
		rewardedVideo.setListener(this);
		rewardedVideo.loadAd();
	}

	@Override
	public void onAdLoaded(MaxAd ad) {
		cancelRetry();
		LBMaxUtil.maxLogDebug("Rewarded Video Loaded.");
	}

	@Override
	public void onAdDisplayed(MaxAd ad) {
		LBMaxUtil.maxLogDebug("Rewarded Video Displayed");
		WJUtils.sendMessageToCpp(54, 0, "");
	}
	
	@Override
	public void onAdHidden(MaxAd ad) {
		LBMaxUtil.maxLogDebug("Rewarded Video Hidden");
		WJUtils.sendMessageToCpp(55, 0, "");
		// Reloading here starts the next video's load as soon as the current one closes.
		rewardedVideo.loadAd();
	}

	@Override
	public void onAdClicked(MaxAd ad) {
		LBMaxUtil.maxLogDebug("Rewarded Video Clicked.");
		WJUtils.sendMessageToCpp(122, 0, "3");
	}

	@Override
	public void onAdLoadFailed(String adUnitId, MaxError error) {
		LBMaxUtil.maxLogDebug("Rewarded Video Load Failed. Error Code - "
				+ error.getCode() + ", Msg - " + error.getMessage());
		startRetry();
	}

	@Override
	public void onAdDisplayFailed(MaxAd ad, MaxError error) {
		LBMaxUtil.maxLogDebug("Rewarded Video Display Failed. Error Code - "
				+ error.getCode());
		// A display failure sends the same message as a close, so native code sees the ad end
		// either way.
		WJUtils.sendMessageToCpp(55, 0, "");
		rewardedVideo.loadAd();
	}

	@Override
	public void onUserRewarded(MaxAd ad, MaxReward reward) {
		LBMaxUtil.maxLogDebug("Rewarded Video Reward User : "
				+ reward.getAmount());
		// Sent only from this callback and separate from the close message; the reward amount is
		// logged but not forwarded.
		WJUtils.sendMessageToCpp(53, 1, "");
	}

	@Override
	public void onRewardedVideoStarted(MaxAd ad) {
		LBMaxUtil.maxLogDebug("Rewarded Video Started.");
	}

	@Override
	public void onRewardedVideoCompleted(MaxAd ad) {
		LBMaxUtil.maxLogDebug("Rewarded Video Completed.");
	}

	@Override
	public void onAdRevenuePaid(final MaxAd ad) {
	}

	@Override
	public void doCacheCheck() {
		// Skips while a retry is active and under its limit; otherwise a direct load replaces any
		// pending retry.
		if (isRetryTaskRunning() && !isReachMaxRetryTime()) {
			// wait next cache check execute
			return;
		}

		if (rewardedVideo == null) {
			return;
		}

		if (rewardedVideo.isReady() == false) {
			cancelRetry();
			rewardedVideo.loadAd();
		}
	}

	/////// IGameRewardedAd Start
	@Override
	public void showRewardedAd() {
		// Unlike showInterstitial, a not-ready state here starts no load; reloading is left to
		// doCacheCheck and the retry path.
		if (rewardedVideo == null) {
			return;
		}
		if (rewardedVideo.isReady()) {
			LBMaxUtil.maxLogDebug("Show Rewarded Video.");
			rewardedVideo.showAd();
		} else {
			LBMaxUtil.maxLogDebug("Rewarded Video Not Ready.");
		}
	}

	@Override
	public boolean isRewardedAdReady() {
		return rewardedVideo != null && rewardedVideo.isReady();
	}

	@Override
	public void destroyRewardedAd() {
		if (rewardedVideo != null) {
			rewardedVideo.destroy();
		}
	}

	/////// IGameRewardedAd End
	@Override
	protected void onExecute() {
		// This override dereferences rewardedVideo without a null check.
		LogUtils.D("video reload..");
		rewardedVideo.loadAd();
	}
}
