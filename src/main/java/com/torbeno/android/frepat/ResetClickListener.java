/*
 * Leaves the upload screen. It clears the status line, re-enables the four tab buttons and menu
 * items 2 and 3, and marks the activity busy. It then wakes one thread waiting on the activity and
 * shows the not-uploaded query screen.
 */
package com.torbeno.android.frepat;

import android.view.View;

import com.torbeno.core.ContentFragment;

class ResetClickListener implements View.OnClickListener {

    final CameraHebUploadFragment fragment;
    
    ResetClickListener(CameraHebUploadFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        fragment.activity.statusText.setVisibility(View.VISIBLE);
        fragment.activity.statusText.setText("");
      
      fragment.activity.tabButton1.setEnabled(true);
      fragment.activity.tabButton2.setEnabled(true);
      fragment.activity.tabButton3.setEnabled(true);
      fragment.activity.tabButton4.setEnabled(true);
      
      fragment.activity.optionsMenu.findItem(R.id.mainmenu_item2).setEnabled(true);
      fragment.activity.optionsMenu.findItem(R.id.mainmenu_item3).setEnabled(true);
      
      // notify must be called while holding the activity's monitor, otherwise it throws
      // IllegalMonitorStateException.
      synchronized(fragment.activity){
          fragment.activity.setBusy(true);
          fragment.activity.notify();
      }
  
       ContentFragment photoFragment = QueryNotUploadFragment.newInstance(R.id.mainmenu_item32);
       fragment.activity.showFragment(photoFragment);
    }
}
