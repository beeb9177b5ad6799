package com.torbeno.core.view;

import android.app.AlertDialog;
import android.widget.BaseAdapter;

import com.torbeno.android.frepat.R;
import com.torbeno.core.DbHelper;
import com.torbeno.core.HostActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

/**
 * List adapter over dataList, whose rows subclasses load in loadData and draw in getView. Table
 * lists keep the shown order of their columns in columnOrder and the widths set so far in
 * columnWidths (column index to pixels).
 */
public abstract class CountedListAdapter extends BaseAdapter {
	public HostActivity activity;
	public DbHelper dbHelper;
	public List dataList = new ArrayList();
	protected List columnOrder = new LinkedList<Integer>();
	protected TreeMap columnWidths = new TreeMap<Integer, Integer>();
	/** The date pattern of the company's settings. */
	public String dateFormat;
	public String logTag = getClass().getName();

	public CountedListAdapter(HostActivity activity, DbHelper dbHelper) {
		this.activity = activity;
		this.dbHelper = dbHelper;
		dateFormat = activity.settings.getDateFormat();
	}

	public CountedListAdapter(HostActivity activity, List dataList) {
		this(activity, HostActivity.dbHelper);
		this.dataList = dataList;
	}

	/** Reloads dataList; the arguments are the query keys of each list. */
	public abstract void loadData(String... args);

	/** Columns 0..count-1 in their own order, no widths set. */
	public void setColumnCount(int count) {
		LinkedList<Integer> order = new LinkedList<Integer>();
		for (int i = 0; i < count; i++) {
			order.add(i);
		}
		columnOrder = order;
		columnWidths = new TreeMap<Integer, Integer>();
	}

	public List getColumnOrder() {
		return columnOrder;
	}

	public TreeMap getColumnWidths() {
		return columnWidths;
	}

	public void setColumnWidth(int column, int width) {
		columnWidths.put(column, width);
		notifyDataSetChanged();
	}

	public AlertDialog buildMessageDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(activity.getResources().getString(R.string.Button1), null);
		return builder.create();
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
