package com.torbeno.android.frepat;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torbeno.android.frepat.om.PrdtUnits;
import com.torbeno.core.DbHelper;
import com.torbeno.core.HostActivity;
import com.torbeno.core.om.Phrase;
import com.torbeno.core.view.CountedListAdapter;

import java.util.List;
import java.util.TreeMap;

/**
 * 應用程式畫面片段的基礎類別. Table screens give their header cells this fragment as click and
 * long-click listener: a tap widens the column by 10 px, a long press starts dragging it. A
 * header's contentDescription holds its column index.
 */
public class BaseFragment extends com.torbeno.core.BaseFragment
		implements View.OnClickListener, View.OnLongClickListener {
	public FrePatMainMenuActivity activity;
	public DbHelper database;
	public CountedListAdapter adapter;
	/** The view the screen inflated; its keypad finds the focused input in it. */
	protected View rootView;
	/** Id of the input the keypad types into. */
	public int focusedId;
	/** The site of this device (setting site_name), sent with uploads. */
	public static String siteName;

	/**
	 * Sets activity and database; subclasses call it first and inflate their own view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (FrePatMainMenuActivity) getActivity();
		database = HostActivity.dbHelper;
		siteName = activity.getString(R.string.site_name);
		return null;
	}

	@Override
	public void onClick(View v) {
		int newWidth = v.getWidth() + 10;
		adapter.setColumnWidth(Integer.parseInt(v.getContentDescription().toString()), newWidth);
		v.setLayoutParams(new LinearLayout.LayoutParams(newWidth, v.getHeight()));
	}

	@Override
	public boolean onLongClick(View v) {
		v.setTag(adapter);
		v.startDrag(null, new View.DragShadowBuilder(v), v, 0);
		return true;
	}

	/**
	 * Adds the unit of a scanned product picked in the unit dialog; screens that take barcodes
	 * override it.
	 */
	protected void addProductUnit(PrdtUnits unit) {
	}

	/**
	 * The column widths set so far on this screen's list (column index to pixels); group names
	 * the list.
	 */
	public TreeMap getHeaderWidths(int group) {
		return adapter != null ? adapter.getColumnWidths() : new TreeMap<Integer, Integer>();
	}

	public AlertDialog buildMessageDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(getResources().getString(R.string.Button1), null);
		return builder.create();
	}

	/**
	 * The order kinds (銷售, 退貨, 報廢) as numbers, in their list order.
	 */
	public int[] getOrderKinds() {
		List list = new Phrase().getOrderKindList();
		int[] kinds = new int[list.size()];
		for (int i = 0; i < kinds.length; i++) {
			kinds[i] = Integer.parseInt(((Phrase) list.get(i)).getPhraseNO());
		}
		return kinds;
	}
}
