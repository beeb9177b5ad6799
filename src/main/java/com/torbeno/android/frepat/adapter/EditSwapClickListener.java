/*
 * Turns a tapped cell TextView into the shared EditText this listener was built with, so the cell
 * can be edited in place. onClick resets and selects through the owner and finds the cell's slot
 * among its siblings. It then copies the cell's layout params, text and tag to the editor, inserts
 * the editor in that slot and removes the TextView. The editor's text watcher is detached while
 * its text is loaded and reattached afterwards, so loading a value does not run the watcher's
 * database update. textView and index keep the replaced cell and its slot for other code through
 * the getters.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

class EditSwapClickListener implements View.OnClickListener {
	    TextView textView;
	    int index;
	    EditText editText;
	    final SubDetailListAdapter owner;
	    
	    public EditSwapClickListener(final SubDetailListAdapter aowner, EditText et){
	    	owner=aowner;
	    	editText=et;
	    }
	    
	    public TextView getTextView(){
	    	return textView;
	    }
	    
	    public int getIndex(){
	    	return index;
	    }

		@Override
		public synchronized void onClick(View v) {
			owner.resetView();
			owner.selectRow(v);
			TextView tv=(TextView)v;
			ViewGroup vg=(ViewGroup)tv.getParent();
			int count=vg.getChildCount();
			// Stays 0 when no sibling shares the view's id, so the editor is then inserted first.
			int index=0;
			for(int i=0;i<count;i++){
				if(vg.getChildAt(i).getId()==v.getId()){
					index=i;
					break;
				}
			}
			LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)tv.getLayoutParams();
			editText.setLayoutParams(lp);
			String value=tv.getText().toString();
			Log.d(SubDetailListAdapter.logTag, "tv.getText()="+value);
			if(editText==owner.thirdEdit){
				Log.d(SubDetailListAdapter.logTag, "et=etPrice");
				editText.removeTextChangedListener(owner.thirdTextWatcher);
				// Commas are stripped so the price watcher can parse the value, e.g. "1,250.5"
				// becomes "1250.5".
				if(!value.equals("")&&value.indexOf(",")!=-1){
					value=value.replaceAll(",", "");
				}
			}else if(editText==owner.secondEdit){//數量
				Log.d(SubDetailListAdapter.logTag, "et=etQty");
				editText.removeTextChangedListener(owner.secondTextWatcher);
			}else if(editText==owner.firstEdit){//商品料號
				Log.d(SubDetailListAdapter.logTag, "et=etItemNo");
				editText.removeTextChangedListener(owner.firstTextWatcher);
			}else if(editText==owner.suggestEdit){
				Log.d(SubDetailListAdapter.logTag, "et=etDiscRate");
				editText.removeTextChangedListener(owner.autoCompleteTextWatcher);
			}
			// A cell showing dialogMessageAlt opens with an empty editor instead of that text.
			if(!value.equals(owner.dialogMessageAlt)){
				editText.setText(value);
			}else{
				editText.setText("");
			}
			if(editText==owner.secondEdit){
				// A quantity that is not an optionally negative integer or decimal is cleared. For
				// example "12.", "-.5" and "7" are kept, while "1e3" or "abc" are emptied.
				if(!editText.getText().toString().matches("([0-9]+\\.[0-9]*)|([0-9]*\\.[0-9]+)|([0-9]+)|(-[0-9]+\\.[0-9]*)|(-[0-9]*\\.[0-9]+)|(-[0-9]+)")){
					editText.setText("");
				}
			}
			// Adding the editor before removing tv keeps index valid: the editor takes tv's slot
			// and tv shifts one place right before it is removed.
			vg.addView(editText, index);
			vg.removeView(tv);
			// The watchers read this tag back with getTag to find the order line being edited.
			editText.setTag(tv.getTag());//copy OrderDetailTag
			textView=tv;
			this.index=index;
			// The watcher is reattached only after the text, tag and position are final, so later
			// typing is what triggers updates.
			if(editText==owner.thirdEdit){
				editText.addTextChangedListener(owner.thirdTextWatcher);
			}else if(editText==owner.secondEdit){
				editText.addTextChangedListener(owner.secondTextWatcher);
			}else if(editText==owner.firstEdit){
				editText.addTextChangedListener(owner.firstTextWatcher);
			}else if(editText==owner.suggestEdit){
				editText.addTextChangedListener(owner.autoCompleteTextWatcher);
			}
			editText.requestFocus();
		}
	}
