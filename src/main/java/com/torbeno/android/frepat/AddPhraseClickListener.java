/*
 * Click handler that asks the owning MainFragment to build a single-choice dialog. The dialog gets
 * a message from string resources and null as its second argument, and is then shown.
 */
package com.torbeno.android.frepat;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

class AddPhraseClickListener implements View.OnClickListener
{
    
    
    final MainFragment owner;
    
    
    AddPhraseClickListener(final MainFragment owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(final View v)
    {
        Log.d(MainFragment.TAG, "add phrase onClick");
        AlertDialog ad = owner.buildSingleChoiceDialog(
            owner.getResources().getString(R.string.takeorderMessage8), null);
        ad.show();
    }
    
}
