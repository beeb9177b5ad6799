/*
 * Runs the add tab of an allot with a category spinner, a supplier spinner that depends on it, a
 * search method and text, and a product list. onCreateView restores the last category, supplier,
 * checked row, search and mode from the activity's preferences, and onStop writes them back. A
 * category choice reloads the suppliers, and either spinner then reloads the products through
 * loadProducts, which also points the activity's productItems at the adapter's list. A tapped
 * product is handed to the AllotFragment that sits in main_frameLayout1.
 */
package com.torbeno.android.frepat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbeno.android.frepat.adapter.ClassifyAdapter;
import com.torbeno.android.frepat.adapter.ClassifyItem;
import com.torbeno.android.frepat.adapter.ProductItem;
import com.torbeno.android.frepat.adapter.ProductListAdapter;
import com.torbeno.android.frepat.adapter.SupplierItem;
import com.torbeno.android.frepat.adapter.SupplierListAdapter;
import com.torbeno.core.ContentFragment;

/**
 * 調撥加貨: the add tab of AllotFragment. Products are listed by category (the default ones of
 * subaddDefaultClassify, then the products' own) and supplier, or found by the search; a picked row
 * becomes AllotFragment's stock item, whose units open the quantity inputs. A long press on the list
 * offers the sort orders of subsell_select (CacheOrderTask).
 */
public class SubAddFragment extends BaseFragment implements AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DialogInterface.OnClickListener {
	protected static final String TAG = SubAddFragment.class.getName();

	ProductListAdapter adapter;
	ClassifyAdapter classifyAdapter;
	SupplierListAdapter supplierAdapter;
	Spinner categorySpinner;
	Spinner supplierSpinner;
	Spinner searchMethodSpinner;
	EditText searchEditText;
	ListView listView;
	/**
	 * Index of the checked row, or -1 when none. It is reset when the category or supplier
	 * changes, so an old index never unchecks a row of another list.
	 */
	int lastSelectedLVPosition = -1;
	/** "0": the list of the chosen category, "1": the list of the last search. */
	String cacheOrAllMode = "0";
	/**
	 * Spinner positions that are restored from and saved to preferences. onItemSelected compares
	 * new positions with them to tell a restored choice from a new one.
	 */
	int lastSelectedCategory;
	int lastSelectedSupplier;

	public static ContentFragment newInstance(int index) {
		Log.v(TAG, "in SubAddFragment newInstance(" + index + ")");
		SubAddFragment f = new SubAddFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView start!");
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.sub_add, container, false);
		// The company ID is passed as text to each adapter's loadData.
		String companyID = String.valueOf(activity.companyInfo.getCompanyID());
		SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
		lastSelectedCategory = prefs.getInt("SubAddFragment.LastSelectedCategoryKey", 0);
		lastSelectedSupplier = prefs.getInt("SubAddFragment.LastSelectedSupplierKey", 0);
		lastSelectedLVPosition = prefs.getInt("SubAddFragment.LastSelectedLVPositionKey", -1);
		cacheOrAllMode = prefs.getString("SubAddFragment.LastSelectedCacheOrAllKey", "0");

		adapter = new ProductListAdapter(activity, database);
		listView = (ListView) view.findViewById(R.id.sub_add_listView1);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		// The supplier spinner gets its adapter only after a category is selected, in
		// onItemSelected.
		supplierAdapter = new SupplierListAdapter(activity, database);
		supplierSpinner = (Spinner) view.findViewById(R.id.sub_add_spinner2);

		classifyAdapter = new ClassifyAdapter(activity, database);
		classifyAdapter.loadData(companyID);
		categorySpinner = (Spinner) view.findViewById(R.id.sub_add_spinner1);
		categorySpinner.setAdapter(classifyAdapter);
		// A saved position beyond the current count is ignored; for example, saved 7 with 5
		// categories leaves the spinner at 0.
		if (lastSelectedCategory < classifyAdapter.getCount()) {
			categorySpinner.setSelection(lastSelectedCategory);
		}
		// The listener is set after setSelection. The spinner reports its selection once laid out,
		// and that report first loads the suppliers and products.
		categorySpinner.setOnItemSelectedListener(this);

		String[] searchMethods = getResources().getStringArray(R.array.subadd_search_method);
		searchMethodSpinner = (Spinner) view.findViewById(R.id.sub_add_spinner3);
		searchMethodSpinner.setAdapter(new ArrayAdapter<String>(activity, R.layout.subaddquerykind, searchMethods));
		searchMethodSpinner.setSelection(prefs.getInt("SubAddFragment.LastSelectedSearchKey", 0));

		searchEditText = (EditText) view.findViewById(R.id.sub_add_editText1);
		searchEditText.setText(prefs.getString("SubAddFragment.LastSelectedSearchValueKey", ""));
		searchEditText.setOnClickListener(new ShowKeyboardClickListener(this));
		searchEditText.setOnLongClickListener(new ToggleKeyboardLongClickListener(this));
		((Button) view.findViewById(R.id.sub_add_button1)).setOnClickListener(
				new SubmitOrderClickListener(this, searchMethods));
		return view;
	}

	/**
	 * A category loads its suppliers and then the products; a supplier loads the products.
	 */
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		if (parent == categorySpinner) {
			ClassifyItem category = (ClassifyItem) classifyAdapter.getItem(position);
			// The default categories have no suppliers of their own.
			boolean isDefault = position < getResources().getStringArray(R.array.subaddDefaultClassify).length;
			// A null category is passed for the default entries. For example, with two defaults,
			// positions 0 and 1 load suppliers with null and position 2 with its own name.
			supplierAdapter.loadData(String.valueOf(activity.companyInfo.getCompanyID()),
					isDefault ? null : category.getName());
			// The adapter is set again after each reload, so the spinner shows the new supplier
			// list.
			supplierSpinner.setAdapter(supplierAdapter);
			supplierSpinner.setOnItemSelectedListener(this);
			// The saved supplier is reapplied only when the restored category comes back. Any
			// other category starts at the first supplier and drops the checked row.
			if (position == lastSelectedCategory && lastSelectedSupplier < supplierAdapter.getCount()) {
				supplierSpinner.setSelection(lastSelectedSupplier);
			} else {
				lastSelectedLVPosition = -1;
			}
			lastSelectedCategory = position;
		} else {
			// A report of the same position, as after a restore, keeps the checked row.
			if (position != lastSelectedSupplier) {
				lastSelectedLVPosition = -1;
			}
			lastSelectedSupplier = position;
		}
		// Runs for either spinner, so the list always matches the current category and supplier
		// pair.
		loadProducts();
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	/**
	 * The listed products are the activity's product list, which CacheOrderTask sorts.
	 */
	void loadProducts() {
		ClassifyItem category = (ClassifyItem) categorySpinner.getSelectedItem();
		// getSelectedItem is null when the category has no suppliers; products are then loaded
		// without a supplier.
		SupplierItem supplier = (SupplierItem) supplierSpinner.getSelectedItem();
		// Loading by category puts the mode back to "0", even after a search.
		cacheOrAllMode = "0";
		adapter.loadData(String.valueOf(activity.companyInfo.getCompanyID()), "0", "v1",
				category.getName(), supplier == null ? null : supplier.getSupplierNO());
		listView.setAdapter(adapter);
		// The activity holds the same list object, so a sort of productItems reorders the rows
		// this adapter shows.
		activity.productItems = adapter.dataList;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Any row's long press opens the same sort choices; the pressed row is not used.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setItems(getResources().getStringArray(R.array.subsell_select), this);
		builder.setNegativeButton(getResources().getString(R.string.Button2), null);
		builder.create().show();
		return true;
	}

	/** 0 sorts by item number, 1 by the latest sell date. */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the picked position in subsell_select, handed to the task as its sort key.
		new CacheOrderTask(this).execute(which);
	}

	/**
	 * The picked row is checked and becomes the allot's stock item; each of its units opens its
	 * quantity input, with the unit as hint.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The old check is cleared only if its index still fits, since the list may have been
		// reloaded shorter since then.
		if (lastSelectedLVPosition != -1 && lastSelectedLVPosition < adapter.getCount()) {
			((ProductItem) adapter.getItem(lastSelectedLVPosition)).setChecked(false);
		}
		ProductItem item = (ProductItem) adapter.getItem(position);
		item.setChecked(true);
		lastSelectedLVPosition = position;
		// Redraws the rows so the moved check shows.
		adapter.notifyDataSetChanged();

		// The allot screen is reached through the fragment manager as the fragment at
		// main_frameLayout1.
		AllotFragment allotFragment = (AllotFragment) getFragmentManager().findFragmentById(R.id.main_frameLayout1);
		allotFragment.stockItemView = item;
		// Any detail chosen earlier is dropped and the inputs emptied before the new item's units
		// are applied.
		allotFragment.selectedAllotDetail = null;
		allotFragment.clearInputs();
		EditText[] inputs = { allotFragment.qty1Input, allotFragment.qty2Input, allotFragment.qty3Input };
		String[] units = { item.getUnit1(), item.getUnit2(), item.getUnit3() };
		// Unit i enables input i. A product with only units 1 and 2 leaves the third input
		// disabled with an empty hint.
		for (int i = 0; i < inputs.length; i++) {
			inputs[i].setEnabled(units[i] != null);
			inputs[i].setHint(units[i] == null ? "" : units[i]);
		}
		allotFragment.qty1Input.requestFocus();
		((TextView) activity.findViewById(R.id.allot_textView2)).setText(item.getItemNo() + " " + item.getItemNm());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Saving in onStop keeps the choices when the tab is left; onCreateView reads them back.
		SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
		editor.putInt("SubAddFragment.LastSelectedCategoryKey", lastSelectedCategory);
		editor.putInt("SubAddFragment.LastSelectedSupplierKey", lastSelectedSupplier);
		// The search method is read from the spinner here, since no listener tracks it.
		editor.putInt("SubAddFragment.LastSelectedSearchKey", searchMethodSpinner.getSelectedItemPosition());
		editor.putString("SubAddFragment.LastSelectedSearchValueKey", searchEditText.getText().toString());
		editor.putInt("SubAddFragment.LastSelectedLVPositionKey", lastSelectedLVPosition);
		editor.putString("SubAddFragment.LastSelectedCacheOrAllKey", cacheOrAllMode);
		editor.commit();
	}
}
