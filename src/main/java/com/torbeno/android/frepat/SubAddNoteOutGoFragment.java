/*
 * Page for the OutGo note. Building its view restores text and cursor from the OutGo keys. When
 * the parent holds a phrase and OutGo was the last selected tab, the phrase is spliced in at that
 * cursor. Stopping writes both values back, and SaveNotesClickListener reads those keys when no
 * OutGo page exists.
 */
package com.torbeno.android.frepat;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class SubAddNoteOutGoFragment extends Fragment {


	final SubAddNoteFragment owner;

	SubAddNoteOutGoFragment(SubAddNoteFragment owner
			){this.owner=owner;}

	/**
	 * Note 的 EditText
	 */
	EditText noteEditText;


	protected final String tag = "SubAddNoteOutGoFragment";

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(tag, "onCreateView start!");

		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.sub_addnote_note, container, false);

		noteEditText = (EditText) view.findViewById(R.id.sub_addnote_note_editText1);

		SharedPreferences sp = owner.activity.getPreferences(Context.MODE_PRIVATE);


		String savedData = sp.getString("SubAddNoteFragment.NoteOutGoKey", null);

		// Without a saved cursor this is 0, placing a phrase before any existing text.
		int selectionStart = sp.getInt("SubAddNoteFragment.NoteOutGoCursorKey", 0);

		Log.d(tag, "restore from SharedPreferences:" + savedData);

		if (savedData != null) {
			noteEditText.setText(savedData);
		}

		// Example: text "hello" with cursor 5 and phrase "!" becomes "hello!" with the cursor at
		// 6; owner.phrase is then cleared so the phrase is used once.
		if (owner.phrase != null && owner.lastSelectedTabTag.equals("OutGo")) {

			String note = noteEditText.getText().subSequence(0, selectionStart).toString();
			note += (owner.phrase);
			note += noteEditText.getText().subSequence(selectionStart, noteEditText.getText().length()).toString();
			noteEditText.setText(note);

			noteEditText.setSelection(selectionStart + owner.phrase.length());
			owner.phrase = null;
		}

		return view;
	}


	@Override
	public void onStop() {
		super.onStop();

		SharedPreferences sp = owner.activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		if (noteEditText.getText() != null) {
			editor.putString("SubAddNoteFragment.NoteOutGoKey", noteEditText.getText().toString());
			// Text and cursor are stored together so a later phrase lands at the position the user
			// left.
			editor.putInt("SubAddNoteFragment.NoteOutGoCursorKey", noteEditText.getSelectionStart());
			Log.d(tag, "OUTGO getSelectionStart:" + noteEditText.getSelectionStart());
		}

		editor.commit();

	}
}
