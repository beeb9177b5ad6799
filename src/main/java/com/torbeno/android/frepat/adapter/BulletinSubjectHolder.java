/*
 * Caches the subject TextView of a gallery subject row for reuse.
 */
package com.torbeno.android.frepat.adapter;

import android.widget.TextView;

class BulletinSubjectHolder {
	public TextView textView;
}
