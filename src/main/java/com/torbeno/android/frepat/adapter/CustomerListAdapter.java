package com.torbeno.android.frepat.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.Customers;
import com.torbeno.core.DbHelper;
import com.torbeno.core.HostActivity;
import com.torbeno.core.view.CountedListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 拜訪客戶清單 for AddVisitCustomerFragment. Each row is a RecordItem of one customer, phone
 * holding Tel1; enabled marks the picked row.
 */
public class CustomerListAdapter extends CountedListAdapter {
	/** All customers of the last query; dataList holds those matching filterText. */
	private List allItems = new ArrayList();
	private String filterText = "";

	public CustomerListAdapter(HostActivity activity, DbHelper dbHelper) {
		super(activity, dbHelper);
	}

	/**
	 * args: account number, company ID, and "Y" for customers with an order or "N" for those
	 * without.
	 */
	@Override
	public void loadData(String... args) {
		Customers customers = new Customers();
		customers.setUserNO(args[0]);
		customers.setCompanyID(Integer.parseInt(args[1]));
		allItems = new ArrayList();
		for (Iterator i = customers.getCustomersByVisited(dbHelper, "Y".equals(args[2])).iterator(); i.hasNext();) {
			Customers c = (Customers) i.next();
			RecordItem item = new RecordItem();
			item.setCustomerId(c.getCustomerID());
			item.setCustomerNo(c.getCustomerNO());
			item.setPayType(c.getPayType());
			item.setShortName(c.getShortName());
			item.setPhone(c.getTel1());
			item.setAddress(c.getAddress());
			allItems.add(item);
		}
		setFilterText(filterText);
	}

	/**
	 * Keeps the rows whose name or customer number contains the text, and unpicks them all.
	 */
	public void setFilterText(String text) {
		filterText = text;
		dataList = new ArrayList();
		for (Iterator i = allItems.iterator(); i.hasNext();) {
			RecordItem item = (RecordItem) i.next();
			item.setEnabled(false);
			if (String.valueOf(item.getShortName()).contains(text) || String.valueOf(item.getCustomerNo()).contains(text))
				dataList.add(item);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null)
			row = activity.getLayoutInflater().inflate(R.layout.addvisitcustomer_row, null);
		RecordItem item = (RecordItem) dataList.get(position);
		((TextView) row.findViewById(R.id.addvisitcustomer_row_textView1)).setText(item.getCustomerNo());
		((TextView) row.findViewById(R.id.addvisitcustomer_row_textView2)).setText(item.getShortName());
		((TextView) row.findViewById(R.id.addvisitcustomer_row_textView3)).setText(item.getPhone());
		((TextView) row.findViewById(R.id.addvisitcustomer_row_textView4)).setText(item.getAddress());
		row.setBackgroundResource(item.isEnabled() ? R.color.lightskyblue : R.color.wwhite);
		return row;
	}
}
