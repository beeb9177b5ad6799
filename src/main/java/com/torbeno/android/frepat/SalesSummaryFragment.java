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
 * stock or allotted that were not sold (SalesSummaryAdapter).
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
	ListView listView = new ListView(activity);
	listView.setAdapter(adapter);
	return listView;
    }
}
