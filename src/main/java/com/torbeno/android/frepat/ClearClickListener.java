package com.torbeno.android.frepat;

import android.view.View;
import android.widget.EditText;

class ClearClickListener implements View.OnClickListener
{
    
    
    final BaseFragment owner;
    
    
    ClearClickListener(final BaseFragment owner)
    {
        this.owner = owner;
    }
    
    /**
     * Empties the field named by focusedId and gives focus back to it. A view that is not an
     * EditText is ignored.
     */
    @Override
    public void onClick(final View v)
    {
        final View inputTarget = owner.rootView.findViewById(owner.focusedId);
        
        if (inputTarget instanceof EditText)
        {
            EditText edittext = (EditText)inputTarget;
            
            edittext.setText("");
            edittext.requestFocus();
        }
    }
    
}
