/*
 * Caches the date TextView of a sale-date row, kept as the row's tag.
 */
package com.torbeno.android.frepat.adapter;

import android.widget.TextView;

class SellDateViewHolder {
    public TextView dateView;

}
