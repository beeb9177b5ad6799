/*
 * Lists the supplier names of one company and category. loadData rebuilds dataList from the
 * supplier query, with an optional blank first row. getView shows each name in a single text view
 * cached through SupplierViewHolder.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.Suppliers;
import com.torbeno.core.DbHelper;
import com.torbeno.core.HostActivity;
import com.torbeno.core.view.CountedListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SupplierListAdapter extends CountedListAdapter {
	
	public SupplierListAdapter(HostActivity activity, DbHelper dbHelper) {
		super(activity, dbHelper);
	}

	@Override
	public void loadData(String... params) {
		// params[0] must parse as the company ID and params[1] is the category. When params[1] is
		// non-null, a row with a one-space name and no number goes first, so two matching
		// suppliers give three rows.
		this.dataList = new ArrayList();
		SupplierItem shadowCart2 = new SupplierItem();
		if (params[1] != null) {
			shadowCart2.setSupplierNM(" ");
			this.dataList.add(shadowCart2);
		}

		Suppliers source = new Suppliers();
		source.setCompanyID(Integer.parseInt(params[0]));
		// 參數 分類編號
		source.setClassify(params[1]);
		List<Suppliers> ltSource = source.queryByCompanyIDClassify(dbHelper);
		Log.d(logTag, "ltS size=" + ltSource.size());

		for (Iterator<Suppliers> it = ltSource.iterator(); it.hasNext();) {
			Suppliers s = it.next();
			
			shadowCart2 = new SupplierItem();
			shadowCart2.setSupplierNO(s.getSupplierNO());
			shadowCart2.setSupplierNM(s.getSupplierNM());
			
			this.dataList.add(shadowCart2);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SupplierViewHolder supHolder = null;
		// Only new rows are inflated. Reused ones keep their text view in the tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.subaddquerysuppliers, null);
			supHolder = new SupplierViewHolder();

			supHolder.textViews[0] = (TextView) convertView
					.findViewById(R.id.subaddquerysuppliers_textView1);

			convertView.setTag(supHolder);
		}

		supHolder = (SupplierViewHolder) convertView
				.getTag();

		supHolder.textViews[0].setText(((SupplierItem) dataList
				.get(position)).getSupplierNM());

		return convertView;
	}

}
