package com.torbeno.android.frepat.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.torbeno.android.frepat.om.CustBank;
import com.torbeno.core.DbHelper;
import com.torbeno.core.HostActivity;
import com.torbeno.core.view.CountedListAdapter;

import java.util.List;

/**
 * Bank suggestions of the cheque bank editor: the customer's bank accounts (CustBank), filtered by
 * the start of the typed bank name. Items are AccountInfo.
 */
public class BankAdapter extends CountedListAdapter implements Filterable {
	protected static final String TAG = BankAdapter.class.getName();

	/** Company id, customer id and account number of the rep, in this order. */
	private String[] queryArgs;

	public BankAdapter(HostActivity activity, DbHelper dbHelper) {
		super(activity, dbHelper);
	}

	/** Sets the customer whose accounts are listed and loads them. */
	public void setQueryArgs(String[] args) {
		queryArgs = args;
		loadData(args);
	}

	/**
	 * args: company id, customer id, account number and, optionally, the start of a bank name.
	 */
	@Override
	public void loadData(String... args) {
		dataList = query(args.length > 3 ? args[3] : null);
	}

	private List query(String bankName) {
		CustBank cb = new CustBank();
		cb.setCompanyID(Integer.parseInt(queryArgs[0]));
		cb.setCustomerID(Integer.parseInt(queryArgs[1]));
		cb.setUserNO(queryArgs[2]);
		cb.setBankName(bankName);
		List rows = cb.queryByCustomer(dbHelper);
		for (int i = 0; i < rows.size(); i++) {
			CustBank row = (CustBank) rows.get(i);
			AccountInfo info = new AccountInfo();
			info.setBank(row.getBankName());
			info.setAccountNo(row.getBankNo());
			info.setDefault("Y".equals(row.getIsDefault()));
			rows.set(i, info);
		}
		return rows;
	}

	/** The account of the given bank name, or null when the customer has none there. */
	public AccountInfo findByBank(String bank) {
		if (bank == null)
			return null;
		for (Object o : dataList) {
			if (bank.equals(((AccountInfo) o).getBank()))
				return (AccountInfo) o;
		}
		return null;
	}

	/** The customer's default account (IsDefault "Y"), or null. */
	public AccountInfo getSelectedAccount() {
		for (Object o : dataList) {
			if (((AccountInfo) o).isDefault())
				return (AccountInfo) o;
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = (TextView) activity.getLayoutInflater().inflate(
					android.R.layout.simple_dropdown_item_1line, parent, false);
		}
		tv.setText(((AccountInfo) dataList.get(position)).getBank());
		return tv;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				if (queryArgs != null) {
					List rows = query(constraint == null ? null : constraint.toString());
					results.values = rows;
					results.count = rows.size();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				if (results.values != null) {
					dataList = (List) results.values;
				}
				notifyDataSetChanged();
			}

			@Override
			public CharSequence convertResultToString(Object resultValue) {
				return ((AccountInfo) resultValue).getBank();
			}
		};
	}
}
