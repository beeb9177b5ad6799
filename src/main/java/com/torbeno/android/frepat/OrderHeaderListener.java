package com.torbeno.android.frepat;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Header cells of the product dialog: a tap widens the column by 10 px, a long press starts
 * dragging it, as SubSellFragment does for the detail headers. contentDescription holds the
 * column index.
 */
class OrderHeaderListener implements View.OnClickListener, View.OnLongClickListener {
	final SubSellFragment fragment;

	OrderHeaderListener(SubSellFragment subSellFragment) {
		fragment = subSellFragment;
	}

	public void onClick(View v) {
		int width = v.getWidth() + 10;
		fragment.productAdapter.setColumnWidth(Integer.parseInt(v.getContentDescription().toString()), width);
		v.setLayoutParams(new LinearLayout.LayoutParams(width, v.getHeight()));
	}

	public boolean onLongClick(View v) {
		v.setTag(fragment.productAdapter);
		v.startDrag(null, new View.DragShadowBuilder(v), v, 0);
		return true;
	}
}
