package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.text.ParseException;

class AmountDoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    public AmountDoubleTapListener (final CancelListAdapter adapter) {
        owner = adapter;
    }

    final CancelListAdapter owner;
    
    /**
     * Sets the editor to receive amount minus disc amount. Format-then-parse rounds to the
     * configured decimals and drops grouping, e.g. 1234.567 → "1,234.57" → "1234.57". On
     * ParseException the text stays unchanged.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Log.i(CancelListAdapter.TAG, "set Act amount to receive amount...");
        SummaryRecord ssmr = (SummaryRecord)owner.amountEditText.getTag();
        if (ssmr!= null) {
            try {
                owner.amountEditText.setText(owner.amountFormat.parse(owner.amountFormat.format(ssmr.getReceiveAmount()-ssmr.getDiscAmount())).toString());
            } catch (ParseException e1) {
            }
        }
        
        return true;
    }
}
