package com.torbeno.core.printer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.torbeno.android.frepat.R;

/**
 * The BroadcastReceiver that listens for the beginning of the
 * discovery process and handles the event.
 *
 */
class DiscoveryStartedReceiver extends BroadcastReceiver {
	final BluetoothCpclPrinter owner;
	
	DiscoveryStartedReceiver(BluetoothCpclPrinter owner) {
		this.owner = owner;
	}

	/**
	 * This method defines the behavior when a broadcasted event
	 * (such as starting of the discovery process) is received.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only shows a toast; ConnectTask clears the device list before discovery starts.
		Toast.makeText(context,
				owner.getResources().getString(R.string.printer_searchStarted),
				Toast.LENGTH_SHORT).show();
	}
}
