/*
 * Shows ProductInfoFragment's current saleCost as text in a message dialog titled with the
 * subproductinfoTextView20 string. It reads the value at click time, so the dialog reflects the
 * last unit loaded.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.view.View;

class SaleCostClickListener implements View.OnClickListener{
    final ProductInfoFragment owner;
    SaleCostClickListener(ProductInfoFragment owner) {
        this.owner=owner;
    } 
	@Override
	public void onClick(View v) {
		Log.d(ProductInfoFragment.TAG, "show SaleCost業代成本 ");
		String title=owner.getResources().getString(R.string.subproductinfoTextView20);
		String message=String.valueOf(owner.saleCost);
		owner.buildMessageDialog(title, message).show();
	}

}
