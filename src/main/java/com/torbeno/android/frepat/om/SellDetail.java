/*
 * Reads sale rows from per-date XML files on external storage for one company and one or all
 * customers. It answers three questions: an item's sales newest first, the single latest sale, and
 * the latest sale date of each item. Callers set companyID, customerID, itemNo and, if wanted,
 * priceMarkRuleEnabled, then call a query method. Each call rereads the files through readAll,
 * which gathers and orders the file names and hands each file to read, which builds one new
 * SellDetail per SellDetail element.
 */
package com.torbeno.android.frepat.om;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.torbeno.android.frepat.R;
import com.torbeno.core.DbHelper;
import com.torbeno.core.StringUtils;
import com.torbeno.core.om.BaseOM;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 銷貨明細: not a table. The rows are read from the sell-detail XML files
 * &lt;ExtStorage&gt;&lt;SellDetalFileDir&gt;&lt;CompanyID&gt;/&lt;CustomerID&gt;/&lt;fileDateFormat&gt;.xml,
 * one file per sell date, each a root with a Size and SellDetail elements (the files
 * SellDetailAdapter shows). Files named summary* are not sell dates. CustomerID 0 reads the files
 * of every customer of the company.
 */
public class SellDetail extends BaseOM {

	// inputs
	private int companyID;
	private int customerID;
	private String itemNo;
	/** When set, sales at a marked price (PriceMark other than 0) are not taken as the latest sale. */
	private boolean priceMarkRuleEnabled;

	// one detail row
	private long serialID;
	/**
	 * Taken from the file name by readAll, not from an element inside the file, so every row of
	 * one file shares it.
	 */
	private Date sellDate;
	private String prdtName;
	private int dealKind;
	private double quantity;
	/**
	 * qTUnit and priceUnit are both set from the QTUnit element, as uPrice and uPrice1 both come
	 * from UPrice, so each pair starts equal.
	 */
	private String qTUnit;
	private String priceUnit;
	private double uPrice;
	private double uPrice1;
	private double discRate;
	private String sellPayType;
	private int priceMark;
	private String note;

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public void setCustomerID(int customerID) {
		this.customerID = customerID;
	}

	public void setItemNo(String itemNo) {
		this.itemNo = itemNo;
	}

	public void setPriceMarkRuleEnabled(boolean priceMarkRuleEnabled) {
		this.priceMarkRuleEnabled = priceMarkRuleEnabled;
	}

	public long getSerialID() {
		return serialID;
	}

	public Date getSellDate() {
		return sellDate;
	}

	public String getPrdtName() {
		return prdtName;
	}

	public int getDealKind() {
		return dealKind;
	}

	public double getQuantity() {
		return quantity;
	}

	public String getqTUnit() {
		return qTUnit;
	}

	public String getPriceUnit() {
		return priceUnit;
	}

	public double getuPrice() {
		return uPrice;
	}

	public double getuPrice1() {
		return uPrice1;
	}

	public double getDiscRate() {
		return discRate;
	}

	public String getSellPayType() {
		return sellPayType;
	}

	public int getPriceMark() {
		return priceMark;
	}

	public String getNote() {
		return note;
	}

	/**
	 * Fills this object with the latest sale of the item to the customer. rid is 0 when one is
	 * found and -1 when not.
	 */
	public SellDetail getSellDetailByLatestSellDateXML(DbHelper dbHelper) {
		// Set first so that -1 stays when no row qualifies; the detail fields then keep whatever
		// they held before, since copy runs only on a match.
		setRid(-1);
		// The list is newest first, so the first row passing the price-mark check is the latest
		// sale; with the rule on, a newer marked row is passed over for an older one with
		// PriceMark 0.
		for (SellDetail detail : getSellDetailOrderBySellDateXML(dbHelper)) {
			if (priceMarkRuleEnabled && detail.priceMark != 0)
				continue;
			copy(detail);
			setRid(0);
			break;
		}
		return this;
	}

	/**
	 * The sales of the item to the customer, latest sell date first.
	 */
	public List<SellDetail> getSellDetailOrderBySellDateXML(DbHelper dbHelper) {
		List<SellDetail> details = new ArrayList<SellDetail>();
		for (SellDetail detail : readAll(dbHelper)) {
			// Rows with no ItemNo element are dropped, and when itemNo was never set nothing
			// matches, giving an empty list.
			if (detail.itemNo != null && detail.itemNo.equals(itemNo))
				details.add(detail);
		}
		return details;
	}

	/**
	 * The latest sell date of every item sold to the customer, keyed by item number.
	 */
	public Map<String, Date> getLatestSellDates(DbHelper dbHelper) {
		Map<String, Date> dates = new HashMap<String, Date>();
		for (SellDetail detail : readAll(dbHelper)) {
			// Only the first sighting of each item is kept, and readAll yields newer files first,
			// so the date kept is the newest one.
			if (detail.itemNo != null && !dates.containsKey(detail.itemNo))
				dates.put(detail.itemNo, detail.sellDate);
		}
		return dates;
	}

	// every detail of the customer (or of all customers for 0), latest file first
	private List<SellDetail> readAll(DbHelper dbHelper) {
		List<SellDetail> details = new ArrayList<SellDetail>();
		Context context = dbHelper.getContext();
		File companyDir = new File(Environment.getExternalStorageDirectory()
				+ context.getResources().getString(R.string.SellDetalFileDir) + companyID);
		// A missing company folder gives null here, ending with an empty list; for customer 0 a
		// plain file inside the folder gives null from listFiles below and is skipped.
		File[] customerDirs = customerID == 0 ? companyDir.listFiles()
				: new File[] { new File(companyDir, String.valueOf(customerID)) };
		if (customerDirs == null)
			return details;
		List<String> names = new ArrayList<String>();
		Map<String, List<File>> files = new HashMap<String, List<File>>();
		for (File dir : customerDirs) {
			File[] list = dir.listFiles();
			if (list == null)
				continue;
			for (File file : list) {
				String name = file.getName();
				// Files named summary* and anything not ending in .xml are not sell dates; the
				// rest are keyed by the text before their first dot.
				if (name.startsWith("summary") || !name.endsWith(".xml"))
					continue;
				name = name.substring(0, name.indexOf("."));
				// Same-named files from different customer folders share one entry, so their rows
				// are read one after another under one date; names holds each name once.
				if (!files.containsKey(name)) {
					files.put(name, new ArrayList<File>());
					names.add(name);
				}
				files.get(name).add(file);
			}
		}
		// Reverse string order puts later dates first when fileDateFormat writes dates whose text
		// sorts in date order.
		Collections.sort(names, Collections.reverseOrder());
		for (String name : names) {
			Date date;
			try {
				// A name that fileDateFormat cannot parse skips every file under that name.
				date = StringUtils.fileDateFormat.parse(name);
			} catch (ParseException e) {
				continue;
			}
			for (File file : files.get(name)) {
				read(file, date, details);
			}
		}
		return details;
	}

	private void read(File file, Date date, List<SellDetail> details) {
		try {
			// Any failure, such as XML that will not parse or a number that will not convert, is
			// caught below and logged; rows already added from this file stay, and the failing row
			// and the rest of the file are lost.
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			NodeList rows = doc.getDocumentElement().getElementsByTagName("SellDetail");
			for (int i = 0; i < rows.getLength(); i++) {
				SellDetail detail = new SellDetail();
				detail.sellDate = date;
				NodeList fields = rows.item(i).getChildNodes();
				for (int j = 0; j < fields.getLength(); j++) {
					Node field = fields.item(j);
					String value = field.getTextContent();
					// Text nodes between elements and empty elements are skipped, so a field with
					// no value keeps its default of 0 or null.
					if (field.getNodeType() != Node.ELEMENT_NODE || value == null || value.length() == 0)
						continue;
					String name = field.getNodeName();
					if (name.equals("SerialID")) {
						detail.serialID = Long.parseLong(value);
					} else if (name.equals("PrdtName")) {
						detail.prdtName = value;
					} else if (name.equals("ItemNo")) {
						detail.itemNo = value;
					} else if (name.equals("DealKind")) {
						detail.dealKind = Integer.parseInt(value);
					} else if (name.equals("Quantity")) {
						detail.quantity = Double.parseDouble(value);
					} else if (name.equals("QTUnit")) {
						detail.qTUnit = value;
						detail.priceUnit = value;
					} else if (name.equals("UPrice")) {
						detail.uPrice = Double.parseDouble(value);
						detail.uPrice1 = detail.uPrice;
					} else if (name.equals("DiscRate")) {
						detail.discRate = Double.parseDouble(value);
					} else if (name.equals("SellPayType")) {
						detail.sellPayType = value;
					} else if (name.equals("PriceMark")) {
						detail.priceMark = Integer.parseInt(value);
					} else if (name.equals("Note")) {
						detail.note = value;
					}
				}
				details.add(detail);
			}
		} catch (Exception e) {
			Log.e(TAG, "cannot read " + file + ": " + e);
		}
	}

	/**
	 * Copies every row field; the inputs companyID, customerID, itemNo and priceMarkRuleEnabled
	 * stay as set.
	 */
	private void copy(SellDetail detail) {
		serialID = detail.serialID;
		sellDate = detail.sellDate;
		prdtName = detail.prdtName;
		dealKind = detail.dealKind;
		quantity = detail.quantity;
		qTUnit = detail.qTUnit;
		priceUnit = detail.priceUnit;
		uPrice = detail.uPrice;
		uPrice1 = detail.uPrice1;
		discRate = detail.discRate;
		sellPayType = detail.sellPayType;
		priceMark = detail.priceMark;
		note = detail.note;
	}
}
