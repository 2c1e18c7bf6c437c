package com.fenvabex.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the ad wrappers: retries a failed load a limited number of times, and runs a cache check
 * at a fixed interval so ads whose retries are spent are loaded again.
 */
public abstract class AbstractRetryableAd {

	private static final int MAX_RETRY_TIME = 3;
	private static final long RETRY_DELAY_MS = 15000;
	private static final long CACHE_CHECK_INTERVAL_MS = 60000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int retryTime = 0;
	private boolean retryTaskRunning = false;

	private final Runnable retryTask = new Runnable() {
		@Override
		public void run() {
			onExecute();
		}
	};

	private final Runnable cacheCheckTask = new Runnable() {
		@Override
		public void run() {
			doCacheCheck();
			handler.postDelayed(this, CACHE_CHECK_INTERVAL_MS);
		}
	};

	protected AbstractRetryableAd() {
		handler.postDelayed(cacheCheckTask, CACHE_CHECK_INTERVAL_MS);
	}

	/** Schedules onExecute after a delay, until the retries are spent. */
	protected void startRetry() {
		if (isReachMaxRetryTime()) {
			return;
		}
		retryTime++;
		retryTaskRunning = true;
		handler.removeCallbacks(retryTask);
		handler.postDelayed(retryTask, RETRY_DELAY_MS);
	}

	/** Drops a pending retry and resets the count. */
	protected void cancelRetry() {
		handler.removeCallbacks(retryTask);
		retryTime = 0;
		retryTaskRunning = false;
	}

	protected boolean isRetryTaskRunning() {
		return retryTaskRunning;
	}

	protected boolean isReachMaxRetryTime() {
		return retryTime >= MAX_RETRY_TIME;
	}

	/** The retried work; an ad that never retries leaves it empty. */
	protected void onExecute() {
	}

	public void doCacheCheck() {
	}
}
