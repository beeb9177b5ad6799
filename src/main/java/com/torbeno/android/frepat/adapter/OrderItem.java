package com.torbeno.android.frepat.adapter;

import java.io.Serializable;
import java.util.Date;

/**
 * One list row: an order merged with its customer's fields. It is Serializable so the map view can
 * receive it through a fragment argument bundle, and all its field types are serializable.
 */
public class OrderItem implements Serializable {
	/** the serialID */
	private long serialID;
	/** the shortName */
	private String shortName;
	/** the fullName */
	private String fullName;
	/** the tel1 */
	private String tel1;
	/** the orderDT */
	private Date orderDT;
	/** the sellDT */
	private Date sellDT;
	/** the lastDT */
	private Date lastDT;
	/** the address */
	private String address;
	/** the customerNO */
	private String customerNO;
	/** the customerID */
	private int customerID;
	/** the note1 */
	private String note1;
	/** the note2 */
	private String note2;
	/** the payType */
	private String payType;
	/** the priceGrade */
	private String priceGrade;
	/** the settleDay */
	private int settleDay;
	/** the revCashDisrate */
	private double revCashDisrate;
	/** the promoteGroupID */
	private int promoteGroupID;
	/** the uploadFlag */
	private String uploadFlag;
	/** the replyFlag */
	private String replyFlag;
	/** the quantity */
	private int quantity;
	/** the selected */
	private boolean selected;
	/** the payNextMonth */
	private Integer payNextMonth;
	/** customerStock */
	private Integer customerStock;
	/** 業務員名字 */
	private String salesName;
	/** 業務員代號 */
	private String salesNO;
	/** the dueAmount */
	private double dueAmount;
	/** the paidAmount */
	private double paidAmount;
	/** the discAmount */
	private double discAmount;
	/** the isLimit */
	private String isLimit;
	/** 客戶是否常賴帳 */
	private String dirtyPay;
	/** the noReturn */
	private String noReturn;

	/* ============================= */
	/* Getter method */
	/* ============================= */

	/** @return the serialID */
	public long getSerialID() {
		// This is the key the pay and stock dialogs use to reload and update the stored order.
		return serialID;
	}

	/** @return the customerStock */
	public Integer getCustomerStock() {
		// Null means no customer stock. The stock dialogs store either 1 or null, and any non-null
		// value displays as "Y".
		return customerStock;
	}

	/** @return the shortName */
	public String getShortName() {
		return shortName;
	}

	/** @return the fullName */
	public String getFullName() {
		return fullName;
	}

	/** @return the address */
	public String getAddress() {
		return address;
	}

	/** @return the salesNO */
	public String getSalesNO() {
		return salesNO;
	}

	/** @return the tel1 */
	public String getTel1() {
		return tel1;
	}

	/** @return the payNextMonth */
	public Integer getPayNextMonth() {
		// Null means not paying next month. The pay dialogs store either 1 or null, and any
		// non-null value displays as "Y".
		return payNextMonth;
	}

	/** @return the customerNO */
	public String getCustomerNO() {
		return customerNO;
	}

	/** @return the customerID */
	public int getCustomerID() {
		return customerID;
	}

	/** @return the note1 */
	public String getNote1() {
		return note1;
	}

	/** @return the note2 */
	public String getNote2() {
		return note2;
	}

	/** @return the payType */
	public String getPayType() {
		// This is looked up in payTypeLabels for display. A type with no label shows as empty
		// text.
		return payType;
	}

	/** @return the priceGrade */
	public String getPriceGrade() {
		return priceGrade;
	}

	/** @return the uploadFlag */
	public String getUploadFlag() {
		// getView calls equals on this value, so it must not be null for a displayed row. "Y"
		// marks an uploaded order, whose settle and pay cells are disabled.
		return uploadFlag;
	}

	/** @return the settleDay */
	public int getSettleDay() {
		return settleDay;
	}

	/** @return the selected */
	public boolean isSelected() {
		// When true, all eight columns of the row are drawn activated.
		return selected;
	}

	/** @return the promoteGroupID */
	public int getPromoteGroupID() {
		return promoteGroupID;
	}

	/* ============================= */
	/* Setter method */
	/* ============================= */

	/** @param revCashDisrate double */
	public void setRevCashDisrate(double revCashDisrate) {
		this.revCashDisrate = revCashDisrate;
	}

	/** @param customerID int */
	public void setCustomerID(int customerID) {
		this.customerID = customerID;
	}

	/** @param customerStock Integer */
	public void setCustomerStock(Integer customerStock) {
		this.customerStock = customerStock;
	}

	/** @param serialID long */
	public void setSerialID(long serialID) {
		this.serialID = serialID;
	}

	/** @param payNextMonth Integer */
	public void setPayNextMonth(Integer payNextMonth) {
		this.payNextMonth = payNextMonth;
	}

	/** @param shortName String */
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	/** @param sellDT Date */
	public void setSellDT(Date sellDT) {
		this.sellDT = sellDT;
	}

	/** @param selected boolean */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** @param paidAmount double */
	public void setPaidAmount(double paidAmount) {
		this.paidAmount = paidAmount;
	}

	/** @param quantity int */
	public void setQuantity(int quantity) {
		// QueryFrepatAdapter fills this from the order ID.
		this.quantity = quantity;
	}

	/** @param fullName String */
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	/** @param lastDT Date */
	public void setLastDT(Date lastDT) {
		this.lastDT = lastDT;
	}

	/** @param discAmount double */
	public void setDiscAmount(double discAmount) {
		this.discAmount = discAmount;
	}

	/** @param settleDay int */
	public void setSettleDay(int settleDay) {
		this.settleDay = settleDay;
	}

	/** @param tel1 String */
	public void setTel1(String tel1) {
		this.tel1 = tel1;
	}

	/** @param orderDT Date */
	public void setOrderDT(Date orderDT) {
		this.orderDT = orderDT;
	}

	/** @param dueAmount double */
	public void setDueAmount(double dueAmount) {
		this.dueAmount = dueAmount;
	}

	/** @param promoteGroupID int */
	public void setPromoteGroupID(int promoteGroupID) {
		this.promoteGroupID = promoteGroupID;
	}

	/** @param customerNO String */
	public void setCustomerNO(String customerNO) {
		this.customerNO = customerNO;
	}

	/** @param note1 String */
	public void setNote1(String note1) {
		this.note1 = note1;
	}

	/** @param note2 String */
	public void setNote2(String note2) {
		this.note2 = note2;
	}

	/** @param payType String */
	public void setPayType(String payType) {
		this.payType = payType;
	}

	/** @param priceGrade String */
	public void setPriceGrade(String priceGrade) {
		this.priceGrade = priceGrade;
	}

	/** @param uploadFlag String */
	public void setUploadFlag(String uploadFlag) {
		this.uploadFlag = uploadFlag;
	}

	/** @param replyFlag String */
	public void setReplyFlag(String replyFlag) {
		this.replyFlag = replyFlag;
	}

	/** @param address String */
	public void setAddress(String address) {
		this.address = address;
	}

	/** @param salesName String */
	public void setSalesName(String salesName) {
		this.salesName = salesName;
	}

	/** @param salesNO String */
	public void setSalesNO(String salesNO) {
		this.salesNO = salesNO;
	}

	/** @param isLimit String */
	public void setIsLimit(String isLimit) {
		this.isLimit = isLimit;
	}

	/** @param dirtyPay String */
	public void setDirtyPay(String dirtyPay) {
		this.dirtyPay = dirtyPay;
	}

	/** @param noReturn String */
	public void setNoReturn(String noReturn) {
		this.noReturn = noReturn;
	}

	/**
	 * @return the isLimit
	 */
	public String getIsLimit() {
		return isLimit;
	}

	/**
	 * @return the dirtyPay
	 */
	public String getDirtyPay() {
		return dirtyPay;
	}

	/**
	 * @return the noReturn
	 */
	public String getNoReturn() {
		return noReturn;
	}

}
