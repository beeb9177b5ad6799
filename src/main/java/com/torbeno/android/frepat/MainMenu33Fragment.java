package com.torbeno.android.frepat;

import android.os.Bundle;

import com.torbeno.core.ContentFragment;

/**
 * Menu item 33. Shows the nodata layout until its screen is written.
 */
public class MainMenu33Fragment extends NullFragment {

    public static ContentFragment newInstance(int index) {
	MainMenu33Fragment f = new MainMenu33Fragment();
	Bundle bundle = new Bundle();
	bundle.putInt("index", index);
	f.setArguments(bundle);
	return f;
    }
}
