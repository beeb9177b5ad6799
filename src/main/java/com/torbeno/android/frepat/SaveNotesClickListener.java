/*
 * Writes the two notes of the order being edited to the database, then moves to the
 * QueryNotUploadFragment screen. The order is found by the serial ID the note screen stored in
 * SharedPreferences. Each note comes from its tab's EditText if that page exists, otherwise from
 * the saved copy.
 */
package com.torbeno.android.frepat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.torbeno.android.frepat.om.Orders;
import com.torbeno.core.ContentFragment;

class SaveNotesClickListener implements OnClickListener {


	final SubAddNoteFragment owner;
	SaveNotesClickListener(SubAddNoteFragment owner
			){this.owner=owner;}
	public void onClick(View arg0) {

		Orders orders =  new Orders();

		SharedPreferences sp = owner.activity.getPreferences(Context.MODE_PRIVATE);

		// -1 is used when no serial ID was stored; the rid check below then decides whether a row
		// was found.
		orders.setSerialID(sp.getLong("SubAddNoteFragment.OrdersSerialIDKey", -1));
		orders.queryBySerialID(owner.database);

		// A negative rid means no order was found: only a log line is written, and the screen
		// stays open.
		if (orders.getRid() < 0) {
			Log.i(SubAddNoteFragment.TAG, "Order not found, order notes not updated!");
		} else {

			Log.d(SubAddNoteFragment.TAG, "refOutGo=" + String.valueOf(owner.outGoFragment));
			Log.d(SubAddNoteFragment.TAG, "refInCome=" + String.valueOf(owner.inComeFragment));

			if (owner.outGoFragment != null) {
				orders.setNote1(owner.outGoFragment.noteEditText.getText().toString());
			} else {

				/**
				 * 從 SharedPreferences 中讀取 Note outgo, 如果沒有就給預設值 null
				 */
				if (sp.getString("SubAddNoteFragment.NoteOutGoKey", null) != null) {
					orders.setNote1(sp.getString("SubAddNoteFragment.NoteOutGoKey", null));
				}

			}

			if (owner.inComeFragment != null) {
				orders.setNote2(owner.inComeFragment.noteEditText.getText().toString());
			} else {

				/**
				 * 從 SharedPreferences 中讀取 Note income, 如果沒有就給預設值 null
				 */
				if (sp.getString("SubAddNoteFragment.NoteInComeKey", null) != null) {
					orders.setNote2(sp.getString("SubAddNoteFragment.NoteInComeKey", null));
				}

			}

			//replace reserved keywords...
			if (orders.getNote1()!=null && orders.getNote1().contains("---~~~seperate_line~~~---")) {
				Log.w(SubAddNoteFragment.TAG, "replace keyward..." + orders.getNote1());
				// replaceAll takes a regex, but this marker holds no regex metacharacters, so it
				// matches literally; "a---~~~seperate_line~~~---b" becomes
				// "a---~~~xseperate_linex~~~---b".
				orders.setNote1(orders.getNote1().replaceAll("---~~~seperate_line~~~---", "---~~~xseperate_linex~~~---"));
			}

			if (orders.getNote2()!=null && orders.getNote2().contains("---~~~seperate_line~~~---")) {
				Log.w(SubAddNoteFragment.TAG, "replace keyward..." + orders.getNote2());
				orders.setNote2(orders.getNote2().replaceAll("---~~~seperate_line~~~---", "---~~~xseperate_linex~~~---"));
			}

			// The marker replacement has to run before this update so the replaced text is what
			// gets written.
			orders.doUpdate(owner.database);

			if (orders.getRid() >= 0) {
				Toast toast = Toast.makeText(owner.getActivity().getBaseContext(),
						"order notes updated!", Toast.LENGTH_LONG);
				toast.show();
				Log.i(SubAddNoteFragment.TAG, "order notes updated!");

			}

			// Reached whenever the order was found, whether or not the toast was shown.
			ContentFragment mainMenuFragment = QueryNotUploadFragment.newInstance(R.id.mainmenu_item32);
			owner.activity.showFragment(mainMenuFragment);
		}

	}

}
