/*
 * Shows the same bulletin subjects as BulletinListAdapter, loaded by the inherited loadData, but
 * binds each one into the gallery subject layout instead of the plain list row.
 */
package com.torbeno.android.frepat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.frepat.FrePatMainMenuActivity;
import com.torbeno.android.frepat.R;
import com.torbeno.core.DbHelper;

/**
 * 佈告欄主旨
 */
public class BulletinSubjectAdapter extends BulletinListAdapter {

	public BulletinSubjectAdapter(FrePatMainMenuActivity activity,
			DbHelper dbHelper) {
		super(activity, dbHelper);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		BulletinSubjectHolder holder = null;
		// The inflated view and its holder use the gallery subject layout, which differs from the
		// parent's row.
		if (row == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			row = inflater.inflate(R.layout.bulletin_gallery_subject, null);
			holder = new BulletinSubjectHolder();
			holder.textView = (TextView) row
					.findViewById(R.id.bulletin_gallery_subject_textView1);
			row.setTag(holder);
		} else {
			holder = (BulletinSubjectHolder) row.getTag();
		}
		holder.textView.setText(((BulletinItem) dataList.get(position))
				.getSubject());
		return row;
	}

}
