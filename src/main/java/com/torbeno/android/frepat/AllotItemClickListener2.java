/*
 * Row-click handler for the allot upload list. It flips the check mark of the clicked row's
 * CheckedTextView and copies the new state onto the ProjectRecord that the owner's adapter holds
 * at that position, so each record's selection follows what the user sees.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.torbeno.android.frepat.adapter.ProjectRecord;

class AllotItemClickListener2 implements AdapterView.OnItemClickListener
{
    
    
    final AllotUploadFragment owner;
    
    
    AllotItemClickListener2(final AllotUploadFragment owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onItemClick(final AdapterView arg0, final View arg1, final int position,
        final long arg3)
    {
        // toggle the row's check state and keep it on the record
        Log.d(AllotUploadFragment.TAG, "onItemClick index=" + position);
        // position indexes the owner's adapter directly, so that adapter must be the one backing
        // the clicked list.
        ProjectRecord rowItem = (ProjectRecord)owner.adapter.getItem(position);
        Log.d(AllotUploadFragment.TAG, rowItem.buildKey());
        
        CheckedTextView rowTextView = (CheckedTextView)arg1
            .findViewById(R.id.allotupload_row_textView1);
        rowTextView.setChecked(!rowTextView.isChecked());
        // The state is read back after the toggle, so the record receives exactly what the view
        // now shows.
        rowItem.setSelected(rowTextView.isChecked());
        
    }
}
