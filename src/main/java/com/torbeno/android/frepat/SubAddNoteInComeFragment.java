/*
 * Page for the InCome note. Building its view restores the text and cursor saved under the InCome
 * keys. If the parent holds a phrase and InCome was the last selected tab, the phrase is inserted
 * at that cursor. On stop, the text and cursor are written back to the same keys
 * SaveNotesClickListener falls back on.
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

public class SubAddNoteInComeFragment extends Fragment {

	final SubAddNoteFragment owner;
	SubAddNoteInComeFragment(SubAddNoteFragment owner
			){this.owner=owner;}

	/**
	 *
	 * Note 的 EditText
	 *
	 */
	EditText noteEditText;

	protected final String tag = "SubAddNoteInComeFragment";


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(tag, "onCreateView start!");

		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.sub_addnote_note, container, false);

		noteEditText = (EditText) view.findViewById(R.id.sub_addnote_note_editText1);

		SharedPreferences sp = owner.activity.getPreferences(Context.MODE_PRIVATE);


		/**
		 * 從 SharedPreferences 中讀取 Note income, 如果沒有就給預設值 null
		 */
		String savedData = sp.getString("SubAddNoteFragment.NoteInComeKey", null);

		// Defaults to 0, so without a saved cursor a phrase goes at the start.
		int selectionStart = sp.getInt("SubAddNoteFragment.NoteInComeCursorKey", 0);

		Log.d(tag, "saved data:" + savedData);

		if (savedData != null) {
			noteEditText.setText(savedData);
		}

		// Example: text "abc" with cursor 1 and phrase "XY" becomes "aXYbc" with the cursor at 3;
		// clearing owner.phrase keeps it from being inserted again.
		if (owner.phrase != null && owner.lastSelectedTabTag.equals("InCome")) {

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
			editor.putString("SubAddNoteFragment.NoteInComeKey", noteEditText.getText().toString());
			// The cursor is saved with the text so the next phrase insertion lands where the user
			// left off.
			editor.putInt("SubAddNoteFragment.NoteInComeCursorKey", noteEditText.getSelectionStart());
			Log.d(tag, "INCOME getSelectionStart:" + noteEditText.getSelectionStart());
		}

		editor.commit();

	}

}
