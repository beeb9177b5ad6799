/*
 * Handles the neutral button of the barcode dialog built by ProductListAdapter. onClick does
 * nothing, so a tap only lets the dialog close.
 */
package com.torbeno.android.frepat.adapter;

import android.content.DialogInterface;

class NeutralButtonListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    /**
     * Instantiates a new neutral button listener.
     */
    NeutralButtonListener(ProductListAdapter listAdapter) {
        adapter = listAdapter;
    }

    final ProductListAdapter adapter;
}
