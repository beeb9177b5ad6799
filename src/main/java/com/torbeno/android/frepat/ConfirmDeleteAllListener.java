/*
 * Runs when the delete-all confirmation is accepted and removes every not-uploaded allot detail
 * and header of the selected company and current user. First it walks all those detail rows and
 * checks that reversing each row's stock change, accumulated per item, would not drive stock
 * negative. A single failing row shows a message and aborts with nothing deleted. Details are
 * deleted first, and headers only if that succeeded. Live stock is then refreshed for each item ID
 * returned by the detail deletion.
 */
package com.torbeno.android.frepat;

import android.content.DialogInterface;
import android.util.Log;

import com.torbeno.android.frepat.adapter.CancelRecord;
import com.torbeno.android.frepat.adapter.OrderDetailTag;
import com.torbeno.android.frepat.adapter.SubDetailListAdapter;
import com.torbeno.android.frepat.om.Allot;
import com.torbeno.android.frepat.om.AllotDetail;
import com.torbeno.android.frepat.om.Products;

import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

class ConfirmDeleteAllListener implements
		DialogInterface.OnClickListener {
	
	final SubAllotDetailFragment fragment;
	
	ConfirmDeleteAllListener(SubAllotDetailFragment allotDetailFragment) {
		this.fragment=allotDetailFragment;
	}

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
		/*-----------*/
		//delete all record
		/*------------*/	
				
				AllotDetail allotFilter2=new AllotDetail();
				allotFilter2.setCompanyID(fragment.mainFragment.selectedAllotDetail.getCompanyID());
				allotFilter2.setUserNO(fragment.activity.userInfo.getAccountNo());
				allotFilter2.setUploadFlag(Allot.UPLOADFLAG_N);
				List<CancelRecord> allAllot=allotFilter2.getAllotDetail(fragment.database);
				// Running total per item ID of the stock change already reversed by earlier rows,
				// so several rows for one item are checked together.
				TreeMap<Integer,Double> map=new TreeMap<Integer,Double>();
				SubDetailListAdapter sdla=new SubDetailListAdapter(fragment.activity, fragment.database);
				for(CancelRecord r:allAllot){
					double sum=0;
					if(map.get(r.getItemID())==null){
						sum=0;
					}else{
						sum=map.get(r.getItemID());
					}					
					Log.d(SubAllotDetailFragment.TAG, "sum="+sum);
					Allot af=new Allot();
					af.setCompanyID(r.getCompanyID()); 
					af.setPdaId(r.getPdaId());
					af.setAllotID(r.getAllotID());   
					af.findByKey(fragment.database);
					AllotDetail allotDetail=new AllotDetail();
					allotDetail.setCompanyID(r.getCompanyID()); 
					allotDetail.setPdaId(r.getPdaId());
					allotDetail.setAllotID(r.getAllotID());   
					allotDetail.setAllotSEQ(r.getAllotSeq());
					allotDetail.findByKey(fragment.database);
					// Negated stock change of this row, so a row that added 5 gives -5. Example
					// for item 7 with rows adding 5 and 3: the first is checked with sum 0 and
					// stores -5, and the second is checked with sum -5 and stores -8.
					double qty=0-fragment.mainFragment.calculateStockChange(af, allotDetail);
					Log.d(SubAllotDetailFragment.TAG,"qty="+qty);
						
					Products pf=new Products();
					pf.setCompanyID(fragment.mainFragment.selectedAllotDetail.getCompanyID());
					pf.setItemID(r.getItemID());
					pf.findByKey(fragment.database);
					
					OrderDetailTag productView=new OrderDetailTag();
					productView.setItemNo(r.getItemID());
					productView.setDescription(pf.getUnit5());
					productView.setTotalAmount(pf.getStockQty());
					productView.setDisplayText(null);
					productView.setPriceUnit(pf.getUnit5());
					String text=sdla.computeStockText(productView, sum, -1L, r.getSerialID());
					Log.d(SubAllotDetailFragment.TAG, "stock="+text);
					// A leading minus in the stock text means stock would go negative; returning
					// here skips both deletions and the final dismiss.
					if(text.startsWith("-")){//out of stock		
						String displayStr = fragment.getResources().getString(R.string.allotMessage4);
						fragment.buildMessageDialog(fragment.getResources().getString(R.string.takeorderMessage1a), displayStr).show();
						return;				
					}
					//record the use goods quantity into the map
					map.put(r.getItemID(), sum+qty);
				}//end of for each AllotDetail					
					
				// Returns the item IDs of the deleted details for the stock refresh below; a
				// negative rid afterwards marks failure.
				TreeSet<Integer> keys=allotFilter2.deleteAllAllotDetailByUserNo(fragment.database);
				if(allotFilter2.getRid()>=0){//delete succeed
					Log.i(SubAllotDetailFragment.TAG,"AllotDetail deleted!");	
					
					Allot allotFilter=new Allot();
					allotFilter.setCompanyID(fragment.mainFragment.selectedAllotDetail.getCompanyID());
					allotFilter.setUserNO(fragment.activity.userInfo.getAccountNo());
					allotFilter.setUploadFlag(Allot.UPLOADFLAG_N);
					allotFilter.deleteAllAllotByUserNo(fragment.database);
					if(allotFilter.getRid()>=0){
						Log.i(SubAllotDetailFragment.TAG,"Allot deleted!");		
						fragment.adapter.loadData(String.valueOf(fragment.activity.companyInfo.getCompanyID()),fragment.activity.userInfo.getAccountNo());
						fragment.adapter.notifyDataSetChanged();

						// Under the activity's monitor, marks it busy and wakes one thread waiting
						// on it.
						synchronized(fragment.activity) {
							fragment.activity.setBusy(true);
							fragment.activity.notify();
						}													

						fragment.mainFragment.resetFields();
					}
					// Runs whether or not the header deletion succeeded, as long as the details
					// were deleted.
					SubDetailListAdapter sdla2=new SubDetailListAdapter(fragment.activity, fragment.database);
					for(int itemNo:keys){
						sdla2.refreshLiveStock(allotFilter2.getCompanyID(),itemNo);
					}
				}		
				dialog.dismiss();
		}
}
