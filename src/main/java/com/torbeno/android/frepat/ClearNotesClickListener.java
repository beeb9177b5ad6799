/*
 * Empties the note field of each tab page the note screen has created; the copies in
 * SharedPreferences change only when those pages stop.
 */
package com.torbeno.android.frepat;

import android.view.View;
import android.view.View.OnClickListener;

class ClearNotesClickListener implements OnClickListener {


	final SubAddNoteFragment owner;
	ClearNotesClickListener(SubAddNoteFragment owner
			){this.owner=owner;}
	public void onClick(View arg0) {

		if (owner.outGoFragment != null) {
			owner.outGoFragment.noteEditText.setText("");
		}

		if (owner.inComeFragment != null) {
			owner.inComeFragment.noteEditText.setText("");
		}

	}

}
