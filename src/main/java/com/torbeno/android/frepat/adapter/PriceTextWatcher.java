/*
 * Saves an edited unit price for one order line as the price EditText changes. beforeTextChanged
 * keeps the previous text. While the editor has focus, afterTextChanged rolls back input that is
 * too long or has too many decimals. Otherwise it parses the price, reloads the stored line by the
 * key on the editor's OrderDetailTag, recalculates the amount and writes it when the price
 * changed. A successful write refreshes the row's amount cell, the TextView held by
 * owner.discountClickListener and the fragment totals.
 */
package com.torbeno.android.frepat.adapter;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.OrderDetail;
import com.torbeno.core.StringUtils;

import java.text.ParseException;

class PriceTextWatcher implements TextWatcher
    {
	    final SubDetailListAdapter owner;
	    /**
	     * Text before the current edit, used to roll back rejected input.
	     */
	    String previousText;
	    
	    PriceTextWatcher(final SubDetailListAdapter aowner){
	        owner=aowner;
	    }		
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			previousText=s.toString();
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Limits run only while this editor holds focus as recorded by EditFocusListener; text
			// set while focus is elsewhere skips them.
			if(owner.thirdEdit!=null&&owner.mainFragment.focusedId==owner.thirdEdit.getId()){//limit length & scale
				int maxLength=owner.activity.getResources().getInteger(R.integer.main_takeorder_etPrice_max_length);
				// Copied because setting the text runs beforeTextChanged again and replaces previousText.
				final String restoredText=previousText;
				int iDot=s.toString().indexOf(".");
				// With a max length of 7, "12345678" (no dot) or "12345678.5" (dot at 8) is rolled
				// back, while "1234567.5" (dot at 7) passes.
				if(iDot>maxLength||(iDot<0&&s.toString().length()>maxLength)){
				    owner.thirdEdit.setText(restoredText);
				    // Puts the caret before the last restored character, or at 0 when the restored
				    // text is empty.
				    owner.thirdEdit.setSelection(Math.max(0,restoredText.length()-1));
                    return;
                }
				// Digits after the dot are length minus dot index minus 1, e.g. "12.345" gives
				// 6-2-1=3, rejected when getPriceDigits is 2.
				if(iDot!=-1&&(s.toString().length()-iDot-1)>owner.activity.settings.getPriceDigits()){
					owner.thirdEdit.setText(restoredText);
					owner.thirdEdit.setSelection(Math.max(0,restoredText.length()-1));
					return;
				}
			}
			ViewGroup vg=(ViewGroup)owner.thirdEdit.getParent();
			OrderDetailTag omv=(OrderDetailTag)owner.thirdEdit.getTag();
			double price=0.0;
			// Empty text leaves price at 0, which later stores a null unit cost and unchecks and
			// disables the row's checkbox.
			if(!StringUtils.isEmpty(owner.thirdEdit.getText().toString())){
				try{
					price=Double.parseDouble(owner.thirdEdit.getText().toString());
					int position=owner.indexOfChildId(vg, R.id.sub_detail_row_textView10);
					if(position!=-1){
						((TextView)vg.getChildAt(position)).setEnabled(true);
					}
				}catch(NumberFormatException nfe){
					String dialogMessage=owner.activity.getResources().getString(R.string.takeorderMessage10);
                    AlertDialog ad=owner.buildMessageDialog(owner.activity.getResources().getString(R.string.takeorderMessage1a), dialogMessage);
					ad.show();
					return;
				}
			}else{
				int position=owner.indexOfChildId(vg, R.id.sub_detail_row_textView10);
				if(position!=-1&&vg.getChildAt(position) instanceof CheckBox){
					CheckBox cb=(CheckBox)vg.getChildAt(position);
					cb.setChecked(false);
					cb.setEnabled(false);
				}
			}
			if(omv!=null){
				OrderDetail om=new OrderDetail();
				om.setTabletSerialNO(omv.getTabletSerialNo());
				om.setOrderID(omv.getOrderID());
				om.setCompanyID(omv.getCompanyID());
				om.setOrderSEQ(omv.getOrderSEQ());
				om.getOrderDetailByKey(owner.dbHelper);
				// A negative rid after the key lookup means the stored line was not found.
				if(om.getRid()>=0){
					double preUnitCost=om.getUnitCost()==null?0.0:om.getUnitCost().doubleValue();
					om.setUnitCost((price==0.0)?null:price);
					// Amount is quantity × unit cost × discount rate / 100, with a null cost
					// counting as 0 and a null rate as 100. For example, 3 × 12.5 × 80 / 100 =
					// 30.0.
					double amount=(om.getQTY11()*(om.getUnitCost()==null?0.0:om.getUnitCost().doubleValue()));
					amount=amount*(om.getDiscRate()==null?100.0:om.getDiscRate().doubleValue())/100.0;//折讓
					try {
						// Formatting and reparsing rounds to amountFormat's precision; on a parse
						// failure the unrounded amount is kept.
						amount=owner.mainFragment.amountFormat.parse(owner.mainFragment.amountFormat.format(amount)).doubleValue();
					} catch (ParseException pe) {
						//do nothing
					}
					// Only lines whose version number equals orderKindLabels[0] carry an amount;
					// others are saved with 0.
					if(om.getVersionNo().equals(owner.orderKindLabels[0])){
						om.setAmount(amount);
					}else{
						om.setAmount(0.0);
					}
				    // Compares against the stored cost with null as 0.0, so clearing a price that
				    // was already null skips the write.
				    if(preUnitCost!=price){//not changed,not to update
					    om.doUpdate(owner.dbHelper);
					    // doUpdate's outcome is read from rid again; a negative value logs a
					    // failure and leaves the tag and views unchanged.
					    if(om.getRid()>=0){
					    	omv.setUnitCost((price==0.0)?null:price);
                            omv.setAmount(om.getAmount());
                            Log.d(SubDetailListAdapter.logTag,"Amount="+omv.getAmount());

							int vposition=owner.indexOfChildId(vg, R.id.sub_detail_row_textView9);//use Tag.Amount
		                        Log.d(SubDetailListAdapter.logTag, "position="+vposition);
		                        if(vposition!=-1){
	                                ((TextView)vg.getChildAt(vposition)).setText(owner.mainFragment.amountFormat.format(omv.getAmount()));
		                        }
                                owner.discountClickListener.getTextView().setText(owner.mainFragment.costFormat.format(price));
                                owner.mainFragment.refreshTotals();//update...
							    Log.i(SubDetailListAdapter.logTag, "OrderDetail UnitCost updated to "+om.getUnitCost());
					    }else{
					    	Log.w(SubDetailListAdapter.logTag, "OrderDetail UnitCost update failed!");
					    }
				    }else{
				    	Log.i(SubDetailListAdapter.logTag, "UnitCost not changed, update skipped!");
				    }
				}else{
					Log.w(SubDetailListAdapter.logTag, "OrderDetail not found!");
				}
			}else{
				Log.w(SubDetailListAdapter.logTag, "omview is null!");
			}
		}
    }
