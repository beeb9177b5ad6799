/*
 * Renders text and bitmaps onto a white offscreen bitmap and returns it cropped to the lowest
 * point drawn. setPrinterType, or allocate followed by initPaint, must run first, because canvas
 * and paint start out null; each draw call then raises the tracked height that getBitmap crops to.
 */
package com.printer.sdk.core;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import java.util.Locale;

public class ReceiptCanvas 
{
	private Canvas canvas = null;
	public Paint paint = null;
	private Bitmap bitmap = null;
	private int width;
	private float height = 0;
	
	int bitmapWidth = 0;

	public int getHeight() 
	{
		return (int) height;
	}

	public void drawBitmap(float x, float y, Bitmap tbitmap) 
	{		
		try
		{
			canvas.drawBitmap(tbitmap, x, y, null);
			
			// Height tracks the lowest bottom edge drawn, e.g. a 50-pixel-tall bitmap at y=100
			// raises it to 150.
			if(height < (y + tbitmap.getHeight()))
				height = y + tbitmap.getHeight();
			
			bitmapWidth = tbitmap.getWidth();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void drawText(float x, float y, String s)
	{
		canvas.drawText(s, x, y, paint);
		
		// The text's y is its baseline, so only the baseline raises the height, not descenders
		// below it.
		if(height < y)
			height = y;
	}

	/**
	 * Allocate the internal bitmap used at drawing text. If it is too small then the text might be clipped
	 * @param width
	 */
	public void allocate(int width)
	{		
		// Height is five times the width, e.g. 384 by 1920 for the default mode; anything drawn
		// lower is clipped.
		bitmap = Bitmap.createBitmap(width, width*5, Config.ARGB_4444);
		this.canvas = new Canvas(bitmap);
		this.canvas.drawColor(Color.WHITE);		
		this.width = width;
	}
	
	public void setPrinterType(PrintMode printMode)
	{
		if(printMode == PrintMode.T9)
		{
			allocate(576);
		}
		else if(printMode == PrintMode.T5)
		{
			allocate(240);
		}
		else
		{
			allocate(384);
		}
		
		initPaint();
	}
	
    public int getWidth()
    {
    	return width;
    }

	public void setTextSize(int textSize)
	{
		paint.setTextSize(textSize);
	}
	
	public float getLineSpacing(int textSize)
	{
		float oldTextSize = paint.getTextSize();
		
		paint.setTextSize(textSize);
		float lineSpacing = paint.getFontSpacing();
		paint.setTextSize(oldTextSize);
		
		String language = Locale.getDefault().getLanguage();
		
		// Japanese, Korean and Chinese locales get the full font spacing; all others get half of
		// it.
		if(language.equals("ja") || language.equals("ko") || language.equals("zh"))
		{
			return lineSpacing;
		}
		else
			return lineSpacing / 2;
	}

	public void initPaint() 
	{
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStyle(Style.STROKE);
	}

	public Bitmap getBitmap() 
	{
        // Crops to the tracked height, capped at the bitmap height. With nothing drawn, the height
        // is 0 and createBitmap throws.
        Bitmap bitmapTrim = Bitmap.createBitmap(bitmap,0,0,width, Math.min(getHeight(), bitmap.getHeight()));
		return bitmapTrim;
	}	
}
