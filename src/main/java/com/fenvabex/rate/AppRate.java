package com.fenvabex.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the player to rate the game on its store page: on the set launch, or at once when the game
 * asks. Once the player rated or declined, start asks no more.
 */
public class AppRate {

	private static final String PREFS_NAME = "apprate_prefs";
	private static final String KEY_LAUNCH_COUNT = "launch_count";
	private static final String KEY_DONT_SHOW_AGAIN = "dont_show_again";
	private static final int LAUNCHES_UNTIL_PROMPT = 5;

	/** Counts this launch and shows the dialog once the set count is reached. */
	public static void start(Activity activity) {
		SharedPreferences prefs = getPrefs(activity);
		if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
			return;
		}

		int launchCount = prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1;
		prefs.edit().putInt(KEY_LAUNCH_COUNT, launchCount).apply();
		if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
			showRateDialogImmediately(activity);
		}
	}

	public static void showRateDialogImmediately(final Activity activity) {
		final SharedPreferences prefs = getPrefs(activity);
		new AlertDialog.Builder(activity)
				.setTitle("Rate this game")
				.setMessage("If you enjoy playing, please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
					}
				})
				.setNeutralButton("Later", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Counts the launches again from here.
						prefs.edit().putInt(KEY_LAUNCH_COUNT, 0).apply();
					}
				})
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
					}
				})
				.show();
	}

	private static SharedPreferences getPrefs(Activity activity) {
		return activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
	}
}
