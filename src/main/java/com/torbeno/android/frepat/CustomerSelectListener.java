/*
 * Opens the add-visit-customer screen, prefilled with the selected order when there is one.
 */
package com.torbeno.android.frepat;

import android.os.Bundle;
import android.view.View;

import com.torbeno.android.frepat.adapter.OrderItem;
import com.torbeno.core.ContentFragment;

/**
 * 新增客戶按下
 */
class CustomerSelectListener implements View.OnClickListener{
    
    final QueryNotUploadFragment owner;
    
    CustomerSelectListener(QueryNotUploadFragment fragment){
        owner = fragment;
    }

    public void onClick(View view) {
        ContentFragment fragment = AddVisitCustomerFragment.newInstance(R.id.mainmenu_item37);
        // Both bounds are checked. A position left over from a longer list is ignored, and the
        // screen opens without a customer instead of failing.
        if (owner.lastSelectedPosition != -1 && owner.lastSelectedPosition < owner.adapter.getCount()) {
            Bundle bundle = fragment.getArguments();
            OrderItem item = (OrderItem) owner.adapter.getItem(owner.lastSelectedPosition);
            bundle.putSerializable("CustomerBundleKey", item);
        }
        owner.activity.showFragment(fragment);
    }
}
