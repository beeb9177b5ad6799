/*
 * Shows the signed-in user's .jpg photos from one folder as a full-screen gallery. loadData keeps
 * the account and folder, frees the bitmaps cached for the old list, and lists the files that
 * CameraFileFilter accepts. It then sorts them with PhotoFileComparator and wraps each one in a
 * PhotoPicture. getView decodes the picture at the position, shows it, and attaches a click
 * listener that opens buildDeleteDialog. When the user confirms, PhotoDeleteListener deletes the
 * file, calls loadData again with the stored account and folder, and moves the gallery and
 * countView from CameraHebFragment to a remaining photo.
 */
package com.torbeno.android.frepat.adapter;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.torbeno.android.frepat.CameraHebFragment;
import com.torbeno.android.frepat.FrePatMainMenuActivity;
import com.torbeno.android.frepat.R;
import com.torbeno.core.BaseFragment;
import com.torbeno.core.DbHelper;
import com.torbeno.core.view.CountedListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.TreeSet;

public class CameraGalleryAdapter extends CountedListAdapter {
	/**
	 * Kept from the last loadData so PhotoDeleteListener can reload the same list after a
	 * deletion.
	 */
	String account;
	String directory;
	/**
	 * Label and gallery from the camera fragment; both stay null when the fragment in
	 * main_frameLayout1 is not a CameraHebFragment.
	 */
	TextView countView;
	Gallery gallery;
	/**
	 * Decoded bitmaps keyed by file name; getView clears it before each new decode, so it holds at
	 * most one entry.
	 */
	TreeMap<String, Bitmap> bitmapCache = new TreeMap<String, Bitmap>();
	/**
	 * Typed activity reference, read by CameraFileFilter to get the signed-in account number.
	 */
	FrePatMainMenuActivity activity;

	public CameraGalleryAdapter(FrePatMainMenuActivity activity,
			DbHelper dbHelper) {
		super(activity, dbHelper);
		// find view in another fragment
		BaseFragment fragment = (BaseFragment) activity.getFragmentManager().findFragmentById(
				R.id.main_frameLayout1);
		// The views are taken only from a CameraHebFragment; for any other fragment, or none, they
		// are left unset.
		if (fragment instanceof CameraHebFragment) {
			CameraHebFragment cameraHebFragment = (CameraHebFragment) fragment;
			gallery = cameraHebFragment.gallery;
			countView = cameraHebFragment.countView;
		}
		this.activity = activity;
	}

	/**
	 * 要從相簿刪除圖檔之前，確認是否要將圖檔真正刪除的對話視窗
	 */
	public AlertDialog buildDeleteDialog(String title, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		// The file is fixed when the dialog is built, so the dialog acts on the photo that was at
		// this position when it was tapped.
		final File f = new File(((PhotoPicture) dataList.get(position)).getPath());
		String cancel = activity.getResources().getString(R.string.Button2);
		String[] items = activity.getResources().getStringArray(
				R.array.camera_heb_delete);
		// Only the first entry, the delete action, gets the file name appended, e.g. the delete
		// label becomes the label, a space and the photo's file name.
		String delete = items[0];
		items[0] = new StringBuilder().append(delete).append(" ")
				.append(f.getName()).toString();
		// The listener gets the same items array, so the selected text it logs includes the file
		// name.
		builder.setItems(items, new PhotoDeleteListener(this, items, f,
				position));
		builder.setNegativeButton(cancel, null);
		return builder.create();
	}

	public TreeMap getBitmapCache() {
		return bitmapCache;
	}

	@Override
	public void loadData(String... args) {
		// args[0] is the account and args[1] the folder path; both are needed before the folder is
		// listed.
		account = args[0];
		directory = args[1];
		// 將先前的快取清除
		for (int idx = 0; idx < dataList.size(); idx++) {
			String aKey = ((PhotoPicture) dataList.get(idx)).getFileName();
			Bitmap bitMap = (Bitmap) getBitmapCache().get(aKey);
			if (bitMap != null) {
				bitMap.recycle();
				getBitmapCache().remove(aKey);
				Log.i(super.logTag, "key=" + aKey + " removed from cache!");
			}
		}
		// 清空PhotoPicture List,並重新從檔案系統取得目前這位使用者已經拍攝專案目前的穿有的照片
		dataList = new ArrayList();
		File workingDir = new File(directory);
		// listFiles returns null when the folder is missing or is not a directory, and the list is
		// then left empty.
		File[] files = workingDir.listFiles(new CameraFileFilter(this));
		if (files != null) {
			Log.d("AppLog", "camera pic size=" + files.length);
			// The order comes from PhotoFileComparator, and files it ranks as equal collapse into
			// one entry in the set.
			TreeSet<File> sortedFileSet = new TreeSet<File>(
					new PhotoFileComparator(this));
			for (int i = 0, n = files.length; i < n; i++) {
				File f = files[i];
				// The suffix test is case-sensitive, so a name ending in .JPG is left out.
				if (f.getName().endsWith(".jpg")) {
					sortedFileSet.add(f);
				}
			}
			// Each PhotoPicture gets the account passed in, the absolute path for decoding and the
			// bare file name used as the cache key.
			for (File f : sortedFileSet) {
				PhotoPicture p = new PhotoPicture();
				p.setAccount(account);
				p.setPath(f.getAbsolutePath());
				p.setFileName(f.getName());
				dataList.add(p);
			}
		} 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d(super.logTag, "position=" + position);

		View row = convertView;
		CameraGalleryHolder holder = null;
		if (row == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			row = inflater.inflate(R.layout.camera_gallery_body, null);
			row.setLayoutParams(new Gallery.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			holder = new CameraGalleryHolder();
			holder.imageView = (ImageView) row
					.findViewById(R.id.camera_gallery_body_imageView1);
			row.setTag(holder);
		} else {
			holder = (CameraGalleryHolder) row.getTag();
		}
		// The file name is the cache key, so two entries with the same name would share a bitmap.
		Bitmap cachedBitmap = (Bitmap) bitmapCache
				.get(((PhotoPicture) dataList.get(position)).getFileName());
		// Each image is decoded on first display and cached by file name until the next decode,
		// which drops older entries so unused bitmaps can be collected. inSampleSize 2 halves
		// each dimension, e.g. 4000x3000 decodes as 2000x1500, a quarter of the pixels.
		if (cachedBitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inPurgeable lets the platform drop the decoded pixels under memory pressure and
			// decode them again later.
			options.inPurgeable = true;
			options.inSampleSize = 2;
			cachedBitmap = BitmapFactory.decodeFile(
					((PhotoPicture) dataList.get(position)).getPath(), options);
			// Clearing before the put leaves only the current photo cached; returning to a photo
			// decodes it again.
			bitmapCache.clear();
			bitmapCache.put(((PhotoPicture) dataList.get(position)).getFileName(), cachedBitmap);
		}
		holder.imageView.setScaleType(ScaleType.CENTER_INSIDE);
		holder.imageView.setImageBitmap(cachedBitmap);
		// 刪除檔案按鈕監聽
		holder.imageView.setOnClickListener(new CameraPhotoClickListener(this,
				holder));
		// Updated on every bind so a recycled row's click listener reads the position of the photo
		// it now shows.
		holder.position = position;
		return row;
	}
}
