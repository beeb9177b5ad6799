/*
 * Saves an edited actual amount for one cancel row as soon as the text in owner.amountEditText
 * changes. afterTextChanged parses the text and reads the SummaryRecord stored as that editor's
 * tag. It then writes the amount through OrderCancel, either updating the stored row or inserting
 * a new one. Only after a successful write does it change the SummaryRecord, the row's
 * remaining-amount cell, the cell the editor stands in for and the fragment totals, in that order.
 * It relies on CellEditorClickListener having set the editor's tag and the holder's replaced view
 * before any text change arrives.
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

class ActAmountWatcher implements TextWatcher {

    /**
     * Adapter whose editors, click holders, database helper, formatter and detail fragment this
     * watcher reads and writes.
     */
    final CancelListAdapter owner;

    ActAmountWatcher(CancelListAdapter listAdapter) {
        owner = listAdapter;
    }

    /**
     * The Editable argument is not read; the text is fetched again from owner.amountEditText, so
     * the results only make sense while this watcher is attached to that editor.
     */
    public void afterTextChanged(Editable ss) {
        // Empty text leaves 0.0 here, so clearing the field saves an actual amount of zero.
        double newActAmount = 0.0;
        // A lone "-" also counts as zero, so typing the first character of a negative number does
        // not raise the error dialog; "-5" then parses normally on the next change.
        if(!Util.isEmpty(owner.amountEditText.getText().toString()) && !owner.amountEditText.getText().toString().equals("-"))   {
            try {
                newActAmount = Double.parseDouble(owner.amountEditText.getText().toString());
            }
            catch (NumberFormatException ex)    {
                // Text that Double.parseDouble rejects, such as "12a", shows an error dialog and
                // returns before anything is saved or redrawn.
                String mString = owner.activity.getResources().getString(R.string.takeorderMessage10);
                owner.buildMessageDialog(owner.activity.getResources().getString(R.string.takeorderMessage1a), mString).show();
                return;
            }
        }
        // The tag is the SummaryRecord carried over from the tapped cell; when it is null only a
        // warning is logged and nothing is saved.
        SummaryRecord omview = (SummaryRecord)owner.amountEditText.getTag();
        if(omview != null) {
            // The save runs only when owner.isWithinRange returns false for the new actual amount
            // together with the record's bad, disc and receive amounts.
            if(!owner.isWithinRange(newActAmount, omview.getBadAmount(), omview.getDiscAmount(), omview.getReceiveAmount()))    {
                // ordersSerialId -1 means no OrderCancel row is stored yet for this record.
                // Otherwise the stored row is found by company, customer and cancel number.
                if(omview.getOrdersSerialId() != -1)    {
                    OrderCancel oc = new OrderCancel();
                    oc.setCompanyID(omview.getCompanyId());
                    oc.setCustomerID(omview.getCustomerId());
                    oc.setCancelNo(omview.getCancelNo());
                    // findByKey fills oc from the database; a rid of zero or more afterwards is
                    // taken to mean the row was found.
                    oc.findByKey(owner.dbHelper);
                    if(oc.getRid() >= 0)    {
                        double oldActAmount = oc.getActAmount();
                        // oc is set before the comparison, but the database is written only when
                        // the value differs, so retyping the same number causes no write.
                        oc.setActAmount(newActAmount);
                        if(oldActAmount != newActAmount)  {
                            oc.doUpdate(owner.dbHelper);
                            // The rid is checked again after doUpdate as the sign of success; on
                            // failure the record and screen keep their old values.
                            if(oc.getRid()>=0)    {
                                // The record must be updated before the remaining amount is
                                // computed from it. For example, receive 1000, act 600, disc 50
                                // and bad 30 show 320.
                                omview.setActAmount(newActAmount);
                                ViewGroup vg = (ViewGroup)owner.amountEditText.getParent();
                                // The remaining-amount cell is searched for in the editor's own
                                // row; -1 means the row has no such child, and only that cell's
                                // refresh is skipped.
                                int position = owner.indexOfChildById(vg, R.id.sub_cancel_row_textView7);
                                Log.d(CancelListAdapter.TAG, "position="+position);
                                if(position != -1)    {
                                    TextView remainedText = (TextView)vg.getChildAt(position);
                                    remainedText.setText(owner.amountFormat.format((omview.getReceiveAmount() - omview.getActAmount() - omview.getDiscAmount() - omview.getBadAmount())));
                                }
                                // The cell the editor replaced gets the new formatted value, so
                                // the row shows it once that cell is visible again.
                                owner.amountClickHolder.getReplacedView().setText(owner.amountFormat.format(newActAmount));
                                owner.detailFragment.refreshTotals();
                                Log.i(CancelListAdapter.TAG, "OrderCancel ActAmount updated to " + oc.getActAmount());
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
                    // Insert path: a complete row is built from the record, with the record id as
                    // serial id and the current order's serial id as the link to this order.
                    OrderCancel oc = new OrderCancel();
                    oc.setSerialID(omview.getRecordId());
                    oc.setCompanyID(omview.getCompanyId());
                    oc.setCustomerID(omview.getCustomerId());
                    oc.setCancelNo(omview.getCancelNo());
                    oc.setIssueDate(omview.getIssueDate());
                    oc.setSettleDate(omview.getSettleDate());
                    oc.setReceiveAmount(omview.getReceiveAmount());
                    oc.setActAmount(newActAmount);
                    oc.setBadAmount(omview.getBadAmount());
                    oc.setOrdersSerialID(owner.detailFragment.orders.getSerialID());
                    oc.setNote(omview.getNote());
                    oc.setCancelID(omview.getCancelId());
                    // receiveDateIn is given the editor's parent, so the receive date is read from
                    // the same row being edited.
                    oc.setReceiveDate(owner.receiveDateIn((ViewGroup)owner.amountEditText.getParent()));
                    oc.doInsert(owner.dbHelper);
                    // As with the update, a rid of zero or more after doInsert is treated as
                    // success; otherwise the record keeps ordersSerialId -1 and the next edit
                    // tries to insert again.
                    if(oc.getRid()>=0)    {
                        omview.setActAmount(newActAmount);
                        // Setting ordersSerialId makes the next edit update this row instead of
                        // inserting another one.
                        omview.setOrdersSerialId(owner.detailFragment.orders.getSerialID());

                        //update the text field of remained amount
                        ViewGroup vg = (ViewGroup)owner.amountEditText.getParent();
                        int position = owner.indexOfChildById(vg, R.id.sub_cancel_row_textView7);
                        Log.d(CancelListAdapter.TAG, "position="+position);
                        if(position != -1)    {
                            TextView remainedText = (TextView)vg.getChildAt(position);
                            remainedText.setText(owner.amountFormat.format((omview.getReceiveAmount() - omview.getActAmount() - omview.getDiscAmount() - omview.getBadAmount())));
                        }
                        owner.amountClickHolder.getReplacedView().setText(owner.amountFormat.format(newActAmount));
                        owner.detailFragment.refreshTotals();
                        Log.i(CancelListAdapter.TAG, "OrderCancel ActAmount Inserted to " + oc.getActAmount());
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
     * Only afterTextChanged does any work; this and onTextChanged are left empty.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
