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
 * Saves the DiscAmount typed in owner.receivedEditText. The record keeps this value in its tax
 * field.
 */
class DiscAmountWatcher implements TextWatcher {

    final CancelListAdapter owner;

    DiscAmountWatcher(CancelListAdapter listAdapter) {
        owner = listAdapter;
    }

    /**
     * Reads the editor field, not the Editable argument.
     */
    public void afterTextChanged(Editable ss) {
        double newDiscAmount = 0.0;
        // Empty text is saved as 0.
        if(!Util.isEmpty(owner.receivedEditText.getText().toString()))   {
            try {
                newDiscAmount = Double.parseDouble(owner.receivedEditText.getText().toString());
            }
            catch (NumberFormatException ex)    {
                String mString = owner.activity.getResources().getString(R.string.takeorderMessage10);
                owner.buildMessageDialog(owner.activity.getResources().getString(R.string.takeorderMessage1a), mString).show();
                // A parse error shows the dialog and saves nothing.
                return;
            }
        }
        SummaryRecord omview = (SummaryRecord)owner.receivedEditText.getTag();
        if(omview != null)   {
            // The new DiscAmount goes in the tax position of the range check.
            if(!owner.isWithinRange(omview.getAmount(), omview.getDiscount(), newDiscAmount, omview.getTotal()))    {
                // Stamp -1 means there is no stored OrderCancel row yet, so one is inserted.
                // Otherwise the stored row is looked up by company, customer and cancel number.
                if(omview.getStamp() != -1)    {
                    OrderCancel oc = new OrderCancel();
                    oc.setCompanyID(omview.getKind());
                    oc.setCustomerID(omview.getCount());
                    oc.setCancelNo(omview.getName());
                    oc.findByKey(owner.dbHelper);
                    // A rid below 0 means no matching row.
                    if(oc.getRid() >= 0)    {
                        double oldDiscAmount = oc.getDiscAmount();
                        oc.setDiscAmount(newDiscAmount);
                        // Skips the write when the value did not change.
                        if(oldDiscAmount != newDiscAmount)  {
                            oc.doUpdate(owner.dbHelper);
                            if(oc.getRid()>=0)    {
                                // Must come before the remaining amount is recomputed. For
                                // example, total 1200, amount 700, tax 100 and discount 0 give
                                // 400.
                                omview.setTax(newDiscAmount);

                                ViewGroup vg = (ViewGroup)owner.receivedEditText.getParent();
                                int position = owner.indexOfChildById(vg, R.id.sub_cancel_row_textView7);
                                Log.d(CancelListAdapter.TAG, "position="+position);
                                // Rows without that cell are left unchanged.
                                if(position != -1)    {
                                    TextView remainedText = (TextView)vg.getChildAt(position);
                                    remainedText.setText(owner.amountFormat.format((omview.getTotal() - omview.getAmount() - omview.getTax() - omview.getDiscount())));
                                }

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
                    // Unlike the other two watchers' inserts, this one sets all three amounts:
                    // ActAmount, DiscAmount and BadAmount.
                    OrderCancel oc = new OrderCancel();
                    oc.setSerialID(omview.getRecordId());
                    oc.setCompanyID(omview.getKind());
                    oc.setCustomerID(omview.getCount());
                    oc.setCancelNo(omview.getName());
                    oc.setIssueDate(omview.getStartDate());
                    oc.setSettleDate(omview.getEndDate());
                    oc.setReceiveAmount(omview.getTotal());
                    oc.setActAmount(omview.getAmount());
                    oc.setDiscAmount(newDiscAmount);
                    oc.setBadAmount(omview.getDiscount());
                    oc.setOrdersSerialID(owner.detailFragment.orders.getSerialID());
                    oc.setNote(omview.getMemo());
                    oc.setCancelID(omview.getLevel());
                    ViewGroup dateRow = (ViewGroup)owner.receivedEditText.getParent();
                    int datePosition = owner.indexOfChildById(dateRow, R.id.sub_cancel_row_textView8);
                    if(datePosition != -1)    {
                        TextView receiptDateTxt = (TextView)dateRow.getChildAt(datePosition);
                        oc.setReceiveDate(Util.parseDate(receiptDateTxt.getText().toString(), owner.dateFormat));
                    }
                    oc.doInsert(owner.dbHelper);
                    if(oc.getRid()>=0)   {
                        omview.setTax(newDiscAmount);
                        // Setting the stamp to this order's serial ID sends later edits down the
                        // update path.
                        omview.setStamp(owner.detailFragment.orders.getSerialID());

                        //update the text field of remained amount
                        ViewGroup vg = (ViewGroup)owner.receivedEditText.getParent();
                        int position = owner.indexOfChildById(vg, R.id.sub_cancel_row_textView7);
                        Log.d(CancelListAdapter.TAG, "position="+position);
                        if(position != -1)    {
                            TextView remainedText = (TextView)vg.getChildAt(position);
                            remainedText.setText(owner.amountFormat.format((omview.getTotal() - omview.getAmount() - omview.getTax() - omview.getDiscount())));
                        }

                        // The replaced cell gets the formatted value.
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

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
