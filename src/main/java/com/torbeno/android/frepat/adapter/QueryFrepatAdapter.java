/*
 * Fills the order query list: loadData joins each order found for a user with its customer into an
 * OrderItem, and getView binds one into a row of eight cells, ordered and sized by the inherited
 * columnOrder and columnWidths. Clicks on the phone, address, payNextMonth and customer stock
 * cells go to listener classes that read this adapter's package fields. The last two open Yes/No
 * dialogs built here, whose buttons update the stored order and redraw the list. Host activity
 * settings and fragment code maps decide which cells and names show.
 */
package com.torbeno.android.frepat.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.Customers;
import com.torbeno.android.frepat.om.Orders;
import com.torbeno.core.ContentFragment;
import com.torbeno.core.DbHelper;
import com.torbeno.core.HostActivity;
import com.torbeno.core.view.CountedListAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * 建立此物件應傳遞HostActivity為參數。
 */
public class QueryFrepatAdapter extends CountedListAdapter {
	/** The LOG_TAG */
	protected static final String TAG = QueryFrepatAdapter.class.getName();
	/** showAddress */
	private boolean showAddress = false;
	/** phoneEnabled */
	private boolean phoneEnabled = false;
	/** telephonyManager */
	TelephonyManager telephonyManager;
	/** the settings */
	private TreeMap settings;
	/** the payTypeLabels */
	TreeMap payTypeLabels;
	/** the HostActivity */
	HostActivity activity;

	/**
	 * @param myHostActivity
	 *            HostActivity
	 * @param data
	 *            DbHelper
	 */
	public QueryFrepatAdapter(final HostActivity myHostActivity,
			final DbHelper data) {
		super(myHostActivity, data);
		// Eight columns, one for each TextView in a RowHolder.
		setColumnCount(8);
		// The telephony manager is fetched only when the telephone info setting is "Y" and stays
		// null otherwise. Calls are enabled only if the device also reports a phone type other
		// than none.
		if (myHostActivity.settings.getTelephoneInfo().equals("Y")) {
			telephonyManager = (TelephonyManager) myHostActivity
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
				phoneEnabled = true;
			}
		}
		// The address cell, which opens the map, shows when the profile's map info is "Y", as
		// its header does.
		showAddress = myHostActivity.settings.getMapInfo().equals("Y");
		// 取得options的設定值
		ContentFragment cf = (ContentFragment) myHostActivity
				.getFragmentManager().findFragmentById(
						R.id.main_frameLayout1);
		// The fragment in main_frameLayout1 must already exist and be a ContentFragment. Code map
		// 8 supplies the "ID" checked in getView, and code map 1 turns a customer's pay type into
		// its shown label.
		settings = cf.getCodeMap(8);
		payTypeLabels = cf.getCodeMap(1);
		activity = myHostActivity;
	}

	/**
	 * @param t
	 *            title
	 * @param m
	 *            message
	 * @param v
	 *            View
	 * @param i
	 *            index
	 * @return Dialog
	 */
	AlertDialog createPayDialog(final String t, final String m,
			final View v, final int i) {
		// 產生對話窗物件
		AlertDialog.Builder myBuilder = new AlertDialog.Builder(activity);
		// 顯示的標題
		myBuilder.setTitle(t);
		// 顯示的訊息
		myBuilder.setMessage(m);

		final String strChoiceY = activity.getResources().getString(
				R.string.queryfrepatDialogChoiceY);
		// Both buttons get the same cell and index, and each writes its own caption into the cell
		// when pressed.
		myBuilder.setPositiveButton(strChoiceY, new PayYesClickListener(this, v,
				strChoiceY, i));
		final String strChoiceN = activity.getResources().getString(
				R.string.queryfrepatDialogChoiceN);
		myBuilder.setNegativeButton(strChoiceN, new PayNoClickListener(this, v,
				strChoiceN, i));

		AlertDialog alertDialog = myBuilder.create();
		return alertDialog;
	}

	/**
	 * @param t
	 *            title
	 * @param m
	 *            message
	 * @param v
	 *            View
	 * @param i
	 *            index
	 * @return Dialog
	 */
	final AlertDialog createStockDialog(final String t, final String m,
			final View v, final int i) {
		// 產生對話窗物件
		AlertDialog.Builder myBuilder = new AlertDialog.Builder(activity);
		// 顯示的標題
		myBuilder.setTitle(t);
		// 顯示的訊息
		myBuilder.setMessage(m);

		final String strChoiceY = activity.getResources().getString(
				R.string.queryfrepatDialogChoiceY);
		// Built the same way as the pay dialog, but the buttons set or clear the order's customer
		// stock instead of payNextMonth.
		myBuilder.setPositiveButton(strChoiceY,
				new StockYesClickListener(this, v, strChoiceY, i));
		final String strChoiceN = activity.getResources().getString(
				R.string.queryfrepatDialogChoiceN);
		myBuilder.setNegativeButton(strChoiceN,
				new StockNoClickListener(this, v, strChoiceN, i));

		AlertDialog alertDialog = myBuilder.create();
		return alertDialog;
	}

	/**
	 * @param params
	 *            String
	 */
	@Override
	public void loadData(final String... params) {
		// Each call replaces dataList, so earlier items and their selected flags are dropped.
		dataList = new ArrayList<OrderItem>();
		Orders myOrders = new Orders();
		// params[0], the user number, is required. With exactly two params the second becomes a
		// company ID, which must parse as an int or parseInt throws.
		myOrders.setUserNO(params[0]);
		if (params.length == 2)
			myOrders.setCompanyID(Integer.parseInt(params[1]));
		Log.d(TAG, "getOrdersByUserNO=" + myOrders.getUserNO());

		if (activity instanceof HostActivity) {
			// Unless the stock info setting is "R", the query is limited to upload flag "N"; with
			// "R" no upload flag is set.
			if (!activity.settings.getStockInfo().equals("R")) {
				myOrders.setUploadFlag("N");
			}
		}
		Log.d(TAG, "getUploadFlag=" + myOrders.getUploadFlag());
		List<Orders> orders = (List<Orders>) myOrders.getOrdersByUserNO(dbHelper);
		for (Orders order : orders) {
			OrderItem orderItem = new OrderItem();
			// Each order gets its own customer lookup by user number, company ID and customer ID.
			// A miss (negative rid) is only logged, and the item is still built from whatever the
			// Customers object holds.
			Customers myCustomers = new Customers();
			myCustomers.setUserNO(order.getUserNO());
			myCustomers.setCompanyID(order.getCompanyID());
			myCustomers.setCustomerID(order.getCustomerID());
			myCustomers.getCustomersByKey(dbHelper);
			if (myCustomers.getRid() < 0)
				Log.e(TAG, "UserNO:CompanyID:CustomerID"
						+ myCustomers.getUserNO() + ":"
						+ myCustomers.getCompanyID() + ":"
						+ myCustomers.getCustomerID());
			// Serial ID, dates, notes, flags, amounts, stock and payNextMonth come from the order;
			// names, phone, address, pay and pricing fields and sales fields come from the
			// customer.
			orderItem.setSerialID(order.getSerialID());
			orderItem.setShortName(myCustomers.getShortName());
			orderItem.setFullName(myCustomers.getFullName());
			orderItem.setTel1(myCustomers.getTel1());
			orderItem.setAddress(myCustomers.getAddress());
			orderItem.setPayNextMonth(order.getPayNextMonth());
			orderItem.setOrderDT(order.getOrderDT());
			orderItem.setSellDT(order.getSellDT());
			orderItem.setLastDT(order.getLastDT());
			orderItem.setCustomerNO(myCustomers.getCustomerNO());
			orderItem.setCustomerID(myCustomers.getCustomerID());
			orderItem.setNote1(order.getNote1());
			orderItem.setNote2(order.getNote2());
			orderItem.setPayType(myCustomers.getPayType());
			orderItem.setPriceGrade(myCustomers.getPriceGrade());
			orderItem.setUploadFlag(order.getUploadFlag());
			orderItem.setReplyFlag(order.getReplyFlag());
			orderItem.setQuantity(order.getOrderID());
			orderItem.setSettleDay(myCustomers.getSettleDay());
			orderItem.setRevCashDisrate(myCustomers.getRevCash_Disrate());
			orderItem.setPromoteGroupID(myCustomers.getPromoteGroupID());
			orderItem.setCustomerStock(order.getCustomerStock());
			orderItem.setSalesName(myCustomers.getSalesName());
			orderItem.setSalesNO(myCustomers.getSalesNO());
			orderItem.setPaidAmount(order.getPaidAmount());
			orderItem.setDiscAmount(order.getDiscAmount());
			orderItem.setDueAmount(order.getDueAmount());
			orderItem.setIsLimit(myCustomers.getIsLimit());
			orderItem.setDirtyPay(myCustomers.getDirtyPay());
			orderItem.setNoReturn(myCustomers.getNoReturn());
			dataList.add(orderItem);
		}
	}

	@Override
	public View getView(final int position, View conv, final ViewGroup parent) {
		View v = conv;
		// A new row is inflated and its eight cells looked up only when no recycled view is
		// passed. The holder rides on the view's tag for later reuse.
		if (v == null) {
			v = activity.getLayoutInflater().inflate(R.layout.queryfrepat_row,
					null);
			RowHolder holder = new RowHolder();
			holder.texts[0] = (TextView) v
					.findViewById(R.id.queryfrepat_row_textView1);
			holder.texts[1] = (TextView) v
					.findViewById(R.id.queryfrepat_row_textView2);
			holder.texts[2] = (TextView) v
					.findViewById(R.id.queryfrepat_row_textView3);
			holder.texts[3] = (TextView) v
					.findViewById(R.id.queryfrepat_row_textView4);
			holder.texts[4] = (TextView) v
					.findViewById(R.id.queryfrepat_row_textView5);
			holder.texts[5] = (TextView) v
					.findViewById(R.id.queryfrepat_row_textView6);
			holder.texts[6] = (TextView) v
					.findViewById(R.id.queryfrepat_row_textView7);
			holder.texts[7] = (TextView) v
					.findViewById(R.id.queryfrepat_row_textView8);

			v.setTag(holder);
		}
		RowHolder holder = (RowHolder) v.getTag();
		// 取出TextView所在的LinearLayout
		ViewGroup llLayout = (ViewGroup) holder.texts[0].getParent();
		// Every cell shares the first cell's parent. Re-adding them in columnOrder makes a
		// recycled row follow the current order, and an index absent from columnOrder stays
		// detached.
		llLayout.removeAllViews(); // 將所有組件先拔掉，之後再加入
		for (int visibilitySequence : (LinkedList<Integer>) columnOrder)
			llLayout.addView(holder.texts[visibilitySequence]);
		for (int seq : (Set<Integer>) columnWidths.keySet()) {
			int width = (Integer) columnWidths.get(seq);
			// A width of 0 leaves the cell's layout width as it is, and any other value replaces
			// it.
			if (width != 0)
				((LinearLayout.LayoutParams) holder.texts[seq]
						.getLayoutParams()).width = width;
		}
		// Listeners are made anew on each bind. The call listener is set only when phoneEnabled,
		// and the other three read the holder's position at click time.
		String tel1 = ((OrderItem) dataList.get(position)).getTel1();
		if (phoneEnabled) {
			holder.texts[2].setOnClickListener(new CallClickListener(this, tel1));
		}
		holder.texts[3].setOnClickListener(new MapClickListener(this, holder));
		holder.texts[6].setOnClickListener(new PayHeaderClickListener(this, holder));
		holder.texts[7]
				.setOnClickListener(new StockHeaderClickListener(this, holder));
		// The full name shows when code map 8 has "ID" equal to "SHD"; a null map, a missing key
		// or another ID shows the short name.
		if (settings != null && settings.get("ID") != null
				&& ((String) settings.get("ID")).equals("SHD")) {
			holder.texts[0].setText(((OrderItem) dataList.get(position))
					.getFullName());
		} else {
			holder.texts[0].setText(((OrderItem) dataList.get(position))
					.getShortName());
		}
		holder.texts[1].setText(((OrderItem) dataList.get(position)).getCustomerNO());
		holder.texts[2].setText(tel1);
		if (phoneEnabled) {
			holder.texts[2].setTextColor(activity.getResources().getColor(
					R.color.blue));
		}
		holder.texts[3].setText(((OrderItem) dataList.get(position)).getAddress());
		// The address cell is only ever made visible here, never hidden, so with showAddress false
		// its layout visibility holds.
		if (showAddress) {
			holder.texts[3].setVisibility(View.VISIBLE);
		}
		// An unknown pay type gives a null label, which TextView shows as empty.
		holder.texts[4]
				.setText((CharSequence) payTypeLabels.get(((OrderItem) dataList.get(position))
						.getPayType()));
		holder.texts[5].setText(String
				.valueOf(((OrderItem) dataList.get(position)).getSettleDay()));
		// A null payNextMonth shows "N" and any value shows "Y"; the pay dialog listeners set null
		// or 1.
		holder.texts[6]
				.setText(((OrderItem) dataList.get(position)).getPayNextMonth() == null ? "N"
						: "Y");
		// The upload flag must be non-null here. Uploaded rows ("Y") turn orange and their
		// settle-day and payNextMonth cells are disabled, so the pay dialog cannot open. Other
		// rows are misty rose with both cells enabled.
		if (((OrderItem) dataList.get(position)).getUploadFlag().equals("Y")) {
			v.setBackgroundResource(R.color.orange);
			holder.texts[5].setEnabled(false);
			holder.texts[6].setEnabled(false);
		} else {
			v.setBackgroundResource(R.color.mistyrose);
			holder.texts[5].setEnabled(true);
			holder.texts[6].setEnabled(true);
		}
		holder.texts[7]
				.setText(((OrderItem) dataList.get(position)).getCustomerStock() == null ? "N"
						: "Y");
		// Like the address cell, the customer stock cell is only made visible, here when "ID" is
		// "SHD".
		if (settings != null && settings.get("ID") != null
				&& ((String) settings.get("ID")).equals("SHD")) {
			holder.texts[7].setVisibility(View.VISIBLE);
		}
		// 變更樣式
		if (((OrderItem) dataList.get(position)).isSelected()) {
			Log.d(TAG, "position=" + position + " selected!");
			holder.texts[0].setActivated(true);
			holder.texts[1].setActivated(true);
			holder.texts[2].setActivated(true);
			holder.texts[3].setActivated(true);
			holder.texts[4].setActivated(true);
			holder.texts[5].setActivated(true);
			holder.texts[6].setActivated(true);
			holder.texts[7].setActivated(true);
		} else {
			holder.texts[0].setActivated(false);
			holder.texts[1].setActivated(false);
			holder.texts[2].setActivated(false);
			holder.texts[3].setActivated(false);
			holder.texts[4].setActivated(false);
			holder.texts[5].setActivated(false);
			holder.texts[6].setActivated(false);
			holder.texts[7].setActivated(false);
		}
		// The position is set last, and the listeners read it when clicked, not when created.
		holder.position = position;
		return v;
	}
}
