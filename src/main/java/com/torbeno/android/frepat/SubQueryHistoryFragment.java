/*
 * Fragment listing the sale history of the item currently selected in MainFragment, for the
 * current company and customer. With no stock item or no order note it inflates a no-data layout.
 * Otherwise it loads a SellHistoryAdapter and, when rows exist, reorders and resizes the eleven
 * header columns from the adapter's column order and widths. The fragment registers itself for
 * clicks and long clicks on every header.
 */
package com.torbeno.android.frepat;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.frepat.adapter.SellHistoryAdapter;
import com.torbeno.core.CoreFragment;

import java.util.Iterator;
import java.util.TreeMap;

public class SubQueryHistoryFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {

	protected static final String TAG = SubQueryHistoryFragment.class.getName();

	/**
	 * MainFragment is looked up by container ID, so it must already sit in R.id.main_frameLayout1,
	 * and its customer must be set when a product key exists.
	 */
	private View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MainFragment mainFragment = (MainFragment) this.getFragmentManager().findFragmentById(R.id.main_frameLayout1);
		String productID = null;
		if (mainFragment.stockItem != null) {
			// The history query's product key is the stock item's order note.
			productID = mainFragment.stockItem.getOrderNote();
		}
		View rootView;
		if (productID == null) {
			rootView = inflater.inflate(R.layout.nodata, container, false);
		} else {
			rootView = inflater.inflate(R.layout.sub_queryhistory, container, false);

			ListView lvProducts = (ListView) rootView.findViewById(R.id.sub_queryhistory_listView1);
			// adapter, activity and database are inherited fields; query arguments are company ID,
			// customer ID and product key, in that order.
			adapter = new SellHistoryAdapter(activity, database);
			adapter.loadData(new String[] { String.valueOf(activity.companyInfo.getCompanyID()), String.valueOf(mainFragment.customer.getCustomerID()), productID });
			// Header setup runs only when history rows exist; with an empty result the default
			// header stays and the empty adapter is still attached.
			if (adapter.getCount() > 0) {
				TextView headerTV1 = (TextView) rootView.findViewById(R.id.subqueryhistory_header_textView1);
				headerTV1.setOnLongClickListener(this);
				headerTV1.setOnClickListener(this);
				TextView headerTV2 = (TextView) rootView.findViewById(R.id.subqueryhistory_header_textView2);
				headerTV2.setOnLongClickListener(this);
				headerTV2.setOnClickListener(this);
				TextView headerTV3 = (TextView) rootView.findViewById(R.id.subqueryhistory_header_textView3);
				headerTV3.setOnLongClickListener(this);
				headerTV3.setOnClickListener(this);
				TextView headerTV4 = (TextView) rootView.findViewById(R.id.subqueryhistory_header_textView4);
				headerTV4.setOnLongClickListener(this);
				headerTV4.setOnClickListener(this);
				TextView headerTV5 = (TextView) rootView.findViewById(R.id.subqueryhistory_header_textView5);
				headerTV5.setOnLongClickListener(this);
				headerTV5.setOnClickListener(this);
				TextView headerTV6 = (TextView) rootView.findViewById(R.id.subqueryhistory_header_textView6);
				headerTV6.setOnLongClickListener(this);
				headerTV6.setOnClickListener(this);
				TextView headerTV7 = (TextView) rootView.findViewById(R.id.subqueryhistory_header_textView7);
				headerTV7.setOnLongClickListener(this);
				headerTV7.setOnClickListener(this);
				TextView headerTV8 = (TextView) rootView.findViewById(R.id.subqueryhistory_header_textView8);
				headerTV8.setOnLongClickListener(this);
				headerTV8.setOnClickListener(this);
				TextView headerTV9 = (TextView) rootView.findViewById(R.id.subqueryhistory_header_textView9);
				headerTV9.setOnLongClickListener(this);
				headerTV9.setOnClickListener(this);
				TextView headerTV10 = (TextView) rootView.findViewById(R.id.subqueryhistory_header_textView10);
				headerTV10.setOnLongClickListener(this);
				headerTV10.setOnClickListener(this);
				TextView headerTV11 = (TextView) rootView.findViewById(R.id.subqueryhistory_header_textView11);
				headerTV11.setOnLongClickListener(this);
				headerTV11.setOnClickListener(this);

				// re-add the header columns in the order given by the adapter
				ViewGroup vg = (ViewGroup) headerTV1.getParent();
				// All headers are detached and re-added in the adapter's column order. An index
				// outside 0 to 10 is skipped, and a column missing from the order stays detached.
				// Example: an order starting 2, 0, 1 puts the third header first.
				vg.removeAllViews();
				Iterator it = adapter.getColumnOrder().iterator();
				while (it.hasNext()) {
					switch ((Integer) it.next()) {
					case 0:
						vg.addView(headerTV1);
						break;
					case 1:
						vg.addView(headerTV2);
						break;
					case 2:
						vg.addView(headerTV3);
						break;
					case 3:
						vg.addView(headerTV4);
						break;
					case 4:
						vg.addView(headerTV5);
						break;
					case 5:
						vg.addView(headerTV6);
						break;
					case 6:
						vg.addView(headerTV7);
						break;
					case 7:
						vg.addView(headerTV8);
						break;
					case 8:
						vg.addView(headerTV9);
						break;
					case 9:
						vg.addView(headerTV10);
						break;
					case 10:
						vg.addView(headerTV11);
						break;
					}
				}
				// A width of 0 keeps the layout's width; other values overwrite the header's
				// LinearLayout width in place, before the view is returned, so the first layout
				// pass uses them.
				TreeMap<Integer, Integer> tmp = adapter.getColumnWidths();
				for (int i : tmp.keySet()) {
					int v = tmp.get(i);
					if (v != 0) {
						switch (i) {
						case 0:
							((LinearLayout.LayoutParams) headerTV1.getLayoutParams()).width = v;
							break;
						case 1:
							((LinearLayout.LayoutParams) headerTV2.getLayoutParams()).width = v;
							break;
						case 2:
							((LinearLayout.LayoutParams) headerTV3.getLayoutParams()).width = v;
							break;
						case 3:
							((LinearLayout.LayoutParams) headerTV4.getLayoutParams()).width = v;
							break;
						case 4:
							((LinearLayout.LayoutParams) headerTV5.getLayoutParams()).width = v;
							break;
						case 5:
							((LinearLayout.LayoutParams) headerTV6.getLayoutParams()).width = v;
							break;
						case 6:
							((LinearLayout.LayoutParams) headerTV7.getLayoutParams()).width = v;
							break;
						case 7:
							((LinearLayout.LayoutParams) headerTV8.getLayoutParams()).width = v;
							break;
						case 8:
							((LinearLayout.LayoutParams) headerTV9.getLayoutParams()).width = v;
							break;
						case 9:
							((LinearLayout.LayoutParams) headerTV10.getLayoutParams()).width = v;
							break;
						case 10:
							((LinearLayout.LayoutParams) headerTV11.getLayoutParams()).width = v;
							break;
						}
					}
				}
			}
			lvProducts.setAdapter(adapter);
		}
		return rootView;
	}

	/**
	 * The index goes into the arguments bundle under "index", which Android keeps when it
	 * re-creates the fragment.
	 */
	public static CoreFragment newInstance(int index) {
		Log.v(TAG, "in SubQueryHistoryFragment newInstance(" + index + ")");
		SubQueryHistoryFragment f = new SubQueryHistoryFragment();

		// 包裝要帶給 Fragment 的參數
		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The superclass is called for its side effects and its view is discarded; the layout
		// comes from createView.
		super.onCreateView(inflater, container, savedInstanceState);
		return createView(inflater, container, savedInstanceState);
	}
}
