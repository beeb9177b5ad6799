package com.torbeno.android.frepat;

import android.os.Bundle;

import com.torbeno.core.ContentFragment;

/**
 * Menu item 26. Shows the nodata layout until its screen is written.
 */
public class MainMenu26Fragment extends NullFragment {

    public static ContentFragment newInstance(int index) {
	MainMenu26Fragment f = new MainMenu26Fragment();
	Bundle bundle = new Bundle();
	bundle.putInt("index", index);
	f.setArguments(bundle);
	return f;
    }
}
