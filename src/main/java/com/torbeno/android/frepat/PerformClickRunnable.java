/*
 * Clicks the first child of a row container and opens the soft keyboard on it. It is posted to the
 * list, so it runs on a later pass of the UI thread after notifyDataSetChanged.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.view.ViewGroup;

class PerformClickRunnable implements Runnable{

    final SubCheckFragment fragment;
    
    private final ViewGroup container;
    
    PerformClickRunnable(SubCheckFragment pFragment, ViewGroup pContainer) {
	fragment = pFragment;
	container = pContainer;
    }

    public void run() {
	Log.d(SubCheckFragment.TAG, "performClick...");
	container.getChildAt(0).performClick();
	fragment.mainFragment.inputManager.showSoftInput(container.getChildAt(0), 0);
    }
}
