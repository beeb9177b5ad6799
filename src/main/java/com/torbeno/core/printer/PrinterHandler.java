/*
 * Turns printer-connection messages into UI and state changes for one ReceiptPrinter. Each handled
 * code sets the shared static status to 1 (connected, or data was read) or -1 (not connected,
 * failed, closed or lost). It also swaps the static status icon when one is set, and most codes
 * dismiss the progress dialog that startConnect() showed. A successful connection then calls the
 * printer's onConnected(), a failure shows an alert, and a closed or lost link shows a toast;
 * unknown codes are ignored.
 */
package com.torbeno.core.printer;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.torbeno.android.frepat.R;

class PrinterHandler extends Handler {
	
	final ReceiptPrinter printer;
	
	/**
	 * The no-argument Handler constructor binds to the calling thread's Looper, so the
	 * ReceiptPrinter that builds this handler must be created on a thread that has one.
	 */
	PrinterHandler(ReceiptPrinter printer) {
		super();
		this.printer = printer;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Log.i(ReceiptPrinter.TAG, "msg.what is : " + msg.what);
		switch (msg.what) {
		/** not connected **/
		case 100:
			// Unlike the other disconnected codes, this one leaves the progress dialog open.
			ReceiptPrinter.status = -1;
			if(ReceiptPrinter.statusIcon != null)
				ReceiptPrinter.statusIcon.setImageResource(R.drawable.noprinter);
			break;
		/** connect success **/
		case 101:
			printer.host.progressDialog.dismiss();
			ReceiptPrinter.status = 1;
			if(ReceiptPrinter.statusIcon != null)
				ReceiptPrinter.statusIcon.setImageResource(R.drawable.printer);
			
			printer.onConnected();
			break;
		/** connect fail **/
		case 102:
			printer.host.progressDialog.dismiss();
			ReceiptPrinter.status = -1;
			if(ReceiptPrinter.statusIcon != null)
				ReceiptPrinter.statusIcon.setImageResource(R.drawable.noprinter);
			new AlertHelper(printer).showMessageDialog( printer.getResources().getString(R.string.printer_tab),  printer.getResources().getString(R.string.printer_connectfailed), printer.host );
			break;
		/** connect closed **/
		case 103:
			printer.host.progressDialog.dismiss();
			ReceiptPrinter.status = -1;
			if(ReceiptPrinter.statusIcon != null)
				ReceiptPrinter.statusIcon.setImageResource(R.drawable.noprinter);
			Toast.makeText(printer.host, printer.getResources().getString(R.string.printer_tab)+printer.getResources().getString(R.string.printer_connectclosed), Toast.LENGTH_SHORT).show();
			break;
		/** connection lost **/
		case 107:
			printer.host.progressDialog.dismiss();
			ReceiptPrinter.status = -1;
			if(ReceiptPrinter.statusIcon != null)
				ReceiptPrinter.statusIcon.setImageResource(R.drawable.noprinter);
			Toast.makeText(printer.host, printer.getResources().getString(R.string.printer_tab)+printer.getResources().getString(R.string.printer_connectlosted), Toast.LENGTH_SHORT).show();
			break;
		/** data read **/
		case 105:
			int length = msg.arg1;
			if (msg.obj instanceof byte[]) {
				byte[] buffer = (byte[]) msg.obj;
				Log.i(ReceiptPrinter.TAG, "read length=" + length);
				// Only logs the fourth byte when more than three bytes were read, so short reads
				// are never indexed past their end.
				if (length > 3) {
					Log.d(ReceiptPrinter.TAG, "buffer[3]=" + buffer[3]);
				}
			}
			ReceiptPrinter.status = 1;
			if(ReceiptPrinter.statusIcon != null)
				ReceiptPrinter.statusIcon.setImageResource(R.drawable.printer);
			break;
		default:
			break;
		}
	}
}
