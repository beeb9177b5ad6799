package com.torbeno.android.frepat;

import android.util.Log;
import android.view.View;

/**
 * The sell icon brings back the paid/discount fields that selecting a detail row hides.
 */
class ImageClickListener implements View.OnClickListener
{
    final MainFragment owner;

    ImageClickListener(final MainFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v)
    {
        Log.d(MainFragment.TAG, "sell icon onClick");
        owner.amountLayout.setVisibility(View.VISIBLE);
    }
}
