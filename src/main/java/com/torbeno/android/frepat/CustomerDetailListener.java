/*
 * Opens the order editing screen for the selected not-uploaded order. With no selection it shows a
 * prompt. An order whose upload flag is Y is refused with a message instead of being opened.
 */
package com.torbeno.android.frepat;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.torbeno.android.frepat.adapter.OrderItem;
import com.torbeno.core.ContentFragment;

class CustomerDetailListener implements View.OnClickListener{
    
    final QueryNotUploadFragment owner;
    
    CustomerDetailListener(QueryNotUploadFragment fragment){
        owner = fragment;
    }
    public void onClick(View view) {
        if (owner.lastSelectedPosition == -1) {
            // 沒有選
            String title = owner.getResources().getString(R.string.queryfrepatDialogMessage5);
            String msg = owner.getResources().getString(R.string.subaddnoteMessage1);
            AlertDialog b = owner.buildMessageDialog(title, msg);
            b.show();
        } else {
            OrderItem item = (OrderItem) owner.adapter.getItem(owner.lastSelectedPosition);
            // Only the exact flag Y blocks editing. N or any other value lets the order through to
            // the main fragment.
            if (item.getUploadFlag().equals("Y")) {
                // 已上傳訂單不可修改
                String title = owner.getResources().getString(R.string.queryfrepatDialogMessage5);
                String msg = owner.getResources().getString(R.string.queryfrepatDialogMessage7);
                AlertDialog b = owner.buildMessageDialog(title, msg);
                b.show();                
            } else {
                ContentFragment fragment = MainFragment.newInstance(R.id.mainmenu_item1);
                Bundle bundle = fragment.getArguments();
                // The selected row's OrderItem itself is passed under CustomerBundleKey, so the
                // editing screen works on this row's data.
                bundle.putSerializable("CustomerBundleKey", item);
                owner.activity.showFragment(fragment);
            }
        }
    }

}
