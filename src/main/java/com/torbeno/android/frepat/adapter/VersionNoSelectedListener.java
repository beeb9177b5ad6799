/*
 * Applies a version picked in a detail row's spinner to that line's OrderDetail record, which is
 * loaded by the keys in the spinner's OrderDetailTag. The deal kind follows the spinner position.
 * The amount is recomputed from quantity, unit cost and discount rate, and is kept only for the
 * first order-kind label. If the version changed, the record is written; on success the tag, the
 * row's unit-cost and amount cells, and the order totals are refreshed.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.OrderDetail;

import java.text.ParseException;

class VersionNoSelectedListener implements AdapterView.OnItemSelectedListener {
	final SubDetailListAdapter owner;
	VersionNoSelectedListener(final SubDetailListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		OrderDetailTag tag = (OrderDetailTag) parent.getTag();
		if (null != tag) {
			OrderDetail omData = new OrderDetail();
			omData.setTabletSerialNO(tag.getTabletSerialNo());
			omData.setOrderID(tag.getOrderID());
			omData.setCompanyID(tag.getCompanyID());
			omData.setOrderSEQ(tag.getOrderSEQ());
			omData.getOrderDetailByKey(owner.dbHelper);
			if (omData.getRid() >= 0) {
				String temp = omData.getVersionNo();
				Spinner spinner = (Spinner) parent;

				omData.setVersionNo((String) spinner.getSelectedItem());
				// Spinner positions start at 0 and deal kinds at 1, so the first item gives
				// dealKind 1 and the third gives 3.
				omData.setDealKind(pos + 1);
				double unitCost = null == omData.getUnitCost() ? 0.0
						: omData.getUnitCost();
				// Example: QTY11 4 at unit cost 2.5 with a discount rate of 80 gives amount 10.0
				// and discountAmt 8.0. A null cost counts as 0.0 and a null rate as 100. The
				// format-then-parse round trip rounds to amountFormat's precision; on a parse
				// error the unrounded value stays.
				double amount = omData.getQTY11() * unitCost;
				double discRate = null == omData.getDiscRate() ? 100.0
						: omData.getDiscRate();
			         double discountAmt = (amount * discRate) / 100; //單位份數*單位金額*折扣率
					 try {
						 discountAmt = owner.mainFragment.amountFormat.parse(owner.mainFragment.amountFormat
									.format(discountAmt)).doubleValue();
					} catch (ParseException e) { }

				// the amount is only kept for the first version
				if (!omData.getVersionNo().equals(
						owner.orderKindLabels[0])) {
					omData.setAmount(0.0);
				} else {
					omData.setAmount(discountAmt);
				}

				// The amount is computed before this check but written only when the version
				// differs; a null stored version always leads to a write.
				if (null != temp && temp.equals(omData.getVersionNo())) {
					Log.i(SubDetailListAdapter.logTag, "VersionNo not changed, update skipped!");
				} else {
					omData.doUpdate(owner.dbHelper);
					if (omData.getRid() >= 0) {
						// The tag keeps the version text through setCurrencyCode and the deal kind
						// through setVersion.
						tag.setCurrencyCode(omData.getVersionNo());
						tag.setVersion(omData.getDealKind());

						Log.d(SubDetailListAdapter.logTag, "omOD.getVersionNo()="
								+ omData.getVersionNo());
						Log.d(SubDetailListAdapter.logTag, "ssg[0]="
								+ owner.orderKindLabels[0]);
						Log.d(SubDetailListAdapter.logTag, "amount="
								+ omData.getAmount());

						tag.setAmount(omData.getAmount());

						int position;
						ViewGroup vGroup = (ViewGroup) parent
								.getParent();
						// Non-first versions blank the unit-cost cell, matching their 0.0 amount;
						// the first version shows the tag's cost formatted with costFormat.
						if (!omData.getVersionNo().equals(
								owner.orderKindLabels[0])) {
							position = owner
									.indexOfChildId(
											vGroup,
											R.id.sub_detail_row_textView7);
							Log.d(SubDetailListAdapter.logTag, "position=" + position);
							if (position != -1) {
								TextView tv7 = (TextView) vGroup
										.getChildAt(position);
								tv7.setText("");
							} else {
								// If the row has no textView7 child but contains the shared
								// thirdEdit, that edit and the TextView held by
								// discountClickListener are cleared instead.
								if (owner.indexOfChildId(vGroup, owner.thirdEdit.getId()) != -1) {
									owner.thirdEdit.setText("");
									owner.discountClickListener.getTextView().setText("");
								}
							}
						} else {
							position = owner
									.indexOfChildId(
											vGroup,
											R.id.sub_detail_row_textView7);
							Log.d(SubDetailListAdapter.logTag, "position=" + position);
							String unitCostStr = "";
							if (position != -1) {
								TextView tv7 = (TextView) vGroup
										.getChildAt(position);
								unitCostStr = null == tag.getUnitCost() ? "" : owner.mainFragment.costFormat
										.format(tag.getUnitCost());
								tv7.setText(unitCostStr);
							} else {
								if (owner.indexOfChildId(vGroup, owner.thirdEdit.getId()) != -1) {
									unitCostStr = null == tag.getUnitCost() ? "" : owner.mainFragment.costFormat
											.format(tag.getUnitCost());
									owner.thirdEdit.setText(unitCostStr);
									owner.discountClickListener.getTextView().setText(unitCostStr);
								}
							}
						}

						position = owner
								.indexOfChildId(vGroup,
										R.id.sub_detail_row_textView9);
						Log.d(SubDetailListAdapter.logTag, "position=" + position);
						// textView9 shows the amount just stored in the tag, for example a
						// formatted 0.0 for a non-first version.
						if (position != -1) {
							TextView tv9 = (TextView) vGroup
									.getChildAt(position);
							tv9.setText(owner.mainFragment.amountFormat.format(tag.getAmount()));
						}

						// Runs last, after the tag carries the new amount.
						owner.mainFragment.refreshTotals();

						Log.i(SubDetailListAdapter.logTag, "OrderDetail VersionNo updated to "
								+ omData.getVersionNo());
					} else {
						Log.w(SubDetailListAdapter.logTag, "OrderDetail VersionNo update failed!");
					}
				}
			} else {
				Log.w(SubDetailListAdapter.logTag, "OrderDetail not found!");
			}
		} else {
			Log.w(SubDetailListAdapter.logTag, "omview is null!");
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) { }
}
