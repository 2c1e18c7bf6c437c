package com.fenvabex.googlemax;

import android.text.TextUtils;

public class Validator {

	/** A null or empty ad unit id is invalid. */
	public static boolean idIsValid(String id) {
		return !TextUtils.isEmpty(id);
	}
}
