/*
 * On any click, builds the instant messages fragment with the R.id.mainmenu_item34 id and hands it
 * to the main menu activity to show.
 */
package com.torbeno.android.frepat;

import android.view.View;

import com.torbeno.core.ContentFragment;

class FragmentOpenListener implements View.OnClickListener {
	final FrePatMainMenuActivity activity;
	
	FragmentOpenListener(FrePatMainMenuActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
        ContentFragment f = InstantMessagesFragment.newInstance(R.id.mainmenu_item34);
        activity.showFragment(f);
	}
}
