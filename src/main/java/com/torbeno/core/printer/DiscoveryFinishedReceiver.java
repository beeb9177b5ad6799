package com.torbeno.core.printer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.torbeno.android.frepat.R;

/**
 * The BroadcastReceiver that listens for the end of the discovery process 
 * and handles the event.
 */
class DiscoveryFinishedReceiver extends BroadcastReceiver {
	final BluetoothCpclPrinter owner;
	
	DiscoveryFinishedReceiver(BluetoothCpclPrinter owner) {
		this.owner = owner;
	}

	/**
	 * This method defines the behavior when a broadcasted event
	 * (such as the end of the discovery process) is received.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(context,
				owner.getResources().getString(R.string.printer_searchFinished),
				Toast.LENGTH_SHORT).show();
		// With no target found, the attempt ends with a message and the no-printer icon. Otherwise
		// a new ConnectTask runs, and its step 2 tries the devices just discovered.
		if (owner.discoveredDevices.size() == 0) {
		    String txt = owner.getResources().getText(R.string.Message23p).toString();
		    owner.host.statusText.setText(txt);
		    owner.setImageResource(R.drawable.noprinter);
		    owner.unregisterReceivers();
		} else {
			owner.startConnect();
		}
	}
}
