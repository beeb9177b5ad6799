/*
 * Builds its view in code: a line naming the current backup folder above a list of candidate
 * folders. A tap saves the chosen folder to the activity's preferences. Each view creation
 * rebuilds the candidates: the activity's default folder first, then every direct subfolder of
 * each storage root. When nothing has been saved yet, the line shows the default folder.
 */
package com.torbeno.android.frepat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.frepat.adapter.BackupDirAdapter;
import com.torbeno.android.frepat.adapter.BackupDirItem;
import com.torbeno.core.ContentFragment;
import com.torbeno.core.storage.StorageLocations;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Menu item 25, 封存目錄設定: the backup folder, kept under SetupBackupDirFragment.BackupDirKey in
 * the host's preferences, where FrePatMainMenuActivity.run() purges old files and keeps the
 * device-id file. The rows are the default folder and the folders of each storage root; a tap
 * makes that folder the backup folder.
 */
public class SetupBackupDirFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Rows in display order. onItemClick indexes this list with the tapped position, so it must
     * hold exactly what the adapter shows.
     */
    List<BackupDirItem> items = new ArrayList<BackupDirItem>();
    TextView currentText;

    public static ContentFragment newInstance(int index) {
	SetupBackupDirFragment f = new SetupBackupDirFragment();
	Bundle bundle = new Bundle();
	bundle.putInt("index", index);
	f.setArguments(bundle);
	return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	super.onCreateView(inflater, container, savedInstanceState);
	// The list lives on the fragment instance and outlives its views, so without clearing, every
	// rebuild would repeat the rows.
	items.clear();
	addItem(activity.getBackupDir());
	for (File root : StorageLocations.getStorageDirs().values()) {
	    File[] dirs = root.listFiles();
	    // listFiles returns null for a root that cannot be read or is not a directory, so such
	    // roots add nothing. Subfolders are listed with a trailing slash.
	    if (dirs != null)
		for (File d : dirs)
		    if (d.isDirectory())
			addItem(d.getPath() + "/");
	}
	LinearLayout layout = new LinearLayout(activity);
	layout.setOrientation(LinearLayout.VERTICAL);
	// currentText must exist before showCurrent, which writes into it.
	currentText = new TextView(activity);
	showCurrent(activity.getPreferences(Context.MODE_PRIVATE).getString("SetupBackupDirFragment.BackupDirKey", activity.getBackupDir()));
	layout.addView(currentText);
	ListView listView = new ListView(activity);
	adapter = new BackupDirAdapter(activity, items);
	listView.setAdapter(adapter);
	listView.setOnItemClickListener(this);
	layout.addView(listView);
	return layout;
    }

    void addItem(String dir) {
	BackupDirItem item = new BackupDirItem();
	item.setDirName(dir);
	items.add(item);
    }

    void showCurrent(String dir) {
	currentText.setText(getString(R.string.mainmenu_item25) + ": " + dir);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	String dir = items.get(position).getDirName();
	// mkdirs leaves an existing folder as it is and creates any missing parents of a new one.
	new File(dir).mkdirs();
	SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
	editor.putString("SetupBackupDirFragment.BackupDirKey", dir);
	// commit writes synchronously, so the choice is stored before the label changes.
	editor.commit();
	showCurrent(dir);
    }
}
