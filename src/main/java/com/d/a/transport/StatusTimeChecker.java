/*
 * Watchdog run on its own thread during a status read. It polls the clock every 25 ms, and once
 * the timeout has passed it re-enqueues the status command a single time and restarts the clock.
 * If a second timeout passes, it closes the shared connection's input and output streams and
 * exits. Interrupting it, as readStatus does after a byte arrives, ends the loop through the
 * InterruptedException path.
 */
package com.d.a.transport;

import android.util.Log;

import com.printer.io.PrinterConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StatusTimeChecker implements Runnable {
	private long lastActivity;
	private byte[] command;
	private long timeoutMillis;
	private final String tag = "StatusTimeChecker";

	public StatusTimeChecker(byte[] commands, long timeout) {
		command = commands;
		lastActivity = System.currentTimeMillis();
		timeoutMillis = timeout;
	}

	@Override
	public void run() {
		try {
			OutputStream out = null; 
			InputStream in = null;
			boolean active = true;
			boolean retry = false;
			out = PrinterConnection.getInstance().getOutputStream();
			in = PrinterConnection.getInstance().getInputStream();
			while (active) {
				if (System.currentTimeMillis() - lastActivity > timeoutMillis) {
					if (!retry) {
						lastActivity = System.currentTimeMillis();
						if (command != null && out != null) {
							PacketQueue queue = PacketQueue.getInstance();
							queue.enqueueBytes(command);
						}
						retry = true;
					} else {
						if (in != null) {
							in.close();
						}
						if (out != null) {
							out.close();
						}
						active = false;
					}
				}
				Thread.sleep(25L);
			}
			Log.w(tag, "Exit by Self");
		} catch (InterruptedException e) {
			Log.e(tag, "Exited by Main");
		} catch (IOException e) {
			Log.e(tag, "TimeOut");
		}
	}
}
