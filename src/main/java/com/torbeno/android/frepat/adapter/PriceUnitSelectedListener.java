/*
 * Reprices an order-detail line when a different price unit is picked in its spinner. The line's
 * OrderDetail record is loaded by the four keys held in the spinner's OrderDetailTag. The new
 * unit's price goes into the tag and the amount is recomputed. The change is written only if the
 * owner's stock text does not start with a minus. A successful write refreshes the live stock
 * text, the totals, and the row's unit-cost and amount cells. A stock refusal puts the tag and
 * spinner back on the old unit and shows an alert.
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

class PriceUnitSelectedListener implements AdapterView.OnItemSelectedListener {
	final SubDetailListAdapter owner;
	PriceUnitSelectedListener(final SubDetailListAdapter owner) {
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
				// A null unit is read as "" so the comparison below works; it is turned back into
				// null whenever the old unit is restored.
				String temp;
				if (null == omData.getPriceUnit()) {
					temp = "";
				} else {
					temp = omData.getPriceUnit();
				}
				String cur = (String) ((Spinner) parent).getSelectedItem();
				omData.setPriceUnit(cur);
				
				if (temp.equals(omData.getPriceUnit())) {
					Log.i(SubDetailListAdapter.logTag, "PriceUnit not changed, update skipped!");
				} else {
					// These are saved before updateUnitPrice replaces the tag's unit cost, so a
					// refused change can put them back.
					Double prevUnitCost = tag.getUnitCost();
					Double prevAmount = omData.getAmount();
					owner.updateUnitPrice(tag, omData.getPriceUnit()); // 取得價格
					omData.setUnitCost(tag.getUnitCost());
					double unitCost = null == omData.getUnitCost() ? 0.0 : omData
							.getUnitCost(); // 取得金額
					// Example: QTY11 3 at unit cost 12.5 gives 37.5. A null discount rate counts
					// as 100, so discountAmt stays 37.5; a rate of 90 gives 33.75. The
					// format-then-parse step rounds the result to amountFormat's precision, and a
					// parse error keeps the unrounded value.
					double amount = omData.getQTY11() * unitCost; // 單位份數*單位金額=金額
					double discRate = null == omData.getDiscRate() ? 100.0
							: omData.getDiscRate();
					double discountAmt = (amount * discRate) / 100; // 單位份數*單位金額*折扣率
					try {
						discountAmt = owner.mainFragment.amountFormat.parse(
							owner.mainFragment.amountFormat.format(discountAmt)).doubleValue();
					} catch (ParseException e) {
						// 不做處理
					}
					// Only the first order-kind label keeps a priced amount; any other version
					// stores 0.0.
					if (!omData.getVersionNo().equals(owner.orderKindLabels[0])) {
						omData.setAmount(0.0);
					} else {
						omData.setAmount(discountAmt);
					}
					tag.setAmount(omData.getAmount());
					
					// stock change caused by this line
					double chgValue = 0.0;
					// Kinds in tsOrderKindSell add the tag's discount amount to the stock change,
					// kind 2 subtracts it, and any other kind leaves 0.0.
					if (OrderDetail.tsOrderKindSell.contains(tag
							.getOrderKind())) {
						chgValue = tag.getDiscountAmt();
					} else if (tag.getOrderKind() == 2) {
						chgValue = - tag.getDiscountAmt();
					}

					String tmpText = owner.stockTextForSerial(tag, chgValue, tag.getRid());
					// A leading minus from stockTextForSerial is handled as going over the stock
					// limit, and then nothing is written.
					if (!tmpText.startsWith("-")) {
						omData.doUpdate(owner.dbHelper);
						// 更新成功
						if (omData.getRid() >= 0) {
							Log.i(SubDetailListAdapter.logTag, "OrderDetail PriceUnit updated to "
									+ omData.getPriceUnit());
							
							tag.setDisplayText(tmpText);
							owner.updateLiveStockText(tag.getCompanyID(), tag.getItemNo(), tmpText);
							owner.mainFragment.refreshTotals();

							ViewGroup vGroup = (ViewGroup) parent.getParent();
							
							int position = owner.indexOfChildId(vGroup, R.id.sub_detail_row_textView7);
							String unitCostStr = "";
							Log.d(SubDetailListAdapter.logTag, "position=" + position);
							// If the row has no textView7 child but does contain the shared
							// thirdEdit, that edit and the TextView held by discountClickListener
							// show the cost instead.
							if (position != -1) {
								TextView tv7 = (TextView) vGroup.getChildAt(position);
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
							
							position = owner.indexOfChildId(vGroup, R.id.sub_detail_row_textView9);
							Log.d(SubDetailListAdapter.logTag, "position=" + position);
							if (position != -1) {
								TextView tv9 = (TextView) vGroup.getChildAt(position);
								tv9.setText(owner.mainFragment.amountFormat.format(tag.getAmount()));
							}
						} else {	// 更新失敗
							tag.setPriceUnit(temp.equals("") ? null : temp);
							Log.w(SubDetailListAdapter.logTag, "OrderDetail PriceUnit update failed!");
						}
					} else {
						Log.i(SubDetailListAdapter.logTag, "over stock limit!, unit rest back to " + temp);
						tag.setPriceUnit(temp.equals("") ? null : temp);
						tag.setUnitCost(prevUnitCost);
						tag.setAmount(prevAmount);
						Log.d(SubDetailListAdapter.logTag, "v.getParent()=" + v.getParent().getClass());
						// The spinner is reached as the selected view's parent. The loop finds the
						// old unit's index and falls back to 0 when no item matches, for example
						// when the old unit was empty.
						if (v.getParent() instanceof Spinner) {
							Spinner spinner2 = (Spinner) v.getParent();
							// select the previous unit again
							int ptn = 0;
							for (int i=0; i < spinner2.getCount(); i++) {
								if (temp.equals((String) spinner2.getItemAtPosition(i))) {
									ptn = i;
									break;
								}
							}

							spinner2.setSelection(ptn);
						}

						String strAlertMsg = owner.activity.getResources().getString(R.string.takeorderMessage24 );

						owner.buildMessageDialog(
								owner.activity.getResources().getString(R.string.takeorderMessage1a),strAlertMsg).show();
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
