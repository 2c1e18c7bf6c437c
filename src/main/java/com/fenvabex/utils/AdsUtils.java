package com.fenvabex.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvabex.modules.ModuleProvider;

public class AdsUtils {

	private static RelativeLayout sdkViewFrame;

	/**
	 * The layout that banner and MREC views go into: one RelativeLayout laid over the current
	 * activity's content, made on first use (and again for a new activity).
	 */
	public static RelativeLayout getSDKViewFrame() {
		Activity activity = ModuleProvider.get().getActivity();
		if (sdkViewFrame == null || sdkViewFrame.getContext() != activity) {
			sdkViewFrame = new RelativeLayout(activity);
			activity.addContentView(sdkViewFrame, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return sdkViewFrame;
	}
}
