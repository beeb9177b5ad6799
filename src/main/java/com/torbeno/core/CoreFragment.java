package com.torbeno.core;

import android.app.Fragment;

/**
 * 所有畫面片段的根類別
 */
public class CoreFragment extends Fragment {
}
