/*
 * Applies a date chosen in the picker to one row: it writes the date into the row's date cell,
 * then stores it for the row's record. A record that already has an OrderCancel row is looked up
 * by company, customer and cancel number, and updated only when the calendar day changes. A
 * receivable still marked with ordersSerialId -1 gets a new OrderCancel row instead. The in-memory
 * record takes the new date only after the database call reports success through a non-negative
 * getRid().
 */
package com.torbeno.android.frepat.adapter;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.torbeno.core.StringUtils;
import com.torbeno.android.frepat.om.OrderCancel;

import java.util.Calendar;
import java.util.Date;

class ReceiveDateSetListener implements DatePickerDialog.OnDateSetListener
{
    public ReceiveDateSetListener (final CancelListAdapter adapter, final View omview, final SummaryRecord omview2) {
        dateView = omview;
        item = omview2;
        owner = adapter;
    }
    
    final CancelListAdapter owner;
    
    private final View dateView;

    private final SummaryRecord item;

    /**
     * Compares calendar year and day of year in the default time zone, ignoring time of day. E.g.
     * 09:00 and 18:30 on the same day give true, while the last day of one year and the first day
     * of the next differ in YEAR and give false.
     */
    private static boolean sameDay(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
    
    @Override
    public void onDateSet(DatePicker datePickerView, int y, int m, int d) {
        TextView tv = (TextView)dateView;
        Log.d(CancelListAdapter.TAG, "original date=" + tv.getText());

        // Only year, month and day are set; the time of day stays at the current time, so the new
        // date is compared with the stored one by calendar day.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, y);
        c.set(Calendar.MONTH, m);
        c.set(Calendar.DAY_OF_MONTH, d);
        Date newReceiveDate = c.getTime();
        Log.d(CancelListAdapter.TAG, "set date=" + StringUtils.formatDate(newReceiveDate, owner.dateFormat));
        
        // Formats with owner.dateFormat, the pattern buildDatePicker parses, so the next picker
        // for this cell opens on the date just chosen.
        tv.setText(StringUtils.formatDate(newReceiveDate, owner.dateFormat));
        
        if (item != null) {
            // -1 means no OrderCancel row exists yet, so one is inserted instead of updated
            if (item.getOrdersSerialId() != -1L) {
                
                OrderCancel oc = new OrderCancel();
                oc.setCompanyID(item.getCompanyId());
                oc.setCustomerID(item.getCustomerId());
                oc.setCancelNo(item.getCancelNo());
                
                // findByKey fills oc from the database; the code below treats a negative getRid()
                // afterwards as no matching row.
                oc.findByKey(owner.dbHelper);
                
                if (oc.getRid() >= 0) {
                    
                    Date oldDate = oc.getReceiveDate();
                    Log.d(CancelListAdapter.TAG, "old date=" + oc.getReceiveDate());
                    
                    oc.setReceiveDate(newReceiveDate);
                    
                    // A null stored date always counts as a change; otherwise the write is skipped
                    // when only the time of day differs.
                    if (oldDate == null || !sameDay(oldDate, newReceiveDate)) {
                        
                        oc.doUpdate(owner.dbHelper);
                        
                        // getRid() is checked again after doUpdate, and the record's date changes
                        // only when it is still non-negative, keeping the record in step with the
                        // database.
                        if (oc.getRid() >= 0) {
                            item.setReceiveDate(newReceiveDate);
                            
                            Log.i(CancelListAdapter.TAG, "OrderCancel ReceiveDate updated to " + oc.getReceiveDate());
                        } else {
                            Log.w(CancelListAdapter.TAG, "OrderCancel ReceiveDate update failed!");
                        }
                    } else {
                        Log.i(CancelListAdapter.TAG, "ReceiveDate not changed, update skipped!");
                    }
                    
                } else {
                    Log.w(CancelListAdapter.TAG, "OrderCancel not found!");
                }
                    
            } else {
                OrderCancel oc = new OrderCancel();
                // The record id becomes the new row's serial ID. The row is tied to the detail
                // fragment's customer serial ID, not to a value on the record.
                oc.setSerialID(item.getRecordId());
                oc.setCompanyID(item.getCompanyId());
                oc.setCustomerID(item.getCustomerId());
                oc.setCancelNo(item.getCancelNo());
                oc.setIssueDate(item.getIssueDate());
                oc.setSettleDate(item.getSettleDate());
                oc.setReceiveAmount(item.getReceiveAmount());
                oc.setActAmount(item.getActAmount());
                oc.setBadAmount(item.getBadAmount());
                oc.setReceiveDate(newReceiveDate);
                oc.setOrdersSerialID(owner.detailFragment.customer.getSerialID());
                oc.setNote(item.getNote());
                oc.setCancelID(item.getCancelId());
                oc.doInsert(owner.dbHelper);
                if (oc.getRid() >= 0) {
                    item.setReceiveDate(newReceiveDate);
                    // Moving ordersSerialId off -1 makes the next pick update this row instead of
                    // inserting again.
                    item.setOrdersSerialId(owner.detailFragment.customer.getSerialID());
                    Log.i(CancelListAdapter.TAG, "OrderCancel ReceiveDate Inserted to " + oc.getReceiveDate());
                } else {
                    Log.w(CancelListAdapter.TAG, "OrderCancel ReceiveDate update failed!");
                }
                
            } 

        } else {
            Log.w(CancelListAdapter.TAG, "omview is null!");
        }
    }
}
