/*
 * Shows the common phrases in a list and, on a tap, opens a new notes screen carrying the tapped
 * phrase. onCreateView fills a PhraseAdapter from the database each time the view is built.
 * onItemClick reads the phrase at the tapped position from that same adapter and passes it on in
 * the new fragment's arguments.
 */
package com.torbeno.android.frepat;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torbeno.android.frepat.adapter.PhraseAdapter;
import com.torbeno.android.frepat.adapter.PhraseItem;
import com.torbeno.core.ContentFragment;

/**
 * Phrase picker of the order notes: lists the common phrases and goes back to the notes screen
 * with the chosen one under "Phrase"; the notes screen takes the order from its preferences.
 */
public class SelectPhraseFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	protected static final String TAG = SelectPhraseFragment.class.getName();

	public static ContentFragment newInstance(int index) {
		Log.v(TAG, "in SelectPhraseFragment newInstance(" + index + ")");
		SelectPhraseFragment f = new SelectPhraseFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.sub_selectphrase, container, false);
		adapter = new PhraseAdapter(activity, database);
		// The phrases load on the UI thread while the view is being built.
		adapter.loadData();
		ListView listView = (ListView) v.findViewById(R.id.sub_selectphrase_listView1);
		listView.setAdapter(adapter);
		// Taps are handled by this fragment's onItemClick, which indexes the adapter with the
		// tapped position.
		listView.setOnItemClickListener(this);
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContentFragment notes = SubAddNoteFragment.newInstance(R.layout.sub_addnote);
		// The phrase is put into the arguments before showFragment, so it is there when the notes
		// screen reads its bundle.
		notes.getArguments().putString("Phrase", ((PhraseItem) adapter.getItem(position)).getDescription());
		activity.showFragment(notes);
	}
}
