/*
 * Stand-in for the printer vendor SDK's com.printsdk.service.monitor.ConnectionMonitor (the
 * SDK is not available), written from its caller ConnectTask and from PacketQueue, whose
 * only consumer it is.
 */
package com.printsdk.service.monitor;

import android.util.Log;

import com.d.a.transport.DataPacket;
import com.d.a.transport.PacketQueue;
import com.printer.io.PrinterConnection;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sends every queued packet to the current connection until interrupted. A packet that
 * finds no connection, or whose write fails, is dropped.
 */
public class ConnectionMonitor implements Runnable {
	private static final String TAG = "ConnectionMonitor";

	@Override
	public void run() {
		PacketQueue queue = PacketQueue.getInstance();
		try {
			while (true) {
				DataPacket packet = queue.dequeue();
				OutputStream out = PrinterConnection.getInstance().getOutputStream();
				try {
					if (out != null) {
						out.write(packet.getData());
						out.flush();
					}
				} catch (IOException e) {
					Log.e(TAG, "write failed", e);
				}
			}
		} catch (InterruptedException e) {
			Log.i(TAG, "stopped");
		}
	}
}
