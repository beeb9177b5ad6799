package com.torbeno.android.frepat;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbeno.core.ContentFragment;

/**
 * Menu item 22, master-data download. Shows the nodata layout until its screen is written; the
 * fields are those the download receiver (MainMessageReceiver) updates.
 */
public class TableSyncFragment extends NullFragment {
    public ProgressBar progressBar;
    public TextView progressText;
    public Button syncButton;
    public Button selectAllButton;
    public Button clearAllButton;
    public boolean isSyncing;

    public static ContentFragment newInstance(int index) {
	TableSyncFragment f = new TableSyncFragment();
	Bundle bundle = new Bundle();
	bundle.putInt("index", index);
	f.setArguments(bundle);
	return f;
    }

    /** Shows the download's table list; written with the screen. */
    public void updateTableList(String tables) {
    }

    /** Turns the options menu on or off during a download; written with the screen. */
    public void enableMenu(boolean enabled) {
    }
}
