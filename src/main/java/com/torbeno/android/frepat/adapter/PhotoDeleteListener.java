/*
 * Handles the choice made in the photo delete dialog. Only the first entry deletes: it removes the
 * file and recycles that photo's cached bitmap. It then reloads the adapter from its stored
 * account and folder and moves the gallery selection and label to a remaining photo. Every choice
 * ends by dismissing the dialog.
 */
package com.torbeno.android.frepat.adapter;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;

/**
 * 刪除相簿照片
 */
class PhotoDeleteListener implements DialogInterface.OnClickListener {
	final CameraGalleryAdapter outer;
	private final String[] items;
	private final File file;
	private final int position;

	PhotoDeleteListener(CameraGalleryAdapter outer, String[] items, File file,
			int position) {
		this.outer = outer;
		this.items = items;
		this.file = file;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		String selected = items[item];
		Log.d(outer.logTag, new StringBuilder().append(selected).append(" selected!")
				.toString());
		// Only item 0, the delete action, does anything; any other index just falls through to the
		// dismiss.
		switch (item) {
		case 0: {
			// 刪除目前正在顯示的照片
			if (file.exists()) {
				// If the file is already gone or delete returns false, the list is not reloaded
				// and the gallery is left as it was.
				if (file.delete()) {
					Log.i(outer.logTag, new StringBuilder().append(file.getName()).append(" deleted!")
							.toString());
					// 釋放圖片所使用的記憶體
					String aKey = ((PhotoPicture) outer.dataList.get(position)).getFileName();
					Bitmap bitMap = (Bitmap) outer.getBitmapCache().get(aKey);
					if (bitMap != null) {
						bitMap.recycle();
						outer.getBitmapCache().remove(aKey);
						Log.i(outer.logTag, "key=" + aKey + " removed from cache!");
					}
					// Reloads with the account and folder from the last loadData, so the deleted
					// file drops out of the list.
					outer.loadData(outer.account, outer.directory);
					outer.notifyDataSetChanged();
					if (outer.getCount() > 0) {
						// Keeps the same index when it still exists. Example: delete position 2 of
						// three photos, leaving a count of 2; since 2 < 2 is false, the selection
						// moves to index 1, the new last photo.
						if (position < outer.getCount()) {
							outer.gallery.setSelection(position);
							outer.countView
									.setText(((PhotoPicture) outer.dataList.get(position))
											.getFileName());
						} else {
							outer.gallery.setSelection(outer.getCount() - 1);
							outer.countView
									.setText(((PhotoPicture) outer.dataList.get(outer
											.getCount() - 1)).getFileName());
						}
					} else {
						// With no photos left, the label is cleared and the gallery selection is
						// not touched.
						outer.countView.setText("");
					}
				}
			}
			break;
		}
		}
		dialog.dismiss();
	}
}
