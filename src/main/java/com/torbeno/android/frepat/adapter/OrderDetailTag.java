/*
 * Holds one order line's key and display values, attached to row views as a tag so click listeners
 * and text watchers can tell which line is being edited. Each accessor reads or writes a single
 * field with no validation, copying or derived values. The text watchers read the tablet serial,
 * order id, company id and sequence to reload the stored line. They then write back the new unit
 * cost, amount and stock text. Boxed numeric fields start as null, primitive ones as 0 or false.
 */
package com.torbeno.android.frepat.adapter;

import android.view.ViewGroup;

public class OrderDetailTag{
		private boolean active;
		/**
		 * Together with orderID, companyID and orderSEQ this forms the key the watchers copy into
		 * an OrderDetail before getOrderDetailByKey. When the reloaded line has a negative rid,
		 * the watchers log it as not found and change nothing.
		 */
		private String tabletSerialNo;
		private int orderID;
		private int companyID;
		private int orderSEQ;
		/**
		 * Set and read here only; the watchers test rid on the reloaded OrderDetail, not on this
		 * tag.
		 */
		private long rid;
		
		/**
		 * Chooses the sign of the stock change in QtyTextWatcher. Kinds in
		 * OrderDetail.tsOrderKindSell pass the quantity difference, kind 2 passes its negation,
		 * and any other kind passes 0.
		 */
		private int orderKind;
		private String priceUnit;
		private double qty;
		private double listPrice;
		private double discountRate;
		private String unitName;
		private double totalAmount;
		/**
		 * Boxed so it can be null. PriceTextWatcher stores null when the entered price is 0 or
		 * empty, and the price otherwise.
		 */
		private Double unitCost;
		private String itemName;
		private double unitPrice;
		
		private String barcode;
		private String sellerCode;
		private String unit;
		/**
		 * Stock text from the last quantity change, as returned by stockTextFor.
		 */
		private String displayText;
		
		/**
		 * Receives the recalculated line amount after a successful update. It is quantity times
		 * unit cost times discount rate over 100, rounded through amountFormat, or 0 when the
		 * line's version number differs from orderKindLabels[0].
		 */
		private double amount;
		private double deposit;
		private String remark;
		private double volume;
		private int version;
		private int sessionNo;
		private double taxRate;
		private double costBase;
		private double netPrice;
		private double grossPrice;
		private double discountAmt;
		private double baseAmount;
		private double extraCharge;
		private String description;
		private String itemCode;
		private double height;
		private String categoryName;
		
		private String orderNote;
		private String memo;
		private String shipNote;
		private double weightKg;
		private String currencyCode;
		private String versionNo;
		
		private int position;
		private int pageNo;
		/**
		 * Passed with companyID to updateLiveStockText after a quantity change, so it must match
		 * the item whose stock text is shown.
		 */
		private int itemNo;
		private int lineNo;
		
		/**
		 * Boxed like unitCost, listUnitCost and sortNo, so unset means null rather than 0.
		 */
		private Double discount;

		private boolean checked;
		private Integer sortNo;
		private String unitDescription;
		private Double listUnitCost;
		/**
		 * Plain reference to a ViewGroup; storing it neither attaches nor detaches any view, and
		 * it keeps that view reachable while the tag is.
		 */
		private ViewGroup parentView;

        public double getTotalAmount() {
			return totalAmount;
		}
        public boolean isChecked() {
			return checked;
		}
        public ViewGroup getParentView() {
			return parentView;
		}
        /**
         * Returns currencyCode, the value setCurrencyCode stores; orderNote is read through
         * getOrderNote instead.
         */
        public String getOrderNoteCurrency() {
			return currencyCode;
		}
        public double getQty() {
			return qty;
		}
        public String getUnitDescription() {
			return unitDescription;
		}
        /**
         * May return null; unboxing the result without a check throws NullPointerException.
         */
        public Double getListUnitCost() {
			return listUnitCost;
		}
        /**
         * May return null when no sort number was set.
         */
        public Integer getSortNo() {
			return sortNo;
		}
        public String getDisplayText() {
            return displayText;
        }
        public double getAmount() {
			return amount;
		}
        public int getPosition() {
			return position;
		}
        public void setDiscountAmt(double discountAmt) {
			this.discountAmt = discountAmt;
		}
        public void setPosition(int position) {
			this.position = position;
		}
        public void setRid(long rid) {
			this.rid = rid;
		}
        public void setParentView(ViewGroup parentView) {
			this.parentView = parentView;
		}
        public void setUnitCost(Double unitCost) {
			this.unitCost = unitCost;
		}
        public void setSortNo(Integer sortNo) {
			this.sortNo = sortNo;
		}
        public void setTabletSerialNo(String tabletSerialNo) {
			this.tabletSerialNo = tabletSerialNo;
		}
        public void setActive(boolean active) {
			this.active = active;
		}
        public long getRid() {
			return rid;
		}
        public void setNetPrice(double netPrice) {
			this.netPrice = netPrice;
		}
        public void setOrderID(int orderID) {
			this.orderID = orderID;
		}
        public void setDiscount(Double discount) {
			this.discount = discount;
		}
        public void setOrderNote(String orderNote) {
			this.orderNote = orderNote;
		}
        public void setChecked(boolean checked) {
			this.checked = checked;
		}
        public String getTabletSerialNo() {
			return tabletSerialNo;
		}
        public void setGrossPrice(double grossPrice) {
			this.grossPrice = grossPrice;
		}
        public void setSessionNo(int sessionNo) {
			this.sessionNo = sessionNo;
		}
        public void setListUnitCost(Double listUnitCost) {
			this.listUnitCost = listUnitCost;
		}
        public void setSellerCode(String sellerCode) {
			this.sellerCode = sellerCode;
		}
        public int getOrderID() {
			return orderID;
		}
        public void setBaseAmount(double baseAmount) {
			this.baseAmount = baseAmount;
		}
        public void setCompanyID(int companyID) {
			this.companyID = companyID;
		}
        public void setCategoryName(String categoryName) {
			this.categoryName = categoryName;
		}
        public int getSessionNo() {
			return sessionNo;
		}
        public void setExtraCharge(double extraCharge) {
			this.extraCharge = extraCharge;
		}
        public void setOrderSEQ(int orderSEQ) {
			this.orderSEQ = orderSEQ;
		}
        public void setShipNote(String shipNote) {
			this.shipNote = shipNote;
		}
        public int getCompanyID() {
			return companyID;
		}
        public void setDeposit(double deposit) {
			this.deposit = deposit;
		}
        public void setOrderKind(int orderKind) {
			this.orderKind = orderKind;
		}
        public void setMemo(String memo) {
			this.memo = memo;
		}
        public int getOrderSEQ() {
			return orderSEQ;
		}
        public void setWeightKg(double weightKg) {
			this.weightKg = weightKg;
		}
        public void setPageNo(int pageNo) {
			this.pageNo = pageNo;
		}
        public void setPriceUnit(String priceUnit) {
			this.priceUnit = priceUnit;
		}
        public int getOrderKind() {
			return orderKind;
		}
        public void setHeight(double height) {
			this.height = height;
		}
        public void setVersion(int version) {
			this.version = version;
		}
        public void setItemCode(String itemCode) {
			this.itemCode = itemCode;
		}
        public int getItemNo() {
			return itemNo;
		}
        public void setUnitPrice(double unitPrice) {
			this.unitPrice = unitPrice;
		}
        public void setItemNo(int itemNo) {
			this.itemNo = itemNo;
		}
        public void setRemark(String remark) {
			this.remark = remark;
		}
        public String getSellerCode() {
			return sellerCode;
		}
        public void setDiscountRate(double discountRate) {
			this.discountRate = discountRate;
		}
        public void setLineNo(int lineNo) {
			this.lineNo = lineNo;
		}
        public void setBarcode(String barcode) {
			this.barcode = barcode;
		}
        public String getOrderNote() {
			return orderNote;
		}
        public void setVersionNo(String versionNo) {
			this.versionNo = versionNo;
		}
        public void setListPrice(double listPrice) {
			this.listPrice = listPrice;
		}
        public String getCategoryName() {
			return categoryName;
		}
        public void setItemName(String itemName) {
			this.itemName = itemName;
		}
        public void setTaxRate(double taxRate) {
			this.taxRate = taxRate;
		}
        public String getShipNote() {
			return shipNote;
		}
        public void setUnit(String unit) {
			this.unit = unit;
		}
        public void setCostBase(double costBase) {
			this.costBase = costBase;
		}
        public String getMemo() {
			return memo;
		}
        
        public void setDescription(String description) {
			this.description = description;
		}
        public void setTotalAmount(double totalAmount) {
			this.totalAmount = totalAmount;
		}
        public double getDiscountAmt() {
			return discountAmt;
		}
        public void setQty(double qty) {
			this.qty = qty;
		}
        public void setCurrencyCode(String currencyCode) {
			this.currencyCode = currencyCode;
		}
        public String getPriceUnit() {
			return priceUnit;
		}
        public void setUnitName(String unitName) {
			this.unitName = unitName;
		}
        public void setVolume(double volume) {
			this.volume = volume;
		}
        /**
         * May return null when the line has no price; callers must check before unboxing, as the
         * watchers do with a 0.0 fallback.
         */
        public Double getUnitCost() {
			return unitCost;
		}
        public void setAmount(double amount) {
			this.amount = amount;
		}
        public void setUnitDescription(String unitDescription) {
			this.unitDescription = unitDescription;
		}
        /**
         * May return null when no discount was set.
         */
        public Double getDiscount() {
			return discount;
		}
        /**
         * Stores the text as given, including a leading "-" for a negative stock result.
         */
        public void setDisplayText(String displayText) {
             this.displayText=displayText;
        }
        public String getItemCode() {
			return itemCode;
		}
        public String getVersionNo() {
			return versionNo;
		}
        public boolean isActive() {
			return this.active;
		}
        public String getDescription() {
			return this.description;
		}
        public double getDiscountRate() {
			return this.discountRate;
		}
        public double getListPrice() {
			return this.listPrice;
		}
        public double getTaxRate() {
			return this.taxRate;
		}
        public double getCostBase() {
			return this.costBase;
		}
    }
