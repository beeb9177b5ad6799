/*
 * Tracks which input of a MainFragment has focus. Gaining focus stores the view's id in
 * owner.focusedId, and losing focus sets it to -1, so -1 means no tracked input is focused.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.view.View;

/**
 * a listener for inputfield, capture focus change event.This listener mainly use in subtabs
 */
class InputFocusListener2 implements View.OnFocusChangeListener
{
    
    
    final MainFragment owner;
    
    
    InputFocusListener2(final MainFragment owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onFocusChange(final View v, final boolean hasFocus)
    {
        
        if (hasFocus)
        {
            Log.d(MainFragment.TAG, "input focus=" + v.getId());
            owner.focusedId = v.getId();
            
        }
        else
        {
            Log.d(MainFragment.TAG, "input leave focus=" + v.getId());
            owner.focusedId = -1;
            
        }
        
    }
    
}
