/*
 * Builds a text command job in a buffer, writing each field followed by a space and ending each
 * command with CR LF. A job is expected to open with startLabel, take content such as alignment,
 * media sensing, text and lines, and close with finishJob. setMediaSensor records journal mode,
 * which finishJob reads to decide whether a FORM line comes before PRINT. getBuffer exposes the
 * live buffer, and reset replaces it with an empty one.
 */
package com.d.a.command;

import java.io.UnsupportedEncodingException;

public class CommandBuilder {
	private StringBuffer buffer;
	/**
	 * Set only by setMediaSensor and false until then, so finishJob emits FORM by default.
	 */
	private boolean journalMode;

	public CommandBuilder() {
		reset();
	}

	private void appendLine(String line) {
		buffer.append(line);
		buffer.append("\r\n");
	}

	private void appendText(String text) {
		buffer.append(text);
		buffer.append(" ");
	}

	private void appendIntLine(int line) {
		buffer.append(line);
		buffer.append("\r\n");
	}

	private void appendInt(int line) {
		buffer.append(line);
		buffer.append(" ");
	}

	/**
	 * Maps orientation 0 to 3 to the keywords T, T90, T180 and T270; any other value falls back to
	 * T.
	 */
	private String rotationCode(int type) {
		String rotation;
		switch (type) {
		case 0:
			rotation = ("T");
			break;
		case 1:
			rotation = ("T90");
			break;
		case 2:
			rotation = ("T180");
			break;
		case 3:
			rotation = ("T270");
			break;
		default:
			rotation = "T";
			break;
		}
		return rotation;
	}
	
	public void reset() {
		buffer = new StringBuffer();
	}

	/**
	 * Values other than 0, 1 and 2 append nothing.
	 */
	public void setAlignment(int alignment) {
		switch (alignment) {
		case 0:
			appendLine("LEFT");
			break;
		case 1:
			appendLine("CENTER");
			break;
		case 2:
			appendLine("RIGHT");
			break;
		}
	}
	
	/**
	 * Writes one line, for example "! 0 200 200 210 1" for offset 0, both resolutions 200, height
	 * 210 and quantity 1.
	 */
	public void startLabel(int offset, int horizontalDpi, int verticalDpi, int height, int quantity) {
		appendText("!");
		appendInt(offset);
		appendInt(horizontalDpi);
		appendInt(verticalDpi);
		appendInt(height);
		appendIntLine(quantity);
	}

	public void addText(int orientation, int font, int size, int x,
			int y, String text, int countIncrement) {
		// This emits two lines: the text line, then a COUNT line.
		appendText(rotationCode(orientation));
		appendInt(font);
		appendInt(size);
		appendInt(x);
		appendInt(y);
		appendLine(text);
		appendText("COUNT");
		appendIntLine(countIncrement);
	}

	public StringBuffer getBuffer() {
		return buffer;
	}
	
	/**
	 * Type 2 selects journal and sets the flag; 0 and 1 pick gap or bar sensing; any other value
	 * appends no line but still clears journal mode.
	 */
	public void setMediaSensor(int mediaType) {
		if (mediaType == 2) {
			appendLine("JOURNAL");
			journalMode = true;
		} else {
			if (mediaType == 0) {
				appendLine("GAP-SENSE");
			} else if (mediaType == 1) {
				appendLine("BAR-SENSE");
			}
			journalMode = false;
		}
	}
	
	public void addLine(int x, int y, int xFinal, int yFinal, int lineWidth) {
		appendText("LINE");
		appendInt(x);
		appendInt(y);
		appendInt(xFinal);
		appendInt(yFinal);
		appendIntLine(lineWidth);
	}

	public void finishJob() throws UnsupportedEncodingException {
		if (!journalMode) {
			appendLine("FORM");
		}
		appendLine("PRINT");
	}

}
