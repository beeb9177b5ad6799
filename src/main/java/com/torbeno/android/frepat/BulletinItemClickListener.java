/*
 * Opens the bulletin screen when a bulletin row is tapped, and passes the tapped position in that
 * fragment's arguments.
 */
package com.torbeno.android.frepat;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torbeno.core.ContentFragment;

class BulletinItemClickListener implements AdapterView.OnItemClickListener{
    final QueryNotUploadFragment owner;
    
    BulletinItemClickListener(QueryNotUploadFragment fragment){
        owner = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        Log.d(QueryNotUploadFragment.TAG, "onItemClick index=" + index);
        ContentFragment fragment = MainMenu33Fragment.newInstance(R.id.mainmenu_item33);
        Bundle bundle = fragment.getArguments();
        // Logs the index that newInstance stored, before bulletinPosition is added next to it in
        // the same bundle.
        Log.d(QueryNotUploadFragment.TAG, "index in bundle=" + bundle.getInt("index"));
        bundle.putInt("bulletinPosition", index);
        // Sets back the same bundle it just changed, so the tapped position is in the arguments
        // either way.
        fragment.setArguments(bundle);
        owner.activity.showFragment(fragment);
    }

}
