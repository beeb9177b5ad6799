/*
 * Carries one row of the sales summary: item number, name and unit, stock, sold and last
 * quantities, price, remaining estimate, total and category. SalesSummaryAdapter either receives
 * these rows from queries or builds them itself for items that have no sale. Its getView then
 * formats each numeric field for display.
 */
package com.torbeno.android.frepat.adapter;

public class SaleSummaryItem
{
	/**
	 * 商品號碼
	 */
	private String itemNo;

	/**
	 * 商品名稱
	 */
	private String itemName;

	/**
	 * 單位
	 */
	private String unit;

	/**
	 * 庫存數量
	 */
	private double stockQty;

	/**
	 * 銷售數量
	 */
	private double saleAmount;

	/**
	 * 單價
	 */
	private double price;

	/**
	 * 上次進貨數量
	 */
	private double lastQty;
	
	/**
	 * 剩餘預估
	 */
	private double remainingQty;		
		
	/**
	 * 金額
	 */
	private double total;
			
	/**
	 * 商品種類
	 */
	private String category;

	public String getItemNo()
	{
		return itemNo;
	}

	public void setStockQty(double stockQty)
	{
		this.stockQty = stockQty;
	}

	/**
	 * The item number is the sort key for ItemNoComparator and the key into the adapter's allot
	 * amounts, so rows used in the summary need a non-null one.
	 */
	public void setItemNo(String itemNo)
	{
		this.itemNo = itemNo;
	}

	public String getItemName()
	{
		return itemName;
	}

	public void setSaleAmount(double saleAmount)
	{
		this.saleAmount = saleAmount;
	}

	public void setItemName(String itemName)
	{
		this.itemName = itemName;
	}

	public String getUnit()
	{
		return unit;
	}

	public void setPrice(double price)
	{
		this.price = price;
	}

	public void setUnit(String unit)
	{
		this.unit = unit;
	}

	public double getStockQty()
	{
		return stockQty;
	}

	public void setLastQty(double lastQty)
	{
		this.lastQty = lastQty;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}

	public double getSaleAmount()
	{
		return saleAmount;
	}

	public void setRemainingQty(double remainingQty)
	{
		this.remainingQty = remainingQty;
	}

	public double getPrice()
	{
		return price;
	}

	public void setTotal(double total)
	{
		this.total = total;
	}

	public double getLastQty()
	{
		return lastQty;
	}

	public double getRemainingQty()
	{
		return remainingQty;
	}

	public String getCategory()
	{
		return category;
	}

	public double getTotal()
	{
		return total;
	}
}
