/*
 * Saves a line's order kind when its check box changes, with checked meaning kind 2 and unchecked
 * kind 3. The line is loaded by the tag's rid. Only a kind that differs from the one cached on the
 * tag leads to a database update, after which the tag and the item's live stock text are
 * refreshed.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.widget.CompoundButton;

import com.torbeno.android.frepat.om.OrderDetail;

class OrderKindChangeListener implements
    CompoundButton.OnCheckedChangeListener {

  final SubDetailListAdapter owner;

  OrderKindChangeListener(SubDetailListAdapter owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void onCheckedChanged(CompoundButton cb,
      boolean isChecked) {
    OrderDetailTag omview = (OrderDetailTag) cb.getTag();

    if (omview != null) {
      Log.d(SubDetailListAdapter.logTag, "serialID=" + omview.getRid());
      // ok holds the tag's previous kind for the comparison below.
      int ok = omview.getOrderKind();
      OrderDetail orderDetail = new OrderDetail();
      orderDetail.setSerialID(omview.getRid());
      orderDetail.queryBySerialID(owner.dbHelper);
      if (orderDetail.getRid() >= 0) {

        orderDetail
            .setOrderKind(isChecked ? 2
                : 3);

        if (ok != orderDetail.getOrderKind()) {

          double quantitySummary;
          // Example: QTY11 4 with kind 2 outside tsOrderKindSell gives -4, while a kind inside
          // that set, or kind 3, keeps 4.
          if (OrderDetail.tsOrderKindSell
                  .contains(orderDetail.getOrderKind())) {
            quantitySummary =
                orderDetail.getQTY11();
          } else {
            if (orderDetail.getOrderKind() == 2) {
              quantitySummary =
                  -orderDetail.getQTY11();
            } else {
              quantitySummary =
                  orderDetail.getQTY11();
            }
          }
          String cvStr =
              owner.stockTextFor(omview,
                  quantitySummary);

          orderDetail.doUpdate(owner.dbHelper);
          // The tag and the live stock text change only when the update leaves a non-negative rid.
          if (orderDetail.getRid() >= 0L) {
            omview.setOrderKind(orderDetail
                .getOrderKind());
            omview.setDisplayText(cvStr);
            owner.updateLiveStockText(
                omview.getCompanyID(),
                omview.getItemNo(), cvStr);

            Log.i(SubDetailListAdapter.logTag, "OrderKind updated to "
                + orderDetail.getOrderKind());
          } else {
            Log.w(SubDetailListAdapter.logTag,
                "OrderKind update failed "
                    + orderDetail.getOrderKind());
          }

        }
        Log
            .i(SubDetailListAdapter.logTag,
                "OrderKind not changed, skipped!");
      } else {
        Log.i(SubDetailListAdapter.logTag, "OrderKind not found!");
      }
    } else {
      Log.i(SubDetailListAdapter.logTag, "omview is null!");
    }

  }

}
