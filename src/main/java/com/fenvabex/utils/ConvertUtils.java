package com.fenvabex.utils;

import com.fenvabex.modules.ModuleProvider;

public class ConvertUtils {

	/** Converts dp to pixels at the application's screen density, rounded to the nearest pixel. */
	public static int dip2px(float dpValue) {
		final float scale = ModuleProvider.get().getApplication().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
