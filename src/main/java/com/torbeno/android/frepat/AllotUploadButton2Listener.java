package com.torbeno.android.frepat;

import android.view.View;

/**
 * Reset: leaves the upload screen for the home list, as the photo upload's reset does.
 */
class AllotUploadButton2Listener implements View.OnClickListener
{
    final AllotUploadFragment owner;
    
    AllotUploadButton2Listener(final AllotUploadFragment owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(final View v)
    {
        owner.activity.statusText.setText("");
        synchronized (owner.activity)
        {
            owner.activity.setBusy(true);
            owner.activity.notify();
        }
        owner.activity.showFragment(QueryNotUploadFragment.newInstance(R.id.mainmenu_item32));
    }
}
