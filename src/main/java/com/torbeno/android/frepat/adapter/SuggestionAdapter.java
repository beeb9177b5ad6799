/*
 * Loads the distinct discount rates from the order detail table as strings and narrows them by
 * leading text for a dropdown. loadData fills rates and copies them into dataList. The filter
 * always reads from the full rates list, so an earlier filter never hides values from a later one,
 * and publishResults swaps the list that getView shows.
 */
package com.torbeno.android.frepat.adapter;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.torbeno.android.frepat.FrePatMainMenuActivity;
import com.torbeno.android.frepat.om.OrderDetail;
import com.torbeno.core.DbHelper;
import com.torbeno.core.view.CountedListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Discount-rate suggestions for the rate field of the detail rows: the rates already entered on
 * order lines, smallest first. Typing filters them by their leading text.
 */
public class SuggestionAdapter extends CountedListAdapter implements Filterable {
	/** Every loaded rate; dataList holds the ones the filter lets through. */
	private List<String> rates = new ArrayList<String>();

	public SuggestionAdapter(FrePatMainMenuActivity activity, DbHelper helper) {
		super(activity, helper);
	}

	/**
	 * The args are not used.
	 */
	@Override
	public void loadData(String... args) {
		rates = new ArrayList<String>();
		// The ordering happens in SQL, before the rates become strings.
		Cursor cursor = dbHelper.getDatabase().rawQuery("select distinct " + OrderDetail.COLUMN_NAME_DISCRATE
				+ " from " + OrderDetail.TABLE_NAME + " where " + OrderDetail.COLUMN_NAME_DISCRATE
				+ " is not null order by " + OrderDetail.COLUMN_NAME_DISCRATE, null);
		while (cursor.moveToNext()) {
			double rate = cursor.getDouble(0);
			// Whole rates lose the ".0": a stored 5.0 becomes "5" while 7.5 stays "7.5", so the
			// list shows what a user would type.
			rates.add(rate == Math.rint(rate) ? String.valueOf((long) rate) : String.valueOf(rate));
		}
		cursor.close();
		// A copy, so filtering replaces dataList without touching rates.
		dataList = new ArrayList<String>(rates);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) activity.getLayoutInflater().inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
		}
		view.setText((String) dataList.get(position));
		return view;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				List<String> matches = new ArrayList<String>();
				for (String rate : rates) {
					// A null prefix, as when the text is cleared, lets every rate through;
					// otherwise "1" matches "10" and "12.5" but not "21".
					if (prefix == null || rate.startsWith(prefix.toString())) {
						matches.add(rate);
					}
				}
				FilterResults results = new FilterResults();
				results.values = matches;
				results.count = matches.size();
				return results;
			}

			@Override
			protected void publishResults(CharSequence prefix, FilterResults results) {
				// The dropdown redraws from the new list once notifyDataSetChanged is called.
				dataList = (List) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
