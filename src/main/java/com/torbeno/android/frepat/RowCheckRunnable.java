/*
 * Sets the check mark on each row view currently attached to the owner's list. Only the views
 * change here. Rows not attached when this runs are left alone, and the ProjectRecord selection
 * kept by AllotItemClickListener2 is not set.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

/**
 * checks every visible row of the upload list
 */
class RowCheckRunnable implements Runnable
{
    
    
    final AllotUploadFragment owner;
    
    
    RowCheckRunnable(final AllotUploadFragment owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        for (int i = 0; i < owner.listView.getChildCount(); i++)
        {
            ViewGroup vw = (ViewGroup)owner.listView.getChildAt(i);
            // Each child is expected to be a ViewGroup that contains allotupload_row_textView1.
            CheckedTextView checkedText = (CheckedTextView)vw
                .findViewById(R.id.allotupload_row_textView1);
            
            checkedText.setChecked(true);
            
            Log.d(AllotUploadFragment.TAG, "isChecked=" + checkedText.isChecked());
        }
        
    }
    
}
