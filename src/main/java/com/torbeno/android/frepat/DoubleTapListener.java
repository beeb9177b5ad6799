/*
 * Gesture listener for AllotFragment that only logs a double tap. Returning true marks the event
 * as consumed.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 事件具體實現
 */
class DoubleTapListener extends GestureDetector.SimpleOnGestureListener
{
    
    
    final AllotFragment owner;
    
    
    DoubleTapListener(final AllotFragment owner)
    {
        this.owner = owner;
    }
    
    @Override
    public boolean onDoubleTap(final MotionEvent e)
    {
        Log.d(AllotFragment.TAG, "onDoubleTap called");
        return true;
    }
    
}
