/*
 * Shows a fragment built by FragmentFactory for mainmenu_item31 through the host activity,
 * carrying the clicked row's OrderItem under a bundle key.
 */
package com.torbeno.android.frepat.adapter;

import android.view.View;

import com.torbeno.android.frepat.FragmentFactory;
import com.torbeno.android.frepat.R;
import com.torbeno.core.ContentFragment;

import java.io.Serializable;

class MapClickListener implements View.OnClickListener {
	/** the RowHolder */
	private final RowHolder holder;
	final QueryFrepatAdapter adapter;

	/**
	 * @param rowHolder
	 *            RowHolder
	 */
	MapClickListener(QueryFrepatAdapter adapter, final RowHolder rowHolder) {
		this.adapter=adapter;
		holder = rowHolder;
	}

	/** onClick(View v) */
	@Override
	public void onClick(final View v) {
		ContentFragment cf = FragmentFactory
				.newInstance(R.id.mainmenu_item31);
		// The holder's position is read at click time, so a recycled row passes the item getView
		// last bound to it.
		cf.getArguments().putSerializable(
				"MapFragment.CustomerBundleKey", (Serializable) adapter.dataList.get(holder.position));
		adapter.activity.showFragment(cf);
	}
}
