/*
 * Holds fixed arrays of seven TextViews, two Spinners and two CheckBoxes, plus an index.
 */
package com.torbeno.android.frepat.adapter;

import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

class RowViewHolder {
	public TextView[] textViews=new TextView[7];
	public Spinner[] spinners=new Spinner[2];
	public CheckBox[] checkBoxes=new CheckBox[2];
	public int index;
}
