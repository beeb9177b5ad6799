/*
 * Handles taps on the order list. It clears the old highlight, marks the tapped order selected and
 * starts a background product load for its customer when the selection changes. It enables the
 * first main-menu item only for orders whose upload flag is "N". The selection is kept in the
 * fragment's lastSelectedPosition as an adapter index, so list header rows are subtracted from the
 * clicked position.
 */
package com.torbeno.android.frepat;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.torbeno.android.frepat.adapter.OrderItem;

class QueryItemClickListener implements OnItemClickListener {
	final QueryNotUploadFragment fragment;
	private final int headerCount;

	QueryItemClickListener(QueryNotUploadFragment queryNotUploadFragment,
			int headerViewsCount) {
		fragment = queryNotUploadFragment;
		headerCount = headerViewsCount;
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		Log.d(QueryNotUploadFragment.TAG, "onItemClick index=" + position);
		if (fragment.lastSelectedPosition != -1) {
			((OrderItem)fragment.adapter.getItem(fragment.lastSelectedPosition)).setSelected(false);
		}
		
		// Tapping the row that is already selected skips the reload; e.g. with one header row, a
		// tap at position 3 means adapter item 2, and the load starts only if item 2 was not
		// selected.
		if(fragment.lastSelectedPosition != position-headerCount){
			ProductsLoadTask pT= new ProductsLoadTask(fragment);
			pT.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{fragment.activity.companyInfo.getCompanyID(), ((OrderItem)fragment.adapter.getItem(position-headerCount)).getCustomerID()});
		}
		fragment.lastSelectedPosition=position -headerCount;
		
		
		((OrderItem)fragment.adapter.getItem(fragment.lastSelectedPosition)).setSelected(true);
		//如果是已上傳，把功能選單disable相關功能.....
		if (((OrderItem)fragment.adapter.getItem(fragment.lastSelectedPosition)).getUploadFlag().equals("N")){
			fragment.activity.optionsMenu.findItem(R.id.mainmenu_item1).setEnabled(true);
		}else{
			fragment.activity.optionsMenu.findItem(R.id.mainmenu_item1).setEnabled(false);
		}
		// Redraws the rows so both the cleared and the new selection flag show.
		fragment.adapter.notifyDataSetChanged();
	}
}
