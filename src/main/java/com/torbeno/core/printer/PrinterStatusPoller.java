package com.torbeno.core.printer;

import android.os.Message;
import android.util.Log;

/**
 * Keeps polling printer status at certain interval.
 *
 */
class PrinterStatusPoller implements Runnable {
	final BluetoothCpclPrinter owner;
	
	/**
	 * Constructor.
	 * @param owner
	 */
	PrinterStatusPoller(BluetoothCpclPrinter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		while(owner.polling) {
			try {
				// Sleeps before every query, including the first; an interrupt only cuts the wait
				// short.
				Thread.sleep(60000);
			} catch (InterruptedException ex) {
				
			}
			Log.d(BluetoothCpclPrinter.TAG, "checking printer isConnected...");
			// Blocking query on this background thread. Any code other than -1 sets status 1, unless
			// a print holds it at 2.
			int isConnected = owner.printer.queryStatus();
			Log.d(BluetoothCpclPrinter.TAG, "printer status=" + isConnected);
			if (isConnected == -1) {
				LikBasePrinter.status = -1;
				// The icon is updated through the handler because this thread is not the one that
				// owns the view.
				Message msg = owner.statusHandler.obtainMessage(-1);
				owner.statusHandler.sendMessage(msg);
			} else if (LikBasePrinter.status != 2) {
				LikBasePrinter.status = 1;
				Message msg = owner.statusHandler.obtainMessage(1);
				owner.statusHandler.sendMessage(msg);
			}
		}
	}

}
