/*
 * Click handler on the not-uploaded order list that opens the note-adding screen for the selected
 * order. It reads the owner fragment's selection and adapter and passes the order on through the
 * new fragment's arguments.
 */
package com.torbeno.android.frepat;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.torbeno.android.frepat.adapter.OrderItem;
import com.torbeno.core.ContentFragment;

/**
 * 新增筆記
 */
class AddNoteListener implements View.OnClickListener{

    final QueryNotUploadFragment owner;
    
    AddNoteListener(QueryNotUploadFragment fragment){
        owner = fragment;
    }
    public void onClick(View view) {
        // -1 means no row is selected. The other selection-based listeners show the same title and
        // message pair in that case.
        if (owner.lastSelectedPosition == -1) {
            // 沒有選
            String title = owner.getResources().getString(R.string.queryfrepatDialogMessage5);
            String msg = owner.getResources().getString(R.string.subaddnoteMessage1);
            AlertDialog b = owner.buildMessageDialog(title, msg);
            b.show();
        } else {
            ContentFragment fragment = SubAddNoteFragment.newInstance(R.layout.sub_addnote);
            Bundle bundle = fragment.getArguments();
            OrderItem item = (OrderItem) owner.adapter.getItem(owner.lastSelectedPosition);
            // The order item goes in under CustomerBundleKey, the same key QueryHistoryFragment
            // reads its customer from.
            bundle.putSerializable("CustomerBundleKey", item);
            owner.activity.showFragment(fragment);   
        }
    }
}
