package com.torbeno.android.frepat;

import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torbeno.core.view.CountedListAdapter;

import java.util.List;
import java.util.TreeMap;

/**
 * Drop of a dragged table header on another header: the dragged column takes the target's place.
 * The dragged header is the drag's local state and carries the list adapter as its tag (set by
 * onLongClick); every header's contentDescription holds its column index.
 */
class HeaderDragListener implements View.OnDragListener {

	public boolean onDrag(View target, DragEvent event) {
		// Accepting ACTION_DRAG_STARTED is what lets the drop reach this header.
		if (event.getAction() != DragEvent.ACTION_DROP)
			return true;
		View dragged = (View) event.getLocalState();
		CountedListAdapter adapter = (CountedListAdapter) dragged.getTag();
		List order = adapter.getColumnOrder();
		Integer from = Integer.valueOf(dragged.getContentDescription().toString());
		int at = order.indexOf(Integer.valueOf(target.getContentDescription().toString()));
		order.remove(from);
		order.add(at, from);
		// The headers are re-added in the new column order, as the rows are in getView.
		ViewGroup headers = (ViewGroup) target.getParent();
		TreeMap<Integer, View> byColumn = new TreeMap<Integer, View>();
		for (int i = 0; i < headers.getChildCount(); i++) {
			View header = headers.getChildAt(i);
			byColumn.put(Integer.valueOf(header.getContentDescription().toString()), header);
		}
		headers.removeAllViews();
		for (Object column : order) {
			headers.addView(byColumn.get(column));
		}
		adapter.notifyDataSetChanged();
		return true;
	}
}
