/*
 * onCreateView builds two adapters from the same database and company: the subject list and the
 * gallery, which also receives the account number. Both are loaded before they are attached. A
 * list click turns the gallery to the same position, so the two adapters must hold the bulletins
 * in the same order.
 */
package com.torbeno.android.frepat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ListView;

import com.torbeno.android.frepat.adapter.BulletinGalleryAdapter;
import com.torbeno.android.frepat.adapter.BulletinSubjectAdapter;
import com.torbeno.core.ContentFragment;

/**
 * Menu item 33, the bulletin board: the subjects of the company's bulletins above a gallery of
 * their bodies, one a page, swiped sideways. A tapped subject, or "bulletinPosition" in the
 * arguments, turns the gallery to that bulletin.
 */
public class MainMenu33Fragment extends BaseFragment implements AdapterView.OnItemClickListener {

    Gallery gallery;

    public static ContentFragment newInstance(int index) {
	MainMenu33Fragment f = new MainMenu33Fragment();
	Bundle bundle = new Bundle();
	bundle.putInt("index", index);
	f.setArguments(bundle);
	return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	super.onCreateView(inflater, container, savedInstanceState);
	View view = inflater.inflate(R.layout.main_bulletin, container, false);
	String companyId = String.valueOf(activity.companyInfo.getCompanyID());

	// Kept in the adapter field inherited from BaseFragment rather than in a local.
	adapter = new BulletinSubjectAdapter(activity, database);
	adapter.loadData(companyId);
	ListView listView = (ListView) view.findViewById(R.id.main_bulletin_listView1);
	listView.setAdapter(adapter);
	listView.setOnItemClickListener(this);

	BulletinGalleryAdapter galleryAdapter = new BulletinGalleryAdapter(activity, database);
	galleryAdapter.loadData(companyId, activity.userInfo.getAccountNo());
	gallery = (Gallery) view.findViewById(R.id.main_bulletin_gallery1);
	gallery.setAdapter(galleryAdapter);
	// newInstance does not set this key, so a fragment it creates opens on bulletin 0 unless the
	// key is added to the arguments.
	gallery.setSelection(getArguments().getInt("bulletinPosition", 0));
	return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	// The subject's row position is used as the gallery position.
	gallery.setSelection(position);
    }
}
