/*
 * Creates a new not-uploaded order for the customer chosen on the add-visit screen, then goes back
 * to the not-uploaded order list. It first decides whether the new order is the customer's primary
 * one by checking for existing orders. It then builds the new Orders row with an id from the daily
 * sequence and the next view order, and inserts it. On success it wakes whatever is waiting on the
 * activity's monitor.
 */
package com.torbeno.android.frepat;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.torbeno.android.frepat.adapter.RecordItem;
import com.torbeno.android.frepat.om.Orders;
import com.torbeno.core.ContentFragment;
import com.torbeno.core.om.DailySequence;

import java.util.Date;
import java.util.List;

/**
 * 新增客戶 產生
 */
class OrderCreateListener implements View.OnClickListener{
    
    final AddVisitCustomerFragment owner;
    
    OrderCreateListener(AddVisitCustomerFragment fragment){
        owner = fragment;
    }

    public void onClick(View view) {
        // An empty list and a list with no selection show the same message, because either way
        // there is no customer to order for.
        if (owner.adapter.getCount() == 0) {
            AlertDialog b = owner.buildMessageDialog(owner.getResources().getString(R.string.Message37a), 
                    owner.getResources().getString(R.string.addvisitcustomerMessage1));
            b.show();
        } else if (owner.selectedPosition == -1) {
            AlertDialog b = owner.buildMessageDialog(owner.getResources().getString(R.string.Message37a), 
                    owner.getResources().getString(R.string.addvisitcustomerMessage1));
            b.show();
        } else {
            // This Orders object only serves as the query key for the existing-order check and is
            // never inserted.
            Orders orders = new Orders();
            orders.setUserNO(owner.activity.userInfo.getAccountNo());
            orders.setUploadFlag("N");
            orders.setCompanyID(owner.activity.companyInfo.getCompanyID());
            // CustomerListAdapter never sets salesId, so the order below gets sales ID 0.
            orders.setCustomerID(((RecordItem)owner.adapter.getItem(owner.selectedPosition)).getCustomerId());
            List l = orders.getOrdersByCustomer(owner.database);
            // p becomes the primary flag: 1 only when the customer has no orders with upload flag
            // N and none with Y. Example: both queries empty gives 1. One uploaded order makes the
            // second query non-empty and resets p to 0.
            int p;
            if (l.size() > 0) {
                p = 0;
            } else {
                p = 1;
            }

            // Same key as before with only the upload flag changed, so uploaded orders count too.
            orders.setUploadFlag("Y");
            l = orders.getOrdersByCustomer(owner.database);
            if (l.size() > 0) {
                p = 0;
            }                  

            DailySequence seq = new DailySequence("ORDERID");
            Date rightNow = FrePatMainMenuActivity.getCurrentDate();
            Orders o = new Orders();
            o.setUserNO(owner.activity.userInfo.getAccountNo());
            o.setUploadFlag("N");
            // Read with this object's user and flag N before its other fields are set. The new
            // order takes max+1, so a user whose highest view order is 4 gets 5.
            int max = o.getMaxViewOrderByUserNO(owner.database);
            o.setTabletSerialNO(AddVisitCustomerFragment.tabletSerialNo);
            // The order id comes from the ORDERID daily sequence, read through the same database.
            o.setOrderID(seq.getSequence(owner.database));
            o.setViewOrder(max+1);
            o.setCompanyID(owner.activity.companyInfo.getCompanyID());
            o.setUserNO(owner.activity.userInfo.getAccountNo());
            o.setOrderDT(rightNow);
            o.setLastDT(rightNow);
            o.setCustomerID(((RecordItem)owner.adapter.getItem(owner.selectedPosition)).getCustomerId());
            o.setSalesID(((RecordItem)owner.adapter.getItem(owner.selectedPosition)).getSalesId());
            o.setCustomerNO(((RecordItem)owner.adapter.getItem(owner.selectedPosition)).getCustomerNo());
            o.setPdaId(owner.activity.pdaId);
            // The pay type must parse as an int. Otherwise NumberFormatException stops the click
            // before the insert.
            o.setPayKind(Integer.parseInt(((RecordItem)owner.adapter.getItem(owner.selectedPosition)).getPayType()));
            o.setUploadFlag("N");
            o.setReplyFlag("N");
            o.setPrimary(p);
            o.doInsert(owner.database);
            // A negative row id after doInsert means the insert failed. In that case there is no
            // toast, no notify and no screen change.
            if (o.getRid() >= 0) { 
                Toast.makeText(owner.activity, "Orders created!", Toast.LENGTH_LONG).show();
                // notify must be called while holding the activity's monitor, so the busy flag and
                // the wake-up both sit in a block synchronized on the activity.
                synchronized (owner.activity) {
                    owner.activity.setBusy(true);
                    owner.activity.notify();
                }
                Log.d(AddVisitCustomerFragment.TAG, "Orders created! TabletSerialNO:OrderID:ViewOrder:CompanyID:UserNO->" + 
                        o.getTabletSerialNO() + ":" + o.getOrderID() + ":" + o.getViewOrder()
                        + ":" + o.getCompanyID() + ":" + o.getUserNO());
                ContentFragment fragment = QueryNotUploadFragment.newInstance(R.id.mainmenu_item32);
                owner.activity.showFragment(fragment);
                // The busy flag and the wake-up are repeated after the order list fragment is
                // shown.
                synchronized (owner.activity) {
                    owner.activity.setBusy(true);
                    owner.activity.notify();
                }
            }
        }
    }
}
