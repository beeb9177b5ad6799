/*
 * Stand-in for the printer vendor SDK's com.printer.sdk.core.PrinterConnection (the SDK is not
 * available), written from its caller ReceiptPrinter. Text columns and images are laid out by
 * the SDK's PrintHelper.
 */
package com.printer.sdk.core;

import android.graphics.Bitmap;

import com.c.a.a.printing.PrintHelper;

import java.io.UnsupportedEncodingException;

/**
 * A receipt printer on a Bluetooth serial port, driven with ESC/POS-style commands. Text is
 * sent in the charset given by setCharset; images go as raster rows (PrintHelper.toRasterBytes).
 */
public class PrinterConnection extends BluetoothPrinter {
	private PrintMode printMode = PrintMode.TIII;
	private String charset = "ISO-8859-1";

	public PrinterConnection(String address) {
		super(address);
	}

	public PrintMode getPrintMode() {
		return printMode;
	}

	public void setPrintMode(PrintMode printMode) {
		this.printMode = printMode;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	/** ESC @: reset the printer. */
	public void initialize() {
		write(new byte[] { 0x1B, 0x40 });
	}

	/** GS L: left margin of x dots; ESC J: feed y dots. */
	public void setOffset(int x, int y) {
		write(new byte[] { 0x1D, 0x4C, (byte) x, (byte) (x >> 8), 0x1B, 0x4A, (byte) y });
	}

	/** ESC !: print mode bits for bold, underline, double height and double width. */
	public void setStyle(boolean bold, boolean underline, boolean doubleHeight, boolean doubleWidth) {
		int mode = (bold ? 0x08 : 0) | (doubleHeight ? 0x10 : 0) | (doubleWidth ? 0x20 : 0) | (underline ? 0x80 : 0);
		write(new byte[] { 0x1B, 0x21, (byte) mode });
	}

	/**
	 * Attribute 10 is the line spacing in dots (ESC 3), 13 the justification, 0 left and 1
	 * centre (ESC a). Other attributes are not used.
	 */
	public void setAttribute(int attribute, int value) {
		if (attribute == 10)
			write(new byte[] { 0x1B, 0x33, (byte) value });
		else if (attribute == 13)
			write(new byte[] { 0x1B, 0x61, (byte) value });
	}

	public void printText(String text) {
		try {
			write(text.getBytes(charset));
		} catch (UnsupportedEncodingException e) {
			write(text.getBytes());
		}
	}

	/** Centres the logo (if any), the title and the subtitle. */
	public void printHeader(String title, String subtitle, Bitmap logo) {
		setAttribute(13, 1);
		if (logo != null)
			printImage(logo);
		if (title != null)
			printText(title + "\n");
		if (subtitle != null)
			printText(subtitle + "\n");
		setAttribute(13, 0);
	}

	public void printImage(Bitmap bitmap) {
		write(PrintHelper.toRasterBytes(bitmap, 0));
	}

	public void printColumns(TextColumns columns) {
		printText(PrintHelper.formatDocument(columns, printMode));
	}

	/** ESC d: print and feed the given number of lines. */
	public void feed(int lines) {
		write(new byte[] { 0x1B, 0x64, (byte) lines });
	}

	/** GS V 1: partial cut. */
	public void cut() {
		write(new byte[] { 0x1D, 0x56, 0x01 });
	}
}
