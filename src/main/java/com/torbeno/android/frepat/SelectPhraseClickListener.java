/*
 * Replaces the current screen with the one LayoutScreens returns for R.layout.sub_selectphrase;
 * the note screen reads a "Phrase" argument when it is created again.
 */
package com.torbeno.android.frepat;

import android.view.View;
import android.view.View.OnClickListener;

import com.torbeno.core.ContentFragment;

class SelectPhraseClickListener implements OnClickListener {


	final SubAddNoteFragment owner;
	SelectPhraseClickListener(SubAddNoteFragment owner
			){this.owner=owner;}
	public void onClick(View arg0) {

		ContentFragment selectPhraseFragment = LayoutScreens.getScreen(R.layout.sub_selectphrase);
		owner.activity.showFragment(selectPhraseFragment);
	}

}
