package com.torbeno.android.frepat;

import com.torbeno.core.ContentFragment;

/**
 * The screen of a menu id, its arguments holding the id under "index"; the order list for any id
 * without a screen of its own.
 */
public class FragmentFactory {

    public static ContentFragment newInstance(int id) {
        switch (id) {
        case R.id.mainmenu_item31:
            return MapFragment.newInstance(id);
        case R.id.mainmenu_item36:
            return CameraHebFragment.newInstance(id);
        default:
            return QueryNotUploadFragment.newInstance(id);
        }
    }
}
