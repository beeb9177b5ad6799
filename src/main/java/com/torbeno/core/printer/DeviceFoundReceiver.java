package com.torbeno.core.printer;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * The BroadcastReceiver that listens for discovered devices and
 * handles the new device.
 */
class DeviceFoundReceiver extends BroadcastReceiver {
	final BluetoothCpclPrinter owner;
	
	DeviceFoundReceiver(BluetoothCpclPrinter owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		//Retrieving the device from the Intent
		BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		// Used only for the log line below.
		String key ="";
		// Null devices are ignored. Only target devices are added, and nothing stops a device
		// reported twice from being added twice.
		if (device != null) {
			if(device.getBondState() == BluetoothDevice.BOND_BONDED)
				key = device.getName() + "\n[" + device.getAddress() + "] [Paired]";
			else
				key = device.getName() + "\n[" + device.getAddress() + "]";
			Log.d(BluetoothCpclPrinter.TAG, "key="+key);
			//Test if the device is a target device
			if (owner.isTargetDevice(device)) {
				//add it to the device Vector
				owner.discoveredDevices.add(device);
			}
		}
	}

}
