package com.torbeno.core.printer;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.torbeno.android.frepat.R;
import com.printsdk.service.monitor.ConnectionMonitor;

import java.io.IOException;
import java.util.Iterator;

/**
 * A task for establishing bluetooth connection.
 *
 */
class ConnectTask extends AsyncTask<String, Void, Integer> {
	final BluetoothCpclPrinter owner;
	 private final ProgressDialog progressDialog;
	 
	 /**
	  * Constructor.
	  * @param owner
	  */
	 ConnectTask(BluetoothCpclPrinter owner) {
		 this.owner = owner;
		 // Built with the host activity, so the task must be constructed where that activity can
		 // create dialogs.
		 progressDialog = new ProgressDialog(owner.host);
	 }
	 
	/**
	 * Connecting logic that runs in the background.
	 * Following the step below:
	 * 1. Connect to last connected bluetooth device address.
	 * 2. If above failed, connected to one of the cached device.
	 * 3. If above failed as well, start a discovery process.
	 * @param params
	 * @return The status code for the three steps (0= connected, 1= discovering, -1 failed)
	 */
	 protected Integer connectInBackground(String... params) {
		 //Connect to last connected bluetooth printer address.
        Integer connectStatus = -1;
        //step 1: Reconnect to last user selected printer
        if (owner.lastAddress != null) {
        	// An already open connection counts as success without checking which device it is
        	// connected to.
        	if (!owner.connection.isConnected()) {
        		try {
        			Log.i(BluetoothCpclPrinter.TAG, "connect to lastConnAddr="+owner.lastAddress);
        			BluetoothDevice btDevice = owner.bluetoothAdapter.getRemoteDevice(owner.lastAddress);
        			owner.connection.connect(btDevice);
        			//update the last connected device.
        			owner.lastAddress = btDevice.getAddress();
        			//Save the selected device address to shared preferences
        			SharedPreferences.Editor preferencesEditor = BluetoothCpclPrinter.preferences.edit();
        			// Saved so the next loadLastAddress tries this printer first.
        			preferencesEditor.putString("LikCPCLPrinter.AddressKey", owner.lastAddress);
        			preferencesEditor.commit();
        			connectStatus = 0;
        		}
	        	catch (IOException e) {
	        		connectStatus = -1;
	        	}           		
        	} else {
        		connectStatus = 0;
        	}
        }
        //step 2: Connect to one of the already paired printers.
        if (connectStatus == -1)
        {
        	Log.i(BluetoothCpclPrinter.TAG, "connect to remoteDevices...");
        	BluetoothDevice btDevice;
        	// Devices are tried in list order and the first successful one is saved; an empty list
        	// goes straight to discovery.
        	for(Iterator iterator=owner.discoveredDevices.iterator(); iterator.hasNext();){
            	btDevice = (BluetoothDevice)iterator.next();
            	try {
            		owner.connection.connect(btDevice);
        			//update the last connected device.
            		owner.lastAddress = btDevice.getAddress();
            		//Save the selected device address to shared preferences
            		SharedPreferences.Editor preferencesEditor = BluetoothCpclPrinter.preferences.edit();
            		preferencesEditor.putString("LikCPCLPrinter.AddressKey", owner.lastAddress);
            		preferencesEditor.commit();
            		connectStatus = 0;
            		break;
            	} 
            	catch (IOException e) {
	        		connectStatus = -1;
            	}
    	    }
    	}
        //step3: Start discovery process
    	if (connectStatus == -1)
        {
    		Log.i(BluetoothCpclPrinter.TAG, "Discovering Devices...");
    		// If we're already discovering, stop it
    	    if (!owner.bluetoothAdapter.isDiscovering()) {
    	    	//Clear current discoveredDevices Vector and start discover
    	    	owner.clearDevices();
    	    	owner.host.onStartDiscovery();
    	        // Registered before startDiscovery so the started and found broadcasts are not
    	        // missed.
    	        owner.registerReceivers(); // Register broadcast listeners
    	        owner.bluetoothAdapter.startDiscovery();
            	// Connecting continues later, from DiscoveryFinishedReceiver.
            	connectStatus = 1;
            } else {
            	owner.bluetoothAdapter.cancelDiscovery();
            }
        }
		// 0 = connected, 1 = discovering, -1 = failed.
		return connectStatus;
	 }
	 
	/**
	  * Handles the status code returned from above.
	  * And handles the UI accordingly.
	  * @param connectStatus
	  */
	 protected void handleResult(Integer connectStatus) {
		 if (connectStatus == 0) {
	        // Kept in connectThread so release() can interrupt it.
	        if (owner.connectThread != null) {
	        	owner.connectThread.interrupt();
	        }
	        owner.connectThread = new Thread(new ConnectionMonitor());
			owner.connectThread.start();
			
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
		    }
			Toast.makeText(owner.host, owner.getResources().getString(R.string.printer_connected), Toast.LENGTH_SHORT).show();
		    owner.setImageResource(R.drawable.printer);
	    	// Ignores receivers that were never registered.
	    	owner.unregisterReceivers();
	    	LikBasePrinter.status = 1;
		    // Prints right after connecting, so a single tap can both connect and print.
		    owner.startPrinting();
		 }
		 else if (connectStatus == 1) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
		    }
		    // The status stays -1 until the discovery result triggers another connect.
		    LikBasePrinter.status = -1;		    
		 } else if (connectStatus == -1) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
		    }
			new AlertHelper(owner).showMessageDialog(owner.getResources().getString(R.string.printer_tab),
					owner.getResources().getString(R.string.printer_connectfailed),
					owner.host);
		    owner.setImageResource(R.drawable.noprinter);
	    	owner.unregisterReceivers();
	    	LikBasePrinter.status = -1;
	    }
		super.onPostExecute(connectStatus);
	 }
	 
	 /* (non-Javadoc)
	  * @see android.os.AsyncTask#doInBackground(Params[])
	  */
	 @Override
	 protected Integer doInBackground(String... params) {
		 // Runs off the UI thread; its result is passed to handleResult on the UI thread.
		 return connectInBackground(params);
	 }
	 
	 /* (non-Javadoc)
	  * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	  */
	 @Override
	 protected void onPostExecute(Integer result) {
		 handleResult(result);
	 }
	 
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
	     // Runs on the UI thread before the background work starts.
	     progressDialog.setTitle(owner.getResources().getString(R.string.printer_tab));
	     progressDialog.setMessage(owner.getResources().getString(R.string.printer_connecting));
	     progressDialog.show();
	     super.onPreExecute();
	}
}
