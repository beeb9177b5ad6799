/*
 * Handles a tap on a product name. If the row tag is active, the owner resets the view; otherwise
 * the tap goes to the list's item click listener with the row's position and id.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;

class PrdtNameClickListener implements
    View.OnClickListener {

  final SubDetailListAdapter owner;

  PrdtNameClickListener(SubDetailListAdapter owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    Log.d(SubDetailListAdapter.logTag, "PrdtNameOnClickListener called...");

    OrderDetailTag omview =
        (OrderDetailTag) v.getTag();

    if (omview.isActive()) {
      owner.resetView();
    } else {
      owner.sellState.listView
          .getOnItemClickListener().onItemClick(
              null, (View) v.getParent(),
              omview.getPosition(),
              owner.getItemId(omview.getPosition()));
    }

  }

}
