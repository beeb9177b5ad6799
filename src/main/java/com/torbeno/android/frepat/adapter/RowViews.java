/*
 * Holds one table row's nine cell TextViews and its index.
 */
package com.torbeno.android.frepat.adapter;

import android.widget.TextView;

//用來裝載一行的元件資料
class RowViews {
    public TextView cells[];
    public int index;

    RowViews() {
        cells = new TextView[9];
    }
}
