/*
 * On click, looks up the ProductItem at the holder's current position and shows the adapter's
 * barcode dialog for its barcode. The position is read at click time, so a reused row shows the
 * barcode it currently displays.
 */
package com.torbeno.android.frepat.adapter;

import android.view.View;

class BarcodeClickListener implements View.OnClickListener {
    private final ProductViewHolder holder;


    /**
     * Instantiates a new barcode click listener.
     */
    BarcodeClickListener(ProductListAdapter listAdapter, ProductViewHolder viewHolder) {
        adapter = listAdapter;
        holder = viewHolder;
    }


    @Override
    public void onClick(View v) {
    	String barCode = ((ProductItem) adapter.dataList.get(holder.position))
                .getBarCode();
        adapter.createBarcodeDialog(barCode).show();
    }

    final ProductListAdapter adapter;
}
