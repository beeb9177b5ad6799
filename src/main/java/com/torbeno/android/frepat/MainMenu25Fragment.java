package com.torbeno.android.frepat;

import android.os.Bundle;

import com.torbeno.core.ContentFragment;

/**
 * Menu item 25. Shows the nodata layout until its screen is written.
 */
public class MainMenu25Fragment extends NullFragment {

    public static ContentFragment newInstance(int index) {
	MainMenu25Fragment f = new MainMenu25Fragment();
	Bundle bundle = new Bundle();
	bundle.putInt("index", index);
	f.setArguments(bundle);
	return f;
    }
}
