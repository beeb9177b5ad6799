/*
 * Stand-in for the printer vendor SDK's com.printer.io.PrinterConnection (the SDK is not
 * available), written from its callers StatusCommandBuilder and StatusTimeChecker.
 */
package com.printer.io;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The process-wide current raw connection. getInstance() never returns null: until a
 * connection registers itself both streams are null, so a status read fails instead of
 * the watchdog throwing.
 */
public class PrinterConnection {
	private static PrinterConnection instance = new PrinterConnection();
	protected InputStream inputStream;
	protected OutputStream outputStream;

	public static PrinterConnection getInstance() {
		return instance;
	}

	protected static void setInstance(PrinterConnection connection) {
		instance = connection;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public OutputStream getOutputStream() {
		return outputStream;
	}
}
