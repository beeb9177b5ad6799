/*
 * Records which check-row edit has focus in the shared main fragment. On focus, focusedId gets the
 * view's id and currentEdit gets the edit; on loss they become -1 and null. The account and bank
 * watchers read focusedId to decide whether to enforce their length limits.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

class FieldFocusListener implements View.OnFocusChangeListener {
  final SubCheckAdapter owner;
  FieldFocusListener(final SubCheckAdapter owner) {
    this.owner = owner;
  }

  public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus) {
      Log.d(SubCheckAdapter.TAG, "lost focus " + v.getId());
      owner.mainFragment.focusedId = -1;
    } else {
      owner.mainFragment.focusedId = v.getId();
      Log.d(SubCheckAdapter.TAG, "has focus " + v.getId());
    }

    owner.mainFragment.currentEdit = hasFocus ? (EditText) v : null;
  }
}
