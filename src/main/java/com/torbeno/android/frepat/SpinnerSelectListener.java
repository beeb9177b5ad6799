/*
 * Reloads the history detail list whenever a date is picked in the spinner.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torbeno.android.frepat.adapter.SellDate;
import com.torbeno.core.StringUtils;
import com.torbeno.core.view.CountedListAdapter;

/**
 * 日期選單切換
 */
class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    private final CountedListAdapter adapter;
    final QueryHistoryFragment owner;

    SpinnerSelectListener(QueryHistoryFragment fragment, CountedListAdapter sellDateAdapter) {
        owner = fragment;
        adapter = sellDateAdapter;
    }

    public void onItemSelected(AdapterView<?> adaptView, View view, int index, long id) {
        Log.d(QueryHistoryFragment.TAG, "onItemClick index=" + index);
        // index is the spinner position, looked up in the spinner's own adapter to get the
        // SellDate.
        SellDate sd = (SellDate) adapter.getItem(index);
        // The detail query takes company ID, customer ID and the date formatted by
        // StringUtils.dateFormat, all as strings. owner.customer is set, because this listener is
        // attached only when a customer exists.
        owner.adapter.loadData(new String[]{String.valueOf(owner.activity.companyInfo.getCompanyID()),
                String.valueOf(owner.customer.getCustomerID()), StringUtils.dateFormat.format(sd.getDate())});
        owner.adapter.notifyDataSetChanged();
    }

    /**
     * Leaves the list showing the last loaded date.
     */
    public void onNothingSelected(AdapterView<?> arg0) {
    }

}
