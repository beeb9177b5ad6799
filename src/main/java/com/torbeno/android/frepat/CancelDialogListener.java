/*
 * Dialog button handler for cancelling. It takes no action, so nothing on the owner fragment
 * changes when it is pressed.
 */
package com.torbeno.android.frepat;

import android.content.DialogInterface;

/**
 * 按取消
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final QueryNotUploadFragment owner;
    
    CancelDialogListener(QueryNotUploadFragment fragment) {
        this.owner = fragment;
    }
    public void onClick(DialogInterface dialog, int which) {
        // 取消按鈕
    }
}
