package com.torbeno.android.frepat;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbeno.core.ContentFragment;

/**
 * Menu item 21, order upload. Shows the nodata layout until its screen is written; the fields are
 * those the upload receiver (UploadReceiver) updates.
 */
public class DataSyncFragment extends NullFragment {
    public ProgressBar progressBar;
    public TextView progressText;
    public ListView listView;
    public ArrayAdapter<String> listAdapter;
    public String[] uploadList = new String[0];
    public Button uploadButton;
    public Button selectAllButton;
    public Button clearAllButton;
    public boolean isUploading;

    public static ContentFragment newInstance(int index) {
	DataSyncFragment f = new DataSyncFragment();
	Bundle bundle = new Bundle();
	bundle.putInt("index", index);
	f.setArguments(bundle);
	return f;
    }

    /** The orders of this account and company still to upload; written with the screen. */
    public String[] getUploadList(String accountNo, int companyID) {
	return new String[0];
    }
}
