package com.torbeno.android.frepat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torbeno.android.frepat.adapter.SalesSummaryAdapter;
import com.torbeno.core.ContentFragment;

/**
 * Menu item 23, 銷售統計: the user's sold products with their quantities, then the products with
 * stock or allotted that were not sold (SalesSummaryAdapter), under a heading row of its ten
 * columns, the whole scrolling sideways.
 */
public class SalesSummaryFragment extends BaseFragment {

    public static ContentFragment newInstance(int index) {
	SalesSummaryFragment f = new SalesSummaryFragment();
	Bundle bundle = new Bundle();
	bundle.putInt("index", index);
	f.setArguments(bundle);
	return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	super.onCreateView(inflater, container, savedInstanceState);
	adapter = new SalesSummaryAdapter(activity, database);
	adapter.loadData();
	View view = inflater.inflate(R.layout.main_salesummary, container, false);
	((ListView) view.findViewById(R.id.main_salesummary_listView1)).setAdapter(adapter);
	return view;
    }
}
