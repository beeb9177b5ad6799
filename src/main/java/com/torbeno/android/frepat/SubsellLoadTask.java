package com.torbeno.android.frepat;

import android.os.AsyncTask;
import android.util.Log;

import com.torbeno.android.frepat.adapter.ProductItem;
import com.torbeno.android.frepat.om.SellDetail;
import com.torbeno.core.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Re-sorts the products of the sell dialog in the background, as CacheOrderTask does for the add
 * tab: sort[0] = 0 orders by item number, 1 by the customer's latest sell date with the newest
 * first. Any other value leaves the list unchanged.
 */
class SubsellLoadTask extends AsyncTask<Integer, Integer, Boolean> {

	final SubSellFragment fragment;

	SubsellLoadTask(SubSellFragment fragment) {
		this.fragment = fragment;
	}

	private List<ProductItem> sorted;

	@Override
	protected void onPreExecute() {
		sorted = new ArrayList<ProductItem>(fragment.productAdapter.dataList);
	}

	@Override
	protected Boolean doInBackground(Integer... sort) {
		Log.d(SubSellFragment.TAG, "SubsellLoadTask execute..." + sort[0]);
		List<ProductItem> items = sorted;
		switch (sort[0]) {
		case 0:
			Collections.sort(items, new Comparator<ProductItem>() {
				public int compare(ProductItem pi1, ProductItem pi2) {
					return pi1.getItemNo().compareTo(pi2.getItemNo());
				}
			});
			break;
		case 1:
			for (ProductItem om : items) {
				// The latest sell date is looked up once and kept on the item.
				if (om.getUpdateDate() == null) {
					SellDetail tmp = new SellDetail();
					tmp.setCompanyID(om.getCompanyId());
					tmp.setCustomerID(fragment.mainFragment.customer.getCustomerID());
					tmp.setItemNo(om.getItemNo());
					tmp.getSellDetailByLatestSellDateXML(fragment.database);
					om.setUpdateDate(tmp.getSellDate());
				}
			}
			// Items never sold sort last ("0" below the "1" of a dated key); the item number breaks ties.
			Collections.sort(items, new Comparator<ProductItem>() {
				public int compare(ProductItem pi1, ProductItem pi2) {
					String s1 = (pi1.getUpdateDate() == null ? "0" : "1" + StringUtils.dateFormat.format(pi1.getUpdateDate())) + pi1.getItemNo();
					String s2 = (pi2.getUpdateDate() == null ? "0" : "1" + StringUtils.dateFormat.format(pi2.getUpdateDate())) + pi2.getItemNo();
					return s2.compareTo(s1);
				}
			});
			break;
		}
		return true;
	}

	/**
	 * Runs on the UI thread: clears the status text and shows the re-sorted list.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		fragment.activity.statusText.setText("");
		fragment.productAdapter.dataList.clear();
		fragment.productAdapter.dataList.addAll(sorted);
		fragment.productAdapter.notifyDataSetChanged();
		Log.i(SubSellFragment.TAG, "SubsellLoadTask finished!");
	}
}
