/*
 * Swaps a tapped TextView in a check row for the shared EditText bound to this listener, so the
 * cell can be edited in place. The edit takes the TextView's layout params, position, tag and
 * text. The TextView and its index are kept so the watchers can write the saved value back to it
 * through getTextView. The matching watcher is detached while the text is filled in and attached
 * again afterwards.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewSwapListener implements View.OnClickListener {
  public TextView getTextView() {
    return textView;
  }

  public int getIndex() {
    return index;
  }
  final SubCheckAdapter owner;
  /**
   * The TextView most recently replaced by editText; null until the first click.
   */
  TextView textView;
  int index;
  EditText editText;

  public ViewSwapListener(final SubCheckAdapter owner, EditText et) {
    this.owner = owner;
    editText = et;
  }

  public void onClick(View v) {
    owner.resetView();

    owner.selectRow(v);

    int pos = 0;
    TextView tv = (TextView) v;
    ViewGroup vGroup = (ViewGroup) tv.getParent();
    // Finds the tapped view's index among its siblings by id; pos stays 0 if no id matches.
    for (int i = 0; i < vGroup.getChildCount(); i++) {
      if (vGroup.getChildAt(i).getId() == v.getId()) {
        pos = i;
        break;
      }
    }

    LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) tv
        .getLayoutParams();
    editText.setLayoutParams(par);

    String temp = tv.getText().toString();
    Log.d(SubCheckAdapter.TAG, "tv.getText()=" + temp);

    // detach the watcher while the text is filled in
    if (editText == owner.checkNoEdit) {
      // Detaching keeps the setText below from running the watcher's save path.
      editText.removeTextChangedListener(owner.checkNoWatcher);
    } else if (editText == owner.amountEdit) {
      editText.removeTextChangedListener(owner.amountWatcher);
      // Grouping commas are dropped, so "1,234.50" becomes "1234.50", which AmountWatcher can
      // parse.
      if (!temp.equals("") && temp.indexOf(",") != -1) {
        temp = temp.replaceAll(",", "");
      }
    } else if (editText == owner.bankEdit) {
      editText.removeTextChangedListener(owner.bankWatcher);
    } else if (editText == owner.accountNoEdit) {
      editText.removeTextChangedListener(owner.accountWatcher);
    }

    // Text equal to owner.emptyText becomes an empty field.
    if (!temp.equals(owner.emptyText)) {
      editText.setText(temp);
    } else {
      editText.setText("");
    }
    // Adding the edit at pos pushes the TextView to pos + 1, and removing the TextView then leaves
    // the edit at pos; for example, cell 2 of 5 stays cell 2.
    vGroup.addView(editText, pos);
    vGroup.removeView(tv);
    // The tag is copied before the watcher is reattached, so the watcher reads this row's
    // RowState.
    editText.setTag(tv.getTag());

    // remember the replaced TextView and its position
    textView = tv;
    index = pos;
    if (editText == owner.checkNoEdit) {
      editText.addTextChangedListener(owner.checkNoWatcher);
    } else if (editText == owner.amountEdit) {
      editText.addTextChangedListener(owner.amountWatcher);
    } else if (editText == owner.bankEdit) {
      editText.addTextChangedListener(owner.bankWatcher);
    } else if (editText == owner.accountNoEdit) {
      editText.addTextChangedListener(owner.accountWatcher);
    }
    editText.requestFocus();
  }

}
