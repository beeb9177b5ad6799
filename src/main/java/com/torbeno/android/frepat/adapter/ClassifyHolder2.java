/*
 * Caches the single text view of one classification row for reuse.
 */
package com.torbeno.android.frepat.adapter;

import android.widget.TextView;

class ClassifyHolder2 {
    public TextView[] cells = new TextView[1];

}
