package com.torbeno.android.frepat;

import com.torbeno.core.ContentFragment;

/**
 * The screen of a menu id, its arguments holding the id under "index": the map for item 31, else
 * the camera (item 36), the only two ids it is asked for.
 */
public class FragmentFactory {

    public static ContentFragment newInstance(int id) {
        if (id == R.id.mainmenu_item31)
            return MapFragment.newInstance(id);
        return CameraHebFragment.newInstance(id);
    }
}
