/*
 * Writes debug logs under the fixed LogUtils tag, which tests filter on.
 */
package com.fenvabex.utils;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "LogUtils";

	public static void D(String msg) {
		Log.d(TAG, msg);
	}
}
