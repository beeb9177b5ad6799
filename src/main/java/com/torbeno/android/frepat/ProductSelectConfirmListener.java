/*
 * Confirm-button handler for the product picker that turns each checked row of the given ListView
 * into a new detail line through fragment.insertOrderDetail, then reloads the detail list.
 * fragment.selectedProduct acts as a guard: if it is null, a message dialog is shown and the
 * picker stays open.
 */
package com.torbeno.android.frepat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import com.torbeno.android.frepat.adapter.OrderDetailTag;
import com.torbeno.android.frepat.adapter.ProductItem;

class ProductSelectConfirmListener implements DialogInterface.OnClickListener {
	final SubSellFragment fragment;
	private final ListView listView;

	ProductSelectConfirmListener(SubSellFragment subSellFragment, ListView view) {
		fragment = subSellFragment;
		listView = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (fragment.selectedProduct != null) {
			// 找出有哪些 item 被選取
			boolean success = false;
			// Selection comes from the ListView's own checked positions, not from ProductItem
			// state; positions the array does not hold read as false.
			SparseBooleanArray sbArray = listView.getCheckedItemPositions();
			for (int i = 0; i < listView.getCount(); i++) {
				ProductItem item = (ProductItem) listView.getItemAtPosition(i);
				if (sbArray.get(i) && (item != null)) {
					Log.d(SubSellFragment.TAG, "selected product:" + item.getItemNm());
					fragment.selectedProduct = item;

					// Builds an unchecked tag from the product's ID, name, number, unit and return
					// fields for insertOrderDetail to read.
					OrderDetailTag detailTag = new OrderDetailTag();
					detailTag.setItemNo(item.getItemId());
					detailTag.setSellerCode(item.getItemNm());
					detailTag.setOrderNote(item.getItemNo());
					detailTag.setCategoryName(item.getUnit1());
					detailTag.setShipNote(item.getUnit2());
					detailTag.setMemo(item.getUnit3());
					detailTag.setVersionNo(item.getUnit4());
					detailTag.setDescription(item.getUnit5());
					detailTag.setVersionNo(item.getNoReturn());
					detailTag.setChecked(false);

					success = fragment.insertOrderDetail(detailTag);
					// The first failed insert stops the loop: earlier inserts remain, and the
					// failing item and all later items keep their checked state.
					if (!success) {
						break;
					}
				}
				// Each visited item is unchecked, whether or not it was inserted.
				if (item != null) {
					item.setChecked(false);
				}
			}
			// success reflects only the last insert attempted. With no checked rows it stays
			// false, the list is not reloaded and a failure is logged, yet the dialog still
			// closes.
			if (success) {
				fragment.adapter.loadData(fragment.mainFragment.orders.getTabletSerialNO(), String.valueOf(fragment.mainFragment.orders.getOrderID()),
						String.valueOf(fragment.mainFragment.orders.getCompanyID()), String.valueOf(fragment.activity.userInfo.getAccountNo()),
						String.valueOf(fragment.searchScope), String.valueOf(fragment.mainFragment.inputDigits), fragment.kindList.toString());
				fragment.adapter.notifyDataSetChanged();

				Log.i(SubSellFragment.TAG, "orderdetail inserted success!");
			} else {
				Log.w(SubSellFragment.TAG, "orderdetail inserted fail!");
			}
			dialog.dismiss();
		} else {
			String message = fragment.getResources().getString(R.string.takeorderMessage2a);
			Dialog confirmDialog = fragment.buildMessageDialog(fragment.getResources().getString(R.string.takeorderMessage1a), message);
			confirmDialog.show();
		}
	}
}
