/*
 * Builds a list of classification names for a company and shows each as one text row. loadData
 * puts the names from a string resource first, then the names queried for the company, and pads
 * each into a display name; getView then binds that display name into a reused row view.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.frepat.FrePatMainMenuActivity;
import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.Products;
import com.torbeno.core.DbHelper;
import com.torbeno.core.view.CountedListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClassifyAdapter2 extends CountedListAdapter {
	protected static final String TAG = ClassifyAdapter2.class.getName();

	public ClassifyAdapter2(FrePatMainMenuActivity activity, DbHelper dbHelper) {

		super(activity, dbHelper);
	}

	@Override
	public void loadData(String... args) {

		// Rebuilt from scratch on each call, so repeated loads do not pile up entries.
		dataList = new ArrayList();
		String[] str = activity.getResources().getStringArray(R.array.subsellDefaultClassify);
		for (int i = 0; i < str.length; i++) {
			ClassifyItem2 custItem = new ClassifyItem2();
			custItem.setClassifyName(str[i]);
			dataList.add(custItem);
		}
		Products p = new Products();
		// args[0] must hold the company ID as a decimal integer, or parseInt throws.
		p.setCompanyID(Integer.parseInt(args[0]));
		// Longest name among the queried names only; the resource names do not count toward it.
		int nMaxLen = 0;
		List ltP = p.queryClassifyByCompanyID(dbHelper);
		Log.d(TAG, "ltP size=" + ltP.size());
		for (Object classifyName : ltP) {
			if (classifyName != null)
				if (((String) classifyName).length() > nMaxLen) {
					nMaxLen = ((String) classifyName).length();
				}
			ClassifyItem2 classifyItem = new ClassifyItem2();
			classifyItem.setClassifyName((String) classifyName);
			dataList.add(classifyItem);
		}
		// Pad names with full-width spaces so they line up
		for (ClassifyItem2 classifyItem2 : (List<ClassifyItem2>) dataList) {
			// Pads to one short of the longest name: with nMaxLen 5, a 3-character name gets 1
			// space and a 5-character name gets -1, so none is added.
			int nLen = classifyItem2.getClassifyName() == null ? 0
					: nMaxLen - classifyItem2.getClassifyName().length() - 1;// 空一格。
			String s = classifyItem2.getClassifyName();
			for (int i = 0; i < nLen; i++) {
				s += "\u3000";
			}
			classifyItem2.setDisplayName(s);

		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ClassifyHolder2 holder = null;

		if (row == null) {
			row = activity.getLayoutInflater().inflate(R.layout.sub_sell_querykind, null);

			holder = new ClassifyHolder2();
			holder.cells[0] = (TextView) row.findViewById(R.id.subaddquerykind_textView1);

			row.setTag(holder);

		}

		holder = (ClassifyHolder2) row.getTag();

		holder.cells[0].setText(((ClassifyItem2) dataList.get(position)).getDisplayName());
		return row;
	}

}
