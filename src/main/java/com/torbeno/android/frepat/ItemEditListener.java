/*
 * Opens the item edit screen for the selected order, built through FragmentFactory by menu id. It
 * shows a prompt when no row is selected.
 */
package com.torbeno.android.frepat;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.torbeno.android.frepat.adapter.OrderItem;
import com.torbeno.core.ContentFragment;

class ItemEditListener implements View.OnClickListener{
    
    final QueryNotUploadFragment owner;
    
    ItemEditListener(QueryNotUploadFragment fragment){
        owner = fragment;
    }
    public void onClick(View view) {
        // Only -1 is tested here, so otherwise lastSelectedPosition must already be a valid
        // adapter position.
        if (owner.lastSelectedPosition == -1) {
            // 沒有選
            String title = owner.getResources().getString(R.string.queryfrepatDialogMessage5);
            String msg = owner.getResources().getString(R.string.subaddnoteMessage1);
            AlertDialog b = owner.buildMessageDialog(title, msg);
            b.show();
        } else {
            ContentFragment fragment = FragmentFactory.newInstance(R.id.mainmenu_item36);
            Bundle bundle = fragment.getArguments();
            
            OrderItem item = (OrderItem) owner.adapter.getItem(owner.lastSelectedPosition);
            // Uses the same key the other order screens use, so the edit screen receives the
            // selected OrderItem.
            bundle.putSerializable("CustomerBundleKey", item);
            owner.activity.showFragment(fragment);
            
        }
    }
}
