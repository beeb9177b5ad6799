/*
 * Holds the single TextView slot of a project row; the slot is null until getView fills it.
 */
package com.torbeno.android.frepat.adapter;

import android.widget.TextView;

class CameraRowHolder {
	public TextView[] textViews = new TextView[1];
}
