package com.torbeno.android.frepat;

import com.torbeno.core.ContentFragment;

/**
 * Screens opened by the layout they show rather than by a menu item.
 */
class LayoutScreens {

	/**
	 * The screen for the layout; its "index" argument is the layout id. Only the phrase picker
	 * (sub_selectphrase) is opened this way.
	 */
	static ContentFragment getScreen(int layoutId) {
		return SelectPhraseFragment.newInstance(layoutId);
	}
}
