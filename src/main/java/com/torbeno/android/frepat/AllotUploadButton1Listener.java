/*
 * Gathers the selected records of the upload list into two comma-joined strings and passes them to
 * AllotUploadService as intent extras, together with the server address, port, site, account and
 * company. Before the service starts, the owner's isUploading flag is set and the list and the
 * select-all and clear-all buttons are disabled. A second tap during a run therefore only shows a
 * message.
 */
package com.torbeno.android.frepat;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.torbeno.android.frepat.adapter.ProjectRecord;

/**
 * Upload: starts AllotUploadService for the selected allots and locks the screen until
 * UploadReceiver reports the result.
 */
class AllotUploadButton1Listener implements View.OnClickListener
{
    final AllotUploadFragment owner;
    
    AllotUploadButton1Listener(final AllotUploadFragment owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(final View v)
    {
        // A run already in progress is refused with a toast, so a second service is never started
        // from here.
        if (owner.isUploading)
        {
            Toast.makeText(owner.activity, owner.getResources().getString(R.string.Message19), Toast.LENGTH_SHORT).show();
            return;
        }
        // The records hold the selection, as AllotItemClickListener2 keeps it there.
        StringBuilder serialIDs = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < owner.adapter.getCount(); i++)
        {
            ProjectRecord record = (ProjectRecord)owner.adapter.getItem(i);
            if (record.isSelected())
            {
                // Each selected record adds its start time. The comma is added only once the
                // builder has text, so three picks give "a,b,c" with no leading comma.
                serialIDs.append(serialIDs.length() == 0 ? "" : ",").append(record.getStartTime());
                // kind name and warehouse name; the service splits the names at commas
                names.append(names.length() == 0 ? "" : ",").append(
                    (record.getCompanyId() + " " + record.getFolder()).replace(",", " "));
            }
        }
        // With nothing selected, only the status line changes: no flag is set and nothing is
        // locked.
        if (serialIDs.length() == 0)
        {
            owner.activity.statusText.setVisibility(View.VISIBLE);
            owner.activity.statusText.setText(owner.getResources().getString(R.string.Message27));
            return;
        }
        Log.d(AllotUploadFragment.TAG, "upload allots " + serialIDs);
        
        // The flag is set before the widgets are locked and the service is started, so any later
        // tap hits the early return above.
        owner.isUploading = true;
        owner.listView.setEnabled(false);
        owner.button3.setEnabled(false);
        owner.button4.setEnabled(false);
        // Both the fragment's and the activity's progress indicators restart at zero, so the
        // upload begins from an empty bar.
        owner.progressBar.setProgress(0);
        owner.progressBar.setVisibility(View.VISIBLE);
        owner.progressText.setText("0%");
        owner.progressText.setVisibility(View.VISIBLE);
        owner.activity.statusText.setText("");
        owner.activity.progressBar.setProgress(0);
        owner.activity.progressBar.setVisibility(View.VISIBLE);
        
        Intent intent = new Intent(owner.activity, AllotUploadService.class);
        intent.putExtra("ip", owner.siteIPList.getIp());
        intent.putExtra("http_Port", owner.siteIPList.getWebPort());
        intent.putExtra("siteName", AllotUploadFragment.siteName);
        intent.putExtra("accountNo", owner.activity.userInfo.getAccountNo());
        intent.putExtra("serialIDs", serialIDs.toString());
        intent.putExtra("names", names.toString());
        intent.putExtra("companyNo", String.valueOf(owner.activity.companyInfo.getCompanyID()));
        owner.activity.startService(intent);
    }
}
