/*
 * Lists the subjects of a company's bulletins. loadData turns every bulletin returned for the
 * company id in args[0] into a BulletinItem, in query order and with no company lookup or
 * filtering. getView reuses rows through BulletinListHolder and sets each row's text to the item's
 * subject. Subclasses can keep this loading and supply their own row layout.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.frepat.FrePatMainMenuActivity;
import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.Bulletin;
import com.torbeno.core.DbHelper;
import com.torbeno.core.view.CountedListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 佈告欄主旨清單
 */
public class BulletinListAdapter extends CountedListAdapter {
	/**
	 * Tag for this adapter's debug logs, taken from the fully qualified class name.
	 */
	protected static final String logTag = BulletinListAdapter.class.getName();

	public BulletinListAdapter(FrePatMainMenuActivity activity,
			DbHelper dbHelper) {
		super(activity, dbHelper);
	}

	@Override
	public void loadData(String... args) {
		// A new list on each call, so the subjects loaded for the previous company are discarded.
		dataList = new ArrayList();
		Bulletin bulletin = new Bulletin();
		// args[0] must be a decimal company id, otherwise parseInt throws before the query runs.
		bulletin.setCompanyID(Integer.parseInt(args[0]));
		List bulletinList = bulletin.getBulletinByCompanyID(dbHelper);
		Log.d(logTag, "bulletin size=" + bulletinList.size());
		for (Iterator i = bulletinList.iterator(); i.hasNext();) {
			Bulletin u = (Bulletin) i.next();
			final BulletinItem item = new BulletinItem();
			item.setCompanyId(u.getCompanyID());
			item.setBulletinId(u.getBulletinID());
			item.setSubject(u.getBulletinSubject());
			dataList.add(item);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		BulletinListHolder holder = null;
		// A new row is built only when there is none to recycle, and its holder rides along as the
		// view tag.
		if (row == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			row = inflater.inflate(R.layout.queryfrepatbulletin, null);
			holder = new BulletinListHolder();
			holder.textView = (TextView) row
					.findViewById(R.id.queryfrepatbulletin_textView1);
			row.setTag(holder);
		} else {
			holder = (BulletinListHolder) row.getTag();
		}
		// The cast relies on loadData having filled dataList only with BulletinItem objects.
		holder.textView.setText(((BulletinItem) dataList.get(position))
				.getSubject());
		return row;
	}

}
