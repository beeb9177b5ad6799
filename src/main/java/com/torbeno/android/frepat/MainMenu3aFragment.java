package com.torbeno.android.frepat;

import android.os.Bundle;

import com.torbeno.core.ContentFragment;

/**
 * Menu item 3a. Shows the nodata layout until its screen is written.
 */
public class MainMenu3aFragment extends NullFragment {

    public static ContentFragment newInstance(int index) {
	MainMenu3aFragment f = new MainMenu3aFragment();
	Bundle bundle = new Bundle();
	bundle.putInt("index", index);
	f.setArguments(bundle);
	return f;
    }
}
