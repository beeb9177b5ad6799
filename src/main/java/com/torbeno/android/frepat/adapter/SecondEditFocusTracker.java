package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

/**
 * Same as EditFocusTracker but for the second edit. Both write the shared focusedId, and
 * losing focus on either sets it to -1.
 */
class SecondEditFocusTracker implements View.OnFocusChangeListener {

  final SubDetailListAdapter owner;

  SecondEditFocusTracker(SubDetailListAdapter owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus) {
      Log.d(SubDetailListAdapter.logTag, "lost focus " + v.getId());
      owner.mainFragment.priceEdit = null;
      owner.mainFragment.focusedId = -1;
    } else {
      owner.mainFragment.priceEdit = (EditText) v;
      owner.mainFragment.focusedId = v.getId();
      Log.d(SubDetailListAdapter.logTag, "has focus " + v.getId());
    }
  }
}
