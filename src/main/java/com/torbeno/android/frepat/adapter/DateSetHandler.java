/*
 * Applies a date picked in a check row's date dialog. onDateSet writes the date into the clicked
 * cell. For the due-date column it also computes a cash date and writes it into the row's
 * cash-date cell. The change is then saved through OrderCheck, either as an update to a stored
 * check or as an insert, and the dates are copied into the RowState only after the write reports
 * success.
 */
package com.torbeno.android.frepat.adapter;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.OrderCheck;
import com.torbeno.core.StringUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Stores the date chosen for a check row's due date or cash date.
 */
class DateSetHandler implements DatePickerDialog.OnDateSetListener {
	final SubCheckAdapter owner;
	private final View view;
	/**
	 * 1 means the due-date column; any other value is handled as the cash-date column.
	 */
	private final int columnIndex;
	/**
	 * May be null, in which case only the cell text changes and nothing is saved.
	 */
	private final RowState row;
	
	DateSetHandler(SubCheckAdapter owner, View view, int columnIndex, RowState row) {
		this.owner = owner;
		this.view = view;
		this.columnIndex = columnIndex;
		this.row = row;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	  	// The picker parameter hides the field named view, so this.view is needed to reach the
	  	// clicked cell.
	  	TextView tv = (TextView)this.view;
	  	Log.d(SubCheckAdapter.TAG, "original date="+tv.getText());
	  	Calendar c = Calendar.getInstance();
	  	// Only year, month and day are set, so the other fields keep the current time of day;
	  	// monthOfYear is zero-based like Calendar.MONTH.
	  	c.set(year, monthOfYear, dayOfMonth);
	  	
	  	// Taken before the add below, which moves the calendar forward.
	  	Date pickedDate = c.getTime();
	  	// cashDate is pickedDate plus the day count in the first entry of daysToCashOptions, which
	  	// must parse as an integer. For example, "30" on 5 March gives 4 April.
	  	c.add(Calendar.DAY_OF_MONTH, Integer.parseInt((String) owner.subFragment.daysToCashOptions.get(owner.subFragment.daysToCashOptions.firstKey())));
	  	Date cashDate = c.getTime();
	  	Log.d(SubCheckAdapter.TAG, "set date="+StringUtils.formatDate(pickedDate, owner.dateFormat));
	  	// The cell shows the new date before any save and keeps it even when the save fails.
	  	tv.setText(StringUtils.formatDate(pickedDate, owner.dateFormat));
	  	
	  	// Set 2nd textView when columnIndex = 1
	  	if(columnIndex == 1) {
	  		ViewGroup vg = ((ViewGroup)tv.getParent());
	  		// The cash-date cell is looked up among the clicked cell's siblings; it is skipped
	  		// when absent or not a TextView.
	  		int index = owner.findChildIndex(vg, R.id.sub_check_row_textView3);
	  		if(index != -1) {
	  			View child = vg.getChildAt(index);
	  			if(child instanceof TextView) {
	  				TextView tv2 = (TextView) child;
	  				tv2.setText(StringUtils.formatDate(cashDate, owner.dateFormat));
				  	Log.d(SubCheckAdapter.TAG, "tv.getText()="+tv2.getText());
	  			}
	  		}
	  	}
	  	
	  	if(row!=null) {
	    	// An ordersSerialId of -1 marks a row not yet stored, so it is inserted. Other rows are updated
	    	// by serial id.
	    	if(row.getOrdersSerialId() != -1) {
				OrderCheck oc = new OrderCheck();
				oc.setSerialID(row.getRecordId());
				// A rid of zero or more after the query is treated as found.
				oc.queryBySerialID(owner.dbHelper);
				if(oc.getRid() >= 0) {
					// The stored date of the edited column is kept before the setters overwrite
					// it.
					Date date = columnIndex==1?oc.getDueDate() : oc.getCashDate();
					Log.d(SubCheckAdapter.TAG, "old date="+date);

					if(columnIndex == 1) {
						oc.setDueDate(pickedDate);
						oc.setCashDate(cashDate);
					} else {
						oc.setCashDate(pickedDate);
					}
					
					// Check if DueDate/CashDate changed
					if(date == null || date.compareTo(pickedDate) != 0) {
						oc.doUpdate(owner.dbHelper);
						if(oc.getRid() >= 0) {
							if(columnIndex == 1) {
								row.setDueDate(pickedDate);
								row.setCashDate(cashDate);
							} else {
								row.setCashDate(pickedDate);
							}
							
							owner.subFragment.refreshValidState();
							Log.i(SubCheckAdapter.TAG, "OrderCheck DueDate/CashDate updated to "+pickedDate);
						} else {
							Log.w(SubCheckAdapter.TAG, "OrderCheck DueDate/CashDate update failed!");
						}
					} else {
						Log.i(SubCheckAdapter.TAG, "DueDate/CashDate not changed, update skipped!");
					}
				} else {
					Log.w(SubCheckAdapter.TAG, "OrderCheck not found!");
				}
	    	} else {
	    		OrderCheck oc = new OrderCheck();
				// A new check is built from every field the RowState carries, under the row's
				// record id, and tied to the current customer's serial id.
				oc.setSerialID(row.getRecordId());
				oc.setCompanyID(row.getCompanyId());
				oc.setCustomerID(row.getCustomerId());
				oc.setCheckNo(row.getCheckNo());
				if(columnIndex == 1) {
					oc.setDueDate(pickedDate);
					oc.setCashDate(cashDate);
				} else {
					oc.setCashDate(pickedDate);
				}
				oc.setAmount(row.getAmount());
				oc.setBank(row.getBank());
				oc.setAccountNo(row.getAccountNo());
				oc.setOrdersSerialID(owner.mainFragment.customer.getSerialID());
				oc.setNote(row.getNote());
					
				oc.doInsert(owner.dbHelper);
				if(oc.getRid() >= 0) {
					if(columnIndex == 1) {
						row.setDueDate(pickedDate);
						row.setCashDate(cashDate);
					} else {
						row.setCashDate(pickedDate);
					}
					
					owner.subFragment.refreshValidState();
					
					// After the insert ordersSerialId is set, so the next date pick takes the update
					// path.
					row.setOrdersSerialId(owner.mainFragment.customer.getSerialID());

					Log.i(SubCheckAdapter.TAG, "OrderCheck DueDate/CashDate updated to "+pickedDate);
				} else {
					Log.w(SubCheckAdapter.TAG, "OrderCheck DueDate/CashDate insert failed!");
				}
	    	}
	  	} else {
	  		Log.w(SubCheckAdapter.TAG, "omview is null!");
	  	}
	}
};
