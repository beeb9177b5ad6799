/*
 * Click handler that empties the one EditText passed to its constructor, whichever view was
 * clicked.
 */
package com.torbeno.android.frepat;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

class ClearTextClickListener implements OnClickListener {


	final AddVisitCustomerFragment owner;
	private final EditText editText;
	ClearTextClickListener(AddVisitCustomerFragment owner,
				EditText editText){this.owner=owner;this.editText=editText;}
	public void onClick(View arg0) {
		editText.setText("");
	}

}
