/*
 * Clears the selection in two passes. The first clears the record flags, which the upload button
 * reads. The second unchecks the rows currently attached to the list.
 */
package com.torbeno.android.frepat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.torbeno.android.frepat.adapter.ProjectRecord;

/**
 * Clear all: no record is selected and the shown rows are unchecked.
 */
class AllotUploadButton4Listener implements View.OnClickListener
{
    final AllotUploadFragment owner;
    
    AllotUploadButton4Listener(final AllotUploadFragment owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(final View v)
    {
        for (int i = 0; i < owner.adapter.getCount(); i++)
        {
            ((ProjectRecord)owner.adapter.getItem(i)).setSelected(false);
        }
        // The ListView holds child views only for rows on screen, so this loop reaches those rows
        // alone.
        for (int i = 0; i < owner.listView.getChildCount(); i++)
        {
            ViewGroup row = (ViewGroup)owner.listView.getChildAt(i);
            ((CheckedTextView)row.findViewById(R.id.allotupload_row_textView1)).setChecked(false);
        }
    }
}
