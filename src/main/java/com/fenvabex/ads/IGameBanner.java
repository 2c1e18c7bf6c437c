/*
 * Banner ad contract: show at a position string, hide, destroy, query state and size.
 */
package com.fenvabex.ads;

public interface IGameBanner {

	void showBanner(String bannerPos);

	void hideBanner();

	void destroyBanner();

	boolean isBannerShown();

	boolean isBannerReady();

	String getBannerSize();

	void setCDCalculator(CDCalculator calculator);
}
