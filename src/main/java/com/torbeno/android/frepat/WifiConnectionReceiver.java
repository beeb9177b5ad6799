/*
 * Shows on the host activity's status line whether Wi-Fi is connected, each time the connection
 * broadcast arrives.
 */
package com.torbeno.android.frepat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * Wi-Fi supplicant connection changes; shown on the status line.
 */
class WifiConnectionReceiver extends BroadcastReceiver {
	final FrePatMainMenuActivity activity;

	WifiConnectionReceiver(FrePatMainMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without this extra counts as disconnected, because the default passed here
		// is false.
		boolean connected = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
		Log.i(FrePatMainMenuActivity.logTag, "wifi connected=" + connected);
		activity.statusText.setText(connected ? R.string.host_wifiConnected : R.string.host_wifiDisconnected);
	}
}
