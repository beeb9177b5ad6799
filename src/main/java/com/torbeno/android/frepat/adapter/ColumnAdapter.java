package com.torbeno.android.frepat.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.Products;
import com.torbeno.core.DbHelper;
import com.torbeno.core.HostActivity;
import com.torbeno.core.view.CountedListAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Price table of one item on the product info tab: a row per unit and price grade with grade,
 * unit, price, cash price, discount rate, lowest price, suggested price, sale cost, stock in that
 * unit and version, in the order of the subproductinfo_header columns. The sale cost shows only
 * when the host's showSaleCost is on.
 */
public class ColumnAdapter extends CountedListAdapter {
	protected static final String TAG = ColumnAdapter.class.getName();

	private static final String QUERY = "select p.Grade, u.Unit, ifnull(p.StdPrice, u.SalePrice),"
			+ " ifnull(p.CashPrice, u.CashPrice), p.DiscRate, u.LowestPrice, u.SuggestPrice, u.SaleCost,"
			+ " u.Ratio, ifnull(p.VersionNo, u.VersionNo)"
			+ " from PrdtUnits u left join PrdtPrice p on p.CompanyID=u.CompanyID and p.ItemID=u.ItemID"
			+ " and p.Unit=u.Unit where u.CompanyID=? and u.ItemID=? order by u.Ratio desc, p.Grade";

	private static final int[] CELL_IDS = { R.id.subproductinfo_row_textView1,
			R.id.subproductinfo_row_textView2, R.id.subproductinfo_row_textView3,
			R.id.subproductinfo_row_textView4, R.id.subproductinfo_row_textView5,
			R.id.subproductinfo_row_textView6, R.id.subproductinfo_row_textView7,
			R.id.subproductinfo_row_textView8, R.id.subproductinfo_row_textView9,
			R.id.subproductinfo_row_textView10 };

	public ColumnAdapter(HostActivity activity, DbHelper dbHelper) {
		super(activity, dbHelper);
		setColumnCount(10);
	}

	/** Loads the rows of the item (ItemID as a decimal string) of the current company. */
	public void setItemID(String itemID) {
		loadData(String.valueOf(activity.companyInfo.getCompanyID()), itemID);
	}

	/** args: company id, item id. */
	@Override
	public void loadData(String... args) {
		dataList = new ArrayList();
		Products product = new Products();
		product.setCompanyID(Integer.parseInt(args[0]));
		product.setItemID(Integer.parseInt(args[1]));
		product.findByKey(dbHelper);
		double stockQty = product.getRid() >= 0 ? product.getStockQty() : 0;
		SQLiteDatabase db = dbHelper.beginUse();
		try {
			Cursor c = db.rawQuery(QUERY, args);
			while (c.moveToNext()) {
				String[] row = new String[10];
				for (int i = 0; i < 8; i++)
					row[i] = c.isNull(i) ? "" : c.getString(i);
				if (!activity.showSaleCost)
					row[7] = "";
				double ratio = c.getDouble(8);
				row[8] = String.valueOf(ratio > 0 ? stockQty / ratio : stockQty);
				row[9] = c.isNull(9) ? "" : c.getString(9);
				dataList.add(row);
			}
			c.close();
		} finally {
			dbHelper.endUse();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.subproductinfo_row, null);
			TextView[] cells = new TextView[10];
			for (int i = 0; i < 10; i++)
				cells[i] = (TextView) convertView.findViewById(CELL_IDS[i]);
			convertView.setTag(cells);
		}
		TextView[] cells = (TextView[]) convertView.getTag();
		ViewGroup row = (ViewGroup) convertView;
		row.removeAllViews();
		for (int col : (LinkedList<Integer>) columnOrder) {
			row.addView(cells[col]);
			Integer width = (Integer) columnWidths.get(col);
			if (width != null && width != 0)
				((LinearLayout.LayoutParams) cells[col].getLayoutParams()).width = width;
		}
		String[] values = (String[]) dataList.get(position);
		for (int i = 0; i < 10; i++)
			cells[i].setText(values[i]);
		return convertView;
	}
}
