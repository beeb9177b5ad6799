package com.torbeno.android.frepat;

import android.util.Log;

/**
 * Started by each onStart. Waits on the activity's monitor until the user first moves to another
 * screen (setBusy(true) and notify()) or the start-up period ends, then clears busy.
 */
class StartupRunnable implements Runnable {
	private static final long STARTUP_MILLIS = 60 * 1000;
	final FrePatMainMenuActivity activity;

	StartupRunnable(FrePatMainMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		synchronized (activity) {
			try {
				if (!activity.busy)
					activity.wait(STARTUP_MILLIS);
			} catch (InterruptedException e) {
				Log.w(FrePatMainMenuActivity.logTag, "StartupRunnable interrupted");
			}
			activity.busy = false;
		}
	}
}
