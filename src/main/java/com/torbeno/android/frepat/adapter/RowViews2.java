package com.torbeno.android.frepat.adapter;

import android.widget.TextView;

/** holds the TextViews of a row */
class RowViews2 {
  /**
   * Always seven slots. count is tracked separately from the array length.
   */
  public TextView[] textViews = new TextView[7];
  public int count;
}
