package com.torbeno.android.frepat.adapter;

import android.widget.TextView;

/**
 * Indexes 0 to 9 follow the order below, and getView writes by these indexes.
 */
class SalesSummaryHolder
{
	/**
	 * 順序分別是 ItemNo / ItemName / Unit / StockQty / Amounts[項目] / SaleAmount /
	 * Price / LastQty / RemainingQty / Total
	 */
	public TextView[] views = new TextView[10];
}
