/*
 * Lists the suppliers of a company, optionally within one classify. loadData fills dataList with
 * SupplierItem2 entries from Suppliers.queryByCompanyIDClassify. getView shows each entry's name
 * in a single label through a cached row holder.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.frepat.FrePatMainMenuActivity;
import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.Suppliers;
import com.torbeno.core.DbHelper;
import com.torbeno.core.view.CountedListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SupplierListAdapter2 extends CountedListAdapter {

	
	public SupplierListAdapter2(FrePatMainMenuActivity activity

			, DbHelper database) {
		super(activity, database);
	}

	@Override
	public void loadData(String... args){
		/*  args[0] CompanyID
		 *  args[1] Classify
		 * */
		dataList = new ArrayList();
		// When a classify is given, the list starts with a row whose name is a single space and
		// whose supplierNo is null, so real suppliers begin at position 1.
		if(args[1] != null){
			SupplierItem2  supplierItem = new SupplierItem2();
			supplierItem.setSupplierName(" ");
			dataList.add(supplierItem);
		}
		Suppliers  supplier = new Suppliers();
		supplier.setCompanyID(Integer.parseInt(args[0]));
		supplier.setClassify(args[1]);
		// args[0] must parse as an int. Otherwise Integer.parseInt throws before the query runs.
		List ltS = supplier.queryByCompanyIDClassify(dbHelper);
		Log.d(logTag,"ltS size="+ltS.size());
		Iterator<Suppliers> it  = ltS.iterator();        
		while(it.hasNext()) {
			SupplierItem2 supp   = new SupplierItem2();
			Suppliers tempSuppliers = (Suppliers)it.next();
			supp.setSupplierNo(tempSuppliers.getSupplierNO());
			supp.setSupplierName(tempSuppliers.getSupplierNM());
			dataList.add(supp);
		}
		
	}
		
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		SupplierRowHolder holder;
		// A new row view gets a holder stored as its tag. Recycled rows only have their text
		// replaced.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.sub_sell_querysuppliers, null);
			holder = new SupplierRowHolder();
			holder.labels[0] = (TextView) view.findViewById(R.id.subaddquerysuppliers_textView1);
			view.setTag(holder);
		}	
		
		holder = (SupplierRowHolder) view.getTag();				
		holder.labels[0].setText(((SupplierItem2)dataList.get(position)).getSupplierName());		
		return view;
	}

}
