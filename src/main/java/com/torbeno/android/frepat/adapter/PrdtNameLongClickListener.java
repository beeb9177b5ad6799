/*
 * Handles a long press on a product name. The row at the list's current position resets the view,
 * and any other row is passed to the list's long-click listener.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;

class PrdtNameLongClickListener implements
    View.OnLongClickListener {

  SubDetailListAdapter owner;

  @Override
  public boolean onLongClick(View v) {
    Log.d(SubDetailListAdapter.logTag, "PrdtNameOnLongClickListener called...");

    OrderDetailTag omview =
        (OrderDetailTag) v.getTag();

    if (owner.sellState.getLvPosition() == omview
        .getPosition()) {
      owner.resetView();
    } else {
      owner.sellState.listView
          .getOnItemLongClickListener()
          .onItemLongClick(null, (View) v.getParent(),
              omview.getPosition(),
              owner.getItemId(omview.getPosition()));
    }

    // Returning true consumes the long press.
    return true;
  }

}
