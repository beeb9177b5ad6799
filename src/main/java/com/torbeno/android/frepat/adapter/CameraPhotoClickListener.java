/*
 * Opens the delete dialog when a gallery photo is tapped. It keeps the row holder and reads the
 * holder's position at click time, so it always reflects the row's latest binding.
 */
package com.torbeno.android.frepat.adapter;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.torbeno.android.frepat.R;

/**
 * 點選照片時顯示刪除對話視窗
 */
class CameraPhotoClickListener implements View.OnClickListener {
	final CameraGalleryAdapter outer;
	private final CameraGalleryHolder holder;

	CameraPhotoClickListener(CameraGalleryAdapter outer, CameraGalleryHolder h) {
		this.outer = outer;
		holder = h;
	}

	@Override
	public void onClick(View v) {
		Log.d(outer.logTag, "holder.position=" + holder.position);
		String title = outer.activity.getResources().getString(
				R.string.camera_heb_message2);
		// holder.position is read here rather than when the listener was made, because getView
		// rewrites it when the row is recycled.
		AlertDialog dlg = outer.buildDeleteDialog(title, holder.position);
		dlg.show();
	}
}
