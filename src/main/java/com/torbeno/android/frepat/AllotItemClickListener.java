/*
 * Handles a tap on a row of the allot-detail list. It moves the selection highlight and stores the
 * chosen detail and its header on the shared AllotFragment. It then fills that fragment's form
 * from them. The header, looked up by company, PDA id and allot ID, sets the warehouse spinner and
 * the in/out radio buttons. The detail row sets which quantity inputs are enabled, their hints and
 * text, and the item caption, and uploaded rows lock every input. Other code calls onItemClick
 * directly with a null list view to replay a selection, so everything is read from the fragment
 * rather than from the parameters.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torbeno.android.frepat.adapter.CancelRecord;
import com.torbeno.android.frepat.adapter.ListItem;
import com.torbeno.android.frepat.adapter.ProjectRecord;
import com.torbeno.android.frepat.om.Allot;
import com.torbeno.android.frepat.om.Products;
import com.torbeno.core.StringUtils;

import java.util.ArrayList;

class AllotItemClickListener implements
		AdapterView.OnItemClickListener {
	
	/**
	 * Owning list fragment; its adapter, database, activity and mainFragment are all reached
	 * through this reference.
	 */
	final SubAllotDetailFragment fragment;
	
	AllotItemClickListener(SubAllotDetailFragment allotDetailFragment) {
		this.fragment=allotDetailFragment;
	}

	/**
	 * The selection index lives on the fragment so the long-click path, dialogs and lifecycle
	 * methods see the same row; listView, view and itemID are never read here.
	 */
	@Override
	public void onItemClick(AdapterView listView, View view, int position,
			long itemID) {
		Log.d("LikSys", "onItemClick index=" + position);
            
        	// The old position may be -1 for no selection, or beyond the current count after the
        	// adapter reloads, so the flag is only cleared when it still indexes a row.
        	if(fragment.selectedPosition!=-1 && fragment.selectedPosition<fragment.adapter.getCount() ){
            	CancelRecord pastSelectedView=(CancelRecord)fragment.adapter.getItem(fragment.selectedPosition);
            	pastSelectedView.setSelected(false);        		
            }
            fragment.selectedPosition=position;
        	CancelRecord selectedView=(CancelRecord)fragment.adapter.getItem(position);
        	selectedView.setSelected(true);
        	fragment.adapter.notifyDataSetChanged();        	
            
            // The delete and long-click handlers read this field to know which detail to act on.
            fragment.mainFragment.selectedAllotDetail=(CancelRecord)selectedView;
            
            Allot af=new Allot();
            af.setCompanyID(selectedView.getCompanyID()); 
            af.setPdaId(selectedView.getPdaId());
            af.setAllotID(selectedView.getAllotID());   
            // Loads the header view row for the composite key of company, PDA id and allot ID; its
            // getMinute and getSecond values drive the spinner and radio buttons below.
            ProjectRecord selectedAllot=af.getAllotViewByKey(fragment.database);  
            fragment.mainFragment.selectedAllot=selectedAllot;
            
			TextView warehouseTr=(TextView)fragment.activity.findViewById(R.id.allot_textView2);
			//update the warehouse spinner
			int warehousePosition=0;
			// Linear search for the warehouse entry whose index equals the header's getMinute
			// value; if none matches, the spinner falls back to position 0.
			for(int i=0;i<fragment.mainFragment.warehouseAdapter.getCount();i++){				
				ListItem r=(ListItem)fragment.mainFragment.warehouseAdapter.getItem(i);
				if( r.getIndex() == selectedAllot.getMinute() ){
					warehousePosition=i;
					break;
				}
			}
			fragment.mainFragment.warehouseSpinner.setSelection(warehousePosition);			
			
			// Any kind other than KIND_IN checks the out radio button.
			if(selectedAllot.getSecond()==Allot.KIND_IN){				
				fragment.mainFragment.inRadio.setChecked(true);
			}else{
				fragment.mainFragment.outRadio.setChecked(true);
			}
			ArrayList<String> notEmptyValues=new ArrayList<String>();
			//update the input and stock quantities			
			if(selectedView.getUploadFlag().equals(Allot.UPLOADFLAG_Y)){
				// Uploaded rows are read-only: every input and selector is disabled, though the
				// quantity text is still filled in below.
				fragment.mainFragment.inRadio.setEnabled(false);
				fragment.mainFragment.outRadio.setEnabled(false);
				fragment.mainFragment.warehouseSpinner.setEnabled(false);
				fragment.mainFragment.qty1Input.setEnabled(false);
				fragment.mainFragment.qty2Input.setEnabled(false);
				fragment.mainFragment.qty3Input.setEnabled(false);				
			}else{
				fragment.mainFragment.inRadio.setEnabled(true);
				fragment.mainFragment.outRadio.setEnabled(true);
				fragment.mainFragment.warehouseSpinner.setEnabled(true);
				fragment.mainFragment.qty1Input.setEnabled(true);
				fragment.mainFragment.qty2Input.setEnabled(true);
				fragment.mainFragment.qty3Input.setEnabled(true);
				// A null unit means that quantity level does not apply, so the input is disabled
				// and cleared; a non-null unit becomes the input's hint.
				if(selectedView.getUnit1() == null){
					fragment.mainFragment.qty1Input.setEnabled(false);
					fragment.mainFragment.qty1Input.setText("");
					fragment.mainFragment.qty1Input.setHint("");
				}else{
					fragment.mainFragment.qty1Input.setEnabled(true);
					fragment.mainFragment.qty1Input.setHint(selectedView.getUnit1());
					notEmptyValues.add(selectedView.getUnit1());
				}
				if(selectedView.getUnit2() == null ){
					fragment.mainFragment.qty2Input.setEnabled(false);
					fragment.mainFragment.qty2Input.setText("");
					fragment.mainFragment.qty2Input.setHint("");					
				}else{
					fragment.mainFragment.qty2Input.setEnabled(true);
					fragment.mainFragment.qty2Input.setHint(selectedView.getUnit2());	
					// A blank unit2 or unit3 still enables the input and sets the hint but is left
					// out of notEmptyValues; unit1 is added without this blank check.
					if(!StringUtils.isEmpty(selectedView.getUnit2().trim())){
						notEmptyValues.add(selectedView.getUnit2());
					}
				}
				if(selectedView.getUnit3() == null ){
					fragment.mainFragment.qty3Input.setEnabled(false);
					fragment.mainFragment.qty3Input.setText("");
					fragment.mainFragment.qty3Input.setHint("");
				}else{
					fragment.mainFragment.qty3Input.setEnabled(true);
					fragment.mainFragment.qty3Input.setHint(selectedView.getUnit3());	
					if(!StringUtils.isEmpty(selectedView.getUnit3().trim())){
						notEmptyValues.add(selectedView.getUnit3());
					}
				}				
			}
			// A quantity of 0 shows as empty text. With zero decimals the value is cast to int,
			// which truncates, so 2.7 shows as "2"; otherwise String.valueOf gives "2.7", and 3.0
			// gives "3.0".
			if(fragment.activity.settings.getQtyDecimals()==0){//no decimals: show whole numbers
				fragment.mainFragment.qty1Input.setText(selectedView.getQty1() ==0 ? "":String.valueOf((int)selectedView.getQty1()));
				fragment.mainFragment.qty2Input.setText(selectedView.getQty2() ==0 ? "":String.valueOf((int)selectedView.getQty2()));
				fragment.mainFragment.qty3Input.setText(selectedView.getQty3() ==0 ? "":String.valueOf((int)selectedView.getQty3()));
			}else{
				fragment.mainFragment.qty1Input.setText(selectedView.getQty1() ==0 ? "":String.valueOf(selectedView.getQty1()));
				fragment.mainFragment.qty2Input.setText(selectedView.getQty2() ==0 ? "":String.valueOf(selectedView.getQty2()));
				fragment.mainFragment.qty3Input.setText(selectedView.getQty3() ==0 ? "":String.valueOf(selectedView.getQty3()));
			}
			
			
			// Only company ID, item ID and item number are set on this Products object before its
			// dimension and piece are read for the caption.
			Products pf=new Products();
        	pf.setCompanyID(fragment.activity.companyInfo.getCompanyID());
        	pf.setItemID(selectedView.getItemID());
        	pf.setItemNO(selectedView.getItemNo());
        	Log.d(SubAllotDetailFragment.TAG,pf.getCompanyID()+":"+pf.getItemID());
    		// Example: item no A1, name Box, dimension 10x20 and piece 12.0 give "A1 Box 10x20(12"
    		// plus the piece text and ")".
    		String pieceText=fragment.getResources().getString(R.string.takeorderTextView17);
    		// Caption is item no, item name, then dimension, then "(piece count + piece
    		// text)" only when the piece count is non-zero.
    		warehouseTr.setText(selectedView.getItemNo()+" "+selectedView.getItemName()+" "+(pf.getDimension()==null?"":pf.getDimension())+(pf.getPiece()==0?"":("("+(int)pf.getPiece()+pieceText+")")));

	}
}
