/*
 * Persists an edited discount amount for one cancel row on each text change of
 * owner.receivedEditText. afterTextChanged parses the text and gets the row's SummaryRecord from
 * the editor's tag. It then either updates the stored OrderCancel row, when it exists and the
 * value changed, or inserts a complete new row. After a successful write it refreshes the record,
 * the remaining-amount cell, the cell held by owner.receivedClickHolder and the fragment totals.
 * The tag and the holder's replaced view come from an earlier cell click, so a click must precede
 * any typing.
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
 * Saves the DiscAmount typed in owner.receivedEditText.
 */
class DiscAmountWatcher implements TextWatcher {

    /**
     * Adapter that holds the editor, click holder, database helper, formatter and detail fragment
     * this watcher works with.
     */
    final CancelListAdapter owner;

    DiscAmountWatcher(CancelListAdapter listAdapter) {
        owner = listAdapter;
    }

    /**
     * The Editable argument is not used; the text is read again from owner.receivedEditText.
     */
    public void afterTextChanged(Editable ss) {
        // Empty text keeps 0.0, so clearing the field saves a discount of zero.
        double newDiscAmount = 0.0;
        // A lone "-" is not special-cased here; parseDouble throws on it and the error dialog is
        // shown.
        if(!Util.isEmpty(owner.receivedEditText.getText().toString()))   {
            try {
                newDiscAmount = Double.parseDouble(owner.receivedEditText.getText().toString());
            }
            catch (NumberFormatException ex)    {
                // Text parseDouble cannot read, such as "1.2.3", shows the error dialog and
                // returns before any save or redraw.
                String mString = owner.activity.getResources().getString(R.string.takeorderMessage10);
                owner.buildMessageDialog(owner.activity.getResources().getString(R.string.takeorderMessage1a), mString).show();
                return;
            }
        }
        // The tag is the SummaryRecord copied from the tapped cell; when it is null only a warning
        // is logged.
        SummaryRecord omview = (SummaryRecord)owner.receivedEditText.getTag();
        if(omview != null)   {
            // The new DiscAmount goes in the disc amount position of the range check.
            if(!owner.isWithinRange(omview.getActAmount(), omview.getBadAmount(), newDiscAmount, omview.getReceiveAmount()))    {
                // ordersSerialId -1 means there is no stored OrderCancel row yet, so one is
                // inserted. Otherwise the stored row is looked up by company, customer and cancel
                // number.
                if(omview.getOrdersSerialId() != -1)    {
                    OrderCancel oc = new OrderCancel();
                    oc.setCompanyID(omview.getCompanyId());
                    oc.setCustomerID(omview.getCustomerId());
                    oc.setCancelNo(omview.getCancelNo());
                    // findByKey loads the stored row into oc; a rid of zero or more afterwards
                    // means it was found.
                    oc.findByKey(owner.dbHelper);
                    if(oc.getRid() >= 0)    {
                        double oldDiscAmount = oc.getDiscAmount();
                        // Set before the comparison, but written with doUpdate only when it
                        // differs from the stored discount, so retyping the same value does no
                        // database work.
                        oc.setDiscAmount(newDiscAmount);
                        if(oldDiscAmount != newDiscAmount)  {
                            oc.doUpdate(owner.dbHelper);
                            // A rid of zero or more after doUpdate is taken as success; on failure
                            // the record and screen keep their previous values.
                            if(oc.getRid()>=0)    {
                                // Must come before the remaining amount is recomputed. For
                                // example, receive 1200, act 700, disc 100 and bad 0 give
                                // 400.
                                omview.setDiscAmount(newDiscAmount);

                                ViewGroup vg = (ViewGroup)owner.receivedEditText.getParent();
                                // The remaining-amount cell is looked up in the editor's own row;
                                // -1 means it is absent and just that refresh is skipped.
                                int position = owner.indexOfChildById(vg, R.id.sub_cancel_row_textView7);
                                Log.d(CancelListAdapter.TAG, "position="+position);
                                if(position != -1)    {
                                    TextView remainedText = (TextView)vg.getChildAt(position);
                                    remainedText.setText(owner.amountFormat.format((omview.getReceiveAmount() - omview.getActAmount() - omview.getDiscAmount() - omview.getBadAmount())));
                                }

                                // The cell the editor replaced, held by receivedClickHolder, gets
                                // the formatted discount so the row shows the saved value.
                                owner.receivedClickHolder.getReplacedView().setText(owner.amountFormat.format(newDiscAmount));
                                owner.detailFragment.refreshTotals();
                                Log.i(CancelListAdapter.TAG, "OrderCancel DiscAmount updated to "+oc.getDiscAmount());
                            } else    {
                                Log.w(CancelListAdapter.TAG, "OrderCancel DiscAmount update failed!");
                            }
                        } else      {
                            Log.i(CancelListAdapter.TAG, "DiscAmount not changed, update skipped!");
                        }
                    } else  {
                        Log.w(CancelListAdapter.TAG, "OrderCancel not found!");
                    }
                } else   {
                    // Insert path: unlike the update, this builds every field from the record,
                    // including its actual and bad amounts, with the record id as serial id.
                    OrderCancel oc = new OrderCancel();
                    oc.setSerialID(omview.getRecordId());
                    oc.setCompanyID(omview.getCompanyId());
                    oc.setCustomerID(omview.getCustomerId());
                    oc.setCancelNo(omview.getCancelNo());
                    oc.setIssueDate(omview.getIssueDate());
                    oc.setSettleDate(omview.getSettleDate());
                    oc.setReceiveAmount(omview.getReceiveAmount());
                    oc.setActAmount(omview.getActAmount());
                    oc.setDiscAmount(newDiscAmount);
                    oc.setBadAmount(omview.getBadAmount());
                    oc.setOrdersSerialID(owner.detailFragment.orders.getSerialID());
                    oc.setNote(omview.getNote());
                    oc.setCancelID(omview.getCancelId());
                    // receiveDateIn reads the receive date from the same row the editor sits in.
                    oc.setReceiveDate(owner.receiveDateIn((ViewGroup)owner.receivedEditText.getParent()));
                    oc.doInsert(owner.dbHelper);
                    // Success is again a rid of zero or more; if the insert fails ordersSerialId
                    // stays -1 and the next edit tries to insert again.
                    if(oc.getRid()>=0)   {
                        omview.setDiscAmount(newDiscAmount);
                        // Setting ordersSerialId to this order's serial ID sends later edits down
                        // the update path.
                        omview.setOrdersSerialId(owner.detailFragment.orders.getSerialID());

                        //update the text field of remained amount
                        ViewGroup vg = (ViewGroup)owner.receivedEditText.getParent();
                        int position = owner.indexOfChildById(vg, R.id.sub_cancel_row_textView7);
                        Log.d(CancelListAdapter.TAG, "position="+position);
                        if(position != -1)    {
                            TextView remainedText = (TextView)vg.getChildAt(position);
                            remainedText.setText(owner.amountFormat.format((omview.getReceiveAmount() - omview.getActAmount() - omview.getDiscAmount() - omview.getBadAmount())));
                        }

                        owner.receivedClickHolder.getReplacedView().setText(owner.amountFormat.format(newDiscAmount));
                        owner.detailFragment.refreshTotals();
                        Log.i(CancelListAdapter.TAG, "OrderCancel DiscAmount Inserted to "+oc.getDiscAmount());
                    } else    {
                        Log.w(CancelListAdapter.TAG, "OrderCancel DiscAmount update failed!");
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
