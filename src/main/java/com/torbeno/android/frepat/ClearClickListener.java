package com.torbeno.android.frepat;

import android.view.View;
import android.widget.EditText;

class ClearClickListener implements View.OnClickListener
{
    
    
    final AllotFragment owner;
    
    
    ClearClickListener(final AllotFragment owner)
    {
        this.owner = owner;
    }
    
    /**
     * Empties the field named by focusedFieldId and gives focus back to it. A view that is not an
     * EditText is ignored.
     */
    @Override
    public void onClick(final View v)
    {
        final View inputTarget = owner.rootView.findViewById(owner.focusedFieldId);
        
        if (inputTarget instanceof EditText)
        {
            EditText edittext = (EditText)inputTarget;
            
            edittext.setText("");
            edittext.requestFocus();
        }
    }
    
}
