/*
 * Tracks which editor has focus. It writes the focused EditText and its view id into the owner's
 * main fragment. When focus leaves, it resets them to null and -1.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

class EditFocusListener implements View.OnFocusChangeListener
    {
	    final SubDetailListAdapter owner;
	    EditFocusListener(final SubDetailListAdapter aowner){
	        owner=aowner;
	    }
	    
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(!hasFocus){
				Log.d(SubDetailListAdapter.logTag, "lost focus "+v.getId());
				owner.mainFragment.qtyEdit=null;
				owner.mainFragment.focusedId=-1;
			}else{
				owner.mainFragment.qtyEdit=(EditText)v;
				owner.mainFragment.focusedId=v.getId();
				Log.d(SubDetailListAdapter.logTag, "has focus "+v.getId());
			}
		}
    }
