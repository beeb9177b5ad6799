/*
 * Records which view has focus on the detail fragment, storing its id on gaining focus and -1 on
 * losing it.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;

class FocusTracker implements View.OnFocusChangeListener {

    final CancelListAdapter owner;

    FocusTracker(CancelListAdapter cancellistadapter) {
        owner = cancellistadapter;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {  //lose focus
            Log.d(CancelListAdapter.TAG, "lost focus "+view.getId());
            owner.detailFragment.focusedId = -1;
        } else {
            owner.detailFragment.focusedId = view.getId();
            Log.d(CancelListAdapter.TAG, "has focus "+view.getId());
        }
        // On every focus change, gained or lost, the adapter's three editors are also copied onto
        // the fragment, so it holds the current instances.
        owner.detailFragment.amountEditText = owner.amountEditText;
        owner.detailFragment.receivedEditText = owner.receivedEditText;
        owner.detailFragment.discEditText = owner.discEditText;
    }

}
