package com.torbeno.android.frepat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

/**
 * The device clock was set: the network time offset no longer holds, so it is read again.
 */
class TimeChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(FrePatMainMenuActivity.logTag, "time changed, calling NetworkTimeTask...");
		new NetworkTimeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	}
}
