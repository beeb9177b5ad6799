package com.torbeno.android.frepat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The Class ProductViewHolder.
 */
class ProductViewHolder {
	/** The text views. */
	public TextView[] textViews = new TextView[5];
	public ImageView[] imageViews = new ImageView[1];
	/**
	 * Adapter position last bound to this row, read by BarcodeClickListener when clicked.
	 */
	public int position;
 }
