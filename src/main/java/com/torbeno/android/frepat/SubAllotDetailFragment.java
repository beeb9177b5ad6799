/*
 * A list fragment showing the current user's allot details, placed beside an AllotFragment in the
 * main frame whose form it fills when a row is selected. On creation it restores the last selected
 * row from the activity's preferences, loads the adapter and wires the row click and long-click
 * listeners. It also lays out six header labels in the adapter's stored column order and widths.
 * Tapping a header widens its column, a long press starts a drag, and onStop saves the selected
 * position back to preferences. It also builds the options and confirmation dialogs that the
 * delete listeners use.
 */
package com.torbeno.android.frepat;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.frepat.adapter.AllotDetailAdapter;
import com.torbeno.android.frepat.adapter.CancelRecord;
import com.torbeno.core.ContentFragment;
import com.torbeno.core.view.CountedListAdapter;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * Serves as the click and long-click listener for the six column header labels; row events go to
 * separate listener classes that hold a reference to this fragment.
 */
public class SubAllotDetailFragment extends BaseFragment 
implements View.OnClickListener,View.OnLongClickListener { 
	protected static final String TAG=SubAllotDetailFragment.class.getName();
	protected ListView listView;
	protected AllotFragment mainFragment;
	/**
	 * Index of the highlighted row, or -1 for none; shared with the listeners and saved to
	 * preferences across stops.
	 */
	protected int selectedPosition;
	/**
	 * Adapter for the detail rows; it also stores the column order and widths.
	 */
	CountedListAdapter adapter;
	
	/**
	 * When the main frame does not hold an AllotFragment, a QueryNotUploadFragment is swapped in
	 * and the inflated view is returned early, with no adapter attached and no listeners set.
	 */
	View createContentView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState){
		View contentView=inflater.inflate(R.layout.sub_allotdetail, container,  false);
		SharedPreferences settings = activity.getPreferences(Context.MODE_PRIVATE);
		// Reads -1 when no position was ever saved.
		this.selectedPosition=settings.getInt("SubStockFragment.LastSelectedLVPositionKey", -1);
		Log.d(TAG, "lastSelectedLVposition="+this.selectedPosition );

		listView = (ListView)contentView.findViewById(R.id.sub_allotdetail_listView1);
		adapter = new AllotDetailAdapter(activity,database);
		Fragment f=getFragmentManager().findFragmentById(R.id.main_frameLayout1);
		if( f instanceof AllotFragment){
			Log.d(TAG,"mmTOF set");
			this.mainFragment = (AllotFragment) getFragmentManager().findFragmentById(R.id.main_frameLayout1);
		}else{
			ContentFragment newFragment=QueryNotUploadFragment.newInstance(R.id.mainmenu_item32);
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			// Replace the main content with the new fragment.
			ft.replace(R.id.main_frameLayout1, newFragment);				
			// Apply changes
			ft.commit();
			return contentView;
		}
		adapter.loadData(String.valueOf(activity.companyInfo.getCompanyID()),activity.userInfo.getAccountNo());
		listView.setAdapter(adapter);         
        listView.setOnItemClickListener(new AllotItemClickListener(this));       	
        listView.setOnItemLongClickListener(new AllotItemLongClickListener(this));   
        //restore the last selected row
        if(selectedPosition!=-1 && selectedPosition<adapter.getCount()){
        	// A restored position is scrolled to, flagged selected and replayed through the click
        	// listener with a freshly built row view, which refills the form; with no valid
        	// position the form is cleared instead.
        	this.listView.setSelection(this.selectedPosition);
        	CancelRecord r=(CancelRecord)adapter.getItem(this.selectedPosition);
        	r.setSelected(true);
        	adapter.notifyDataSetChanged();
        	this.listView.getOnItemClickListener().onItemClick(null,adapter.getView(this.selectedPosition, null,null),this.selectedPosition,adapter.getItemId(this.selectedPosition) ); //trigger the onItemClick event
        }else{
        	//clear the fields of the input and text view
        	this.mainFragment.resetFields();
        }        
		
		TextView headerCol1Label =(TextView)contentView.findViewById(R.id.sub_allotdetail_header_textView1);
		headerCol1Label.setOnLongClickListener(this);
		headerCol1Label.setOnClickListener(this);
		
		TextView headerCol2Label =(TextView)contentView.findViewById(R.id.sub_allotdetail_header_textView2);
		headerCol2Label.setOnLongClickListener(this);
		headerCol2Label.setOnClickListener(this);			

		TextView headerCol3Label =(TextView)contentView.findViewById(R.id.sub_allotdetail_header_textView3);
		headerCol3Label.setOnLongClickListener(this);
		headerCol3Label.setOnClickListener(this);			

		TextView headerCol4Label =(TextView)contentView.findViewById(R.id.sub_allotdetail_header_textView4);
		headerCol4Label.setOnLongClickListener(this);
		headerCol4Label.setOnClickListener(this);			

		TextView headerCol5Label =(TextView)contentView.findViewById(R.id.sub_allotdetail_header_textView5);
		headerCol5Label.setOnLongClickListener(this);
		headerCol5Label.setOnClickListener(this);			

		TextView headerCol6Label =(TextView)contentView.findViewById(R.id.sub_allotdetail_header_textView6);
		headerCol6Label.setOnLongClickListener(this);
		headerCol6Label.setOnClickListener(this);
		
		
		//set the columns in the stored order
		ViewGroup labelViewGroup = (ViewGroup)headerCol1Label.getParent();		
		// All labels are removed and re-added in the adapter's column order; a label whose index
		// is missing from the order stays out of the header, and an index outside 0 to 5 adds
		// nothing.
		labelViewGroup.removeAllViews();
		Iterator<Integer> it=adapter.getColumnOrder().iterator();
		while(it.hasNext()){
			int idx=it.next();
			switch(idx){
			case 0:
				labelViewGroup.addView(headerCol1Label);
				break;
			case 1:
				labelViewGroup.addView(headerCol2Label);
				break;
			case 2:
				labelViewGroup.addView(headerCol3Label);
				break;
			case 3:
				labelViewGroup.addView(headerCol4Label);
				break;
			case 4:
				labelViewGroup.addView(headerCol5Label);
				break;			
			case 5:
				labelViewGroup.addView(headerCol6Label);
				break;
			}
		}	
	
		//set the width of each column
		TreeMap<Integer,Integer> map=adapter.getColumnWidths();
		/*for each pair of (key,value) ,change the width*/
		for(int index:map.keySet()){	
			// A stored width of 0 keeps the width from the layout; otherwise the label's layout
			// params, which must be LinearLayout params, are edited in place.
			int value=map.get(index);
			if(value!=0){
				switch(index){
				case 0:
					((LinearLayout.LayoutParams)headerCol1Label.getLayoutParams()).width=value;
					break;
				case 1:
					((LinearLayout.LayoutParams)headerCol2Label.getLayoutParams()).width=value;
					break;
				case 2:
					((LinearLayout.LayoutParams)headerCol3Label.getLayoutParams()).width=value;
					break;
				case 3:
					((LinearLayout.LayoutParams)headerCol4Label.getLayoutParams()).width=value;
					break;
				case 4:
					((LinearLayout.LayoutParams)headerCol5Label.getLayoutParams()).width=value;
					break;			
				case 5:
					((LinearLayout.LayoutParams)headerCol6Label.getLayoutParams()).width=value;
					break;
				}				
			}
		}// end of for
		return contentView;
	}
	/**
	 * Factory that puts the given index into the fragment's arguments under the key "index".
	 */
	public static ContentFragment newInstance(int idx){
		Log.v(TAG, "in SubStockFragment newInstance(" + idx + ")");
		SubAllotDetailFragment f = new SubAllotDetailFragment();
	
		Bundle listArgs = new Bundle();
		listArgs.putInt("index", idx);
		
		f.setArguments(listArgs);
		
		return f;	
	}
	

	
	/*this is the event for column Header Label long click*/
	@Override
	public boolean onLongClick(View v){
		// The drag carries the pressed label as local state, and the adapter is set as the label's
		// tag before the drag starts.
		TextView labelView=(TextView)v;
		Log.d("LikSys", "onLongClick"+" index="+labelView.getText()+labelView.getContentDescription()+",width="+labelView.getWidth());
		
		labelView.setTag(adapter);
		View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
				v);
		labelView.startDrag(null, shadowBuilder, v, 0);	
		return true;
	}
	
	/*the one and only event for column Header Label click*/
	@Override
	public void onClick(View v) {
		TextView labelView=(TextView)v;
		Log.d("LikSys", "onClick"+" index="+labelView.getText()+labelView.getContentDescription()+",width="+labelView.getWidth());
		// Each tap widens the column by 10 pixels, so a 120-pixel label becomes 130. The width is
		// saved in the adapter under the column index parsed from the content description, which
		// must be an integer string, and the label gets new LinearLayout params that keep its
		// current height.
		int changeWidth=10;
		int columnWidth =labelView.getWidth()+changeWidth;
		adapter.setColumnWidth(Integer.parseInt(labelView.getContentDescription().toString()),columnWidth);
		labelView.setLayoutParams(new LinearLayout.LayoutParams(columnWidth,labelView.getHeight()));
	}	

	
	@Override
	public View onCreateView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView start!");
		super.onCreateView(inflater, container, savedInstanceState);
		// The view built by createContentView is returned in place of whatever the superclass call
		// produced.
		return this.createContentView(inflater, container, savedInstanceState);
	}	

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		Log.d(TAG, "onActivityCreated start!");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStop() {
		// The position is written to preferences and then reset to -1.
		super.onStop();
		Log.d(TAG, "onStop called!");
		SharedPreferences settings = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("SubStockFragment.LastSelectedLVPositionKey", this.selectedPosition );
		editor.commit();	
		this.selectedPosition=-1;
	}

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		Log.d(TAG, "onDestroyView called!");
		// Clears the selected flag on the highlighted row when the position still indexes the
		// adapter.
		if(adapter!=null){
			if(this.selectedPosition!=-1 && this.selectedPosition<adapter.getCount()){
				CancelRecord r=(CancelRecord)adapter.getItem(this.selectedPosition);
				r.setSelected(false);
			}
		}
	}	

	/**
	 * Option items go to DeleteOptionClickListener by index, and the negative button has no
	 * listener, so it only closes the dialog; a null message shows just the title and the list.
	 */
	AlertDialog createOptionsDialog(String title,String message,final int position){
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		// create delete/move options dialog
		builder.setTitle(title);
		if(message!=null){
			builder.setMessage(message);
		}
		
		final String[] options=getResources().getStringArray(R.array.suballotdetail_delete_move);
		builder.setItems(options, new DeleteOptionClickListener(this,options));
		
		/*listener for the negative button*/
		builder.setNegativeButton(getResources().getString(R.string.Button2), null); //it will close the dialog window,without other operations.
		
		return builder.create();		
	}	
	
	
	/**
	 * The positive button runs the delete-all listener; the negative button only dismisses.
	 */
	final AlertDialog createConfirmDialog(String titleStr,String messageStr){
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle(titleStr);
		if(messageStr!=null){
			builder.setMessage(messageStr);
		}
		
		/*event listener for Positive button*/
		builder.setPositiveButton(getResources().getString(R.string.Button1), new ConfirmDeleteAllListener(this));			
		/*listener for the negative button*/
		builder.setNegativeButton(getResources().getString(R.string.Button2), new CancelDialogClickListener(this));
		
		return builder.create();			
	}
		
	
}
