/*
 * One ad unit id per ad format: banner, MREC, interstitial, and the rewarded ad under the name
 * MAX_VIDEO_ID.
 */
package com.fenvabex.googlemax;

/** The MAX ad unit ids. */
public class LBMaxAdsId {

	public static final String MAX_BANNER_ID = "YOUR_MAX_BANNER_AD_UNIT_ID";
	public static final String MAX_MREC_ID = "YOUR_MAX_MREC_AD_UNIT_ID";
	public static final String MAX_INTERSTITIAL_ID = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID";
	public static final String MAX_VIDEO_ID = "YOUR_MAX_REWARDED_AD_UNIT_ID";
}
