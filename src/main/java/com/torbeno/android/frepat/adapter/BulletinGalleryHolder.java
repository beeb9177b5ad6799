/*
 * Caches a gallery row's body EditText so a recycled row does not have to look it up again.
 */
package com.torbeno.android.frepat.adapter;

import android.widget.EditText;

class BulletinGalleryHolder {
	public EditText editText;
}
