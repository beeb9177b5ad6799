/*
 * Opens the allot screen from the not-uploaded order list. Unlike the other listeners, it ignores
 * the current selection and passes no order.
 */
package com.torbeno.android.frepat;

import android.view.View;

import com.torbeno.core.ContentFragment;

class ReportMenuListener implements View.OnClickListener{
    
    final QueryNotUploadFragment owner;
    ReportMenuListener(QueryNotUploadFragment fragment){
        owner = fragment;
    }
    public void onClick(View view) {
        ContentFragment f = AllotFragment.newInstance(R.id.mainmenu_item4);
        owner.activity.showFragment(f);
    }

}
