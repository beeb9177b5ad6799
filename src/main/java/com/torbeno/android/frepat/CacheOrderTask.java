/*
 * Re-sorts the activity's shared product list off the UI thread, then hands it to the owner's
 * adapter. doInBackground calls doSort, which rebuilds owner.activity.productItems in the order
 * sort[0] picks and records where the checked item landed; onPostExecute calls showResult on the
 * UI thread to clear the status text and refresh the list.
 */
package com.torbeno.android.frepat;

import android.os.AsyncTask;
import android.util.Log;

import com.torbeno.android.frepat.adapter.ProductItem;
import com.torbeno.android.frepat.om.SellDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

class CacheOrderTask extends AsyncTask<Integer, Integer, Boolean>{

	final SubAddFragment owner;

	CacheOrderTask(SubAddFragment owner){this.owner=owner;}

	/**
	 * Mode 0 orders by item number and mode 1 by sell date; any other mode or a null list leaves
	 * the list as it was, and every path returns true.
	 */
	protected Boolean doSort(Integer... sort) {

		int x=0;
		Log.d(SubAddFragment.TAG,"CacheOrderTask execute..."+sort[0]);
		if (owner.activity.productItems!=null){

			List<ProductItem> mList=new ArrayList<ProductItem>();

			switch(sort[0]){
		       case 0://正常狀態
		    	   // 排序
		    	   TreeSet<ProductItem> mTreeSet = new TreeSet<ProductItem>(new ItemNoComparator(this));
		    	   for(ProductItem om : owner.activity.productItems){
		    		   mTreeSet.add(om);
		    	   }
		    	   for(ProductItem pi:mTreeSet){
		    		   if (pi.isChecked()){
		   				 // x is the item's index in the new order; if several items are checked,
		   				 // the last one wins.
		   				 owner.lastSelectedLVPosition=x;
		   			  }
		    		   x++;
		    		   mList.add(pi);
		    	   }
		    	   owner.activity.productItems=mList;

		    	   break;
		       case 1:

		    	   TreeSet<ProductItem> sellTreeSet = new TreeSet<ProductItem>(new SellDateComparator(this));
		    	   for(ProductItem om: owner.activity.productItems){
		    		   //計算該廠商該品號上次批售的日期
		    		   if (om.getUpdateDate()==null){
		    			   // An item without a date gets the latest sell date for its company and
		    			   // item number, looked up with customer 0, so the comparator has a date
		    			   // to format.
		    			   Log.d(SubAddFragment.TAG,"om.getSellDate()==null");
		    			   SellDetail tmp = new SellDetail();
		    			   tmp.setCompanyID(om.getCompanyId());
		    			   tmp.setCustomerID(0);
		    			   tmp.setItemNo(om.getItemNo());
		    			   tmp.getSellDetailByLatestSellDateXML(owner.database);
		    			   om.setUpdateDate(tmp.getSellDate());
		    		   }
		    		   sellTreeSet.add(om);
		    	   }
		    	   for(ProductItem pi:sellTreeSet){
		    		   if (pi.isChecked()){
		   				 owner.lastSelectedLVPosition=x;
		   			  }
		    		   x++;
		    		   mList.add(pi);
		    	   }
		    	   owner.activity.productItems=mList;

		    	   break;
		      }
		}

		return true;
	}

	protected void showResult(Boolean result) {
		owner.activity.statusText.setText("");
		if(result){
			owner.adapter.setItems(owner.activity.productItems);
			owner.adapter.notifyDataSetChanged();
			Log.i(SubAddFragment.TAG, "CacheOrderTask finished!");
		}else{
			Log.i(SubAddFragment.TAG, "CacheOrderTask failed!");
		}
	}
	protected void updateProgress(Integer... value) {}

	@Override
	protected Boolean doInBackground(Integer... params) {
		return doSort(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}

}
