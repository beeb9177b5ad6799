package com.printer.sdk.core;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This thread runs during a connection with a remote device. It handles all
 * incoming and outgoing transmissions.
 */
class BluetoothConnectedThread extends Thread 
{
	final BluetoothPrinter printer;
	private BluetoothSocket socket;
	private final InputStream inStream;
	private final OutputStream outStream;
	private byte[] buffer = new byte[1024];
	private int bytesRead;

	/**
	 * If the stream lookup fails, both streams stay null and state becomes 102, so run() returns
	 * at its first check.
	 */
	public BluetoothConnectedThread(BluetoothPrinter printer, BluetoothSocket socket) {
		this.printer = printer;
		Log.d("BluetoothPrinter", "create ConnectedThread");
		this.socket = socket;
		InputStream tmpIn = null;
		OutputStream tmpOut = null;

		// Get the BluetoothSocket input and output streams
		try {
			tmpIn = socket.getInputStream();
			tmpOut = socket.getOutputStream();
		} catch (IOException e) {
			Log.e("BluetoothPrinter", "temp sockets not created", e);
			printer.setState(102);
		}

		inStream = tmpIn;
		outStream = tmpOut;
	}
	
	/**
	 * Returns 0 once the whole buffer is written and echoed to the handler as message 106, or -1
	 * on an IOException.
	 */
	public int write(byte[] buffer) 
	{
		int status = -1;
		try {
			outStream.write(buffer);

			// Share the sent message back to the UI Activity
			printer.handler.obtainMessage(106, -1, -1, buffer).sendToTarget();
			status = 0;
		} catch (IOException e) {
			Log.e("BluetoothPrinter", "Exception during write", e);
		}
		
		return status;
	}
	
	/**
	 * Returns the shared 1024-byte buffer, not a copy. Only the first bytesRead bytes are new, and
	 * the next read overwrites them. At end of stream bytesRead is -1.
	 */
	public byte[] read()
	{
		try {
            // Read from the InputStream
        	bytesRead = inStream.read(buffer);
        	if (bytesRead < 0)
        		printer.setState(107);
        } catch (IOException e) {
            Log.e("BluetoothPrinter", "read error, device connection was lost", e);
            printer.setState(107);
        }
		
		return buffer;
	}
	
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
	public void run() 
	{
		Log.i("BluetoothPrinter", "BEGIN mConnectedThread");
		
		// A constructor failure already set state 102, so return without reporting a connection.
		if(printer.state == 102)
			return;
		
		// With encryption on, state 101 is set only after verification passes.
		if(printer.encrypted)
		{
			if(!printer.verifyEncryption())
			{
				Log.i("BluetoothPrinter", "encryption verify failed");
				printer.setState(102);
				return;
			}
			else
			{
				Log.i("BluetoothPrinter", "encryption verify success");
				
				printer.setState(101);
			}
		}
		else
		{
			printer.setState(101);
		}
		
		if(printer.readLoop)
		{
			// Keep listening to the InputStream while connected
			while (true) 
			{
				read();
	
				// Only read() sets 107, on an IOException or end of stream; this is the loop's only exit.
				if(printer.state == 107)
					break;
				
				// Send the obtained bytes to the UI Activity
				printer.handler.obtainMessage(105, bytesRead, -1, buffer.clone()).sendToTarget();
			}
		}
	}
}
