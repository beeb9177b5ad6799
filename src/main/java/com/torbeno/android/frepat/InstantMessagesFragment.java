package com.torbeno.android.frepat;

import android.os.Bundle;

import com.torbeno.core.ContentFragment;

/**
 * Menu item 34, instant messages. Shows the nodata layout until its screen is written.
 */
public class InstantMessagesFragment extends NullFragment {

    public static ContentFragment newInstance(int index) {
	InstantMessagesFragment f = new InstantMessagesFragment();
	Bundle bundle = new Bundle();
	bundle.putInt("index", index);
	f.setArguments(bundle);
	return f;
    }
}
