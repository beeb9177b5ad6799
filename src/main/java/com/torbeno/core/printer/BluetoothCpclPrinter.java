package com.torbeno.core.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.torbeno.android.frepat.R;
import com.torbeno.core.HostActivity;
import com.d.a.connection.StatusCommandBuilder;
import com.printsdk.port.bluetooth.BluetoothConnection;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Bluetooth printer driver.
 */
public class BluetoothCpclPrinter extends LikBasePrinter {
    /**
     * Log tag shared by the helper classes in this package.
     */
    final static String TAG = BluetoothCpclPrinter.class.getName();
	StatusCommandBuilder printer;
	
	String lastAddress;
	boolean polling = true;
	private Thread pollThread;
	Thread connectThread;
	
    final Handler statusHandler = new PrinterStatusHandler(this);
	
	/**
	 * Constructor.
	 */
	public BluetoothCpclPrinter(Context ctx) {
		super(ctx);
		// The context must be a HostActivity, or this cast throws ClassCastException; initialize()
		// below depends on host being set first.
		this.host = (HostActivity) ctx;		
		initialize();
	}
	
	/**
	 * Clears bluetooth devices.
	 */
	final void clearDevices() {
        // Swaps in a new Vector rather than emptying the old one, so anything still iterating the
        // previous Vector keeps its old contents.
        discoveredDevices = new Vector<BluetoothDevice>();
	}
	
	/**
	 * Add bluetooth devices that bonded to the discoveredDevice Vector.
	 */
	private void addBondedDevices() {
		
	    // Only bonded devices that pass isTargetDevice are kept; their order here is the order
	    // ConnectTask tries them in step 2.
	    Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
	    // If there are paired devices
	    if (pairedDevices.size() > 0) {
	        for (BluetoothDevice device : pairedDevices) {
	            if (isTargetDevice(device))
	            	discoveredDevices.add(device);
	        }
	    }
	}
	
	/**
	 * Make sure Android device has bluetooth enabled. 
	 * @return true if bluetooth is enabled, false otherwise.
	 */
	private boolean ensureBluetoothEnabled() {
		// The list is cleared and the connection fetched before the adapter check, because
		// isTargetDevice needs connection when addBondedDevices runs.
		clearDevices();
		connection = BluetoothConnection.getInstance();
		
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // If the adapter is null, then Bluetooth is not supported
        if (bluetoothAdapter != null) {
        	// If bluetooth is not on, request that it be enabled.
        	if (!bluetoothAdapter.isEnabled()) {
        		Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        		// Returns false after the request, so doProcess stops here and the user has to tap
        		// again once Bluetooth is on.
        		host.startActivityForResult(enableIntent, 2);
        		return false;
        	} else
        		return true;
        }
        // A null adapter means the device has no Bluetooth; nothing else is attempted.
        return false;
	}
	
	/**
	 * Loads last bluetooth connection address from persistent storage.
	 */
	private void loadLastAddress() {
        // Null when no address has been saved yet; ConnectTask then skips reconnecting to the last
        // printer.
        lastAddress = preferences.getString("LikCPCLPrinter.AddressKey", null);
	}
	
	@Override
	protected void initialize() {
        //Initialize the status command builder.
        printer = new StatusCommandBuilder("Big5");
        //step 2: Read values from shared preferences
        preferences = host.getPreferences(Context.MODE_PRIVATE);
        
        //step 3: Initialize the widgets on the UI.
        setOnClickListener(new PrintButtonListener(this));
        
        // Run the PrinterStatusPoller to show printer status
        pollThread = new Thread(new PrinterStatusPoller(this));
        // The poller sleeps before its first query, so the first status update comes 60 seconds
        // after this.
        pollThread.start(); 
        
        // Create the receivers.
        deviceFoundReceiver = new DeviceFoundReceiver(this);
        discoveryStartedReceiver = new DiscoveryStartedReceiver(this);
        discoveryFinishedReceiver = new DiscoveryFinishedReceiver(this);
	}
	
	/**
	 * Executed on the UI thread, from startPrinting.
	 * This is where the core driver logic exists.
	 */
	@Override
	protected void doPrint(PrintData data) {
		Log.i(TAG, "doPrint...");
		// Status 2 makes doProcess show a "try later" dialog instead of starting a second job.
		status = 2;
		String itemName;
		String quantity;
		String price;
		PrintItem item;
		int _1stColBaseX=150, _3rdColBaseX=450;
		int row=0, rowHeight=30;
		int lines = 0;
		
		switch (data.getType()) {
		// Print type 1.
			case 1: {
				String formTitle = getResources().getString(R.string.printer_form1);
				try {
					Map<String, List<PrintItem>> items = data.getItems();
					List<PrintItem> originalPrices = items.get("LikBasePrinter.TabKey1");
					List<PrintItem> salePrices = items.get("LikBasePrinter.TabKey2");
					List<PrintItem> totalPrices = items.get("LikBasePrinter.TabKey3");
					List<PrintItem> memoPrices = items.get("LikBasePrinter.TabKey4");
					List<PrintItem> doubleByValues = items.get("LikBasePrinter.TabKey5");
					// All five keys must be present, or size() is called on null and throws. Rows
					// = items plus 6; for example 3+2+1+1+1+6 = 14 rows gives a label height of
					// 14*30 = 420.
					lines = originalPrices.size()+salePrices.size()+totalPrices.size()+memoPrices.size()+doubleByValues.size()+6;				
					printer.startLabel(0, 200, 200, lines*rowHeight, 0);            
			        printer.setMediaSensor(2);//setting for media type
			        printer.setAlignment(1);
			        printer.addText(0, 0, 1, 1, 1, data.getTitle(), 0);			        
			        printer.addText(0, 0, 1, 1, rowHeight, formTitle, 0);
			        // Rows 0 and 1 hold the title and form title, so the first item sits at y =
			        // 2*30 = 60.
			        row = 2;
					for(PrintItem p : originalPrices) {
						item = p;
						itemName = item.getItemName();
						price = item.getPrice();
						quantity = item.getQuantity();								 				
						// Name, price and quantity share one y; alignment is switched before each
						// call to place them left, center and right.
						printer.setAlignment(0);
	    				printer.addText(0, 0, 1, 0, row*rowHeight, itemName, 0);		
	    				printer.setAlignment(1);
	    				printer.addText(0, 0, 1, 0, row*rowHeight, price, 0);	    				
	    				printer.setAlignment(2);    		
	    				printer.addText(0, 0, 1, 0, row*rowHeight, quantity, 0);
	    				row++;
					}
					for(PrintItem p : salePrices) {
						item = p;
						itemName = item.getItemName();
						price = item.getPrice();
						quantity = item.getQuantity();								 				
						printer.setAlignment(0);
	    				printer.addText(0, 0, 1, 0, row*rowHeight, itemName, 0);		
	    				printer.setAlignment(1);
	    				printer.addText(0, 0, 1, 0, row*rowHeight, price, 0);	    				
	    				printer.setAlignment(2);    		
	    				printer.addText(0, 0, 1, 0, row*rowHeight, quantity, 0);
	    				row++;
					}
					// This list and the two after it print only name and price, with no quantity
					// column.
					for(PrintItem p : totalPrices) {
						item = p;
						itemName = item.getItemName();
						price = item.getPrice();								 				
						printer.setAlignment(0);
	    				printer.addText(0, 0, 1, 0, row*rowHeight, itemName, 0);		
	    				printer.setAlignment(2);
	    				printer.addText(0, 0, 1, 0, row*rowHeight, price, 0);
	    				row++;
					}
					for(PrintItem p : memoPrices) {
						item = p;
						itemName = item.getItemName();
						price = item.getPrice();								 				
						printer.setAlignment(0);
	    				printer.addText(0, 0, 1, 0, row*rowHeight, itemName, 0);		
	    				printer.setAlignment(2);
	    				printer.addText(0, 0, 1, 0, row*rowHeight, price, 0);
	    				row++;
					}	
					for(PrintItem p : doubleByValues) {
						item = p;
						itemName = item.getItemName();
						price = item.getPrice();								 				
						printer.setAlignment(0);
	    				printer.addText(0, 0, 1, 0, row*rowHeight, itemName, 0);		
	    				printer.setAlignment(2);
	    				printer.addText(0, 0, 1, 0, row*rowHeight, price, 0);
	    				row++;
					}
					// Leaves one blank row before the closing text.
					row++;
					printer.setAlignment(0);
    				printer.addText(0, 0, 1, 0, row*rowHeight, getResources().getString(R.string.printer_form1_word8), 0);
					// Draws a line along the bottom edge of that row; for row 10 it runs at y =
					// 11*30-1 = 329 from x 150 to 450.
					printer.addLine(_1stColBaseX, (row+1)* rowHeight - 1, _3rdColBaseX, (row+1)* rowHeight - 1, 1);

					printer.finishJob();
					//show the message
			    	Toast.makeText(host, getResources().getString(R.string.printer_printFinished), Toast.LENGTH_LONG).show();	    		
				} catch (UnsupportedEncodingException e) {
					// On this path the job is not finished and no toast is shown, but the status
					// still returns to 1 below.
					Log.e(TAG, "UnsupportedEncodingException:"+e.getMessage());
				}
				break;	
			}
		}
		// Any type other than 1 prints nothing but still resets the status to 1.
		status = 1;
	}
	
	/* (non-Javadoc)
	 * @see com.torbeno.core.printer.LikBasePrinter#isTargetDevice(android.bluetooth.BluetoothDevice)
	 */
	@Override
	protected boolean isTargetDevice(BluetoothDevice device) {
		// The connection decides which addresses count as printers, so it must already be set by
		// ensureBluetoothEnabled.
		return connection.isTargetAddress(device.getAddress());
	}
	
	/* (non-Javadoc)
	 * @see com.torbeno.core.printer.LikBasePrinter#registerReceivers()
	 */
	@Override
	public void registerReceivers() {
		// Register for broadcasts when a device is discovered
		host.registerReceiver(deviceFoundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		
		// Register for broadcasts when discovery has started
		host.registerReceiver(discoveryStartedReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		
		// Register for broadcasts when discovery has finished
		host.registerReceiver(discoveryFinishedReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
	}
	
	/* (non-Javadoc)
	 * @see com.torbeno.core.printer.LikBasePrinter#unregisterReceivers()
	 */
	@Override
	public void unregisterReceivers() {
		// Unregister broadcast listeners
		try {
			// Throws IllegalArgumentException for a receiver that is not registered; the exception
			// is ignored, and any receivers after it in this list stay untouched.
			host.unregisterReceiver(deviceFoundReceiver);
			host.unregisterReceiver(discoveryStartedReceiver);
			host.unregisterReceiver(discoveryFinishedReceiver);
		} catch (IllegalArgumentException e) {
			
		}  
	}
	
	/**
	 * Release the driver object.
	 */
	@Override
	public void release() {
		try {
			// Close errors are only logged, so the monitor thread is still interrupted below.
			connection.close();
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}
		if (connectThread != null && connectThread.isAlive()) {
			connectThread.interrupt();
		}
		polling = false;
		if (pollThread != null && pollThread.isAlive()) {
			pollThread.interrupt();
		}
	}
	
	/**
	 * The entry point of the driver logic.
	 * Decides which routine to execute based on current status.
	 */
	@Override
	public void doProcess()
	{
		Log.d(TAG, "doProcess...");
		// Clears any message left from an earlier attempt.
		host.statusText.setText("");
		// Status -1 means not connected. The saved address is loaded before connecting because
		// step 1 of ConnectTask uses it, and bonded devices are added after ensureBluetoothEnabled
		// because that call clears the list.
		if (status == -1) {
			if (ensureBluetoothEnabled()) {
				loadLastAddress();
				addBondedDevices();
	    		startConnect();
			}
    	} else if (status == 2) {
			new AlertHelper(this).showMessageDialog(getResources().getString(R.string.printer_tab),
					getResources().getString(R.string.printer_printing_try_later),
					host);
    	} else {
    		// Status 1 and any other value go straight to printing.
    		startPrinting();
    	}
	}
	
	/**
	 * Query printer status and get the code from the printer.
	 * @return the printer status code.
	 */
	@Override
	protected int checkStatus() {
		// A result of -1 is what the poller treats as not connected.
		return printer.queryStatus();
	}
	
	/**
	 * Start connecting process. 
	 */
	@Override
	protected void startConnect() {
		try {
			new ConnectTask(this).execute();
		} catch (IllegalArgumentException ex) 	{
    		Log.e(TAG, ex.getMessage(), ex);
    		// Failures are shown to the user as an alert and also logged.
    		new AlertHelper(this).showAlert(ex.getMessage(), host);
    	}
	}
}
