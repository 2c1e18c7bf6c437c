/*
 * Static helpers: a debuggable-build check on the application flags, and debug logging under the
 * LBMax tag.
 */
package com.fenvabex.googlemax;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class LBMaxUtil {

	private static final String TAG = "LBMax";

	/** True for a debuggable build. */
	public static boolean isApkInDebug(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void maxLogDebug(String msg) {
		Log.d(TAG, msg);
	}
}
