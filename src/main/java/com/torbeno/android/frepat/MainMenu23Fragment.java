package com.torbeno.android.frepat;

import android.os.Bundle;

import com.torbeno.core.ContentFragment;

/**
 * Menu item 23. Shows the nodata layout until its screen is written.
 */
public class MainMenu23Fragment extends NullFragment {

    public static ContentFragment newInstance(int index) {
	MainMenu23Fragment f = new MainMenu23Fragment();
	Bundle bundle = new Bundle();
	bundle.putInt("index", index);
	f.setArguments(bundle);
	return f;
    }
}
