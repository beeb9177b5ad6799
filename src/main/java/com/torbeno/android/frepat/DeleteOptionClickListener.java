/*
 * Handles the choice made in the row options dialog: index 0 deletes the selected detail and index
 * 1 opens the delete-all confirmation. A single delete reloads the detail by serial ID. It is
 * refused when the detail's header is already uploaded or when removing it would leave negative
 * stock. Otherwise the detail is deleted, and the header is deleted too once no details remain.
 * After a delete the activity's waiting thread is woken, the list is reloaded, the form is reset
 * and live stock is refreshed for the item.
 */
package com.torbeno.android.frepat;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.torbeno.android.frepat.adapter.OrderDetailTag;
import com.torbeno.android.frepat.adapter.SubDetailListAdapter;
import com.torbeno.android.frepat.om.Allot;
import com.torbeno.android.frepat.om.AllotDetail;

import java.util.List;

class DeleteOptionClickListener implements DialogInterface.OnClickListener {
	
	final SubAllotDetailFragment fragment;
	/**
	 * Labels shown in the dialog, in the same order as the switch indices; here they are only
	 * logged.
	 */
	private final String[] options;
	
	DeleteOptionClickListener(SubAllotDetailFragment allotDetailFragment,String[] options) {
		this.fragment=allotDetailFragment;
		this.options=options;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		/*--------------------*/
		/*----------delete */
		/*------------------*/
		// which is the index of the user's choice
		String selectedOption = this.options[which];
		Log.d(SubAllotDetailFragment.TAG, selectedOption+" selected!");
		switch (which) {
		case 0:		/*delete*/	
			AllotDetail allotFilter=new AllotDetail();			
			allotFilter.setSerialID(fragment.mainFragment.selectedAllotDetail.getSerialID());
			// The row is re-read by serial ID; a negative rid means it was not found, so nothing
			// is changed and the dialog is dismissed.
			allotFilter.queryBySerialID(fragment.database);
			if (allotFilter.getRid() < 0) {
				break;
			}			
			Allot af=new Allot();
			af.setCompanyID(allotFilter.getCompanyID()); 
			af.setPdaId(allotFilter.getPdaId());
			af.setAllotID(allotFilter.getAllotID());   
			af.findByKey(fragment.database);
			
			// Details of an uploaded header cannot be deleted: a message is shown and the method
			// returns before the final dismiss.
			if(af.getUploadFlag().equals(Allot.UPLOADFLAG_Y)){
				String displayStr = fragment.getResources().getString(R.string.allotMessage2);
				fragment.buildMessageDialog(fragment.getResources().getString(R.string.takeorderMessage1a), displayStr).show();
				return;
			}	
			
			SubDetailListAdapter sdla=new SubDetailListAdapter(fragment.activity, fragment.database);
	    	/*check out of stock*/
	    	OrderDetailTag productView=new OrderDetailTag();
			productView.setItemNo(allotFilter.getItemID());
			productView.setDescription(fragment.mainFragment.selectedAllotDetail.getStockUnit());
			productView.setTotalAmount(fragment.mainFragment.selectedAllotDetail.getStockQty());
			productView.setDisplayText(null);
			productView.setPriceUnit(fragment.mainFragment.selectedAllotDetail.getStockUnit());	    		
	    	// Sum 0.0 is passed because only this one row is checked; stock text starting with a
	    	// minus blocks the delete.
	    	String text=sdla.computeStockText(productView, 0.0, -1L, allotFilter.getSerialID());
			Log.d(SubAllotDetailFragment.TAG, "stock="+text);
			if(text.startsWith("-")){//out of stock		
				String displayStr = fragment.getResources().getString(R.string.allotMessage4);
				fragment.buildMessageDialog(fragment.getResources().getString(R.string.takeorderMessage1a), displayStr).show();
				return;				
			}				
			allotFilter.doDelete(fragment.database);
			if(allotFilter.getRid()>=0){//delete succeed
				Log.i(SubAllotDetailFragment.TAG,"AllotDetail deleted successfully!");
				
				AllotDetail df=new AllotDetail();
				df.setCompanyID(allotFilter.getCompanyID());
				df.setPdaId(allotFilter.getPdaId());
				df.setAllotID(allotFilter.getAllotID());
				// Fetches the remaining details of the same header; when none are left, the header
				// is removed as well.
				List<AllotDetail> l=df.getAllotDetailByAllotKey(fragment.database);
				Log.i(SubAllotDetailFragment.TAG,"in remove dummy, AllotDetail size="+l.size());
				if(l.size()==0){
					af.doDelete(fragment.database);
					if(af.getRid() >= 0){
						Log.i(SubAllotDetailFragment.TAG, "dummy Allot removed!");
					}else{
						Log.w(SubAllotDetailFragment.TAG, "dummy Allot remove failed!");
					}					
				}
				
				// setBusy and notify run under the activity's monitor, which wakes a thread
				// waiting on it.
				synchronized(fragment.activity) {
					fragment.activity.setBusy(true);
					fragment.activity.notify();
				}		
				
				Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.subdetailDialogMessage2), Toast.LENGTH_LONG).show();
				// The reload must follow the delete so the list stops showing the row; resetFields
				// clears the form that displayed it.
				fragment.adapter.loadData(String.valueOf(fragment.activity.companyInfo.getCompanyID()),fragment.activity.userInfo.getAccountNo());
				fragment.adapter.notifyDataSetChanged();	
				fragment.mainFragment.resetFields();
				sdla.refreshLiveStock(fragment.activity.companyInfo.getCompanyID(),allotFilter.getItemID());
			}
			break;			
		
		/*--------------------*/
		/*----------delete all*/
		/*------------------*/
		case 1:	
	    		// Delete all only asks for confirmation here; the deletion runs in the confirm
	    		// dialog's positive-button listener.
	    		String displayStr = fragment.getString(R.string.subdetailDialogMessage1);
	    		String displayStr2 = fragment.getString(R.string.allotMessage3);
	    		fragment.createConfirmDialog(displayStr, displayStr2).show();			
			break;
		default:		
			break;
		} //end of switch		
		
		dialog.dismiss();
	}
}
