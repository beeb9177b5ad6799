/*
 * Runnable that replays a click on row fragment.lvPosition by calling the ListView's own
 * item-click listener directly. It passes a null AdapterView, so that listener must not rely on
 * its parent argument.
 */
package com.torbeno.android.frepat;

import com.torbeno.android.frepat.adapter.OrderDetailTag;

class ItemClickRunnable implements Runnable {
	final SubSellFragment fragment;

	ItemClickRunnable(SubSellFragment subSellFragment) {
		fragment = subSellFragment;
	}

	public void run() {
		fragment.listView.getOnItemClickListener().onItemClick(null, ((OrderDetailTag) fragment.adapter.getItem(fragment.lvPosition)).getParentView(),
				fragment.lvPosition, fragment.adapter.getItemId(fragment.lvPosition));
	}
}
