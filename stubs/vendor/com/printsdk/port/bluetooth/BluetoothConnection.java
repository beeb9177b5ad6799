/*
 * Stand-in for the printer vendor SDK's com.printsdk.port.bluetooth.BluetoothConnection (the
 * SDK is not available), written from its callers BluetoothCpclPrinter and ConnectTask.
 */
package com.printsdk.port.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.printer.io.PrinterConnection;

import java.io.IOException;
import java.util.UUID;

/**
 * The single RFCOMM (serial port profile) connection to a CPCL printer. It is the current
 * com.printer.io.PrinterConnection, so the status reader and the ConnectionMonitor use its
 * streams.
 */
public class BluetoothConnection extends PrinterConnection {
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static BluetoothConnection instance;
	private BluetoothSocket socket;

	public static synchronized BluetoothConnection getInstance() {
		if (instance == null) {
			instance = new BluetoothConnection();
			setInstance(instance);
		}
		return instance;
	}

	/**
	 * Any well-formed Bluetooth address counts as a printer.
	 */
	public boolean isTargetAddress(String address) {
		return BluetoothAdapter.checkBluetoothAddress(address);
	}

	public synchronized boolean isConnected() {
		return socket != null && socket.isConnected();
	}

	/**
	 * Closes any earlier socket, then blocks until the device's serial port answers or the
	 * connect fails.
	 */
	public synchronized void connect(BluetoothDevice device) throws IOException {
		close();
		BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
		try {
			s.connect();
		} catch (IOException e) {
			s.close();
			throw e;
		}
		socket = s;
		inputStream = s.getInputStream();
		outputStream = s.getOutputStream();
	}

	public synchronized void close() throws IOException {
		BluetoothSocket s = socket;
		socket = null;
		inputStream = null;
		outputStream = null;
		if (s != null) {
			s.close();
		}
	}
}
