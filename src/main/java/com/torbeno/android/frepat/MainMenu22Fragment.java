package com.torbeno.android.frepat;

import android.os.Bundle;

import com.torbeno.core.ContentFragment;

/**
 * Menu item 22. Shows the nodata layout until its screen is written.
 */
public class MainMenu22Fragment extends NullFragment {

    public static ContentFragment newInstance(int index) {
	MainMenu22Fragment f = new MainMenu22Fragment();
	Bundle bundle = new Bundle();
	bundle.putInt("index", index);
	f.setArguments(bundle);
	return f;
    }
}
