/*
 * Extends the command builder so that a finished job is encoded and queued for sending, and adds a
 * blocking status query. finishJob encodes the buffer in the chosen charset (ISO-8859-1 by
 * default), enqueues it on the shared PacketQueue and clears the buffer. queryStatus enqueues a
 * two-byte request, reads one reply byte and keeps its low four bits. When no stream source is
 * set, it reads from the shared connection and runs a StatusTimeChecker thread alongside the read.
 */
package com.d.a.connection;

import com.d.a.command.CommandBuilder;
import com.d.a.transport.PacketQueue;
import com.d.a.transport.StatusTimeChecker;
import com.printer.io.PrinterConnection;
import com.printer.io.source.ByteSource;
import com.printer.io.source.StreamHolder;
import com.printer.io.source.StreamSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class StatusCommandBuilder extends CommandBuilder {
	private String encoding;
	private PacketQueue packetQueue;
	private StreamSource streamSource;
	private int status;

	public StatusCommandBuilder() {
		this("ISO-8859-1");
	}

	public StatusCommandBuilder(String characterEncoding) {
		encoding = characterEncoding;
		packetQueue = PacketQueue.getInstance();
	}
	
	private int readBytes(byte[] buffer) throws IOException {
		int read = -1;
		if (streamSource == null) {
			PrinterConnection connection = PrinterConnection.getInstance();
			InputStream in = connection.getInputStream();
			read = in.read(buffer);
		} else if (streamSource instanceof StreamHolder) {
			InputStream in = ((StreamHolder) streamSource).getInputStream();
			read = in.read(buffer);
		} else if (streamSource instanceof ByteSource) {
			read  = ((ByteSource) streamSource).read(buffer);
		}
		return read;
	}

	/**
	 * Returns 0 on success or -1 if the sleep or the read throws, and status is updated only on
	 * success. If read returns -1 without throwing, the buffer byte stays 0, so status becomes 0.
	 */
	private int readStatus(int timeout) {
		byte[] buffer = new byte[1];
		byte[] command = { 27, 102 };
		int code = 0;
		Thread t = null;
		packetQueue.enqueueBytes(command);
		try {
			Thread.sleep(100L);
			if (streamSource == null) {
				t = new Thread(new StatusTimeChecker(command, timeout));
				t.start();
			}
			readBytes(buffer);
			if (t != null && t.isAlive()) {
				t.interrupt();
			}
			status = buffer[0];
			status = (status & 15);
		} catch (Exception e) {
			code = -1;
			return code;
		}
		return code;
	}

	@Override
	public void finishJob() throws UnsupportedEncodingException {
		super.finishJob();
		packetQueue.enqueueBytes(getBuffer().toString().getBytes(encoding));
		reset();
	}

	/**
	 * Uses a 5000 ms timeout and returns -1 on failure, otherwise a value from 0 to 15.
	 */
	public int queryStatus() {
		int code = readStatus(5000);
		return code < 0 ? code : status;
	}
}
