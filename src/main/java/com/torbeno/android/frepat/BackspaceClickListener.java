package com.torbeno.android.frepat;

import android.view.View;
import android.widget.EditText;

class BackspaceClickListener implements View.OnClickListener
{
    
    
    final BaseFragment owner;
    
    
    BackspaceClickListener(final BaseFragment owner)
    {
        this.owner = owner;
    }
    
    /**
     * Deletes the one character left of the cursor in the field named by focusedId. Nothing
     * happens if that view is not an EditText, or if the field is empty or the cursor is at the
     * start. Example: "123" with the cursor at 2 becomes "13" with the cursor at 1. Only
     * selectionStart is used, so a selected range is not removed as a whole.
     */
    @Override
    public void onClick(final View v)
    {
        View inputTarget = owner.rootView.findViewById(owner.focusedId);
        
        if (inputTarget instanceof EditText)
        {
            EditText edittext = (EditText)inputTarget;
            int length = edittext.getText().length();
            int pos = edittext.getSelectionStart();
            if (length == 0 || pos == 0)
            {
                return;
            }
            String leftPart = edittext.getText().toString().substring(0, pos - 1);
            String rightPart = edittext.getText().toString().substring(pos, length);
            edittext.setText(leftPart + rightPart);
            edittext.setSelection(leftPart.length());
            edittext.requestFocus();
        }
    }
    
}
