/*
 * Leaves the note screen for the QueryNotUploadFragment built for R.id.mainmenu_item32, shown
 * through the owner's activity; the notes are not saved on this path.
 */
package com.torbeno.android.frepat;

import android.view.View;
import android.view.View.OnClickListener;

import com.torbeno.core.ContentFragment;

class MainMenuClickListener implements OnClickListener {


	final SubAddNoteFragment owner;
	MainMenuClickListener(SubAddNoteFragment owner
			){this.owner=owner;}
	public void onClick(View v) {
		ContentFragment mainMenuFragment = QueryNotUploadFragment.newInstance(R.id.mainmenu_item32);
		owner.activity.showFragment(mainMenuFragment);
	}

}
