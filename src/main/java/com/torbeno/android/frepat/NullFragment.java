/*
 * Placeholder content fragment that shows only the nodata layout. newInstance stores the requested
 * index in the fragment arguments, so it is created the same way as the other content fragments.
 */
package com.torbeno.android.frepat;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbeno.core.ContentFragment;

public class NullFragment extends BaseFragment {

    private static final String TAG = NullFragment.class.getName();

    /**
     * Stores the index under "index", the same way SubCheckFragment.newInstance does.
     */
    public static ContentFragment newInstance(int index) {
	Log.v(TAG, "in SubNullFragment newInstance(" + index + ")");
	NullFragment f = new NullFragment();
	Bundle bundle = new Bundle();
	bundle.putInt("index", index);
	f.setArguments(bundle);
	return f;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	// The base class result is ignored. The nodata layout is inflated without attaching, since the
	// framework adds the returned view to container itself.
	super.onCreateView(inflater, container, savedInstanceState);

	View view = inflater.inflate(R.layout.nodata, container, false);
	return view;
    }

}
