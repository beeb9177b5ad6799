/*
 * Opens the sales history screen, QueryHistoryFragment, for the selected order's customer. With no
 * selection it only shows a prompt.
 */
package com.torbeno.android.frepat;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.torbeno.android.frepat.adapter.OrderItem;
import com.torbeno.core.ContentFragment;

/**
 * 查詢歷史
 */
class NoteListListener implements View.OnClickListener{
    final QueryNotUploadFragment owner;
    
    NoteListListener(QueryNotUploadFragment fragment){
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
            ContentFragment fragment = QueryHistoryFragment.newInstance(R.id.mainmenu_item38);
            Bundle bundle = fragment.getArguments();
            
            OrderItem item = (OrderItem) owner.adapter.getItem(owner.lastSelectedPosition);
            // QueryHistoryFragment reads this key in createView. Without it, that screen inflates
            // its layout but loads no history.
            bundle.putSerializable("CustomerBundleKey", item);
            owner.activity.showFragment(fragment);
        }
    }

}
