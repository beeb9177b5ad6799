package com.torbeno.android.frepat;

import android.os.Bundle;

import com.torbeno.core.ContentFragment;

/**
 * Menu item 3b. Shows the nodata layout until its screen is written.
 */
public class MainMenu3bFragment extends NullFragment {

    public static ContentFragment newInstance(int index) {
	MainMenu3bFragment f = new MainMenu3bFragment();
	Bundle bundle = new Bundle();
	bundle.putInt("index", index);
	f.setArguments(bundle);
	return f;
    }
}
