/*
 * Opens the due-date picker for a check row. A click closes any open editors, selects the tapped
 * row, then builds a dialog through createDatePicker with column kind 1, so DateSetHandler saves
 * the due date and also derives the cash date.
 */
package com.torbeno.android.frepat.adapter;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.frepat.R;

class DueDateClickListener implements View.OnClickListener{
	final SubCheckAdapter owner;
	private final RowViews2 holder;
	
	DueDateClickListener(SubCheckAdapter owner, RowViews2 holder) {
		this.owner = owner;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		String text = ((TextView)v).getText().toString();
		Log.d(SubCheckAdapter.TAG, "item is clicked! "+text+",index="+holder.count);
		
		owner.resetView();
		owner.selectRow(v);
		
		RowState rs = (RowState) v.getTag();

		String title = owner.activity.getResources().getString(R.string.subcheckheaderTextView2);
		String msg = owner.activity.getResources().getString(R.string.queryfrepatDialogMessage);
		
		DatePickerDialog dialog = owner.createDatePicker(title, msg, v, rs, 1);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.show();
	}
}
