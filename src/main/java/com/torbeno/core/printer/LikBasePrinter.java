package com.torbeno.core.printer;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.printsdk.port.bluetooth.BluetoothConnection;
import com.torbeno.android.frepat.R;
import com.torbeno.core.HostActivity;

import java.util.Vector;

/**
 * 印表機圖示: the printer icon of the host screen and the base of the printer drivers. A tap runs
 * doProcess, which connects, prints the screen's PrintData or says the printer is busy.
 */
public abstract class LikBasePrinter extends ImageView {
	/**
	 * Shared by every printer: -1 not connected, 1 ready, 2 printing.
	 */
	public static int status = -1;
	/**
	 * The printer icon built last; connection events update it.
	 */
	public static ImageView statusIcon;
	public static SharedPreferences preferences;

	public HostActivity host;
	String deviceAddress;
	/**
	 * When off, the receipt leaves quantities, subtotals and totals blank.
	 */
	boolean showDetail = true;
	BluetoothConnection connection;
	BluetoothAdapter bluetoothAdapter;
	Vector<BluetoothDevice> discoveredDevices = new Vector<BluetoothDevice>();
	BroadcastReceiver deviceFoundReceiver;
	BroadcastReceiver discoveryStartedReceiver;
	BroadcastReceiver discoveryFinishedReceiver;

	/**
	 * Constructor. The context must be a HostActivity. Subclasses call initialize() themselves.
	 */
	public LikBasePrinter(Context context) {
		super(context);
		host = (HostActivity) context;
		statusIcon = this;
		setImageResource(status == -1 ? R.drawable.noprinter : R.drawable.printer);
		setOnClickListener(getOrgOnClickListener());
	}

	protected void initialize() {
	}

	/**
	 * Prints the data; called on the UI thread.
	 */
	protected abstract void doPrint(PrintData data);

	protected boolean isTargetDevice(BluetoothDevice device) {
		return true;
	}

	/**
	 * @return -1 when the printer is not connected.
	 */
	protected abstract int checkStatus();

	/**
	 * Starts connecting; a successful connect goes on to print.
	 */
	protected abstract void startConnect();

	public void registerReceivers() {
	}

	public void unregisterReceivers() {
	}

	public void release() {
	}

	public void disconnect() {
	}

	/**
	 * Connects when not connected, says the printer is busy while printing, otherwise prints.
	 */
	public void doProcess() {
		if (status == -1)
			startConnect();
		else if (status == 2)
			new AlertHelper(this).showMessageDialog(getResources().getString(R.string.printer_tab),
					getResources().getString(R.string.printer_printing_try_later), host);
		else
			startPrinting();
	}

	/**
	 * Prints the screen shown in the host, if it has something to print.
	 */
	void startPrinting() {
		Fragment fragment = host.getFragmentManager().findFragmentById(R.id.main_frameLayout1);
		if (fragment instanceof PrintData)
			doPrint((PrintData) fragment);
	}

	/**
	 * Prints what the tap that connected was for.
	 */
	void onConnected() {
		startPrinting();
	}

	/**
	 * The printer's own tap listener, put back when the price alert no longer holds it.
	 */
	public View.OnClickListener getOrgOnClickListener() {
		return new PrintButtonListener(this);
	}

	/**
	 * The printer sets no long-click listener of its own, so this puts back none.
	 */
	public View.OnLongClickListener getOrgOnLongClickListener() {
		return null;
	}
}
