/*
 * Caches the row's one text view so BackupDirAdapter.getView skips findViewById.
 */
package com.torbeno.android.frepat.adapter;

import android.widget.TextView;

class BackupDirHolder
{
	/** 順序分別是 Title */
	public TextView[] views = new TextView[1];
}
