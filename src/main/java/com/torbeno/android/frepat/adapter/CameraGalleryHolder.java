/*
 * Holds a gallery row's ImageView and the position it was last bound to, which the click listener
 * reads at tap time.
 */
package com.torbeno.android.frepat.adapter;

import android.widget.ImageView;

class CameraGalleryHolder {
	public ImageView imageView;
	public int position;
}
