/*
 * Confirm-button handler that deletes the given order. When that succeeds, it removes the order's
 * cancel and check rows by its serial ID, reloads the owner's list and clears the selection.
 */
package com.torbeno.android.frepat;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.torbeno.android.frepat.om.OrderCancel;
import com.torbeno.android.frepat.om.OrderCheck;
import com.torbeno.android.frepat.om.Orders;

/**
 * 刪除單據按確定
 */
class OrderDeleteListener implements DialogInterface.OnClickListener {

    private final Orders orders;
    final QueryNotUploadFragment owner;

    OrderDeleteListener(QueryNotUploadFragment fragment, Orders data) {
        this.owner = fragment;
        orders = data;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        orders.doDelete(owner.database);
        // A negative row id after doDelete means nothing was removed. The linked rows, the list
        // and the selection then stay as they are.
        if (orders.getRid() >= 0) {
            OrderCancel orderCancel = new OrderCancel();
            orderCancel.setOrdersSerialID(orders.getSerialID());
            orderCancel.deleteByOrdersSerialID(owner.database);

            OrderCheck orderCheck = new OrderCheck();
            orderCheck.setOrdersSerialID(orders.getSerialID());
            orderCheck.deleteByOrdersSerialID(owner.database);

            // Reloads the current account's orders of the current company before
            // notifyDataSetChanged, so the list no longer shows the deleted order.
            owner.adapter.loadData(owner.activity.userInfo.getAccountNo(), String.valueOf(owner.activity.companyInfo.getCompanyID()));
            owner.activity.optionsMenu.findItem(R.id.mainmenu_item1).setEnabled(false);
            owner.adapter.notifyDataSetChanged();
            // Reset to -1 so the selection-based listeners show their no-selection prompt instead
            // of using a row that no longer exists.
            owner.lastSelectedPosition = -1;
            Log.d("LikSys", "order deleted!");
            Toast.makeText(owner.getActivity().getBaseContext(), "order deleted!", Toast.LENGTH_SHORT).show();
            // notify needs the activity's monitor held, hence the synchronized block around it.
            synchronized (owner.activity) {
                owner.activity.setBusy(true);
                owner.activity.notify();
            }
        }
    }

}
