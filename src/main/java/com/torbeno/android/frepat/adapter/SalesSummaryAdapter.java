/*
 * Builds and shows the sales summary for the current company and user. loadData starts from the
 * sale sums of orders of kinds 1, 2 and 3. It then appends the rows from getProductsHasStock and
 * the items in the user's allot details, skipping any item number already present, and records
 * each allot item's total in amounts. getView lays out the row's ten text views in columnOrder
 * with the widths in columnWidths, then formats the fields with the main fragment's quantity and
 * cost formats. loadData must run before getView.
 */
package com.torbeno.android.frepat.adapter;

import android.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.frepat.BaseFragment;
import com.torbeno.android.frepat.FrePatMainMenuActivity;
import com.torbeno.android.frepat.MainFragment;
import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.AllotDetail;
import com.torbeno.android.frepat.om.Orders;
import com.torbeno.android.frepat.om.Products;
import com.torbeno.core.DbHelper;
import com.torbeno.core.view.CountedListAdapter;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/* 對應於銷售統計 */
public class SalesSummaryAdapter extends CountedListAdapter
{
	protected static final String TAG = SalesSummaryAdapter.class.getName();

	private String summaryTitle;
	
	/**
	 * Hides the inherited activity with the concrete type so loadData can reach companyInfo,
	 * userInfo and calculateAllotTotal. It is assigned only at the end of the constructor, so the
	 * constructor itself uses the parameter.
	 */
	FrePatMainMenuActivity activity;
	MainFragment fragment;
	/**
	 * Raw map from item number to that item's allot total, filled by loadData; getView reads a
	 * missing key as 0.
	 */
	TreeMap amounts = new TreeMap();
	
	
	public SalesSummaryAdapter(FrePatMainMenuActivity activity, DbHelper helper)
	{
		super(activity, helper);
		
		// Ten columns, one for each text view that getView fills.
		setColumnCount(10);
		
		FragmentManager manager = activity.getFragmentManager();
		// getView formats every number with the formats of the MainFragment in the frame, or of a
		// new one (default formats) when the frame holds another screen.
		BaseFragment baseFragment = (BaseFragment) manager.findFragmentById(R.id.main_frameLayout1);
		if (baseFragment instanceof MainFragment)
			fragment = (MainFragment) baseFragment;
		else fragment = new MainFragment();
		
		// 小計文字
		summaryTitle = activity.getResources().getText(R.string.salesummarySummary).toString(); 

		this.activity = activity; 
	}
		

	// 此函式職責是載入 ArrayList
	@Override
	public void loadData(String... args)
	{
		// 所有銷貨
		Orders ods = new Orders();		
		ods.setCompanyID(activity.companyInfo.getCompanyID());
		ods.setUserNO(activity.userInfo.getAccountNo());		
		int[] orderKind = { 1, 2, 3 };
		ods.setOrderKind(orderKind);		
		// dataList is replaced by the sale sums, and the rows added below go onto this same list,
		// so it must accept additions.
		dataList = ods.getSaleSum(dbHelper);
		Log.d(TAG, "lt.size()=" + dataList.size());
		
		
		// 所有商品號碼
		TreeSet tsItemID = new TreeSet();
		for (SaleSummaryItem item : (List<SaleSummaryItem>) dataList)
			tsItemID.add(item.getItemNo());
		
		// 補齊沒有被購買的商品
		TreeSet ts = new TreeSet(new ItemNoComparator());
		Products p = new Products();
		p.setCompanyID(ods.getCompanyID());	
		List<SaleSummaryItem> ltP = (List<SaleSummaryItem>) p.getProductsHasStock(dbHelper);
		
		for (SaleSummaryItem item : ltP)
		{
			if ( ! tsItemID.contains(item.getItemNo()) )
			{
				tsItemID.add(item.getItemNo());
				ts.add(item);
			}
		}
		
		// 補齊載入庫存者
		AllotDetail ad = new AllotDetail();
		ad.setCompanyID(ods.getCompanyID());
		ad.setUserNO(ods.getUserNO());		
		TreeSet tsAD = ad.getItemIDByUserNo(dbHelper);
		// Cleared first so that a reload does not keep totals for items that are no longer
		// allotted.
		amounts.clear();
		Log.d(TAG, "tsAD=" + tsAD);
		
		for (Iterator iterator = tsAD.iterator(); iterator.hasNext();) 
		{
			int itemID = (Integer)iterator.next();	
			p = new Products(); p.setCompanyID(ods.getCompanyID()); p.setItemID(itemID); p.findByKey(dbHelper);
			// The allot total is stored for every allotted item, including items already listed as
			// sold, so sold rows show it too.
			double quantity = activity.calculateAllotTotal(itemID);
			amounts.put(p.getItemNO(), quantity);
			
			if (! tsItemID.contains(p.getItemNO()))
			{
				// A row for an allotted item that is in no earlier source: sale amount, price and
				// last quantity are 0, total stays 0 and remaining starts at the stock quantity.
				SaleSummaryItem item = new SaleSummaryItem();
				item.setItemNo(p.getItemNO());
				item.setItemName(p.getItemNM());			
				item.setUnit(p.getUnit5());							
				item.setStockQty(p.getStockQty());
				item.setSaleAmount(0d);
				item.setPrice(0d);
				item.setLastQty(0d);
				item.setRemainingQty(p.getStockQty());		
				ts.add(item);
			}
		}
		
		// 補齊殘料	
		for (Iterator iterator = ts.iterator(); iterator.hasNext();) 
		{
			SaleSummaryItem item = (SaleSummaryItem)iterator.next();
			dataList.add(item);
		}
		
		Log.d(TAG, "tm=" + amounts);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SalesSummaryHolder holder = null;		
		View view = convertView;		
		
		if (view == null)
		{
			view = activity.getLayoutInflater().inflate(R.layout.main_salesummary_row, null);
			holder = new SalesSummaryHolder();
			holder.views[0] = (TextView) view.findViewById(R.id.main_salesummary_row_textView1);
			holder.views[1] = (TextView) view.findViewById(R.id.main_salesummary_row_textView2);
			holder.views[2] = (TextView) view.findViewById(R.id.main_salesummary_row_textView3);
			holder.views[3] = (TextView) view.findViewById(R.id.main_salesummary_row_textView4);
			holder.views[4] = (TextView) view.findViewById(R.id.main_salesummary_row_textView5);
			holder.views[5] = (TextView) view.findViewById(R.id.main_salesummary_row_textView6);
			holder.views[6] = (TextView) view.findViewById(R.id.main_salesummary_row_textView7);
			holder.views[7] = (TextView) view.findViewById(R.id.main_salesummary_row_textView8);
			holder.views[8] = (TextView) view.findViewById(R.id.main_salesummary_row_textView9);
			holder.views[9] = (TextView) view.findViewById(R.id.main_salesummary_row_textView10);	
			
			view.setTag(holder);
		}

		holder = (SalesSummaryHolder) view.getTag();
		
		// 移除所有子物件
		ViewGroup linearLayout =
				(ViewGroup)holder.views[0].getParent();
		// Views are removed and re-added in columnOrder on every call, so a recycled row follows
		// the current column order, and any index missing from columnOrder is not shown.
		linearLayout.removeAllViews();
			
			
		// 重新加入子物件
		for (Integer i : (LinkedList<Integer>) columnOrder)
			linearLayout.addView(holder.views[i]);
		
		// 重設各欄位的大小
		for (Integer i : (Set<Integer>) columnWidths.keySet())
		{
			int width = (Integer) columnWidths.get(i);
			// A width of 0 keeps the column's laid-out width; any other value is written into the
			// view's LinearLayout params.
			if (width != 0)
				( (LinearLayout.LayoutParams)
						holder.views[i].getLayoutParams() ).width = width;							
		}			

		holder.views[0].setText(((SaleSummaryItem) dataList.get(position)).getItemNo());
		holder.views[1].setText(((SaleSummaryItem) dataList.get(position)).getItemName());
		holder.views[2].setText(((SaleSummaryItem) dataList.get(position)).getUnit());
		holder.views[3].setText(fragment.qtyFormat.format(((SaleSummaryItem) dataList.get(position)).getStockQty()));
		// The allot total for this item, or 0 when amounts has no entry for it.
		holder.views[4].setText(fragment.qtyFormat.format(amounts.get(((SaleSummaryItem) dataList.get(position)).getItemNo()) == null ? 0d : ((Double)amounts.get(((SaleSummaryItem) dataList.get(position)).getItemNo())).doubleValue()));
		holder.views[5].setText(fragment.qtyFormat.format(((SaleSummaryItem) dataList.get(position)).getSaleAmount()));
		holder.views[6].setText(fragment.costFormat.format(((SaleSummaryItem) dataList.get(position)).getPrice()));
		holder.views[7].setText(fragment.qtyFormat.format(((SaleSummaryItem) dataList.get(position)).getLastQty()));
		// Shows the allot total plus the remaining estimate, so allot 5 and remaining 3 display as
		// 8 in quantity format.
		holder.views[8].setText(fragment.qtyFormat.format((amounts.get(((SaleSummaryItem) dataList.get(position)).getItemNo()) == null ? 0d : ((Double)amounts.get(((SaleSummaryItem) dataList.get(position)).getItemNo())).doubleValue())  + ((SaleSummaryItem) dataList.get(position)).getRemainingQty()));		
		holder.views[9].setText(fragment.qtyFormat.format(((SaleSummaryItem) dataList.get(position)).getTotal()));

		return view;
	}
}
