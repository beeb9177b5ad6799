/*
 * Saves an edited bad amount for one cancel row each time the text in owner.discEditText changes.
 * afterTextChanged parses the text, takes the SummaryRecord from the editor's tag, and either
 * updates the stored OrderCancel row or inserts a new one. A successful write is followed by
 * updating the record, the row's remaining-amount cell, the cell held by owner.discClickHolder and
 * the fragment totals. The editor's tag and the holder's replaced view must already be set by a
 * cell click before text arrives.
 */
package com.torbeno.android.frepat.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.OrderCancel;
import com.torbeno.core.Util;

/**
 * Same flow as ActAmountWatcher, but for BadAmount.
 */
class BadAmountWatcher implements TextWatcher {

    /**
     * Adapter that supplies the editor, click holder, database helper, formatter and detail
     * fragment used here.
     */
    final CancelListAdapter owner;

    BadAmountWatcher(CancelListAdapter listAdapter) {
        owner = listAdapter;
    }

    /**
     * The Editable argument is ignored; the value is read back from owner.discEditText, the editor
     * this watcher is meant to be attached to.
     */
    public void afterTextChanged(Editable ss) {
        // Empty text keeps 0.0, so clearing the field saves a bad amount of zero.
        double newBadAmount = 0.0;
        // There is no check for a lone "-" here, so typing a minus sign first sends "-" to
        // parseDouble, which throws and shows the error dialog.
        if(!Util.isEmpty(owner.discEditText.getText().toString()))   {
            try {
                newBadAmount = Double.parseDouble(owner.discEditText.getText().toString());
            }
            catch (NumberFormatException ex)    {
                // Unparsable text such as "3.5x" shows the error dialog and returns with no
                // database write and no screen change.
                String mString = owner.activity.getResources().getString(R.string.takeorderMessage10);
                owner.buildMessageDialog(owner.activity.getResources().getString(R.string.takeorderMessage1a), mString).show();
                return;
            }
        }
        // A null tag means no SummaryRecord is attached to the editor; the else branch only logs a
        // warning.
        SummaryRecord omview = (SummaryRecord)owner.discEditText.getTag();
        if(omview != null)   {
            // The range check takes the new BadAmount with the record's stored act and disc
            // amounts.
            if(!owner.isWithinRange(omview.getActAmount(), newBadAmount, omview.getDiscAmount(), omview.getReceiveAmount()))    {
                // ordersSerialId -1 marks a record with no stored OrderCancel row. Otherwise the
                // row is found by company, customer and cancel number.
                if(omview.getOrdersSerialId() != -1)    {
                    OrderCancel oc = new OrderCancel();
                    oc.setCompanyID(omview.getCompanyId());
                    oc.setCustomerID(omview.getCustomerId());
                    oc.setCancelNo(omview.getCancelNo());
                    // findByKey loads the stored row into oc; a rid of zero or more afterwards
                    // means it was found.
                    oc.findByKey(owner.dbHelper);
                    if(oc.getRid() >= 0)    {
                        double oldBadAmount = oc.getBadAmount();
                        // The new value is set before comparing, but doUpdate is only called when
                        // it differs from the stored value, so an unchanged edit writes nothing.
                        oc.setBadAmount(newBadAmount);
                        if(oldBadAmount != newBadAmount)  {
                            oc.doUpdate(owner.dbHelper);
                            // A rid of zero or more after doUpdate is read as success; on failure
                            // the record and screen stay as they were.
                            if(oc.getRid()>=0)    {
                                // Updated first because the remaining amount below reads it. For
                                // example, receive 500, act 200, disc 0 and bad 80 give 220.
                                omview.setBadAmount(newBadAmount);

                                ViewGroup vg = (ViewGroup)owner.discEditText.getParent();
                                // The remaining-amount cell is looked up by id in the editor's
                                // row; when it is missing (-1) only that cell is not refreshed.
                                int position = owner.indexOfChildById(vg, R.id.sub_cancel_row_textView7);
                                Log.d(CancelListAdapter.TAG, "position="+position);
                                if(position != -1)    {
                                    TextView remainedText = (TextView)vg.getChildAt(position);
                                    remainedText.setText(owner.amountFormat.format((omview.getReceiveAmount() - omview.getActAmount() - omview.getDiscAmount() - omview.getBadAmount())));
                                }

                                // The cell held by discClickHolder, which the editor stands in
                                // for, is given the formatted bad amount so the row shows the new
                                // value.
                                owner.discClickHolder.getReplacedView().setText(owner.amountFormat.format(newBadAmount));
                                owner.detailFragment.refreshTotals();
                                Log.i(CancelListAdapter.TAG, "OrderCancel ActAmount updated to "+oc.getActAmount());
                            } else    {
                                Log.w(CancelListAdapter.TAG, "OrderCancel ActAmount update failed!");
                            }
                        } else      {
                            Log.i(CancelListAdapter.TAG, "ActAmount not changed, update skipped!");
                        }
                    } else  {
                        Log.w(CancelListAdapter.TAG, "OrderCancel not found!");
                    }
                } else   {
                    // Insert path: builds a full OrderCancel from the record, keeping the record's
                    // stored actual amount and using the new bad amount.
                    OrderCancel oc = new OrderCancel();
                    oc.setSerialID(omview.getRecordId());
                    oc.setCompanyID(omview.getCompanyId());
                    oc.setCustomerID(omview.getCustomerId());
                    oc.setCancelNo(omview.getCancelNo());
                    oc.setIssueDate(omview.getIssueDate());
                    oc.setSettleDate(omview.getSettleDate());
                    oc.setReceiveAmount(omview.getReceiveAmount());
                    oc.setActAmount(omview.getActAmount());
                    oc.setBadAmount(newBadAmount);
                    oc.setOrdersSerialID(owner.detailFragment.orders.getSerialID());
                    oc.setNote(omview.getNote());
                    oc.setCancelID(omview.getCancelId());
                    // The receive date is read by receiveDateIn from the editor's own row.
                    oc.setReceiveDate(owner.receiveDateIn((ViewGroup)owner.discEditText.getParent()));
                    oc.doInsert(owner.dbHelper);
                    // Success is again judged by a rid of zero or more; on failure ordersSerialId
                    // stays -1, so the next edit tries another insert.
                    if(oc.getRid()>=0)   {
                        omview.setBadAmount(newBadAmount);
                        // With ordersSerialId set, later edits take the update path.
                        omview.setOrdersSerialId(owner.detailFragment.orders.getSerialID());

                        //update the text field of remained amount
                        ViewGroup vg = (ViewGroup)owner.discEditText.getParent();
                        int position = owner.indexOfChildById(vg, R.id.sub_cancel_row_textView7);
                        Log.d(CancelListAdapter.TAG, "position="+position);
                        if(position != -1)    {
                            TextView remainedText = (TextView)vg.getChildAt(position);
                            remainedText.setText(owner.amountFormat.format((omview.getReceiveAmount() - omview.getActAmount() - omview.getDiscAmount() - omview.getBadAmount())));
                        }

                        owner.discClickHolder.getReplacedView().setText(owner.amountFormat.format(newBadAmount));
                        owner.detailFragment.refreshTotals();
                        Log.i(CancelListAdapter.TAG, "OrderCancel ActAmount Insertd to "+oc.getActAmount());
                    } else    {
                        Log.w(CancelListAdapter.TAG, "OrderCancel ActAmount update failed!");
                    }
                }
            }
        } else  {
            Log.w(CancelListAdapter.TAG, "omview is null!");
        }
    }

    /**
     * Only afterTextChanged does any work; this and onTextChanged are empty.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
