/*
 * Starts an upload of the checked customer groups, or explains why it cannot. It copies the
 * checked rows into the fragment's selection and pending lists, then locks the list, selection
 * buttons, tabs and menu items and resets both progress bars before running UploadTask.
 * UploadTask's result step re-enables the fragment's own controls. ResetClickListener re-enables
 * the tabs and menu items 2 and 3.
 */
package com.torbeno.android.frepat;

import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;

class UploadClickListener implements View.OnClickListener {
    
    final CameraHebUploadFragment fragment;
    
    UploadClickListener(CameraHebUploadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.uploading) {
            fragment.selectedCustomers = new ArrayList();
            fragment.pendingCustomers = new ArrayList();
            
            // Positions map straight to customers[i] because the adapter was built from that
            // array.
            SparseBooleanArray checked = fragment.listView.getCheckedItemPositions();
            for(int i = 0; i <  fragment.listView.getCount(); i++){
                // Positions that were never checked read as false.
                if(checked.get(i)){
                    Log.d(CameraHebUploadFragment.TAG, "selected customer:" + fragment.listView.getItemAtPosition(i));
                    fragment.selectedCustomers.add(fragment.customers[i]);
                    fragment.pendingCustomers.add(fragment.customers[i]);
                }
            }
            
            // With nothing checked, it warns through a toast and the status line and returns
            // before any control is disabled.
            if(fragment.selectedCustomers.size() == 0){
                // show message
                Toast.makeText(
                        fragment.getActivity(),
                        fragment.getResources().getString(R.string.Message27), 
                        Toast.LENGTH_LONG).show();
                fragment.activity.statusText.setVisibility(View.VISIBLE);
                fragment.activity.statusText.setText(fragment.getResources().getString(R.string.Message27));
                return;
            }
            
            fragment.activity.statusText.setVisibility(View.VISIBLE);
            fragment.activity.statusText.setText("");
            fragment.listView.setEnabled(false);
            fragment.progressBar.setProgress(0);
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.progressText.setText("0%");
            fragment.progressText.setVisibility(View.VISIBLE);
            fragment.selectAllButton.setEnabled(false);
            fragment.clearSelectionButton.setEnabled(false);
            
            fragment.activity.tabButton1.setEnabled(false);
            fragment.activity.tabButton2.setEnabled(false);
            fragment.activity.tabButton3.setEnabled(false);
            fragment.activity.tabButton4.setEnabled(false);
            
            fragment.activity.optionsMenu.findItem(R.id.mainmenu_item1).setEnabled(false);
            fragment.activity.optionsMenu.findItem(R.id.mainmenu_item2).setEnabled(false);
            fragment.activity.optionsMenu.findItem(R.id.mainmenu_item3).setEnabled(false);
            
            ProgressBar globalProgressBar = (ProgressBar)fragment.activity.findViewById(R.id.global_progressBar1);
            globalProgressBar.setProgress(0);
            globalProgressBar.setVisibility(View.VISIBLE);
            
            // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of queuing it
            // on the default serial executor.
            new UploadTask(fragment).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.Message19), 0).show();
        }
    }

}
