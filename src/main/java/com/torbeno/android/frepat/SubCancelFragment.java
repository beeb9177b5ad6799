/*
 * Shows the cancel records of the order held by MainFragment as a list under a header whose column
 * order and widths come from the adapter. It wires the list to listeners that select rows, clear
 * amounts and roll back deletions. buildView needs a MainFragment in main_frameLayout1; without
 * one it swaps in QueryNotUploadFragment and returns the bare layout. The selected row index lives
 * in selectedPosition, is shared with SubCancelItemClickListener, is saved to activity preferences
 * in onStop and is restored when the view is next built. Long clicks go through createClearDialog
 * to ClearOptionListener, and touching an empty list goes through createRollbackDialog to
 * RollbackOptionListener.
 */
package com.torbeno.android.frepat;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.frepat.adapter.CancelListAdapter;
import com.torbeno.android.frepat.adapter.SummaryRecord;
import com.torbeno.android.frepat.om.OrderCancel;
import com.torbeno.core.ContentFragment;

import java.util.TreeMap;

public class SubCancelFragment extends BaseFragment implements View.OnTouchListener{

	/**
	 * Log tag shared by this fragment's listener classes.
	 */
	protected static final String TAG = SubCancelFragment.class.getName();
	
	/**
	 * Assigned only when the main frame holds a MainFragment; the listeners dereference it without
	 * a null check.
	 */
	protected MainFragment mainFragment;
	
	public ListView listView;
	
	/**
	 * Index of the highlighted row, or INVALID_POSITION when there is none;
	 * SubCancelItemClickListener writes it.
	 */
	public int selectedPosition = ListView.INVALID_POSITION;
	
	public SubCancelFragment(){
	}
	

	/**
	 * The index goes into the arguments bundle under the key "index".
	 */
	public static ContentFragment newInstance(int index) {
		Log.v(TAG, "in SubCancelFragment" + " newInstance(" + index + ")");
		SubCancelFragment f = new SubCancelFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView start!");
		// The view returned is the one buildView inflates, not the superclass result.
		super.onCreateView(inflater, container, savedInstanceState);
		
		return buildView(inflater, container, savedInstanceState);
	}
	
	private View buildView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sub_cancel, container, false);
		
		//先檢查是否有主畫面載入，沒有則退回選單
		if(getFragmentManager().findFragmentById(R.id.main_frameLayout1) instanceof MainFragment){
			mainFragment=(MainFragment) getFragmentManager().findFragmentById(R.id.main_frameLayout1);
		}else{
			// This path returns before adapter and listView are assigned, which is why onStop
			// checks adapter for null.
			ContentFragment nowFragment=QueryNotUploadFragment.newInstance(R.id.mainmenu_item32); 
			FragmentTransaction ft = getFragmentManager().beginTransaction();	//取得 FragmentTransaction
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);	//設定轉場Effect為「淡入淡出」
			ft.replace(R.id.main_frameLayout1, nowFragment);	//加入要顯示的物件(destination, target)
			ft.commit();	//提交所有行為
			return v;
		}
				
		
		SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
        // Same key onStop writes, so the last selection survives the fragment being rebuilt.
        selectedPosition = preferences.getInt("SubCancelFragment.LastSelectedLVPositionKey", AdapterView.INVALID_POSITION);
        Log.d(TAG, "lastSelectedLVposition=" + selectedPosition);
		
		// onTouch returns false, so touches on the root still reach other handlers.
		v.setOnTouchListener(this);

		
		//動態產生列表資料
		adapter = new CancelListAdapter(activity, database); 
		
		//動態加入表頭資料
        TextView textview1 = (TextView)v.findViewById(R.id.sub_cancel_header_textView1);
		textview1.setOnLongClickListener(this);
		textview1.setOnClickListener(this);
		
        TextView textview2 = (TextView)v.findViewById(R.id.sub_cancel_header_textView2);
		textview2.setOnLongClickListener(this);
		textview2.setOnClickListener(this);
		
        TextView textview3 = (TextView)v.findViewById(R.id.sub_cancel_header_textView3);
		textview3.setOnLongClickListener(this);
		textview3.setOnClickListener(this);
	
        TextView textview4 = (TextView)v.findViewById(R.id.sub_cancel_header_textView4);
		textview4.setOnLongClickListener(this);
		textview4.setOnClickListener(this);
	
        TextView textview5 = (TextView)v.findViewById(R.id.sub_cancel_header_textView5);
		textview5.setOnLongClickListener(this);
		textview5.setOnClickListener(this);
		
        TextView textview6 = (TextView)v.findViewById(R.id.sub_cancel_header_textView6);
		textview6.setOnLongClickListener(this);
		textview6.setOnClickListener(this);
		
        TextView textview7 = (TextView)v.findViewById(R.id.sub_cancel_header_textView7);
		textview7.setOnLongClickListener(this);
		textview7.setOnClickListener(this);
		
        TextView textview8 = (TextView)v.findViewById(R.id.sub_cancel_header_textView8);
		textview8.setOnLongClickListener(this);
		textview8.setOnClickListener(this);
		
        TextView textview9 = (TextView)v.findViewById(R.id.sub_cancel_header_textView9);
		textview9.setOnLongClickListener(this);
		textview9.setOnClickListener(this);
		
		
		// The first header cell's parent is taken as the header row, which assumes all nine cells
		// share it.
		ViewGroup subdetailRowList = (ViewGroup)textview1.getParent();
		
		// The cells are re-added in the adapter's column order: for an order of 2, 0, 1 the row
		// shows textView3, textView1, textView2. Cells not listed, or with values outside 0 to 8,
		// stay out of the header.
		subdetailRowList.removeAllViews();
		
		for(Object fromCol : adapter.getColumnOrder()){
			switch((Integer)fromCol){
			case 0:
				subdetailRowList.addView(textview1);
				break;
			case 1:
				subdetailRowList.addView(textview2);
				break;
			case 2:
				subdetailRowList.addView(textview3);
				break;
			case 3:
				subdetailRowList.addView(textview4);
				break;
			case 4:
				subdetailRowList.addView(textview5);
				break;
			case 5:
				subdetailRowList.addView(textview6);
				break;
			case 6:
				subdetailRowList.addView(textview7);
				break;
			case 7:
				subdetailRowList.addView(textview8);
				break;
			case 8:
				subdetailRowList.addView(textview9);
				break;
			}
		}
		
		
		//調整表頭寬度
		TreeMap<Integer, Integer> widthList = adapter.getColumnWidths();
		
		// TreeMap keys iterate in ascending column order.
		for(int fromCol : widthList.keySet()){
			
			int newWidth = (int) widthList.get(fromCol);
			
			if(newWidth == 0) continue;//為零則不調整
			
			switch(fromCol){
			case 0:
				// The width is written into the existing LayoutParams before the view is laid out.
				// Example: a map of {0: 120, 3: 0} makes textView1 120 px wide and leaves
				// textView4 as inflated.
				LinearLayout.LayoutParams layout0 = (LinearLayout.LayoutParams)textview1.getLayoutParams();
				layout0.width = newWidth;
				break;
			case 1:
				LinearLayout.LayoutParams layout1 = (LinearLayout.LayoutParams)textview2.getLayoutParams();
				layout1.width = newWidth;
				break;
			case 2:
				LinearLayout.LayoutParams layout2 = (LinearLayout.LayoutParams)textview3.getLayoutParams();
				layout2.width = newWidth;
				break;
			case 3:
				LinearLayout.LayoutParams layout3 = (LinearLayout.LayoutParams)textview4.getLayoutParams();
				layout3.width = newWidth;
				break;
			case 4:
				LinearLayout.LayoutParams layout4 = (LinearLayout.LayoutParams)textview5.getLayoutParams();
				layout4.width = newWidth;
				break;
			case 5:
				LinearLayout.LayoutParams layout5 = (LinearLayout.LayoutParams)textview6.getLayoutParams();
				layout5.width = newWidth;
				break;
			case 6:
				LinearLayout.LayoutParams layout6 = (LinearLayout.LayoutParams)textview7.getLayoutParams();
				layout6.width = newWidth;
				break;
			case 7:
				LinearLayout.LayoutParams layout7 = (LinearLayout.LayoutParams)textview8.getLayoutParams();
				layout7.width = newWidth;
				break;
			case 8:
				LinearLayout.LayoutParams layout8 = (LinearLayout.LayoutParams)textview9.getLayoutParams();
				layout8.width = newWidth;
				break;
			}
		}
		
		SQLiteDatabase db = database.getDatabase();
		
		OrderCancel oc = new OrderCancel();
		if(!oc.testTableExists(database)){//如果table不存在，則create table				
			// When the table is missing, the drop command runs first, then the create command,
			// then every index statement. A null drop or create command is skipped, but the index
			// array is read without a null check.
			String dropCMD = oc.getDropCMD();
			if(dropCMD !=null){
				db.execSQL(dropCMD);
			}
			
			String createCMD = oc.getCreateCMD();
			if(createCMD !=null){
				db.execSQL(createCMD);
			}
					
			String[] createIndexCMD = oc.getCreateIndexCMD();
			for(int i=0 ; i < createIndexCMD.length ; i++){
				db.execSQL(createIndexCMD[i]);
			}
			
			// The database is closed only after this schema setup.
			database.closeDatabase();
		}

		
		listView = (ListView)v.findViewById(R.id.sub_cancel_listView1);
		
		// On a touch scroll the listener resets the adapter's views.
		listView.setOnScrollListener(new SubCancelScrollListener(this));
        
        // Data is loaded and the adapter attached only when the order's primary flag is 1.
        // Otherwise the list has no adapter, and the restore check below sees the adapter's count
        // before any load.
        if(mainFragment.orders.getPrimary()==1){
        	// Company, customer and order serial as strings: the same key triple that both dialog
        	// listeners reload with.
        	adapter.loadData(new String[]{String.valueOf(mainFragment.orders.getCompanyID()),
					String.valueOf(mainFragment.orders.getCustomerID()),
					String.valueOf(mainFragment.orders.getSerialID())});
            listView.setAdapter(adapter);
        }
        
        listView.setItemsCanFocus(true);
        listView.setOnItemLongClickListener(new SubCancelLongClickListener(this));
        listView.setOnItemClickListener(new SubCancelItemClickListener(this));
        
        //還原上次選取的項目
        if((selectedPosition != AdapterView.INVALID_POSITION) && (selectedPosition < adapter.getCount())){
        	// Replays a click through the item listener so the restored row is enabled and becomes
        	// MainFragment.selectedCancelRow. parent is passed as null, so no focus is requested. If
        	// the list now has fewer rows than the saved index, nothing is restored.
        	listView.getOnItemClickListener().onItemClick(null, adapter.getView(selectedPosition, null, null), selectedPosition, adapter.getItemId(selectedPosition));
        	// Scrolls so the restored row is visible.
        	listView.smoothScrollToPosition(selectedPosition);
        }

		return v;
	}
	
    @Override
    public void onStop(){
    	Log.d(TAG, "onStop start!");
    	super.onStop();
    	SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = preferences.edit();
    	// Saved even when it is INVALID_POSITION, so the next buildView restores nothing.
    	editor.putInt("SubCancelFragment.LastSelectedLVPositionKey", selectedPosition);
    	// commit writes synchronously before onStop returns.
    	editor.commit();
    	
    	// Turns off the saved row's highlight in its adapter record; the restore in buildView
    	// turns it back on through the item click listener.
    	if((adapter != null) && (selectedPosition != AdapterView.INVALID_POSITION) && (selectedPosition < adapter.getCount())){
        	((SummaryRecord)adapter.getItem(selectedPosition)).setEnabled(false);
    	}
    }

    @Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.d(TAG, "onTouch view=" + v.getClass());
		// Only an empty list opens the rollback dialog, titled with subdetailDialogMessage1 and
		// with no message.
		if((adapter != null) && (adapter.getCount() == 0)) createRollbackDialog(getResources().getString(R.string.subdetailDialogMessage1), null).show();
		// Not consuming the event lets the touch continue to other handlers.
		return false;
	}
    
    private AlertDialog createRollbackDialog(String title, String message) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    	builder.setTitle(title);
    	if(message != null) builder.setMessage(message);
    	String[] args = getResources().getStringArray(R.array.subcancel_rollback);
    	builder.setItems(args, new RollbackOptionListener(this, args));
    	// The negative button has no listener, so it only closes the dialog.
    	builder.setNegativeButton(getResources().getString(R.string.Button2), null);
    	return builder.create();
    }
	
	/**
	 * Called by SubCancelLongClickListener. The items come from subcancel_clear; indexes 0 and 1
	 * are handled, and the boundary row is read from mainFragment.selectedCancelRow.
	 */
	AlertDialog createClearDialog(String title, String message, final int position) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    	builder.setTitle(title);
    	if(message != null) builder.setMessage(message);
    	String[] args = getResources().getStringArray(R.array.subcancel_clear);
    	// The listener gets the same array the dialog shows, so the clicked index maps back to its
    	// text.
    	builder.setItems(args, new ClearOptionListener(this, args));
    	builder.setNegativeButton(getResources().getString(R.string.Button2), null);
    	return builder.create();
    }
}
