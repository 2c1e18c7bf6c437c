// Stand-in for the GameAnalytics SDK: keeps what it is configured with and logs each call and event,
// under the tag GameAnalytics.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

/**
 * Sends nothing: the start and each event only go to the log, and the secret key is ignored,
 * unlike the GameAnalytics SDK, which sends events to its servers.
 */
public class GameAnalytics {

    private static final String TAG = "GameAnalytics";
    private static String build;
    private static String[] dimensions01 = {};
    private static String[] dimensions02 = {};

    public static void setEnabledInfoLog(boolean enabled) {
        Log.d(TAG, "info log " + enabled);
    }

    public static void setEnabledVerboseLog(boolean enabled) {
        Log.d(TAG, "verbose log " + enabled);
    }

    public static void configureBuild(String build) {
        GameAnalytics.build = build;
    }

    public static void configureAvailableCustomDimensions01(String... dimensions) {
        dimensions01 = dimensions;
    }

    public static void configureAvailableCustomDimensions02(String... dimensions) {
        dimensions02 = dimensions;
    }

    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
        Log.d(TAG, "initialize " + gameKey + " build " + build + " dimensions "
                + Arrays.toString(dimensions01) + " " + Arrays.toString(dimensions02));
    }

    public static void addBusinessEventWithCurrency(String currency, int amount, String itemType, String itemId,
                                                    String cartType, String receipt, String store, String signature) {
        Log.d(TAG, "business " + currency + " " + amount + " " + itemType + " " + itemId + " " + cartType
                + " " + receipt + " " + store + " " + signature);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01,
                                                                String progression02) {
        Log.d(TAG, "progression " + status + " " + progression01 + " " + progression02);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01,
                                                                String progression02, int score) {
        Log.d(TAG, "progression " + status + " " + progression01 + " " + progression02 + " " + score);
    }
}
