/*
 * Saves a row's price mark when its check box changes. The order line is loaded by the tag's rid
 * and updated, and on success the mark is copied into the tag's sortNo.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.widget.CompoundButton;

import com.torbeno.android.frepat.om.OrderDetail;

class PriceMarkChangeListener implements
    CompoundButton.OnCheckedChangeListener {

  final SubDetailListAdapter owner;

  PriceMarkChangeListener(SubDetailListAdapter owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void onCheckedChanged(CompoundButton cb,
      boolean isChecked) {
    OrderDetailTag orderDetailTag = (OrderDetailTag) cb.getTag();

    if (orderDetailTag != null) {
      Log.d(SubDetailListAdapter.logTag, "serialID=" + orderDetailTag.getRid());

      OrderDetail orderDetail = new OrderDetail();
      orderDetail.setSerialID(orderDetailTag.getRid());
      orderDetail.queryBySerialID(owner.dbHelper);

      if (orderDetail.getRid() >= 0) {

        // The mark changes only while the fragment shows price marks: checked stores 1 and
        // unchecked stores null. Otherwise the loaded value is written back unchanged.
        if (owner.mainFragment.isPriceMarkShow) {
          orderDetail.setPriceMark(isChecked ? 1 : null);
        }

        orderDetail.doUpdate(owner.dbHelper);

        if (orderDetail.getRid() >= 0L) {

          orderDetailTag.setSortNo(orderDetail.getPriceMark());

          Log.i(SubDetailListAdapter.logTag, "PriceMark updated to " + orderDetail.getPriceMark());

        } else {
          Log.w(SubDetailListAdapter.logTag, "PriceMark update failed "
              + orderDetail.getPriceMark());
        }

      } else {
        Log.i(SubDetailListAdapter.logTag, "PriceMark not found!");
      }
    } else {
      Log.i(SubDetailListAdapter.logTag, "omview is null!");
    }
  }

}
