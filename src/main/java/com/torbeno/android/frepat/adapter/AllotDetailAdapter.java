/*
 * Fills a list with allot detail records for one company and user and draws each one as a
 * six-column row. loadData queries the records, then completes each one in place with its
 * warehouse name, its product data and a quantity summary. getView reads those filled-in values,
 * so loadData has to run before rows are drawn. Column order and widths come from the inherited
 * columnOrder and columnWidths. The kind labels come from the AllotFragment found when the adapter
 * is built.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.frepat.AllotFragment;
import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.AllotDetail;
import com.torbeno.android.frepat.om.Products;
import com.torbeno.android.frepat.om.Warehouse;
import com.torbeno.core.ContentFragment;
import com.torbeno.core.DbHelper;
import com.torbeno.core.HostActivity;
import com.torbeno.core.StringUtils;
import com.torbeno.core.view.CountedListAdapter;

import java.text.NumberFormat;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Shows allot details as CancelRecord rows. The name of warehouseID's warehouse goes into
 * warehouseName. The product of itemID gives its number, name, supplier, unit5 and stock to
 * itemNo, itemName, suplNo, stockUnit and stockQty.
 */
public class AllotDetailAdapter extends CountedListAdapter {
	protected static final String TAG = AllotDetailAdapter.class.getName();
	/**
	 * Date format read from settings and applied to each row's allot date in getView.
	 */
	String pattern;
    TreeMap warehouseMap;
	TreeMap itemMap;
	
	/**
	 * Formats the quantities written into qtySummary. The constructor sets both the minimum and
	 * the maximum fraction digits to the quantity-decimal setting.
	 */
	NumberFormat numberFormat = NumberFormat.getInstance();
	/**
	 * Set only when the fragment in main_frameLayout1 is an AllotFragment. getView reads its
	 * inOutKinds for the kind column.
	 */
	AllotFragment oFragment; 
	
	public AllotDetailAdapter(HostActivity activity, DbHelper dbHelper) {
		super(activity, dbHelper);
		// Six matches the six text views in each row and the six columns handled in getView.
		setColumnCount(6);
	
		pattern = activity.settings.getDateFormat();
		
		// The fragment currently in the main frame supplies the code maps and, when it is an
		// AllotFragment, the kind labels, so the adapter has to be built after that fragment is
		// attached.
		ContentFragment fragment = (ContentFragment) activity
		.getFragmentManager().findFragmentById(R.id.main_frameLayout1);
		warehouseMap = fragment.getCodeMap(2);
		itemMap = fragment.getCodeMap(1);
		
		// Equal minimum and maximum give every quantity the same number of decimals. With 2
		// decimals in an English locale, 5 becomes "5.00" and 1234.5 becomes "1,234.50".
		numberFormat.setMinimumFractionDigits(activity.settings
				.getQtyDecimals());
		numberFormat.setMaximumFractionDigits(activity.settings
				.getQtyDecimals());
		if(fragment instanceof AllotFragment)
			oFragment = (AllotFragment)fragment;
	}

	@Override
	public void loadData(String... params) {
		// params[0] is the company ID and must parse as an int, and params[1] is the user number.
		// Together they filter which records are loaded.
		AllotDetail filter = new AllotDetail();
		filter.setCompanyID(Integer.parseInt(params[0]));
		//UserNo
		filter.setUserNO(params[1]);
		// The loaded list replaces any previous rows, and each record is then completed in place
		// by the loop below.
		this.dataList = filter.getAllotDetail(dbHelper);
		
		Log.d(TAG, "data size=" + dataList.size());
		for (Iterator<CancelRecord> it = dataList.iterator(); it.hasNext();) {
			CancelRecord d = it.next();
			
			// Looks up the warehouse by company and warehouse ID and copies its name without any
			// check, unlike the product fields below.
			Warehouse warehouse = new Warehouse();
			warehouse.setCompanyID(d.getCompanyID());
			warehouse.setWarehouseID(d.getWarehouseID());
			warehouse.findByKey(dbHelper);
			
			d.setWarehouseName(warehouse.getWarehouseName());
			
			Products product = new Products();
			product.setCompanyID(d.getCompanyID());
			product.setItemID(d.getItemID());
			product.findByKey(dbHelper);
			
			// Product fields are copied only when the lookup left a non-negative rid. Otherwise
			// the record keeps the item values it was loaded with.
			if(product.getRid() >= 0)
			{
				d.setItemNo(product.getItemNO());
				d.setItemName(product.getItemNM());	
				d.setSuplNo(product.getSuplNO());
				//unit info at unit5 column
				d.setStockUnit(product.getUnit5());
				//庫存數量
				d.setStockQty(product.getStockQty());
			}
			
			// qtySummary collects up to three quantities separated by "/". Each is appended only
			// when its unit is set, and a zero shows as a blank. Starting from null with
			// quantities 5 and 0, the result is "5/ ".
			if(d.getUnit1() != null)
				d.setQtySummary((d.getQtySummary() == null?"":d.getQtySummary()) 
						+ (d.getQty1() == 0?" ":this.numberFormat.format(d.getQty1())));	   
				
			
			// The "/" is added even when nothing came before it. A record with only unit2 set and
			// qty2 of 3 therefore gets "/3".
			if(d.getUnit2() != null)
				d.setQtySummary((d.getQtySummary() == null?"":d.getQtySummary()) + "/"
					+ (d.getQty2() == 0?" ":this.numberFormat.format(d.getQty2())));
		    
			
			// The third quantity follows the same rule. With all three units set and quantities 1,
			// 0 and 2, the summary reads "1/ /2".
			if(d.getUnit3() != null)
				d.setQtySummary((d.getQtySummary() == null?"":d.getQtySummary()) + "/"
					+ (d.getQty3() == 0?" ":this.numberFormat.format(d.getQty3())));	    
				
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AllotDetailViewHolder supHolder = null;
		
		// A fresh row is inflated only when no recycled view is given. Its six text views are
		// cached in the tag so later calls skip findViewById.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.sub_allotdetail_row, null);
			supHolder = new AllotDetailViewHolder();
			supHolder.textViews[0] = (TextView) convertView
					.findViewById(R.id.sub_allotdetail_row_textView1);
			supHolder.textViews[1] = (TextView) convertView
					.findViewById(R.id.sub_allotdetail_row_textView2);
			supHolder.textViews[2] = (TextView) convertView
					.findViewById(R.id.sub_allotdetail_row_textView3);
			supHolder.textViews[3] = (TextView) convertView
					.findViewById(R.id.sub_allotdetail_row_textView4);
			supHolder.textViews[4] = (TextView) convertView
					.findViewById(R.id.sub_allotdetail_row_textView5);
			supHolder.textViews[5] = (TextView) convertView
					.findViewById(R.id.sub_allotdetail_row_textView6);

			convertView.setTag(supHolder);
		}

		supHolder = (AllotDetailViewHolder) convertView
				.getTag();
		
		// All cells are detached and re-added in columnOrder order, so a recycled row follows the
		// current column arrangement. Every index in columnOrder must be between 0 and 5.
		ViewGroup vgroup = (ViewGroup) supHolder.textViews[0].getParent();
		vgroup.removeAllViews();
		for (Iterator iter = columnOrder.iterator(); iter.hasNext();) {
			int intColumn = (Integer) iter.next();
			vgroup.addView(supHolder.textViews[intColumn]);
		}
		
		// Only nonzero widths are applied. A zero leaves the cell at the width it already has.
		for (Iterator iter = columnWidths.keySet().iterator(); iter.hasNext();) {
			int intColumn = (Integer) iter.next();
			int intWidth = (Integer) columnWidths.get(intColumn);
			if((intWidth != 0))
				((LinearLayout.LayoutParams) supHolder.textViews[intColumn]
						.getLayoutParams()).width =  intWidth;
		}
		
		supHolder.textViews[0].setText(((CancelRecord) dataList.get(position)).getItemNo());
		supHolder.textViews[1].setText(((CancelRecord) dataList.get(position)).getItemName());
		supHolder.textViews[2].setText(((CancelRecord) dataList.get(position)).getQtySummary());
		//交易日期
		supHolder.textViews[3].setText(StringUtils.formatDate(((CancelRecord) dataList.get(position)).getAllotDate(), pattern));
		// kind is a 1-based index into inOutKinds, so 1 shows the first entry; 0 or a value
		// past the array length throws.
		supHolder.textViews[4].setText(oFragment.inOutKinds[((CancelRecord) dataList.get(position)).getKind()-1]);		
		supHolder.textViews[5].setText(((CancelRecord) dataList.get(position)).getWarehouseName());		

		// Rows whose upload flag is "Y" get a green-yellow background and all others white. Both
		// branches set it because a recycled view keeps its previous background.
		if(((CancelRecord) dataList.get(position)).getUploadFlag().equals("Y"))
			convertView.setBackgroundResource(R.color.greenyellow);
		else
			convertView.setBackgroundResource(R.color.wwhite);
		
		// Selection shows as the activated state on all six cells. It is cleared explicitly for
		// unselected rows so a recycled view does not stay highlighted.
		if(((CancelRecord) dataList.get(position)).isSelected())
		{
			for(int i = 0; i < 6; i++)
				supHolder.textViews[i].setActivated(true);
		}
		else
			for(int i = 0; i < 6; i++)
				supHolder.textViews[i].setActivated(false);		
		
		return convertView;
	}

}
