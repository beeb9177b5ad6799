/*
 * Handles a tap on a row's receive-date cell. It restores any open amount editors and makes that
 * row the selected one. It then opens a date picker seeded from the cell's text, whose listener
 * writes the picked date to the cell and the database.
 */
package com.torbeno.android.frepat.adapter;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.frepat.R;

class DateClickListener implements View.OnClickListener {
    
    public DateClickListener (final CancelListAdapter adapter, final RowViews holder) {
        this.holder = holder;
        owner = adapter;
    }
    
    final CancelListAdapter owner;
    
    private final RowViews holder;
    
    @Override
    public void onClick(View v) {
        
        Log.d(CancelListAdapter.TAG, "item is clicked! "+((TextView)v).getText() + ",index=" + holder.index);
        // resetView first puts the replaced cells back into their rows, so the deactivation in
        // selectRow reaches those restored cells.
        owner.resetView();
        owner.selectRow(v);
        
        SummaryRecord omrp = (SummaryRecord) v.getTag();
        
        String title = owner.activity.getResources().getString(R.string.queryfrepatheaderTextView6);
        String text = owner.activity.getResources().getString(R.string.queryfrepatDialogMessage);
        DatePickerDialog dp = owner.buildDatePicker(title, text, v, omrp);
        dp.setTitle(title);
        dp.setMessage(text);
        dp.show();
    }

}
