/*
 * Saves an edited quantity for one order line as the quantity EditText changes, keeping stock text
 * in step. beforeTextChanged records the old text and its number. afterTextChanged checks length
 * and decimals while the editor has focus, validates the number and reloads the stored line by the
 * key on the editor's OrderDetailTag. From the quantity difference it derives new stock text. The
 * change is refused when orderMode is 1 and that text is negative. Otherwise the amount is
 * recalculated, and a changed quantity updates the database, row cells, stock text and fragment
 * totals.
 */
package com.torbeno.android.frepat.adapter;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.OrderDetail;
import com.torbeno.core.StringUtils;

import java.text.ParseException;

class QtyTextWatcher implements TextWatcher
    {
        final SubDetailListAdapter owner;
        /**
         * Numeric value of the text before the edit; empty or unparsable text counts as 0.
         */
        double previousQty=0.0;
        String previousText;
        
        QtyTextWatcher(final SubDetailListAdapter aowner){
            owner=aowner;
        }

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Kept for rollback when a limit or the stock check rejects the new text.
			previousText=s.toString();
			if(!StringUtils.isEmpty(s.toString())){
				try{
					previousQty=Double.parseDouble(s.toString());
				}catch(NumberFormatException nfe){
					previousQty=0.0;
				}
			}else{
				previousQty=0.0;
			}
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if(owner.secondEdit!=null&&owner.mainFragment.focusedId==owner.secondEdit.getId()){//limit length & scale
				int maxLength=owner.activity.getResources().getInteger(R.integer.main_takeorder_etQty_max_length);
				// Copied because setting the text runs beforeTextChanged again and replaces previousText.
				final String restoredText=previousText;
				int iDot=s.toString().indexOf(".");
				// With a max length of 5, "123456" or "123456.1" is rolled back, while "12345.1"
				// passes this check.
				if(iDot>maxLength||(iDot<0&&s.toString().length()>maxLength)){
					owner.secondEdit.setText(restoredText);
					owner.secondEdit.setSelection(restoredText.length()-1<0?0:restoredText.length()-1);
					return;
				}
				// Rejects more decimals than getQtyDecimals allows, e.g. "1.234" has 3 and fails
				// when the setting is 2.
				if(iDot!=-1&&(s.toString().length()-iDot-1)>owner.activity.settings.getQtyDecimals()){
					owner.secondEdit.setText(restoredText);
					owner.secondEdit.setSelection(restoredText.length()-1<0?0:restoredText.length()-1);
					return;
				}
			}
			double qty=0.0;
		    String qtys="";
			if(!StringUtils.isEmpty(s.toString())){
				String pattern="([0-9]+\\.[0-9]*)|([0-9]*\\.[0-9]+)|([0-9]+)|(-[0-9]+\\.[0-9]*)|(-[0-9]*\\.[0-9]+)|(-[0-9]+)";
                // Accepts an optional minus, then digits, a dot or both with at least one digit.
                // For example "5", "-0.5", ".5" and "5." pass.
                if(!s.toString().matches(pattern)){
                	Log.d(SubDetailListAdapter.logTag, "not number...");
                	// A lone "-" or "." is an unfinished number, so it returns without a dialog
                	// and typing can continue.
                	if(!s.toString().equals("-")&&!s.toString().equals(".")){
                        String dialogMessage=owner.activity.getResources().getString(R.string.takeorderMessage10);
                        AlertDialog ad=owner.buildMessageDialog(owner.activity.getResources().getString(R.string.takeorderMessage1a), dialogMessage);
    					ad.show();
                	}
                	return;
                }
                try{
					qty=Double.parseDouble(s.toString());
				}catch(NumberFormatException nfe){
					String dialogMessage=owner.activity.getResources().getString(R.string.takeorderMessage10);
                    AlertDialog ad=owner.buildMessageDialog(owner.activity.getResources().getString(R.string.takeorderMessage1a), dialogMessage);
					ad.show();
					return;
				}
			}
			Log.d(SubDetailListAdapter.logTag, "qty="+qty+",preQty="+previousQty);
			OrderDetailTag omv=(OrderDetailTag)owner.secondEdit.getTag();
			if(omv!=null){
				OrderDetail om=new OrderDetail();
			    om.setTabletSerialNO(omv.getTabletSerialNo());
			    om.setOrderID(omv.getOrderID());
			    om.setCompanyID(omv.getCompanyID());
			    om.setOrderSEQ(omv.getOrderSEQ());
			    om.getOrderDetailByKey(owner.dbHelper);
				if(om.getRid()>=0){
					double diffQty=0.0;
					// The difference is new minus old quantity, e.g. 5 to 8 gives 3.
					// tsOrderKindSell kinds pass +3, kind 2 passes -3, and other kinds pass 0.
					if(OrderDetail.tsOrderKindSell.contains(omv.getOrderKind())){
						diffQty=qty-previousQty;
						qtys=owner.stockTextFor(omv,diffQty);
					}else if(omv.getOrderKind()==2){
						diffQty=qty-previousQty;
						qtys=owner.stockTextFor(omv,-diffQty);
					}else{
						qtys=owner.stockTextFor(omv,0.0);
					}
					// A negative stock result in order mode 1 shows a dialog and restores the old
					// text, so the stored quantity stays as it was.
					if(owner.sellState.orderMode==1&&qtys.startsWith("-")){
						String dialogMessage=owner.activity.getResources().getString(R.string.takeorderMessage24);
                        AlertDialog ad=owner.buildMessageDialog(owner.activity.getResources().getString(R.string.takeorderMessage1a), dialogMessage);
						ad.show();
						String restoredText=previousText;
						owner.secondEdit.setText(restoredText);
						owner.secondEdit.setSelection(restoredText.length()-1<0?0:restoredText.length()-1);
						return;
		    		}
					// Compared against the stored QTY11 rather than previousQty, so re-entering
					// the saved value skips the write.
					double preQTY11=om.getQTY11();
					om.setQTY11(qty);
					// Same formula as for price edits. For example, 2 × 10.0 × 90 / 100 = 18.0,
					// with a null cost as 0 and a null rate as 100.
					double amount=(om.getQTY11()*(om.getUnitCost()==null?0.0:om.getUnitCost().doubleValue()));
					amount=amount*(om.getDiscRate()==null?100.0:om.getDiscRate().doubleValue())/100.0;//折讓
					try {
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
					if(preQTY11!=qty){//not changed,not to update
						om.doUpdate(owner.dbHelper);
				        // doUpdate's outcome is read from rid again; a negative value logs a
				        // failure and leaves the tag and views unchanged.
				        if(om.getRid()>=0){
					        omv.setDiscountAmt(qty);
                        	omv.setAmount(om.getAmount());
                        	Log.d(SubDetailListAdapter.logTag,"Amount="+omv.getAmount());
                        	ViewGroup vg=(ViewGroup)owner.secondEdit.getParent();
                        	int position=owner.indexOfChildId(vg, R.id.sub_detail_row_textView9);//use Tag.Amount
			                Log.d(SubDetailListAdapter.logTag, "position="+position);
			                if(position!=-1){
                                ((TextView)vg.getChildAt(position)).setText(owner.mainFragment.amountFormat.format(omv.getAmount()));
			                }
				            // A zero quantity shows the stock text in orange in the TextView held
				            // by owner.priceClickListener; any other quantity shows the formatted
				            // number in blue.
				            if(qty==0){
     				            owner.priceClickListener.getTextView().setText(qtys);
     				            owner.priceClickListener.getTextView().setTextColor(owner.activity.getResources().getColor(R.color.orange));
     				        }else{
     				        	owner.priceClickListener.getTextView().setText(owner.mainFragment.qtyFormat.format(qty));
     				        	owner.priceClickListener.getTextView().setTextColor(owner.activity.getResources().getColor(R.color.blue));
     				        }
                            // The stock text is saved on the tag and passed to updateLiveStockText
                            // for the same company and item before the totals refresh.
                            omv.setDisplayText(qtys);
					        owner.updateLiveStockText(omv.getCompanyID(), omv.getItemNo(), qtys);
                    	    owner.mainFragment.refreshTotals();//update...
					        Log.i(SubDetailListAdapter.logTag, "OrderDetail QTY11 updated to "+om.getQTY11());
				        }else{
					        Log.w(SubDetailListAdapter.logTag, "OrderDetail QTY11 update failed!");
				        }
					}else{
						Log.i(SubDetailListAdapter.logTag, "QTY11 not changed, update skipped!");
					}
				}else{
					Log.w(SubDetailListAdapter.logTag, "OrderDetail not found!");
				}
			}else{
				Log.w(SubDetailListAdapter.logTag, "omview is null!");
			}
        }
    }
