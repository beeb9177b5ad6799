/*
 * Unchecks every row in the fragment's list without changing the groups, so a following upload
 * finds nothing selected.
 */
package com.torbeno.android.frepat;

import android.view.View;

class ClearSelectionClickListener implements View.OnClickListener {

    final CameraHebUploadFragment fragment;
    
    ClearSelectionClickListener(CameraHebUploadFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        for(int i = 0; i < fragment.listView.getCount(); i++){
            fragment.listView.setItemChecked(i, false);
        }
    }

}
