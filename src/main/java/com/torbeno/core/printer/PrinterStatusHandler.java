package com.torbeno.core.printer;

import android.os.Handler;
import android.os.Message;

import com.torbeno.android.frepat.R;

/**
 * Receives message from the polling thread about printer status.
 * Then update the icon accordingly. 
 */
class PrinterStatusHandler extends Handler {
	final BluetoothCpclPrinter owner;
	
	/**
	 * Constructor.
	 * @param owner
	 */
	PrinterStatusHandler(BluetoothCpclPrinter owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) { 
		// Codes come from PrinterStatusPoller; any other value leaves the icon as it is.
		switch (msg.what) { 
			//Check is the printer is not connected.
			case -1: { 
				owner.setImageResource(R.drawable.noprinter);
				break; 
			}
			case 1: {
				owner.setImageResource(R.drawable.printer);
				break;
			}
		}
	}

}
