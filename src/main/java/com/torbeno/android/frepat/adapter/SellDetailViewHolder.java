/*
 * Holds a detail row's ten cell TextViews, indexed by the column numbers used in columnOrder and
 * columnWidths, and kept as the row's tag.
 */
package com.torbeno.android.frepat.adapter;

import android.widget.TextView;

class SellDetailViewHolder {
    public TextView textViews[] = new TextView[10];
}
