package com.torbeno.android.frepat;

import android.os.Bundle;

import com.torbeno.core.ContentFragment;

/**
 * Menu item 21. Shows the nodata layout until its screen is written.
 */
public class MainMenu21Fragment extends NullFragment {

    public static ContentFragment newInstance(int index) {
	MainMenu21Fragment f = new MainMenu21Fragment();
	Bundle bundle = new Bundle();
	bundle.putInt("index", index);
	f.setArguments(bundle);
	return f;
    }
}
