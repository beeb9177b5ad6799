package com.torbeno.android.frepat;

import android.os.Handler;
import android.os.Message;
import android.widget.TabHost;

/**
 * Selects the tab of a delayed resume. msg.obj is the TabHost; the tab is chosen by the same rule
 * as MainFragment.onResume.
 */
class ResumeTabHandler extends Handler
{
    final MainFragment owner;
    private final boolean isDirtyPay;

    ResumeTabHandler(final MainFragment owner, final boolean isDirtyPay)
    {
        this.owner = owner;
        this.isDirtyPay = isDirtyPay;
    }

    @Override
    public void handleMessage(final Message msg)
    {
        boolean isNoReturn = owner.customer != null && owner.customer.getNoReturn().equals("Y");
        ((TabHost)msg.obj).setCurrentTabByTag(owner.lastSelectedTab == null ? (isDirtyPay ? (isNoReturn ? "ProductInfo" : "Refund") : "Sell") : owner.lastSelectedTab);
    }
}
