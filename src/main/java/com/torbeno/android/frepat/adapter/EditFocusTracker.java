package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

/**
 * Records which first-row edit has focus. DiscRateWatcher compares focusedId with its edit's
 * id before validating. On focus loss the id becomes -1, which matches no view.
 */
class EditFocusTracker implements View.OnFocusChangeListener {

  final SubDetailListAdapter owner;

  EditFocusTracker(SubDetailListAdapter owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus) {
      Log.d(SubDetailListAdapter.logTag, "lost focus " + v.getId());
      owner.mainFragment.firstFocusedEdit = null;
      owner.mainFragment.focusedId = -1;
    } else {
      owner.mainFragment.firstFocusedEdit = (EditText) v;
      owner.mainFragment.focusedId = v.getId();
      Log.d(SubDetailListAdapter.logTag, "has focus " + v.getId());
    }
  }
}
