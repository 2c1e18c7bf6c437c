/*
 * Feed-list ad contract: show at a position string, hide, or destroy.
 */
package com.fenvabex.ads;

public interface IGameFeedListAd {

	void showFeedListAd(String adsPos);

	void hideFeedListAd();

	void destroyFeedListAd();
}
