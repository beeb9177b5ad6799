package com.torbeno.android.frepat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torbeno.android.frepat.adapter.CustomerListAdapter;
import com.torbeno.core.ContentFragment;

/**
 * 新增拜訪客戶: lists the company's customers, visited ("Y") or not yet ("N"), and creates an
 * order for the one picked. The search field narrows the list by name or customer number.
 */
public class AddVisitCustomerFragment extends BaseFragment {

	protected static final String TAG = AddVisitCustomerFragment.class.getName();
	/** Written into the new order's TabletSerialNO. */
	static String tabletSerialNo;
	/** Adapter position of the picked customer; -1 when none is picked. */
	int selectedPosition = -1;
	RadioButton yesRadioButton;
	RadioButton noRadioButton;
	EditText searchEdit;

	public static ContentFragment newInstance(int index) {
		Log.v(TAG, "in AddVisitCustomerFragment newInstance(" + index + ")");
		AddVisitCustomerFragment f = new AddVisitCustomerFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		tabletSerialNo = activity.deviceId;
		View rootView = inflater.inflate(R.layout.main_addvisitcustomer, container, false);

		adapter = new CustomerListAdapter(activity, database);
		ListView listView = (ListView) rootView.findViewById(R.id.addvisitcustomer_listView1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener2(this, listView.getHeaderViewsCount()));

		yesRadioButton = (RadioButton) rootView.findViewById(R.id.addvisitcustomer_radio0);
		noRadioButton = (RadioButton) rootView.findViewById(R.id.addvisitcustomer_radio1);
		RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.addvisitcustomer_radioGroup1);
		radioGroup.setOnCheckedChangeListener(new VisitRadioListener(this));
		// Checking "not visited" runs the first query through VisitRadioListener.
		radioGroup.check(R.id.addvisitcustomer_radio1);

		searchEdit = (EditText) rootView.findViewById(R.id.addvisitcustomer_editText1);
		searchEdit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				((CustomerListAdapter) adapter).setFilterText(s.toString());
				refreshView();
				adapter.notifyDataSetChanged();
			}
		});
		((Button) rootView.findViewById(R.id.addvisitcustomer_button1))
				.setOnClickListener(new ClearTextClickListener(this, searchEdit));
		((Button) rootView.findViewById(R.id.addvisitcustomer_button2))
				.setOnClickListener(new OrderCreateListener(this));
		return rootView;
	}

	/**
	 * The rows have changed: nothing is picked any more.
	 */
	void refreshView() {
		selectedPosition = -1;
	}
}
