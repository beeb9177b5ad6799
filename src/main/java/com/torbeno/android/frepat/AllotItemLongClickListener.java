/*
 * Handles a long press on an allot-detail row. It first replays the normal click so the row is
 * selected and the form filled, then opens the delete options dialog for that row.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.torbeno.android.frepat.adapter.CancelRecord;

class AllotItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	
	final SubAllotDetailFragment fragment;
	
	AllotItemLongClickListener(SubAllotDetailFragment allotDetailFragment) {
		this.fragment=allotDetailFragment;
	}
	
	@Override
		public boolean onItemLongClick (AdapterView parent,View view,int position, long id){
		Log.d("LikSys", "onItemLongClick index=" + position);
		// The click is replayed with the row's view group: the pressed view itself when it is one,
		// otherwise its parent.
		View parentView=null;
		if(view instanceof ViewGroup){
			parentView=view;
		}else{
			parentView=(View)view.getParent();
		}
		if(parentView!=null){
			fragment.listView.getOnItemClickListener().onItemClick(null, parentView, position,fragment.adapter.getItemId(position) );			
		}
		fragment.mainFragment.selectedAllotDetail=(CancelRecord)fragment.adapter.getItem(position);
		fragment.createOptionsDialog(fragment.getResources().getString(R.string.subdetailDialogMessage1), null, position).show();

        // Returning true consumes the long press, so the list does not also deliver a normal
        // click.
        return true;		
	}
}
