/*
 * Logs the position and name of a tapped row by looking the group up through the fragment's
 * current adapter; it changes no state.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torbeno.android.frepat.adapter.CameraGroup;

class CustomerItemClickListener implements AdapterView.OnItemClickListener {

    final CameraHebUploadFragment fragment;
    
    CustomerItemClickListener(CameraHebUploadFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Log.d(CameraHebUploadFragment.TAG, "onItemClick index=" + position);
        CameraGroup item = (CameraGroup) fragment.listAdapter.getItem(position);  
        Log.i(CameraHebUploadFragment.TAG, "You have selected item : " + item.getName()); 

    }

}
