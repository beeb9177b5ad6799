package com.torbeno.android.frepat;

import android.os.Bundle;

import com.torbeno.core.ContentFragment;

/**
 * Menu item 39. Shows the nodata layout until its screen is written.
 */
public class MainMenu39Fragment extends NullFragment {

    public static ContentFragment newInstance(int index) {
	MainMenu39Fragment f = new MainMenu39Fragment();
	Bundle bundle = new Bundle();
	bundle.putInt("index", index);
	f.setArguments(bundle);
	return f;
    }
}
