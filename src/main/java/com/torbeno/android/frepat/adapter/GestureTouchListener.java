/*
 * Passes each touch on the amount editor to the adapter's shared gesture detector and returns its
 * result, so a double tap fills the editor with receive amount minus disc amount.
 */
package com.torbeno.android.frepat.adapter;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener  {
    
    public GestureTouchListener (final CancelListAdapter adapter) {
        owner = adapter;
    }
    
    final CancelListAdapter owner;
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return owner.gestureDetector.onTouchEvent(event);
    }
    
}
