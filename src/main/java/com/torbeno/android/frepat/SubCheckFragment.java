/*
 * Shows and edits the checks of the current order, using the MainFragment in main_frameLayout1 for
 * the order, totals and validity flags. onCreateView creates the OrderCheck table when it is
 * missing, arranges the header cells in the adapter's column order and widths, loads the order's
 * checks and restores the last selected row from preferences. A touch on the root view inserts a
 * blank check, up to five, or reuses an empty first row. The listener classes handle selection,
 * deletion and focus. onStop saves the selection and removes checks whose number is null.
 */
package com.torbeno.android.frepat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.frepat.adapter.AccountInfo;
import com.torbeno.android.frepat.adapter.RowState;
import com.torbeno.android.frepat.adapter.SubCheckAdapter;
import com.torbeno.android.frepat.om.OrderCheck;
import com.torbeno.core.ContentFragment;
import com.torbeno.core.StringUtils;

import java.util.List;
import java.util.TreeMap;

public class SubCheckFragment extends BaseFragment implements View.OnTouchListener {
    protected static final String TAG = SubCheckFragment.class.getName();
    /**
     * Set only when main_frameLayout1 holds a MainFragment and null otherwise, which onStop tests
     * before revalidating.
     */
    protected MainFragment mainFragment;
    public ListView listView;
    /**
     * Index of the enabled row, or -1 for none. Reloads can leave it stale, so each reader
     * compares it with adapter.getCount().
     */
    public int selectedPosition = -1;
    /**
     * Filled from getCodeMap(13) in onCreateView. As a raw TreeMap, its key and value types are
     * whatever getCodeMap returns.
     */
    public TreeMap daysToCashOptions = new TreeMap<>();

    /**
     * The index travels in the arguments under "index" because Android recreates fragments through
     * the no-argument constructor.
     */
    public static ContentFragment newInstance(int index) {
	Log.v(TAG, "in SubCheckFragment newInstance(" + index + ")");
	SubCheckFragment f = new SubCheckFragment();
	Bundle bundle = new Bundle();
	bundle.putInt("index", index);
	f.setArguments(bundle);
	return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	Log.d(TAG, "onCreateView start!");
	super.onCreateView(inflater, container, savedInstanceState);

	View view = inflater.inflate(R.layout.sub_check, container, false);

	final Fragment headerFragment = getFragmentManager().findFragmentById(
		R.id.main_frameLayout1);
	// Everything below needs mainFragment.orders. Without a MainFragment, the header slot is
	// replaced with a QueryNotUploadFragment and the view is returned unwired.
	if (headerFragment instanceof MainFragment) {
	    mainFragment = (MainFragment) getFragmentManager().findFragmentById(
		    R.id.main_frameLayout1);

	    SharedPreferences preference = activity.getPreferences(Activity.MODE_PRIVATE);
	    // The key names SubCancelFragment but is the same key onStop writes, so the two must
	    // change together.
	    selectedPosition = preference.getInt(
		    "SubCancelFragment.LastSelectedLVPositionKey", -1);
	    Log.d(TAG, "lastSelectedLVposition=" + selectedPosition);

	    view.setOnTouchListener(this);

	    daysToCashOptions = getCodeMap(13);
	    Log.d(TAG, "kind13=" + daysToCashOptions);

	    // create the OrderCheck table and its indexes when missing
	    SQLiteDatabase db = database.getDatabase();
	    OrderCheck check = new OrderCheck();
	    // Runs the drop, create and index commands in that order. getCreateIndexCMD must return an
	    // array, even an empty one, since its length is read without a null test.
	    if (!check.testTableExists(database)) {
		String sCmd = check.getDropCMD();
		if (sCmd != null) {
		    db.execSQL(sCmd);
		}

		sCmd = check.getCreateCMD();
		if (sCmd != null) {
		    db.execSQL(sCmd);
		}

		String sCmds[] = check.getCreateIndexCMD();
		for (int i = 0; i < sCmds.length; i++) {
		    db.execSQL(sCmds[i]);
		}
		database.closeDatabase();
	    }

	    adapter = new SubCheckAdapter(activity, database);
	    TextView t1 = (TextView) view
		    .findViewById(R.id.sub_check_header_textView1);
	    t1.setOnLongClickListener(this);
	    t1.setOnClickListener(this);
	    t1.setText(Html.fromHtml(getResources().getText(
		    R.string.subcheckheaderTextView1a).toString()));

	    TextView t2 = (TextView) view
		    .findViewById(R.id.sub_check_header_textView2);
	    t2.setOnLongClickListener(this);
	    t2.setOnClickListener(this);
	    t2.setText(Html.fromHtml(getResources().getText(
		    R.string.subcheckheaderTextView2a).toString()));

	    TextView t3 = (TextView) view
		    .findViewById(R.id.sub_check_header_textView3);
	    t3.setOnLongClickListener(this);
	    t3.setOnClickListener(this);
	    t3.setText(Html.fromHtml(getResources().getText(
		    R.string.subcheckheaderTextView3a).toString()));

	    TextView t4 = (TextView) view
		    .findViewById(R.id.sub_check_header_textView4);
	    t4.setOnLongClickListener(this);
	    t4.setOnClickListener(this);
	    t4.setText(Html.fromHtml(getResources().getText(
		    R.string.subcheckheaderTextView4a).toString()));

	    TextView t5 = (TextView) view
		    .findViewById(R.id.sub_check_header_textView5);
	    t5.setOnLongClickListener(this);
	    t5.setOnClickListener(this);

	    TextView t6 = (TextView) view
		    .findViewById(R.id.sub_check_header_textView6);
	    t6.setOnLongClickListener(this);
	    t6.setOnClickListener(this);

	    TextView t7 = (TextView) view
		    .findViewById(R.id.sub_check_header_textView7);
	    t7.setOnLongClickListener(this);
	    t7.setOnClickListener(this);

	    // re-add the header columns in the adapter's column order
	    ViewGroup linearLayout = (ViewGroup) t1.getParent();
	    // Header cells are re-added in getColumnOrder order. For example, 2, 0, 1 shows t3, t1,
	    // t2, and a cell whose number is absent from the order is left out.
	    linearLayout.removeAllViews();
	    for (final Object view2show : adapter.getColumnOrder()) {
		switch ((Integer) view2show) {
		case 0:
		    linearLayout.addView(t1);
		    break;
		case 1:
		    linearLayout.addView(t2);
		    break;
		case 2:
		    linearLayout.addView(t3);
		    break;
		case 3:
		    linearLayout.addView(t4);
		    break;
		case 4:
		    linearLayout.addView(t5);
		    break;
		case 5:
		    linearLayout.addView(t6);
		    break;
		case 6:
		    linearLayout.addView(t7);
		    break;
		}
	    }
	    // apply the column widths that are set (non-zero)
	    TreeMap<Integer, Integer> widths = adapter.getColumnWidths();
	    // A width of 0 keeps the width from the layout file. For example, {0=120, 1=0} sets t1 to
	    // 120 pixels and leaves t2 alone. The cast requires the cells' parent to be a
	    // LinearLayout.
	    for (final int idx : widths.keySet()) {
		int w = ((Integer) widths.get(idx)).intValue();
		if (w != 0) {
		    switch (idx) {
		    case 0:
			((LinearLayout.LayoutParams) t1.getLayoutParams()).width = w;
			break;
		    case 1:
			((LinearLayout.LayoutParams) t2.getLayoutParams()).width = w;
			break;
		    case 2:
			((LinearLayout.LayoutParams) t3.getLayoutParams()).width = w;
			break;
		    case 3:
			((LinearLayout.LayoutParams) t4.getLayoutParams()).width = w;
			break;
		    case 4:
			((LinearLayout.LayoutParams) t5.getLayoutParams()).width = w;
			break;
		    case 5:
			((LinearLayout.LayoutParams) t6.getLayoutParams()).width = w;
			break;
		    case 6:
			((LinearLayout.LayoutParams) t7.getLayoutParams()).width = w;
			break;
		    }
		}
	    }

	    listView = (ListView) view.findViewById(R.id.sub_check_listView1);
	    listView.setOnScrollListener(new ListScrollListener(this));
	    // Rows are loaded for the order's serial id before the adapter is attached, so the restore
	    // below can compare against getCount().
	    adapter.loadData(String.valueOf(mainFragment.orders
		    .getSerialID()));
	    listView.setAdapter(adapter);
	    listView.setItemsCanFocus(true);
	    listView.setOnItemLongClickListener(new ItemLongClickListener(this));
	    listView.setOnItemClickListener(new ItemClickListener(this));

	    // restore the last selected row
	    if (selectedPosition != -1
		    && selectedPosition < adapter.getCount()) {
		// Replays the item click with a null parent, so the row is enabled and recorded without
		// requesting touch focus. getView builds the row without a convertView.
		listView.getOnItemClickListener().onItemClick(
			null,
			adapter.getView(selectedPosition, null, null),
			selectedPosition,
			adapter.getItemId(selectedPosition));
		listView.smoothScrollToPosition(selectedPosition);
	    }

	    refreshValidState();
	} else {
	    ContentFragment contentFragment = QueryNotUploadFragment
		    .newInstance(R.id.mainmenu_item32);
	    FragmentTransaction transaction = getFragmentManager()
		    .beginTransaction();
	    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
	    transaction.replace(R.id.main_frameLayout1, contentFragment);
	    transaction.commit();
	}

	return view;
    }

    /**
     * Confirmation dialog whose Button1 deletes the order's checks through
     * ConfirmDeleteClickListener and whose Button2 only dismisses. A null message leaves just the
     * title.
     */
    final AlertDialog createDeleteAllDialog(String pTitle, String pMessage) {
	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	builder.setTitle(pTitle);
	if (pMessage != null) {
	    builder.setMessage(pMessage);
	}
	builder.setPositiveButton(getResources().getString(R.string.Button1),
		new ConfirmDeleteClickListener(this));
	builder.setNegativeButton(getResources().getString(R.string.Button2),
		new DismissClickListener(this));
	return builder.create();
    }

    /**
     * Long-press menu built from the subcheck_delete_move entries and handled by
     * OptionsDialogClickListener. The caller must show the returned dialog.
     */
    AlertDialog showItemMenuDialog(String pTitle, String pMessage,
	    final int pPosition) {
	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	builder.setTitle(pTitle);
	if (pMessage != null) {
	    builder.setMessage(pMessage);
	}
	final String itemOptions[] = getResources().getStringArray(
		R.array.subcheck_delete_move);
	builder.setItems(itemOptions, new OptionsDialogClickListener(this,
		itemOptions));
	builder.setNegativeButton(getResources().getString(R.string.Button2),
		null);
	return builder.create();
    }

    /**
     * The order is valid unless some check has an empty check number, a zero amount or no due
     * date. The first such check decides, and an order with no checks is valid. The result goes to
     * mainFragment.pendingValid and pendingTag.
     */
    public void refreshValidState() {
	OrderCheck check = new OrderCheck();
	check.setOrdersSerialID(mainFragment.orders.getSerialID());
	List<OrderCheck> checkList = check.queryByOrdersSerialID(database);
	boolean isValid = true;
	String invalidReason = null;
	for (final OrderCheck oneCheck : checkList) {
	    if (StringUtils.isEmpty(oneCheck.getCheckNo())
		    || oneCheck.getAmount() == 0
		    || oneCheck.getDueDate() == null) {
		isValid = false;
		invalidReason = getResources().getString(
			R.string.takeorderMessage23f);
		break;
	    }
	}

	if (isValid == false) {
	    mainFragment.pendingValid = false;
	    mainFragment.pendingTag = invalidReason;
	} else {
	    mainFragment.pendingValid = true;
	    mainFragment.pendingTag = null;
	}
    }

    @Override
    public void onStop() {
	Log.d(TAG, "onStop start!");
	super.onStop();

	// Saves selectedPosition under the key onCreateView reads, so the selection survives
	// recreating the fragment.
	SharedPreferences preference = activity.getPreferences(Activity.MODE_PRIVATE);
	SharedPreferences.Editor editor = preference.edit();
	editor.putInt("SubCancelFragment.LastSelectedLVPositionKey",
		selectedPosition);
	editor.commit();
	// The null test covers a fragment that never built its adapter. The saved row is disabled and
	// the views are reset, so it is not shown enabled on return.
	if (adapter != null && selectedPosition != -1
		&& selectedPosition < adapter.getCount()) {
	    RowState selectedCheckRow = (RowState) adapter
		    .getItem(selectedPosition);
	    selectedCheckRow.setEnabled(false);
	    ((SubCheckAdapter) adapter).resetView();
	}

	// Removes checks whose number is null before revalidating. Blank checks inserted by onTouch
	// carry an empty string, not null.
	OrderCheck check = new OrderCheck();
	check.deleteByCheckNoIsNull(database);
	// mainFragment is null when onCreateView found no MainFragment, and refreshValidState
	// dereferences it.
	if (mainFragment != null) {
	    refreshValidState();
	}
    }

    /**
     * Handles touches on the fragment's root view. Both return paths give false, so the event is
     * never consumed.
     */
    public boolean onTouch(View pView, MotionEvent pEvent) {
	Log.d(TAG, "onTouch view=" + pView.getClass());
	// no more than five checks per order
	if (adapter.getCount() >= 5) {
	    AlertDialog dialog1 = buildMessageDialog(
		    getResources().getString(R.string.takeorderMessage1a),
		    getResources().getString(R.string.subcheckDialogMessage1));
	    dialog1.show();
	} else {
	    // The old row is disabled before the selection moves to the first row or to a new check.
	    if (selectedPosition != -1
		    && selectedPosition < adapter.getCount()) {
		RowState tmpRs = (RowState) adapter
			.getItem(selectedPosition);
		tmpRs.setEnabled(false);
	    }
	    // an empty first row is reused instead of inserting a new check
	    if (adapter.getCount() > 0) {
		// The first row becomes selected. If its check number is empty, a click on it is posted to run
		// after the adapter refresh, and no check is inserted.
		selectedPosition = 0;
		RowState firstRowState = (RowState) adapter.getItem(0);
		if (StringUtils.isEmpty(firstRowState.getCheckNo())) {
		    final ViewGroup vg = firstRowState.getContainer();
		    Log.d(TAG, "vg=" + vg);
		    adapter.notifyDataSetChanged();
		    if (vg != null) {
			listView.post(new PerformClickRunnable(this, vg));
		    }
		    return false;
		}
	    }

	    // A blank check for the current order, with company and customer taken from the order and
	    // an empty check number.
	    OrderCheck check = new OrderCheck();
	    check.setOrdersSerialID(mainFragment.orders.getSerialID());
	    check.setCompanyID(mainFragment.orders.getCompanyID());
	    check.setCustomerID(mainFragment.orders.getCustomerID());
	    check.setCheckNo("");

	    // Bank and account number are copied only when a bank adapter exists and has a selected
	    // account.
	    if (((SubCheckAdapter) adapter).bankAdapter != null) {
		AccountInfo accountInfo = ((SubCheckAdapter) adapter).bankAdapter
			.getSelectedAccount();
		if (accountInfo != null) {
		    check.setBank(accountInfo.getBank());
		    check.setAccountNo(accountInfo.getAccountNo());
		}
	    }
	    check.doInsert(database);

	    // A negative rid after doInsert is treated as a failed insert, and the list is not
	    // reloaded. Validity is refreshed either way.
	    if (check.getRid() >= 0) {
		adapter.loadData(String.valueOf(mainFragment.orders
			.getSerialID()));
		adapter.notifyDataSetChanged();

		listView.post(new FocusHintRunnable(this));
	    }
	    refreshValidState();
	}
	return false;
    }
}
