/*
 * Drives the master-data download screen. onCreateView lists CoreDataDownloadService.TABLES as a
 * multi-choice list with every row checked. onClick either checks or unchecks every row, or joins
 * the checked table names into a comma list and starts the service with it, locking the buttons
 * and two menu items. The public fields serve the code that follows the download: updateTableList
 * relabels finished tables and enableMenu turns the menu items back on. isSyncing stays true after
 * a start, so later sync taps are ignored while it is set.
 */
package com.torbeno.android.frepat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbeno.core.ContentFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Menu item 22, master-data download (the first screen while no company is chosen). Lists the
 * tables of CoreDataDownloadService, all checked, and starts the service for the checked ones;
 * MainMessageReceiver shows the progress, marks each table done and ends the download.
 */
public class TableSyncFragment extends BaseFragment {
    protected static final String TAG = TableSyncFragment.class.getName();

    public ProgressBar progressBar;
    public TextView progressText;
    public ListView listView;
    public ArrayAdapter<String> listAdapter;
    public Button syncButton;
    public Button selectAllButton;
    public Button clearAllButton;
    /**
     * While true, a sync tap returns at once. The select and clear buttons are disabled at the
     * same moment it is set.
     */
    public boolean isSyncing;

    public static ContentFragment newInstance(int index) {
        Log.v(TAG, "in TableSyncFragment newInstance(" + index + ")");
        TableSyncFragment f = new TableSyncFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.main_tablesync, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.main_tablesync_progressBar1);
        progressText = (TextView) view.findViewById(R.id.main_tablesync_textView1);
        listView = (ListView) view.findViewById(R.id.main_tablesync_listView1);
        // A fresh ArrayList is wrapped because the list from Arrays.asList has a fixed size. The
        // adapter's clear, addAll, remove and insert below would throw on it.
        listAdapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_multichoice,
                new ArrayList<String>(Arrays.asList(CoreDataDownloadService.TABLES)));
        listView.setAdapter(listAdapter);
        // Row positions match TABLES indexes, which onClick relies on when it maps checks back to
        // names.
        for (int i = 0; i < listView.getCount(); i++) {
            listView.setItemChecked(i, true);
        }
        syncButton = (Button) view.findViewById(R.id.main_tablesync_button1);
        // onClick tells the three buttons apart by identity.
        syncButton.setOnClickListener(this);
        selectAllButton = (Button) view.findViewById(R.id.main_tablesync_button2);
        selectAllButton.setOnClickListener(this);
        clearAllButton = (Button) view.findViewById(R.id.main_tablesync_button3);
        clearAllButton.setOnClickListener(this);
        return view;
    }

    /**
     * Sync, select all and clear all. Sync starts CoreDataDownloadService for the checked tables
     * of this company (0: every company of the account) at the server_ip/server_port settings.
     */
    @Override
    public void onClick(View v) {
        // Select all checks every row and clear all unchecks every row. Neither starts a download.
        if (v == selectAllButton || v == clearAllButton) {
            for (int i = 0; i < listView.getCount(); i++) {
                listView.setItemChecked(i, v == selectAllButton);
            }
            return;
        }
        if (isSyncing) {
            return;
        }
        StringBuilder tables = new StringBuilder();
        // get(i) is false for any position that was never checked. Position i maps to TABLES[i],
        // so changed labels never change the names sent. For example, the first and third rows
        // checked send the first and third names joined by one comma.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < listView.getCount(); i++) {
            if (checked.get(i)) {
                tables.append(tables.length() == 0 ? "" : ",").append(CoreDataDownloadService.TABLES[i]);
            }
        }
        activity.statusText.setVisibility(View.VISIBLE);
        // With nothing checked, only Message27 is shown and nothing starts.
        if (tables.length() == 0) {
            activity.statusText.setText(getResources().getString(R.string.Message27));
            return;
        }

        isSyncing = true;
        // The list is rebuilt from TABLES so every row shows its plain name again, dropping marks
        // from a previous run. updateTableList finds rows by that plain name.
        listAdapter.clear();
        listAdapter.addAll(CoreDataDownloadService.TABLES);
        syncButton.setEnabled(false);
        selectAllButton.setEnabled(false);
        clearAllButton.setEnabled(false);
        // Turns the two menu items off for the time of the download.
        enableMenu(false);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        progressText.setText("0%");
        progressText.setVisibility(View.VISIBLE);
        activity.statusText.setText("");
        activity.progressBar.setProgress(0);
        activity.progressBar.setVisibility(View.VISIBLE);

        // The service gets the site, account, company and comma-joined table list as extras, with
        // companyNo as text.
        Intent intent = new Intent(activity, CoreDataDownloadService.class);
        intent.putExtra("siteName", siteName);
        intent.putExtra("accountNo", activity.userInfo.getAccountNo());
        intent.putExtra("companyNo", String.valueOf(activity.companyInfo.getCompanyID()));
        intent.putExtra("tables", tables.toString());
        activity.startService(intent);
    }

    /** Marks a table the download has filled. */
    public void updateTableList(String table) {
        // getPosition matches the plain name, so a table already marked done, or unknown, returns
        // -1 and is left alone. Removing and then inserting at the same index keeps the row order.
        int position = listAdapter.getPosition(table);
        if (position >= 0) {
            listAdapter.remove(table);
            listAdapter.insert(getResources().getString(R.string.main_tablesync_done, table), position);
        }
    }

    /** Turns the options menu's groups off while a download runs, and on again. */
    public void enableMenu(boolean enabled) {
        // When the activity holds no options menu, nothing is changed.
        if (activity.optionsMenu != null) {
            activity.optionsMenu.findItem(R.id.mainmenu_item2).setEnabled(enabled);
            activity.optionsMenu.findItem(R.id.mainmenu_item3).setEnabled(enabled);
        }
    }
}
