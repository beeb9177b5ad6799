/*
 * Long-press handler for the not-uploaded order list. It first treats the press as a normal tap,
 * then offers to delete the order. The order is reloaded by serial ID, and its detail rows are
 * looked up by tablet serial, order id, view order and company. An order with details is refused;
 * an order without details gets a confirm dialog from the owner.
 */
package com.torbeno.android.frepat;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torbeno.android.frepat.adapter.OrderItem;
import com.torbeno.android.frepat.om.OrderDetail;
import com.torbeno.android.frepat.om.Orders;

import java.util.List;

/**
 * 長按listView 事件
 */
class OrderLongClickListener implements AdapterView.OnItemLongClickListener {
    
    private final ListView listView;
    /**
     * Number of header rows above the adapter's items. List positions are shifted by this amount.
     */
    private final int headerCount;

    final QueryNotUploadFragment owner;
    
    OrderLongClickListener(QueryNotUploadFragment fragment, ListView lv, int size) {
        owner = fragment; 
        listView = lv;
        headerCount = size;
    }
    public boolean onItemLongClick(AdapterView<?> adaptView, View view, int index, long id) {
        Log.d(QueryNotUploadFragment.TAG, "list view onLongItemClick index=" + index);
        ViewGroup viewGroup;
        // When the pressed view is not itself a ViewGroup, its parent is used as the row view.
        if (view instanceof ViewGroup) {
            viewGroup = (ViewGroup) view;
        } else {
            viewGroup = (ViewGroup) view.getParent();
        }
        if (viewGroup != null) {
            // The row goes to the list's own item click listener with a null parent and a
            // header-adjusted id, so it is handled as a tap before the delete check.
            listView.getOnItemClickListener().onItemClick(null, viewGroup, index, owner.adapter.getItemId(index - headerCount) );
        }
        // List positions count headers and adapter positions do not. With one header, list index 3
        // is adapter item 2.
        OrderItem o = (OrderItem) owner.adapter.getItem(index - headerCount);

        Orders orders = new Orders();
        orders.setSerialID(o.getSerialID());
        orders.getOrdersBySerialID(owner.database);
        OrderDetail orderDetail = new OrderDetail();
        orderDetail.setTabletSerialNO(orders.getTabletSerialNO());
        orderDetail.setOrderID(orders.getOrderID());
        orderDetail.setViewOrder(orders.getViewOrder());
        orderDetail.setCompanyID(orders.getCompanyID());
        List l = orderDetail.getOrderDetailByOrdersKey(owner.database);
        // Any detail row at all blocks deletion.
        if (l.size() > 0) {
            // 不可刪除
            Log.i(QueryNotUploadFragment.TAG, "order can not be deleted!");
            String msg = owner.getResources().getString(R.string.queryfrepatDialogMessage4);
            AlertDialog b = owner.buildMessageDialog(owner.getResources().getString(R.string.Message37a), msg);
            b.show();
        } else {
            // 詢問是否刪除
            Log.i(QueryNotUploadFragment.TAG, "order can be deleted!, bring dialog...");
            String title = owner.getResources().getString(R.string.queryfrepatDialogMessage2);
            String msg = owner.getResources().getString(R.string.queryfrepatDialogMessage3);
            msg += o.getShortName();
            AlertDialog dlg = owner.createConfirmDialog(title, msg, orders);
            dlg.show();
        }
        // Returning true consumes the long press.
        return true;
    }

}
