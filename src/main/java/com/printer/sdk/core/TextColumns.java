/*
 * Stores lines of separator-delimited text with one width per column; the first line comes from
 * the constructor, and without given widths each column of that line gets width 8.
 */
package com.printer.sdk.core;

import java.util.ArrayList;
import java.util.List;

public class TextColumns
{
	private List lines = new ArrayList();
	private String separator;
	private boolean finished;
	private int[] widths;


	public TextColumns(String text, String separator, int[] widths) {
		lines.add(text);
		this.separator = separator;
		
		if (widths != null)
			this.widths = widths;
		else
		{
			// split treats the separator as a regular expression.
			int count = text.split(separator).length;
			this.widths = new int[count];
			
			for(int i = 0; i < this.widths.length; i ++)
				this.widths[i] = 8;
		}
	}

	public List getLines() {
		return lines;
	}
	
	public void addLine(String line)
	{
		if(lines != null)
		{
			lines.add(line);
		}
	}

	public String getSeparator() {
		return separator;
	}

	public boolean isFinished() {
		return finished;
	}

	public int[] getWidths() {
		return widths;
	}
}
