package com.printer.sdk.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.util.Log;

import java.io.IOException;

/**
 * This thread runs while attempting to make an outgoing connection with a
 * device. It runs straight through; the connection either succeeds or fails.
 */
class BluetoothConnectThread extends Thread 
{
	/**
	 * Created in run(); closeSocket() may close it from another thread to abort a blocking
	 * connect().
	 */
	private BluetoothSocket socket;
	final BluetoothPrinter printer;
	private BluetoothDevice device;

	public BluetoothConnectThread(BluetoothPrinter printer, BluetoothDevice device) 
	{
		this.printer = printer;
		this.device = device;
	}
	
	/**
	 * Nulls the socket even when close() fails, so a repeated call does nothing.
	 */
	public void closeSocket()
	{
        try {
            if (socket != null) {
            	socket.close();
            	socket = null;
            }
        } catch (IOException e) {
            Log.e("BluetoothPrinter", "close() of connect socket failed", e);
            socket = null;
        }
	}

	@Override
	public void run() {
		Log.i("BluetoothPrinter", "BEGIN mConnectThread");
		// Get a BluetoothSocket for a connection with the
		// given BluetoothDevice
		try {

			// Cancel discovery because it will slow down a connection
			if (printer.adapter.isDiscovering())
				printer.adapter.cancelDiscovery();

			// If creating or connecting the secure socket fails, the catch retries once with
			// another socket. Any failure there sets state 102, which the final check reads to
			// skip the hand-off.
			socket = device.createRfcommSocketToServiceRecord(printer.uuid);
			socket.connect();
		} catch (IOException e) {
			Log.e("BluetoothPrinter", "create() failed", e);
			closeSocket();
			
			try
			{				
				// Build.VERSION.SDK is a string. A parse failure lands in the catch below like a
				// failed connect.
				int sdk = Integer.parseInt(Build.VERSION.SDK);
				
				Log.i("BluetoothPrinter", "sdk is.." + sdk);
				
				if (sdk >= 10) // insecure RFCOMM sockets exist from API level 10
				{
					socket = device.createInsecureRfcommSocketToServiceRecord(printer.uuid);
				}
				else {
					// Older platforms: fall back to the hidden createRfcommSocket(int) via reflection
					socket = (BluetoothSocket) device.getClass().getMethod("createRfcommSocket", new Class[] { int.class }).invoke(printer.remoteDevice, Integer.valueOf(1));
				}
				
				socket.connect();
			}
			catch(Exception e2)
			{
				Log.i("BluetoothPrinter", "all method connect failed, return.");
				e2.printStackTrace();
				closeSocket();
				printer.setState(102);
			}
		}

		// Reset the ConnectThread because we're done
		synchronized (BluetoothConnectThread.this) 
		{
			// Cleared before the hand-off so the printer no longer points at this finished thread.
			printer.connectThread = null;
		}

		// Start the connected thread
		if(printer.state != 102)
			printer.connected(socket, device);
	}
}
