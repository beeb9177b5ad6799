/*
 * Stand-in for the printer vendor SDK's com.printer.sdk.core.BluetoothPrinter (the SDK is not
 * available), written from its callers BluetoothConnectThread, BluetoothConnectedThread and
 * PrinterHandler.
 */
package com.printer.sdk.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

/**
 * Owns the connect and connected threads of one printer over an RFCOMM (serial port profile)
 * socket. Each state change goes to the handler as a message whose what is the state:
 * 100 not connected, 101 connected, 102 connect failed, 103 closed, 107 lost; the threads also
 * send 105 (data read) and 106 (data written). Bytes written before the connection is made are
 * kept and sent first once it is.
 */
public class BluetoothPrinter {
	BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	BluetoothDevice remoteDevice;
	BluetoothConnectThread connectThread;
	private BluetoothConnectedThread connectedThread;
	volatile int state = 100;
	Handler handler = new Handler(Looper.getMainLooper());
	boolean encrypted = false;
	boolean readLoop = true;
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

	public BluetoothPrinter(String address) {
		remoteDevice = adapter.getRemoteDevice(address);
	}

	/**
	 * A state reached before the handler is set is sent again to it.
	 */
	public synchronized void setHandler(Handler handler) {
		this.handler = handler;
		if (state != 100)
			handler.obtainMessage(state).sendToTarget();
	}

	synchronized void setState(int state) {
		this.state = state;
		if (state == 101) {
			connectedThread.write(pending.toByteArray());
			pending.reset();
		}
		handler.obtainMessage(state).sendToTarget();
	}

	/**
	 * Connects in the background; the handler gets 101 or 102.
	 */
	public synchronized void open() {
		connectThread = new BluetoothConnectThread(this, remoteDevice);
		connectThread.start();
	}

	synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		remoteDevice = device;
		connectedThread = new BluetoothConnectedThread(this, socket);
		connectedThread.start();
	}

	/**
	 * The stand-in has no encryption handshake; encrypted is never set, so this is not reached.
	 */
	boolean verifyEncryption() {
		return false;
	}

	public boolean isConnected() {
		return state == 101;
	}

	/**
	 * Returns 0 once written (or kept until connected), -1 when the connection is gone.
	 */
	public synchronized int write(byte[] data) {
		if (state == 101)
			return connectedThread.write(data);
		if (state != 100)
			return -1;
		pending.write(data, 0, data.length);
		return 0;
	}

	/**
	 * A probe that does not block: the read thread takes whatever the printer sends, so this
	 * reads 0 bytes while connected and returns -1 otherwise.
	 */
	public int read(byte[] buffer) {
		return isConnected() ? 0 : -1;
	}

	public synchronized void disconnect() {
		if (connectThread != null) {
			connectThread.closeSocket();
			connectThread = null;
		}
		if (connectedThread != null) {
			connectedThread.closeSocket();
			connectedThread = null;
		}
		pending.reset();
		setState(103);
	}
}
