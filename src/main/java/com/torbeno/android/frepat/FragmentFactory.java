package com.torbeno.android.frepat;

import com.torbeno.core.ContentFragment;

/**
 * 依選單代號建立畫面: the screen for a menu id, for callers that do not name its class. The
 * customer map (mainmenu_item31) has no screen yet, so it opens the plain nodata screen.
 */
public class FragmentFactory {

	public static ContentFragment createFragment(int id) {
		return NullFragment.newInstance(id);
	}
}
