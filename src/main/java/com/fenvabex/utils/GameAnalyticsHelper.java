/*
 * Sets up the GameAnalytics SDK for the current activity and reports purchases and level progress
 * to it. init sets logging, the build version and two custom dimensions before
 * initializeWithGameKey, then marks the helper started; the tracking methods call the SDK directly
 * without checking that flag.
 */
package com.fenvabex.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GameAnalytics;
import com.fenvabex.googlemax.LBMaxUtil;
import com.fenvabex.modules.ModuleProvider;

public class GameAnalyticsHelper {

	private boolean sdkStarted = false;

	public void init(String appKey, String appSecret) {
		Activity activity = ModuleProvider.get().getActivity();

		GameAnalytics.setEnabledInfoLog(true);
		// Verbose logging is added only when LBMaxUtil.isApkInDebug reports a debug build.
		if (LBMaxUtil.isApkInDebug(activity.getApplicationContext())) {
			GameAnalytics.setEnabledVerboseLog(true);
		}

		try {
			// The build is the app's versionName; if the package lookup fails, "1.0.0" is used
			// instead.
			PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			String appVersion = pInfo.versionName;
			GameAnalytics.configureBuild(appVersion);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("GameAnalytics", "Cannot Read App Version");
			GameAnalytics.configureBuild("1.0.0");
		}

		GameAnalytics.configureAvailableCustomDimensions01("world");
		GameAnalytics.configureAvailableCustomDimensions02("level");

		GameAnalytics.initializeWithGameKey(activity, appKey, appSecret);

		// Set only after initializeWithGameKey returns, so an exception there leaves it false.
		sdkStarted = true;
	}

	public boolean isInitialized() {
		return sdkStarted;
	}

	public void trackPurchaseEvent(int amount, String itemCurrency, String itemType, String itemId, String receipt, String signature) {
		// The cart type is fixed to "store" and the receipt type to "google_play".
		GameAnalytics.addBusinessEventWithCurrency(itemCurrency, amount, itemType, itemId, "store", receipt, "google_play", signature);
	}

	public void trackLevelEvent(int event, int level, int score) {
		GAProgressionStatus status = GAProgressionStatus.Undefined;
		// Event codes: 1 is start, 2 complete and 3 fail; any other code stays Undefined and sends
		// nothing.
		if (event == 1) {
			status = GAProgressionStatus.Start;
		} else if (event == 2) {
			status = GAProgressionStatus.Complete;
		} else if (event == 3) {
			status = GAProgressionStatus.Fail;
		}

		if (status != GAProgressionStatus.Undefined) {
			// Example: level 7 gives "level07" and level 123 gives "level123"; every level goes
			// under "world01".
			String levelStr = String.format("level%02d", level);
			// Only a positive score is attached; zero or a negative value sends the event without
			// a score.
			if (score > 0) {
				GameAnalytics.addProgressionEventWithProgressionStatus(status, "world01", levelStr, score);
			} else {
				GameAnalytics.addProgressionEventWithProgressionStatus(status, "world01", levelStr);
			}
		}
	}
}
