/*
 * Shows one directory name per list row: getView takes the entry at the given position in dataList
 * as a BackupDirItem and writes its name into the row's single text view, while loadData adds
 * nothing to the list.
 */
package com.torbeno.android.frepat.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.frepat.FrePatMainMenuActivity;
import com.torbeno.android.frepat.R;
import com.torbeno.core.view.CountedListAdapter;

import java.util.List;

// 對應於封存目錄
public class BackupDirAdapter extends CountedListAdapter
{
	public BackupDirAdapter(FrePatMainMenuActivity activity, List arrayList)
	{
		super(activity, arrayList);
	}


	@Override
	public void loadData(String... args)	{	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		BackupDirHolder holder = null;		
		View view = convertView;		
		
		// Only a fresh row is inflated and given a holder in its tag; a recycled row already
		// carries its holder, which the next step reads back.
		if (view == null)
		{
			view = activity.getLayoutInflater().inflate(R.layout.setup_backupdir_row, null);
			holder = new BackupDirHolder();
			holder.views[0] = (TextView) view.findViewById(R.id.setup_backupdir_row_TextView1);
			view.setTag(holder);
		}

		holder = (BackupDirHolder) view.getTag();

		holder.views[0].setText(((BackupDirItem)dataList.get(position)).getDirName());

		return view;
	}
}
