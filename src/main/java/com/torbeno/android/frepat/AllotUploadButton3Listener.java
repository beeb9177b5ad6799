/*
 * Marks every record in the adapter as selected. RowCheckRunnable then brings the checkboxes of
 * the rows on screen in line with those records.
 */
package com.torbeno.android.frepat;

import android.view.View;

import com.torbeno.android.frepat.adapter.ProjectRecord;

/**
 * Select all: every record is selected and the shown rows are checked.
 */
class AllotUploadButton3Listener implements View.OnClickListener
{
    final AllotUploadFragment owner;
    
    AllotUploadButton3Listener(final AllotUploadFragment owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(final View v)
    {
        for (int i = 0; i < owner.adapter.getCount(); i++)
        {
            ((ProjectRecord)owner.adapter.getItem(i)).setSelected(true);
        }
        // The runnable is run directly on the click's thread, not posted.
        new RowCheckRunnable(owner).run();
    }
}
