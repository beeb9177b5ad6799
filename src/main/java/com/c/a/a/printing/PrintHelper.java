package com.c.a.a.printing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.printer.sdk.core.PrintMode;
import com.printer.sdk.core.TextColumns;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Formats column text and images for the printer. Overflow state lives in the static
 * overflowLines, which is shared by every call.
 */
public class PrintHelper {
	
    private static int[] columnWidths;
    /**
     * The T9 rule is 46 characters wide and the other rule is 30. Both end in a newline.
     */
    private static String doubleRule = "==============================================\n";
    private static String singleRule = "==============================\n";
	
	static HashMap overflowLines;
    
    /**
     * Calculate the display width of a string
     */
    public static int displayWidth(String value) {
		int width = 0;
		for (int i = 0; i < value.length(); i++) {
			if (value.charAt(i) > 0x0100)
				width += 2;
			else
				width += 1;
		}
		return width;
	}
    
    /**
     * Find the break point in a string based upon number of spaces and width
     */
    public static int findBreak(String value, int width) {
		int w = 0;
		
		for (int i = 0; i < value.length(); i++) {
			if (value.charAt(i) > 0x0100)
				w += 2;
			else
				w += 1;
			
			if (w < width) {
				continue;
			} else {
				w = value.substring(0, i - 1).lastIndexOf(" ");
				if (w == -1)
					w = i - 1;
				break;
			}
		}
		return w;
	}
    
    /**
     * Read the bitmap and scale it to the passed in value
     */
    public static Bitmap scaleBitmap(Bitmap bmp, int maxLength) {
		try {
			Bitmap b = bmp;
			double ratio = 0;
			int width = 0;
			int height = 0;
			BitmapFactory.Options o = new BitmapFactory.Options();
			
			byte[] pngBytes = PrintHelper.toPngBytes(b);
			BitmapFactory.decodeByteArray(pngBytes, 0, pngBytes.length, o);
			height = o.outHeight;
			width = o.outWidth;
			
			// scale the image to be no larger than the specified limit.
			if (width > height) {
				ratio = (double) width / maxLength;
				width = maxLength;
				height = (int) (height / ratio);
			} else {
				ratio = (double) height / maxLength;
				height = maxLength;
				width = (int) (width / ratio);
			}
			o = new BitmapFactory.Options();
			o.inSampleSize = (int) (ratio + 1);
			o.inJustDecodeBounds = false;
			o.outHeight = height;
			o.outWidth = width;
			
			Bitmap decoded = BitmapFactory.decodeByteArray(pngBytes, 0, pngBytes.length, o);
			if (decoded != null && (decoded.getWidth() > width || decoded.getHeight() > height)) {
				return Bitmap.createScaledBitmap(decoded, width, height, true);
			}
			return decoded;
		} catch (Exception e) {
		}
		return null;
	}
    
    /**
	 * Layout text columns.
	 * If no space is available overflow is printed on an additional
	 * line.
	 * 
	 * @param columns : string representation of the columns
	 * @param modeSelection : to determine if we have a T9 printer or another one
	 */
	public static String formatDocument(TextColumns columns, PrintMode modeSelection) {
		String separator = columns.getSeparator();
		List list = columns.getLines();
		columnWidths = columns.getWidths();

		StringBuffer sb = new StringBuffer();
		// The rules frame the block only when the columns are finished.
		if (columns.isFinished()) {
			if (modeSelection == PrintMode.T9) {
				sb.append(doubleRule);
			} else {
				sb.append(singleRule);
			}
		}
		
		for (int i = 0; i < list.size(); i++) {
			String[] columnsList = ((String) list.get(i)).split(separator);
			// Clear the overflow so one row's remainder never spills into the next row.
			overflowLines = null;
			sb.append(layoutColumns(columnsList));
		}
		
		if (columns.isFinished()) {
			if (modeSelection == PrintMode.T9) {
				sb.append(doubleRule);
			} else {
				sb.append(singleRule);
			}
		}
		return sb.toString();
	}
    
	/**
	 * Layout text based upon whether the string fits in the column or not.
	 */
	public static String layoutColumns(String[] columns) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < columns.length; i++) {
			columns[i] = columns[i].trim();
			// there is a newline in the value so use the newline string to do overflow
			int ret = columns[i].indexOf("\n");
			if (ret != -1) {
				if (overflowLines == null) {
					overflowLines = new HashMap();
				}
				overflowLines.put(Integer.valueOf(i), columns[i].substring(ret + 1));
				columns[i] = columns[i].substring(0, ret);
				sb.append(layoutColumns(columns));
				sb.append(layoutOverflow(columns));
				return sb.toString();
			}

			// Columns beyond the configured widths default to 8 cells.
			int width = 8;
			// get the display width of the string
			int dw = displayWidth(columns[i]);

			if (i < columnWidths.length)
				width = columnWidths[i];

			if (dw <= width) {
				if (i == 0) {
					sb.append(columns[i]);
					for (int j = 0; j < (width - dw); j++) {
						sb.append(" ");
					}
				} else {
					for (int j = 0; j < (width - dw); j++) {
						sb.append(" ");
					}
					sb.append(columns[i]);
				}
			} else {
				// overflow
				int p = findBreak(columns[i], width);
				if (overflowLines == null) {
					overflowLines = new HashMap();
				}
				overflowLines.put(Integer.valueOf(i), columns[i].substring(p, columns[i].length()));
				columns[i] = columns[i].substring(0, p);
				sb.append(layoutColumns(columns));
				sb.append(layoutOverflow(columns));
				return sb.toString();
			}
		}
		return sb.toString() + "\n";
	}
	
	/**
	 * Convert an Android bitmap to a byte array in the PNG format.
	 */
	public static byte[] toPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		return output.toByteArray();
	}
	
	/**
	 * Create a text string with overflowing text.
	 */
	private static String layoutOverflow(String[] columns) {
		StringBuffer sb = new StringBuffer();
		if (overflowLines != null && overflowLines.size() > 0) {
			String[] line = new String[columns.length];
			Iterator i = overflowLines.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry e = (Map.Entry) i.next();
				Integer columnValue = (Integer) e.getKey();
				String val = (String) e.getValue();
				if (columnValue.intValue() < line.length) {
					line[columnValue.intValue()] = val;
				}
			}
			// Clear the overflow before recursing so deeper levels start fresh.
			overflowLines = null;
			for (int j = 0; j < line.length; j++) {
				if (line[j] == null || line[j] == "") {
					line[j] = " ";
				}
			}
			sb.append(layoutColumns(line));
		}
		return sb.toString();
	}
	
	/**
	 * Create raster bytes for the bitmap, one framed row per pixel line.
	 */
	public static byte[] toRasterBytes(Bitmap bitmap, int addSize) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		int bytesRaster = width / 8 + addSize + 4;
		int totalBytes = height * bytesRaster;
		
		byte[] rasterBytes = new byte[totalBytes];
		// Pixels past the last multiple of 8 in a row are dropped.
		byte[] imageBytes = new byte[width / 8];
		

		int[] bitData = new int[8];
		int currentBit = 0;

		System.out.println("+++++++++++++++ Total Bytes: " + (width / 8 + 4) * height);

		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width / 8; j++) {
				for (int k = 0; k < 8; k++) {
					// Only exact Color.WHITE becomes 0, and any other colour prints. The leftmost
					// pixel is the most significant bit.
					if (bitmap.getPixel(k + j * 8, i) == Color.WHITE) {
						bitData[k] = 0;
					} else {
						bitData[k] = 1;
					}
				}
				imageBytes[j] = (byte) (bitData[0] * 128 + bitData[1] * 64 + bitData[2] * 32 + bitData[3] * 16 + bitData[4] * 8 + bitData[5] * 4 + bitData[6] * 2 + bitData[7]);
			}
			// Index 0 is written directly for the first row. Every later write pre-increments, so
			// the rows stay contiguous.
			if (i != 0) {
				currentBit++;
				rasterBytes[currentBit] = (byte) 0x16;
			} else {
				rasterBytes[currentBit] = (byte) 0x16;
			}
			currentBit++;
			// The count must fit in one byte, which means it must be at most 255.
			rasterBytes[currentBit] = (byte) (width / 8 + addSize);
			
			//add in additional space for left font align if necessary
			if (addSize != 0) {
				for (int z = 0; z < addSize; z++) {
					currentBit++;
					rasterBytes[currentBit] = (byte) 0x00;
				}
			}

			for (int q = 0; q < width / 8; q++) {
				currentBit++;
				rasterBytes[currentBit] = imageBytes[q];
			}

			currentBit++;
			rasterBytes[currentBit] = (byte) 0x15;

			currentBit++;
			rasterBytes[currentBit] = (byte) 0x01;

		}
		return rasterBytes;
	}

}
