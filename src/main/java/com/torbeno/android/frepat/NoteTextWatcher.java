/*
 * Writes the note field's text to the row selected in the current tab. owner.currentTab picks the
 * table: Sell and Refund update an OrderDetail keyed from owner.stockItem, Cancel updates or
 * inserts an OrderCancel for owner.selectedCancelRow, and Check updates an OrderCheck found by
 * serial ID. Each branch reloads the record, skips the write when the note is unchanged, and after
 * a write with a non-negative rid copies the note onto the in-memory row and notifies that tab's
 * adapter. Any other tab name does nothing.
 */
package com.torbeno.android.frepat;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.torbeno.android.frepat.om.OrderCancel;
import com.torbeno.android.frepat.om.OrderCheck;
import com.torbeno.android.frepat.om.OrderDetail;

/**
 * A TextWatcher to monitor the note InputField<br>
 * when input is changed, will modify the note field of the selected order(sell, refund, cancel and check)
 */
class NoteTextWatcher implements TextWatcher
{
    
    final MainFragment owner;
    
    
    NoteTextWatcher(final MainFragment owner)
    {
        this.owner = owner;
    }
    
    /**
     * This runs after every edit of the note field. Each keystroke therefore reads the selected
     * record and writes it when the text differs.
     */
    @Override
    public void afterTextChanged(final Editable s)
    {
        Log.d(MainFragment.TAG, "etNote afterTextChanged called...");
        
        String newNote = s.toString();
        if (owner.currentTab.equals("Sell")
            || owner.currentTab.equals("Refund"))
        {
            // subFragment is cast to the type that matches the tab name, so currentTab and
            // subFragment must agree or the cast fails.
            final SubSellFragment sellFragment = (SubSellFragment)owner.subFragment;
            if (owner.stockItem != null)
            {
                
                OrderDetail od = new OrderDetail();
                od.setTabletSerialNO(owner.stockItem.getTabletSerialNo());
                od.setOrderID(owner.stockItem.getOrderID());
                od.setCompanyID(owner.stockItem.getCompanyID());
                od.setOrderSEQ(owner.stockItem.getOrderSEQ());
                // The detail is read back by its four-part key. An rid below zero means no row
                // matched, and nothing is written.
                od.getOrderDetailByKey(owner.database);
                if (od.getRid() >= 0)
                {
                    // Only a non-null old note can count as unchanged. A stored null with new text
                    // "" still writes "".
                    String oldNote = od.getNote();
                    od.setNote(newNote);
                    // compare old and new, if not modified, skip update to
                    // database
                    if (oldNote != null && oldNote.equals(newNote))
                    {
                        Log.i(MainFragment.TAG,
                            "note not changed, update skipped!");
                    }
                    else
                    {
                        
                        od.doUpdate(owner.database);
                        if (od.getRid() >= 0)
                        {
                            // update item note
                            owner.stockItem.setItemCode(od.getNote());
                            
                            // The list displays the in-memory item, so the adapter is notified
                            // only after that item has been changed.
                            sellFragment.adapter.notifyDataSetChanged();
                            
                            Log.i(MainFragment.TAG, "OrderDetail note updated to "
                                + od.getNote());
                        }
                        else
                        {
                            Log.w(MainFragment.TAG, "OrderDetail note update failed!");
                        }
                    }
                }
                else
                {
                    Log.w(MainFragment.TAG, "OrderDetail not found!");
                    
                }
            }
        }
        else if (owner.currentTab.equals("Cancel"))
        {
            final SubCancelFragment cancelFragment = (SubCancelFragment)owner.subFragment;
            if (owner.selectedCancelRow != null)
            {
                // a serial id other than -1 means the data exists in OrderCancel
                // table, so just update
                if (owner.selectedCancelRow.getOrdersSerialId() != -1)
                {
                    OrderCancel oc = new OrderCancel();
                    oc.setCompanyID(owner.selectedCancelRow.getCompanyId());
                    oc.setCustomerID(owner.selectedCancelRow.getCustomerId());
                    oc.setCancelNo(owner.selectedCancelRow.getCancelNo());
                    oc.findByKey(owner.database);
                    // The record is looked up by company, customer and cancel number. A negative
                    // rid means no match.
                    if (oc.getRid() >= 0)
                    {
                        String oldNote = oc.getNote();
                        Log.d(MainFragment.TAG, "old note=" + oc.getNote());
                        oc.setNote(newNote);
                        // compare old and new, if not modified, skip
                        // update to database
                        if (oldNote != null)
                        {
                            // As in the Sell branch, a null stored note never counts as unchanged,
                            // so the first edit of such a record always writes.
                            if (oldNote.equals(newNote))
                            {
                                Log.i(MainFragment.TAG,
                                    "note not changed, update skipped!");
                                return;
                            }
                        }
                        
                        oc.doUpdate(owner.database);
                        if (oc.getRid() >= 0)
                        {
                            // update old note info
                            owner.selectedCancelRow.setNote(newNote);
                            
                            cancelFragment.adapter.notifyDataSetChanged();
                            
                            Log.i(MainFragment.TAG, "OrderCancel note updated to "
                                + oc.getNote());
                        }
                        else
                        {
                            Log.w(MainFragment.TAG, "OrderCancel note update failed!");
                        }
                    }
                    else
                    {
                        
                        Log.w(MainFragment.TAG, "OrderCancel not found!");
                    }
                }
                else
                // data not exists in OrderCancel table,need new record
                {
                    // save new record into database
                    OrderCancel oc = new OrderCancel();
                    // The insert copies every column from the selected row and uses the customer's
                    // serial ID as the orders serial ID.
                    oc.setSerialID(owner.selectedCancelRow.getRecordId());
                    oc.setCompanyID(owner.selectedCancelRow.getCompanyId());
                    oc.setCustomerID(owner.selectedCancelRow.getCustomerId());
                    oc.setCancelNo(owner.selectedCancelRow.getCancelNo());
                    oc.setIssueDate(owner.selectedCancelRow.getIssueDate());
                    oc.setSettleDate(owner.selectedCancelRow.getSettleDate());
                    oc.setReceiveAmount(owner.selectedCancelRow.getReceiveAmount());
                    oc.setActAmount(owner.selectedCancelRow.getActAmount());
                    oc.setBadAmount(owner.selectedCancelRow.getBadAmount());
                    oc.setReceiveDate(owner.selectedCancelRow.getReceiveDate());
                    oc.setOrdersSerialID(owner.customer.getSerialID());
                    oc.setNote(newNote);
                    oc.setCancelID(owner.selectedCancelRow.getCancelId());
                    
                    oc.doInsert(owner.database);
                    // On success the row takes the customer's serial ID in place of the -1 marker.
                    // Later edits then go through the update path above instead of inserting
                    // again.
                    if (oc.getRid() >= 0)
                    {
                        // update old note info
                        owner.selectedCancelRow.setNote(newNote);
                        // update mark
                        owner.selectedCancelRow.setOrdersSerialId(owner.customer.getSerialID());
                        
                        cancelFragment.adapter.notifyDataSetChanged();
                        
                        Log.i(MainFragment.TAG, "OrderCancel note updated to "
                            + oc.getNote());
                    }
                    else
                    {
                        Log.w(MainFragment.TAG, "OrderCancel note update failed!");
                    }
                    
                }
                
            }
            
        }
        else if (owner.currentTab.equals("Check"))
        {
            final SubCheckFragment checkFragment = (SubCheckFragment)owner.subFragment;
            if (owner.selectedCheckRow != null)
            {
                
                OrderCheck oc = new OrderCheck();
                oc.setSerialID(owner.selectedCheckRow.getRecordId());
                // An OrderCheck is found by serial ID alone, taken from the selected row's record
                // ID.
                oc.queryBySerialID(owner.database);
                if (oc.getRid() >= 0)
                {
                    // Unlike the Sell and Cancel branches, a null stored note is treated as "".
                    // Clearing a note that is already null therefore skips the write.
                    String oldNote = "";
                    if (oc.getNote() == null)
                    {
                        oldNote = "";
                    }
                    else
                    {
                        oldNote = oc.getNote();
                    }
                    Log.d(MainFragment.TAG, "old note=" + oc.getNote());
                    oc.setNote(newNote);
                    // compare old and new, if not modified, skip
                    // update to database
                    if (oldNote.equals(newNote))
                    {
                        Log.i(MainFragment.TAG, "note not changed, update skipped!");
                        return;
                    }
                    else
                    {
                        
                        oc.doUpdate(owner.database);
                        if (oc.getRid() >= 0)
                        {
                            owner.selectedCheckRow.setNote(newNote);
                            
                            checkFragment.adapter.notifyDataSetChanged();
                            
                            Log.i(MainFragment.TAG, "OrderCheck note updated to "
                                + oc.getNote());
                        }
                        else
                        {
                            Log.w(MainFragment.TAG, "OrderCheck note update failed!");
                        }
                    }
                    
                }
                else
                {
                    
                    Log.w(MainFragment.TAG, "OrderCheck not found!");
                }
                
            }
            
        }
    }
    
    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
        final int after)
    {
        // do nothing
        
    }
    
    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
        final int count)
    {
        // do nothing
        
    }
    
}
