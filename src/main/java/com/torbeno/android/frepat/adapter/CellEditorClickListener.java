/*
 * Swaps a tapped TextView cell in a table row for an EditText so its value can be edited in place.
 * onClick finds the cell's position and gives the editor the cell's layout, text and tag. It then
 * puts the editor at that position and removes the cell, keeping the cell and its index for
 * getReplacedView and getReplacedIndex. The editor's text watcher is detached while the text is
 * loaded and attached again afterwards.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

//提供單擊事件，當在充滿的table單元上按下時，顯示編輯框
class CellEditorClickListener implements View.OnClickListener {
    final CancelListAdapter owner;
    /**
     * The cell currently displaced by the editor; null until the first click.
     */
    TextView replacedView;

    public TextView getReplacedView()   {
        return replacedView;
    }

    int replacedIndex;
    public int getReplacedIndex()   {
        return replacedIndex;
    }

    EditText editor;
    public CellEditorClickListener(CancelListAdapter cancellistadapter, EditText edit) {
        owner = cancellistadapter;
        editor = edit;
    }

    public void onClick(View z) {
        owner.resetView();
        owner.selectRow(z);

        TextView tv = (TextView)z;
        ViewGroup row = (ViewGroup)tv.getParent();
        // If no child has the clicked view's id, index stays 0 and the editor is put first in the
        // row.
        int index = 0;
        for(int i=0;i<row.getChildCount();i++)    {
            if(row.getChildAt(i).getId() == z.getId())    {
                index=i;
                break;
            }
        }
        // The cast requires LinearLayout params; sharing them lets the editor fill the cell's
        // space.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)tv.getLayoutParams();
        editor.setLayoutParams(params);
        String text = tv.getText().toString();
        Log.d(CancelListAdapter.TAG, "tv.getText()="+text);
        // The watcher is detached first so the setText below does not trigger a save of the loaded
        // value.
        if(editor == owner.amountEditText)    {
            editor.removeTextChangedListener(owner.dateTextWatcher);
        } else if(editor == owner.receivedEditText) {
            editor.removeTextChangedListener(owner.textWatcher2);
        } else if(editor == owner.discEditText) {
            editor.removeTextChangedListener(owner.textWatcher3);
        }
        // Thousands separators are removed so the amount parses, e.g. "1,250.50" becomes
        // "1250.50".
        if(!text.equals("") && text.indexOf(",")!=-1)   {
            text = text.replaceAll(",", "");
        }
        // A cell showing owner.subDetailMessage opens as an empty editor.
        if(!text.equals(owner.subDetailMessage))    {
            editor.setText(text);
        } else      {
            editor.setText("");
        }
        // Adding at index pushes the cell to index+1, so removing it leaves the editor exactly in
        // its place; Android's addView throws if the editor still has a parent.
        row.addView(editor, index);
        row.removeView(tv);
        // The tag carries the row's SummaryRecord, which the watchers read.
        editor.setTag(tv.getTag());

        replacedView = tv;
        replacedIndex = index;

        if(editor == owner.amountEditText)    {
            editor.addTextChangedListener(owner.dateTextWatcher);
        } else if(editor == owner.receivedEditText) {
            editor.addTextChangedListener(owner.textWatcher2);
        } else if(editor == owner.discEditText) {
            editor.addTextChangedListener(owner.textWatcher3);
        }
        editor.requestFocus();
    }
}
