/*
 * Interstitial contract: show, destroy, readiness check and a cool-down calculator setter.
 */
package com.fenvabex.ads;

public interface IGameInterstitial {

	void showInterstitial();

	void destroyInterstitial();

	boolean isInterstitialReady();

	void setCDCalculator(CDCalculator calculator);
}
