/*
 * Backs the list of order-detail rows on a selling screen. loadData reads the OrderDetail records
 * of one order, joins each with its Products record into an OrderDetailTag, and getView binds
 * those tags to sub_detail_row views whose columns are reordered and resized from columnOrder and
 * columnWidths. Editing uses four edit widgets created once in the constructor:
 * EditSwapClickListener moves one into a tapped cell, and resetView moves each back out and
 * restores the cell's text view. Stock text is the product's stock quantity minus ratio-weighted
 * sums of order and allotment records, and refreshLiveStock writes it back to Products. selectRow
 * and onTouch track the active row through sellState's list position, and most of this needs the
 * mainFragment and sellState that the constructor finds.
 */
package com.torbeno.android.frepat.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbeno.android.frepat.BaseFragment;
import com.torbeno.android.frepat.FrePatMainMenuActivity;
import com.torbeno.android.frepat.MainFragment;
import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.SubSellFragment;
import com.torbeno.android.frepat.om.AllotDetail;
import com.torbeno.android.frepat.om.Customers;
import com.torbeno.android.frepat.om.OrderDetail;
import com.torbeno.android.frepat.om.Orders;
import com.torbeno.android.frepat.om.PrdtPrice;
import com.torbeno.android.frepat.om.PrdtUnits;
import com.torbeno.android.frepat.om.Products;
import com.torbeno.android.frepat.om.Promotion;
import com.torbeno.android.frepat.om.SellDetail;
import com.torbeno.core.DbHelper;
import com.torbeno.core.StringUtils;
import com.torbeno.core.util.IdGenerator;
import com.torbeno.core.view.CountedListAdapter;
import com.torbeno.core.view.LikAutoCompleteTextView;
import com.torbeno.core.view.LikEditText;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class SubDetailListAdapter extends CountedListAdapter implements
		View.OnTouchListener {
	/**
	 * Tag for every Log call in this adapter.
	 */
	protected static final String logTag = SubDetailListAdapter.class.getName();
	/**
	 * Supplies the view ids given to the four edit widgets built in the constructor.
	 */
	IdGenerator idGenerator = IdGenerator.getInstance();
	/**
	 * Attached in getView as the long-click listener of the product-name column.
	 */
	PrdtNameLongClickListener longClickListener;
	/**
	 * One swap listener per editable column, each bound to one edit widget: name to firstEdit,
	 * price to secondEdit, discount to thirdEdit and rate to suggestEdit; resetView uses each
	 * listener's getTextView and getIndex to put the original cell back.
	 */
	EditSwapClickListener nameClickListener, priceClickListener,
			discountClickListener, rateClickListener;
	/**
	 * Bound in getView to the price-mark checkbox, only while isPriceMarkShow is set.
	 */
	PriceMarkChangeListener markCheckListener;
	/**
	 * Bound in getView to the first checkbox column, only in orderMode 2.
	 */
	OrderKindChangeListener selectCheckListener;
	PrdtNameClickListener textClickListener;
	/**
	 * Focus listeners and text watchers for the edit widgets, created together in the constructor
	 * and attached only when mainFragment is found.
	 */
	EditFocusTracker firstFocusListener;
	SecondEditFocusTracker thirdFocusListener;
	EditFocusListener secondFocusListener;

	QtyTextWatcher secondTextWatcher;
	PriceTextWatcher thirdTextWatcher;
	ItemNoWatcher firstTextWatcher;
	SearchFocusListener autoCompleteFocusListener;

	DiscRateWatcher autoCompleteTextWatcher;

	/**
	 * Fetched only on the mainFragment branch of the constructor; stays null otherwise.
	 */
	InputMethodManager inputMethodManager;
	/**
	 * Set only when the fragment in main_frameLayout1 is a MainFragment; while it is null the
	 * constructor creates no listeners or edit widgets.
	 */
	MainFragment mainFragment;
	/**
	 * Set only when mainFragment's sub fragment is a SubSellFragment; supplies orderMode, the
	 * ListView and the selected list position used by selectRow, resetView and getView.
	 */
	SubSellFragment sellState;
	/**
	 * Shared edit widgets; a View has a single parent, so each one sits in at most one row cell at
	 * a time and resetView detaches it before the cell is restored.
	 */
	EditText firstEdit;
	EditText secondEdit;
	EditText thirdEdit;
	AutoCompleteTextView suggestEdit;
	/**
	 * Loaded once in the constructor and attached to suggestEdit only when isDiscRateSelected is
	 * set.
	 */
	SuggestionAdapter suggestionAdapter;

	String dialogMessage;
	/**
	 * Placeholder text shown in columns that have no value yet.
	 */
	String dialogMessageAlt;
	/**
	 * Formats the stock text in computeStockText and refreshLiveStock; replaced by
	 * mainFragment.stockFormat, or fixed to the amount digits when no mainFragment is found.
	 */
	NumberFormat numberFormat = NumberFormat.getInstance();

	/**
	 * Code-to-name maps; loadData looks both up with String.valueOf(code), so a code missing from
	 * a map yields a null name.
	 */
	TreeMap payKindNames, orderKindNames;
	/**
	 * Spinner labels for the order-kind column; getView treats index 0 as the default kind when
	 * deciding whether to show the unit cost.
	 */
	String[] orderKindLabels;

	public SubDetailListAdapter(FrePatMainMenuActivity activity,
			DbHelper helper) {
		super(activity, helper);
		// Eleven columns match the row's views: two checkboxes, two spinners and seven text views,
		// which is the count getView highlights.
		setColumnCount(11);
		Log.d(logTag,
				"text_large="
						+ activity.getResources().getDimension(
								R.dimen.text_large));
		// The fragment in main_frameLayout1 must be a BaseFragment, because the cast and the
		// getCodeMap call that follows both depend on it.
		BaseFragment fragment = (BaseFragment) activity.getFragmentManager()
				.findFragmentById(R.id.main_frameLayout1);
		payKindNames = fragment.getCodeMap(1);
		dialogMessage = activity.getResources().getString(
				R.string.subdetailDialogMessage1);
		dialogMessageAlt = activity.getResources().getString(
				R.string.subdetailDialogMessage1a);
		if (fragment instanceof MainFragment) {
			mainFragment = (MainFragment) fragment;
			if (mainFragment.subFragment instanceof SubSellFragment) {
				sellState = (SubSellFragment) mainFragment.subFragment;

			}
		}

		// Everything that needs mainFragment (formats, listeners, edit widgets) is built here;
		// without it the adapter only sets up its number format.
		if (mainFragment != null) {
			numberFormat = mainFragment.stockFormat;
			orderKindNames = new TreeMap();
			// orderKindNames maps each order-kind code to its label and is used for the remark of
			// each row in loadData.
			for (CodeLabel cl : mainFragment.orderKinds) {
				orderKindNames.put(cl.getCode(), cl.getLabel());
			}
			this.textClickListener = new PrdtNameClickListener(this);
			firstFocusListener = new EditFocusTracker(this);
			firstTextWatcher = new ItemNoWatcher(this);
			secondFocusListener = new EditFocusListener(this);
			secondTextWatcher = new QtyTextWatcher(this);
			thirdFocusListener = new SecondEditFocusTracker(this);
			thirdTextWatcher = new PriceTextWatcher(this);
			autoCompleteFocusListener = new SearchFocusListener(this);
			autoCompleteTextWatcher = new DiscRateWatcher(this);
			inputMethodManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			TreeMap orderKinds = mainFragment.getCodeMap(16);
			// An empty code map 16 falls back to the subdetail_ssg resource array.
			if (orderKinds.size() == 0) {
				orderKindLabels = activity.getResources().getStringArray(
						R.array.subdetail_ssg);
			} else {
				orderKindLabels = new String[orderKinds.size()];
				int i = 0;
				// TreeMap values come out in ascending key order, so labels are ordered by their
				// code.
				for (String label : (Collection<String>) orderKinds.values()) {
					orderKindLabels[i++] = label;
				}

			}

			// firstEdit keeps default gravity, while the three numeric edits below are
			// right-aligned.
			firstEdit = new LikEditText(activity);

			firstEdit.setId(idGenerator.nextId());

			firstEdit.setSingleLine(true);
			firstEdit.setTextColor(activity.getResources().getColor(
					R.color.blue));
			firstEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity
					.getResources().getDimension(R.dimen.text_large));
			firstEdit.setTypeface(null, Typeface.BOLD);
			firstEdit.setOnFocusChangeListener(firstFocusListener);
			firstEdit.addTextChangedListener(firstTextWatcher);

			secondEdit = new LikEditText(activity);

			secondEdit.setId(idGenerator.nextId());
			secondEdit.setSingleLine(true);
			secondEdit.setTextColor(activity.getResources().getColor(
					R.color.blue));
			secondEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity
					.getResources().getDimension(R.dimen.text_large));
			secondEdit.setTypeface(null, Typeface.BOLD);
			secondEdit.setGravity(Gravity.RIGHT);
			secondEdit.setOnFocusChangeListener(secondFocusListener);
			secondEdit.addTextChangedListener(secondTextWatcher);

			thirdEdit = new LikEditText(activity);

			thirdEdit.setId(idGenerator.nextId());

			thirdEdit.setSingleLine(true);
			thirdEdit.setTextColor(activity.getResources().getColor(
					R.color.blue));
			thirdEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity
					.getResources().getDimension(R.dimen.text_large));
			thirdEdit.setTypeface(null, Typeface.BOLD);
			thirdEdit.setGravity(Gravity.RIGHT);
			thirdEdit.setOnFocusChangeListener(thirdFocusListener);
			thirdEdit.addTextChangedListener(thirdTextWatcher);

			suggestEdit = new LikAutoCompleteTextView(activity);
			suggestEdit.setId(idGenerator.nextId());
			suggestEdit.setSingleLine(true);
			suggestEdit.setTextColor(activity.getResources().getColor(
					R.color.blue));
			suggestEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity
					.getResources().getDimension(R.dimen.text_large));
			suggestEdit.setTypeface(null, Typeface.BOLD);
			suggestEdit.setGravity(Gravity.RIGHT);
			suggestEdit.setOnFocusChangeListener(autoCompleteFocusListener);
			suggestEdit.addTextChangedListener(autoCompleteTextWatcher);
			// The platform treats a threshold at or below zero as one character.
			suggestEdit.setThreshold(0);
			suggestionAdapter = new SuggestionAdapter(activity, helper);
			suggestionAdapter.loadData();
			// Without a selected discount rate, suggestEdit works as a plain text field with no
			// dropdown.
			if (mainFragment.isDiscRateSelected)
				suggestEdit.setAdapter(suggestionAdapter);
			suggestEdit.setOnClickListener(new AccountDropdownClickListener(
					this));

			// Each swap listener is tied to the edit widget it moves into the tapped cell.
			nameClickListener = new EditSwapClickListener(this, firstEdit);
			priceClickListener = new EditSwapClickListener(this, secondEdit);

			discountClickListener = new EditSwapClickListener(this, thirdEdit);
			rateClickListener = new EditSwapClickListener(this, suggestEdit);

			markCheckListener = new PriceMarkChangeListener(this);
			selectCheckListener = new OrderKindChangeListener(this);
		} else {
			// With, say, two amount digits, 12.5 formats as "12.50".
			numberFormat.setMinimumFractionDigits(activity.settings.getAmountDigits());
			numberFormat.setMaximumFractionDigits(activity.settings.getAmountDigits());
		}
	}

	/**
	 * Linear scan of the direct children only; returns the index of the first child with the id,
	 * or -1 when none matches, which updateLiveStockText checks before casting.
	 */
	int indexOfChildId(ViewGroup parentView, int targetId) {
		for (int i = 0; i < parentView.getChildCount(); i++) {
			View child = parentView.getChildAt(i);
			if (child.getId() == targetId)
				return i;
		}
		return -1;
	}

	// Marks the touched row as the selected one and clears the previous selection.
	synchronized void selectRow(View v) {
		OrderDetailTag omd = (OrderDetailTag) v.getTag();
		if (omd != null) {
			// Touching the row that is already selected does nothing, so the highlight and the
			// barcode text stay as they are.
			if (omd.getPosition() != sellState.getLvPosition()) {
				Log.d(logTag,
						"old ssf.lastSelectedLVposition="
								+ sellState.getLvPosition());

				// -1 means no row is selected; the upper bound guards a stored position that is
				// past the end of a shorter list.
				if (sellState.getLvPosition() != -1
						&& sellState.getLvPosition() < getCount()) {
					((OrderDetailTag) getItem(sellState.getLvPosition()))
							.setActive(false);
				}

				// Repaints every visible row with the unselected background (greenyellow in
				// orderMode 2, wwhite otherwise) and clears the active flag through
				// getItemAtPosition.
				for (int i = 0; i < sellState.listView.getChildCount(); i++) {
					ViewGroup child = (ViewGroup) sellState.listView
							.getChildAt(i);
					if (child != null) {
						int bgcolor = R.color.wwhite;
						if (sellState.orderMode == 2) {
							bgcolor = R.color.greenyellow;
						}
						for (int j = 0; j < child.getChildCount(); j++) {

							child.getChildAt(j)
									.setBackgroundResource(bgcolor);

						}
					}
					OrderDetailTag tag = (OrderDetailTag) sellState.listView
							.getItemAtPosition(i);
					if (tag != null) {
						tag.setActive(false);
					}
				}
				// Deactivates the text views last swapped out by the price, discount and name
				// listeners.
				if (priceClickListener != null
						&& priceClickListener.getTextView() != null) {
					priceClickListener.getTextView().setActivated(false);
				}
				if (discountClickListener != null
						&& discountClickListener.getTextView() != null) {
					discountClickListener.getTextView().setActivated(false);
				}
				if (nameClickListener != null
						&& nameClickListener.getTextView() != null)
					nameClickListener.getTextView().setActivated(false);

				// Publishes the new selection: the row becomes mainFragment.stockItem, its item
				// code goes into the barcode field and the amount layout is hidden.
				omd.setActive(true);
				sellState.setLvPosition(omd.getPosition());
				mainFragment.stockItem = omd;
				mainFragment.barCodeEdit.setText(omd.getItemCode());
				mainFragment.amountLayout.setVisibility(View.GONE);
				Log.d(logTag, "new ssf.lastSelectedLVposition="
						+ sellState.getLvPosition());
				// v is a spinner or checkbox that getView added straight to the row container, so
				// its parent's children are the cells of this row.
				ViewGroup parentView = (ViewGroup) v.getParent();
				for (int i = 0; i < parentView.getChildCount(); i++) {
					parentView.getChildAt(i).setBackgroundResource(
							R.color.lightskyblue);

				}
			}
		}
	}

	// Looks up the price for the row (last sale, promotion, grade price or unit
	// sale price) and converts the unit cost when the price unit changes.
	void updateUnitPrice(OrderDetailTag omview, String unit) {
		// priceUnit stays null unless a past sale is found, and that null is what sends the lookup
		// to the grade or unit price below.
		String priceUnit = null;
		double unitPrice = 0d;
		PrdtUnits omPU = new PrdtUnits();
		omPU.setCompanyID(omview.getCompanyID());
		omPU.setItemID(omview.getItemNo());
		List units = omPU.getUnitsByProduct(dbHelper);
		// Maps each unit name of the product to its ratio, used to rescale the cost when the unit
		// changes.
		TreeMap unitRatios = new TreeMap();
		for (Object po : units) {
			PrdtUnits pu = (PrdtUnits) po;
			unitRatios.put(pu.getUnit(), pu.getRatio());
		}
		SellDetail omsd = new SellDetail();
		// Price-mark rules apply to the last-sale lookup only in orderMode 1.
		if (sellState.orderMode == 1) {
			omsd.setPriceMarkRuleEnabled(true);
		} else {
			omsd.setPriceMarkRuleEnabled(false);
		}
		omsd.setCompanyID(omview.getCompanyID());
		omsd.setCustomerID(mainFragment.customer.getCustomerID());
		// The row's orderNote holds the product's item number, copied from Products in loadData.
		omsd.setItemNo(omview.getOrderNote());
		omsd.getSellDetailByLatestSellDateXML(dbHelper);
		// A non-negative rid is treated as a found record here and throughout this adapter.
		if (omsd.getRid() >= 0) {
			Log.d(logTag, "selldate=" + omsd.getSellDate());
			Log.d(logTag, "PriceUnit=" + omsd.getPriceUnit());
			priceUnit = omsd.getPriceUnit();
			unitPrice = omsd.getuPrice();
		}

		// Loads the customer's promote-group record, whose price grade feeds the promotion lookup
		// as the group grade.
		Customers oCustomers = new Customers();
		oCustomers.setCompanyID(omview.getCompanyID());
		oCustomers.setUserNO(activity.userInfo.getAccountNo());
		oCustomers.setCustomerID(mainFragment.customer.getPromoteGroupID());
		oCustomers.findByKey(dbHelper);

		Promotion omPromotion = new Promotion();
		omPromotion.setCompanyID(omview.getCompanyID());
		omPromotion.setItemID(omview.getItemNo());
		omPromotion.setCustID(mainFragment.customer.getCustomerID());
		omPromotion.setPriceGrade(mainFragment.customer.getPriceGrade());
		omPromotion.setGroupPriceGrade(oCustomers.getPriceGrade());
		omPromotion.setPromoteGroupID(mainFragment.customer.getPromoteGroupID());
		omPromotion.getPromotionByRule(dbHelper);
		// A found promotion overwrites the row's unit description and list unit cost; they replace
		// the price below only when isTakePromotion is set in orderMode 1.
		if (omPromotion.getRid() >= 0) {
			omview.setUnitDescription(omPromotion.getUnit());
			omview.setListUnitCost(omPromotion.getStdPrice());
			Log.d(logTag, "found promotion, unit="
					+ omview.getUnitDescription() + ",price="
					+ omview.getListUnitCost());
		} else {
			Log.d(logTag, "not found promotion, unit="
					+ omview.getUnitDescription() + ",price="
					+ omview.getListUnitCost());
		}

		Products omp = new Products();
		omp.setCompanyID(omview.getCompanyID());
		omp.setItemID(omview.getItemNo());
		omp.findByKey(dbHelper);

		// Without a past sale, the row's price unit, or else the requested unit, is priced by
		// grade: PrdtPrice when the customer has a grade and a positive standard price, otherwise
		// the unit's sale price.
		if (priceUnit == null) {
			priceUnit = omview.getPriceUnit() == null ? unit : omview.getPriceUnit();
			if (mainFragment.customer.getPriceGrade() == null) {
				omPU.setCompanyID(omview.getCompanyID());
				omPU.setItemID(omview.getItemNo());
				omPU.setUnit(priceUnit);
				omPU.findByKey(dbHelper);

				Log.d(logTag, "omview.getItemID()=" + omview.getItemNo());
				Log.d(logTag, "unit=" + priceUnit);
				Log.d(logTag, "omPU.getSalePrice()=" + omPU.getSalePrice());
				unitPrice = omPU.getSalePrice();
			} else {

				PrdtPrice pp = new PrdtPrice();
				pp.setCompanyID(omview.getCompanyID());
				pp.setItemID(omview.getItemNo());
				pp.setUnit(priceUnit);
				pp.setGrade(mainFragment.customer.getPriceGrade());
				pp.findByKey(dbHelper);
				if (pp.getRid() >= 0 && pp.getStdPrice() > 0) {
					Log.d(logTag, "getStdPrice=" + pp.getStdPrice());
					unitPrice = pp.getStdPrice();

				} else {
					omPU.setCompanyID(omview.getCompanyID());
					omPU.setItemID(omview.getItemNo());
					omPU.setUnit(priceUnit);
					omPU.findByKey(dbHelper);

					Log.d(logTag, "omview.getItemID()=" + omview.getItemNo());
					Log.d(logTag, "unit=" + priceUnit);
					Log.d(logTag, "omPU.getSalePrice()=" + omPU.getSalePrice());
					unitPrice = omPU.getSalePrice();
				}
			}
		}
		// This promotion override comes after every other price source, so it wins whenever it
		// applies.
		if (mainFragment.isTakePromotion && sellState.orderMode == 1
				&& omview.getListUnitCost() != null) {
			unitPrice = omview.getListUnitCost();
			priceUnit = omview.getUnitDescription();
		}

		// When the chosen price unit equals the requested unit, the looked-up price is stored
		// directly.
		if (priceUnit.equals(unit)) {
			omview.setUnitCost(unitPrice);
			omview.setPriceUnit(priceUnit);
		} else {
			// Both the row's current price unit and the new unit must be keys of unitRatios, or
			// unboxing the missing ratio throws.
			double oldRatio = (Double) unitRatios.get(omview.getPriceUnit());
			double newRatio = (Double) unitRatios.get(unit);
			try {
				double unitCost = omview.getUnitCost().doubleValue();
				// Converts through the base unit: with piece ratio 1, box ratio 12 and unit cost 5
				// per piece, 5 / 1 * 12 gives 60 per box; this branch rescales the existing cost
				// and ignores unitPrice.
				unitCost = unitCost / oldRatio;
				// Formatting and parsing back rounds to costFormat's digits, e.g. 3.14159 becomes
				// 3.14 with two fraction digits; a parse failure leaves the row's cost unchanged.
				unitCost = mainFragment.costFormat.parse(
						mainFragment.costFormat.format(unitCost * newRatio))
						.doubleValue();
				omview.setUnitCost(unitCost);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Either way the row ends up priced in the requested unit.
			omview.setPriceUnit(unit);
		}
		Log.d(logTag, "dUnitPrice=" + unitPrice + ",unit=" + priceUnit
				+ ",newUnit=" + unit + ",UnitCost=" + omview.getUnitCost());
	}

	/**
	 * Plain stock text for a row, with no order or allotment serial.
	 */
	public String stockTextFor(OrderDetailTag eachRow, double qty) {
		return stockTextForSerial(eachRow, qty, -1);

	}

	/**
	 * Same as stockTextFor but passes an order serial to the order query.
	 */
	public String stockTextForSerial(OrderDetailTag eachRow, double qty,
			long serial) {
		return computeStockText(eachRow, qty, serial, -1);
	}

	// Stock left after the ordered and allotted quantities, shown in the
	// product's stock unit.
	public String computeStockText(OrderDetailTag eachRow, double qty,
			long orderSerial, long allotSerial) {
		StringBuffer buff = new StringBuffer();
		// Checked rows show no stock text.
		if (eachRow.isChecked()) {
			return buff.toString();
		} else if (qty == 0 && orderSerial == -1 && allotSerial == -1) {
			if (eachRow.getDisplayText() != null) {
				Log.d(logTag, "getProductItemSum from LiveStockQty");
				return eachRow.getDisplayText();
			} else {
				buff.append(mainFragment.stockFormat.format(eachRow
						.getTotalAmount()));

				buff.append("(").append(eachRow.getDescription()).append(")");
				return buff.toString();
			}

		} else {

			// Otherwise the stock is recomputed from order and allotment sums for this product.
			PrdtUnits omPrdtUnits = new PrdtUnits();
			omPrdtUnits
					.setCompanyID(activity.settings.getCompanyID());
			omPrdtUnits.setItemID(eachRow.getItemNo());
			List units = omPrdtUnits.getUnitsByProduct(dbHelper);
			TreeMap unitRatios = new TreeMap();
			for (Object po : units) {
				PrdtUnits pu = (PrdtUnits) po;
				unitRatios.put(pu.getUnit(), pu.getRatio());
			}
			Log.d(logTag, "units=" + unitRatios);

			Orders orders = new Orders();
			orders.setCompanyID(activity.settings
					.getCompanyID());
			orders.setUserNO(activity.userInfo
					.getAccountNo());
			orders.setItemID(eachRow.getItemNo());
			// Restricts the order sums to kinds 1 and 2 and passes the order serial.
			orders
					.setOrderKind(new int[] { 1, 2 });
			orders.setSerialID(orderSerial);

			// sum is kept in ratio-weighted base quantities, each quantity times its unit's ratio.
			// Sell kinds add and the other kinds subtract. The row's own qty in its price unit
			// adds. Allot records subtract for serial id 2 and add otherwise. Every unit named
			// must be in unitRatios.
			List pitems = orders.getProductItemSum(dbHelper);

			Log.d(logTag, "getProductItemSum size=" + pitems.size() + ",qty="
					+ qty);
			// sum accumulates quantities scaled into the ratio base.
			double sum = 0;
			for (Object po : pitems) {
				final ProductItemSum pitem = (ProductItemSum) po;
				Log.d(logTag, pitem.toString());
				if (OrderDetail.tsOrderKindSell.contains(pitem.getOrderKind())) {
					double conRate = (Double) unitRatios.get(pitem.getUnit());
					sum += conRate * pitem.getQty();
				} else {
					double conRate = (Double) unitRatios.get(pitem.getUnit());
					sum -= conRate * pitem.getQty();
				}
			}
			// A row with no price unit adds nothing for its own quantity; otherwise qty is scaled
			// by that unit's ratio.
			sum += ((eachRow.getPriceUnit() == null) ? 0 : ((Double) unitRatios
					.get(eachRow.getPriceUnit())).doubleValue())
					* qty;

			AllotDetail omad = new AllotDetail();
			omad.setCompanyID(activity.settings
					.getCompanyID());
			omad.setUserNO(activity.userInfo
					.getAccountNo());
			omad.setItemID(eachRow.getItemNo());
			omad.setSerialID(allotSerial);

			List items = omad.getAllotDetailSum(dbHelper);
			for (Object o : items) {
				// Each record holds up to three unit/quantity pairs. getCompanyId(),
				// getCustomerId() and getCheckNo() are looked up as units in unitRatios, with
				// getAmount(), getFee() and getTax() as their quantities; zero quantities are
				// skipped.
				CheckRecord cr = (CheckRecord) o;

				Log.d(logTag, "kind=" + cr.getSerialId() + "unit1="
						+ cr.getCompanyId() + ",qty1=" + cr.getAmount());
				Log.d(logTag, "unit2=" + cr.getCustomerId() + ",qty2="
						+ cr.getFee());
				Log.d(logTag, "unit3=" + cr.getCheckNo() + ",qty3="
						+ cr.getTax());

				if (cr.getSerialId() == 2) {
					if (cr.getAmount() != 0) {
						double conRate = (Double) unitRatios.get(cr.getCompanyId());

						sum -= conRate * cr.getAmount();
					}
					if (cr.getFee() != 0) {
						double conRate = (Double) unitRatios.get(cr.getCustomerId());
						sum -= conRate * cr.getFee();
					}
					if (cr.getTax() != 0) {
						double conRate = (Double) unitRatios.get(cr.getCheckNo());
						sum -= conRate * cr.getTax();
					}
				} else {
					if (cr.getAmount() != 0) {
						double conRate = (Double) unitRatios.get(cr.getCompanyId());

						sum += conRate * cr.getAmount();
					}
					if (cr.getFee() != 0) {
						double conRate = (Double) unitRatios.get(cr.getCustomerId());
						sum += conRate * cr.getFee();
					}
					if (cr.getTax() != 0) {
						double conRate = (Double) unitRatios.get(cr.getCheckNo());
						sum += conRate * cr.getTax();
					}
				}
			}

			// Converts the base sum back into the stock unit: with pcs ratio 1, box ratio 12, sum
			// 22 and stock 10 boxes, 10 - 22 / 12 formats as about 8.17, shown as "8.17(box)".
			double conRate = (Double) unitRatios.get(eachRow.getDescription());
			Log.d(logTag, "sum=" + sum + ",base=" + conRate);
			buff.append(numberFormat
					.format(eachRow.getTotalAmount() - sum / conRate));
			buff.append("(").append(eachRow.getDescription()).append(")");
			return buff.toString();
		}

	}

	/**
	 * Returns the adapter's own list, not a copy, so changes to it change what getView shows.
	 */
	public List getRows() {
		return dataList;
	}

	/**
	 * Recomputes a product's stock text without a row and stores it in Products.liveStockQty,
	 * which loadData later copies into each row's displayText for computeStockText's short path.
	 */
	public void refreshLiveStock(int companyID, int itemNo) {
		Products omp = new Products();
		omp.setCompanyID(companyID);
		omp.setItemID(itemNo);
		omp.findByKey(dbHelper);
		// Nothing happens when the product is not found.
		if (omp.getRid() >= 0) {
			StringBuffer buff = new StringBuffer();
			PrdtUnits omPrdtUnits = new PrdtUnits();
			omPrdtUnits
					.setCompanyID(activity.settings.getCompanyID());
			omPrdtUnits.setItemID(itemNo);
			List units = omPrdtUnits.getUnitsByProduct(dbHelper);
			TreeMap unitRatios = new TreeMap();
			for (Object po : units) {
				PrdtUnits pu = (PrdtUnits) po;
				unitRatios.put(pu.getUnit(), pu.getRatio());
			}
			Log.d(logTag, "units=" + unitRatios);

			Orders orders = new Orders();
			orders.setCompanyID(activity.settings
					.getCompanyID());
			orders.setUserNO(activity.userInfo
					.getAccountNo());
			orders.setItemID(itemNo);

			// No order kinds or serial are set here, unlike computeStockText.
			List pitems = orders.getProductItemSum(dbHelper);

			Log.d(logTag, "getProductItemSum size=" + pitems.size());
			double sum = 0;
			// Each order sum adds here, whatever its order kind, unlike computeStockText where
			// non-sell kinds subtract.
			for (Object po : pitems) {
				final ProductItemSum pitem = (ProductItemSum) po;
				Log.d(logTag, pitem.toString());

				double conRate = (Double) unitRatios.get(pitem.getUnit());
				sum += conRate * pitem.getQty();
			}

			AllotDetail omad = new AllotDetail();
			omad.setCompanyID(activity.settings
					.getCompanyID());
			omad.setUserNO(activity.userInfo
					.getAccountNo());
			omad.setItemID(itemNo);

			List items = omad.getAllotDetailSum(dbHelper);
			for (Object o : items) {
				CheckRecord cr = (CheckRecord) o;

				Log.d(logTag, "kind=" + cr.getSerialId() + "unit1="
						+ cr.getCompanyId() + ",qty1=" + cr.getAmount());
				Log.d(logTag, "unit2=" + cr.getCustomerId() + ",qty2="
						+ cr.getFee());
				Log.d(logTag, "unit3=" + cr.getCheckNo() + ",qty3="
						+ cr.getTax());

				if (cr.getSerialId() == 2) {
					if (cr.getAmount() != 0) {
						double conRate = (Double) unitRatios.get(cr.getCompanyId());

						sum -= conRate * cr.getAmount();
					}
					if (cr.getFee() != 0) {
						double conRate = (Double) unitRatios.get(cr.getCustomerId());
						sum -= conRate * cr.getFee();
					}
					if (cr.getTax() != 0) {
						double conRate = (Double) unitRatios.get(cr.getCheckNo());
						sum -= conRate * cr.getTax();
					}
				} else {
					if (cr.getAmount() != 0) {
						double conRate = (Double) unitRatios.get(cr.getCompanyId());

						sum += conRate * cr.getAmount();
					}
					if (cr.getFee() != 0) {
						double conRate = (Double) unitRatios.get(cr.getCustomerId());
						sum += conRate * cr.getFee();
					}
					if (cr.getTax() != 0) {
						double conRate = (Double) unitRatios.get(cr.getCheckNo());
						sum += conRate * cr.getTax();
					}
				}
			}

			// unit5 is the stock unit; with box ratio 12, stock 10 and sum 24 the text is "8(box)"
			// in numberFormat.
			double conRate = (Double) unitRatios.get(omp.getUnit5());
			Log.d(logTag, "sum=" + sum + ",base=" + conRate);
			buff.append(numberFormat.format(omp.getStockQty() - sum / conRate));
			buff.append("(").append(omp.getUnit5()).append(")");

			// The text is written back to the product record and logged as updated or failed by
			// the rid after doUpdate.
			omp.setLiveStockQty(buff.toString());
			omp.doUpdate(dbHelper);
			if (omp.getRid() >= 0) {
				Log.i(logTag, "Products LiveStockQty updated!," + buff);
			} else {
				Log.w(logTag, "Products LiveStockQty update failed!");
			}
			// The list copy is updated only when the current customer id equals the activity's
			// cachedCustomerId; the method returns after the first matching item.
			if ((((FrePatMainMenuActivity) activity).cachedProducts != null)
					&& (this.mainFragment != null)
					&& (this.mainFragment.customer.getCustomerID() == ((FrePatMainMenuActivity) activity).cachedCustomerId)) {
				for (Object obj : ((FrePatMainMenuActivity) activity).cachedProducts) {
					ProductItem pi = (ProductItem) obj;
					if (pi.getItemId() == itemNo) {
						pi.setLiveStockQty(buff.toString());
						return;
					}
				}
			}
		}
	}

	/**
	 * Stores given stock text for a product, mirrors it into the activity's cached product list,
	 * and refreshes the stock column of every visible row of that item.
	 */
	public void updateLiveStockText(int companyID, int itemNo, String text) {
		Products omp = new Products();
		omp.setCompanyID(companyID);
		omp.setItemID(itemNo);

		omp.findByKey(dbHelper);
		// The database write is skipped when the product is not found, but the cached list and
		// visible rows are still updated.
		if (omp.getRid() >= 0) {

			omp.setLiveStockQty(text);
			omp.doUpdate(dbHelper);
			if (omp.getRid() >= 0) {
				Log.i(logTag, "Products LiveStockQty updated!," + text);
			} else {
				Log.w(logTag, "Products LiveStockQty update failed!");
			}
		}
		// The cached copy is touched only while the shown customer is the one the cache was built
		// for; the first matching item is updated.
		if ((((FrePatMainMenuActivity) activity).cachedProducts != null)
				&& (this.mainFragment.customer.getCustomerID() == ((FrePatMainMenuActivity) activity).cachedCustomerId)) {
			for (Object obj : ((FrePatMainMenuActivity) activity).cachedProducts) {
				ProductItem pi = (ProductItem) obj;
				if (pi.getItemId() == itemNo) {
					pi.setLiveStockQty(text);
					break;
				}
			}
		}
		// Only rows currently on screen have views; off-screen rows pick up the text the next time
		// getView binds them.
		for (int i = sellState.listView.getFirstVisiblePosition(); i <= sellState.listView
				.getLastVisiblePosition(); i++) {
			// child views are indexed from the first visible position
			View view = sellState.listView.getChildAt(i
					- sellState.listView.getFirstVisiblePosition());
			if (view != null) {
				if (view instanceof ViewGroup) {
					OrderDetailTag subTag;
					int index = indexOfChildId((ViewGroup) view,
							R.id.sub_detail_row_textView6);
					// The stock column is found by its id because getView reorders the row's
					// children.
					if ((index != -1)
							&& (((ViewGroup) view).getChildAt(index) instanceof TextView)) {
						TextView tv = (TextView) ((ViewGroup) view)
								.getChildAt(index);
						Log.d(logTag, "tv.getText()=" + tv.getText());
						subTag = (OrderDetailTag) tv.getTag();
						// Only rows with zero quantity show stock text, matching getView, so rows
						// with a typed quantity keep their number.
						if ((subTag != null) && (subTag.getDiscountAmt() == 0.0)
								&& (itemNo == subTag.getItemNo())) {
							tv.setText(text);
							Log.d(logTag, "itemID=" + itemNo + ",stock=" + text);
						}
					}
				}
			}
		}
	}

	/**
	 * params: [0] tablet serial, [1] order id, [2] company id, [4] optional order kind, [6]
	 * optional order-kind string; [1] and [2] must parse as integers, and [3] and [5] are not
	 * read.
	 */
	@Override
	public void loadData(String... params) {
		// Replaces the whole list, so any earlier rows and their active flags are dropped.
		dataList = new ArrayList<OrderDetailTag>();
		OrderDetail omd = new OrderDetail();
		omd.setTabletSerialNO(params[0]);
		omd.setOrderID(Integer.parseInt(params[1]));
		omd.setCompanyID(Integer.parseInt(params[2]));
		if (params.length > 6 && params[6] != null)
			omd.setOrderKindString(params[6]);
		Log.d(logTag, "OrderKindString=" + omd.getOrderKindString());
		int orderKind = 0;
		// A missing or null params[4] means order kind 0.
		if (params.length >= 5)
			orderKind = params[4] == null ? 0 : Integer.parseInt(params[4]);
		List items = omd.getOrderDetailByOrdersKeyWithOrderKindString(dbHelper,
				orderKind);
		Log.d(logTag, "OrderDetail size=" + items.size());
		// Positions follow list order and are what selectRow compares with sellState's stored
		// position.
		int tag = 0;
		for (Object item : items) {
			OrderDetail od = (OrderDetail) item;
			OrderDetailTag odt = new OrderDetailTag();
			// unit1 to unit3 become categoryName, shipNote and memo, which getView offers as
			// units; QTY11 becomes discountAmt, which getView shows as the quantity column and
			// resetView checks against the sell multiple.
			odt.setRid(od.getSerialID());
			odt.setPosition(tag++);
			odt.setTabletSerialNo(od.getTabletSerialNO());
			odt.setOrderID(od.getOrderID());
			odt.setSessionNo(od.getViewOrder());
			odt.setCompanyID(od.getCompanyID());
			odt.setOrderSEQ(od.getOrderSEQ());
			odt.setOrderKind(od.getOrderKind());
			odt.setPageNo(od.getPayKind());
			odt.setVersion(od.getDealKind());
			odt.setItemNo(od.getItemID());
			odt.setCategoryName(od.getUnit1());
			odt.setShipNote(od.getUnit2());
			odt.setMemo(od.getUnit3());
			odt.setDiscountAmt(od.getQTY11());
			odt.setNetPrice(od.getQTY12());
			odt.setGrossPrice(od.getQTY13());
			odt.setBaseAmount(od.getQTY21());
			odt.setExtraCharge(od.getQTY22());
			odt.setDeposit(od.getQTY23());
			odt.setWeightKg(od.getQTY31());
			odt.setHeight(od.getQTY32());
			odt.setUnitPrice(od.getQTY33());
			odt.setPriceUnit(od.getPriceUnit());
			odt.setUnitCost(od.getUnitCost());
			odt.setDiscount(od.getDiscRate());
			odt.setItemCode(od.getNote());
			odt.setCurrencyCode(od.getVersionNo());
			// The pay-kind name set here is overwritten below whenever the product is found.
			odt.setBarcode(((String) payKindNames.get(String.valueOf(od
			.getPayKind()))));
			// Remark is the order-kind label, null when the code is not in orderKindNames.
			odt.setRemark(((String) orderKindNames.get(String.valueOf(od
					.getOrderKind()))));
			odt.setSortNo(od.getPriceMark());
			odt.setAmount(od.getAmount());

			Log.d(logTag, "getPriceMark=" + odt.getSortNo());
			Products omp = new Products();
			omp.setCompanyID(od.getCompanyID());
			omp.setItemID(od.getItemID());
			omp.findByKey(dbHelper);
			// orderNote gets the item number, and getView disables the columns of rows where it
			// stays empty; description gets the stock unit, discountRate the sell multiple, and
			// listPrice, taxRate and costBase the three unit ratios.
			if (omp.getRid() >= 0) {
				odt.setOrderNote(omp.getItemNO());
				odt.setSellerCode(omp.getItemNM());
				odt.setBarcode(String.valueOf(omp.getKind()));
				odt.setVersionNo(omp.getNoReturn());
				odt.setItemName(omp.getBarCode());
				odt.setUnit(omp.getSuplNO());
				odt.setDescription(omp.getUnit5());
				odt.setDiscountRate(omp.getSellMultiple());
				odt.setListPrice(omp.getRatio1());
				odt.setTaxRate(omp.getRatio2());
				odt.setCostBase(omp.getRatio3());
				odt.setTotalAmount(omp.getStockQty());
				odt.setDisplayText(omp.getLiveStockQty());
			}
			dataList.add(odt);
		}
	}

	/**
	 * Puts every shared edit widget back into its original cell, first checking the edited
	 * quantity against the sell multiple; synchronized with selectRow on this adapter.
	 */
	public synchronized void resetView() {
		Log.d(logTag, "resetView called!");
		ViewGroup viewgroup22 = (ViewGroup) secondEdit.getParent();

		// The edit's tag is read as the row being edited, and the check runs only while secondEdit
		// sits in a row.
		if (viewgroup22 != null) {
			OrderDetailTag omd = (OrderDetailTag) secondEdit.getTag();
			// quantity must be a multiple of the product's sell multiple
			if (omd.getDiscountRate() > 0 && sellState.orderMode == 1) {
				// Converts the quantity into base units with the ratio of the chosen unit: unit1
				// uses listPrice, unit2 taxRate and unit3 costBase; a price unit matching none of
				// them leaves qty at 0, which passes the check.
				double qty = 0d;
				if (omd.getPriceUnit() != null) {
					if (omd.getPriceUnit().equals(
							omd.getCategoryName() == null ? "" : omd
									.getCategoryName())) {
						qty = omd.getDiscountAmt() * omd.getListPrice();
					} else if (omd.getPriceUnit().equals(
							omd.getShipNote() == null ? "" : omd.getShipNote())) {
						qty = omd.getDiscountAmt() * omd.getTaxRate();
					} else if (omd.getPriceUnit().equals(
							omd.getMemo() == null ? "" : omd.getMemo())) {
						qty = omd.getDiscountAmt() * omd.getCostBase();
					}
				}

				// Rounds to stockFormat's digits; on a parse failure the unrounded value is kept.
				try {
					qty = mainFragment.stockFormat.parse(
							mainFragment.stockFormat.format(qty)).doubleValue();
				} catch (ParseException e) {
				}
				// Working in thousandths: quantity 2.5 with multiple 0.5 gives 2500 % 500 = 0 and
				// passes, while 7 with multiple 6 gives 7000 % 6000 = 1000 and fails.
				double temp = qty * 1000d;

				double extra = temp % (omd.getDiscountRate() * 1000d);
				if (extra > 0) {
					Log.d(logTag, "SellMultiple error!" + qty + "/"
							+ omd.getDiscountRate() + "," + extra);

					// The message replaces the first "n" in the resource text with the multiple
					// and the first "X" with the stock unit, then is prefixed with the product
					// name.
					String msg = activity.getResources().getString(
							R.string.takeorderMessage21).replaceFirst("n",
							mainFragment.stockFormat.format(omd
									.getDiscountRate())).replaceFirst("X", omd
									.getDescription());
					msg = new StringBuilder().append(omd.getSellerCode())
							.append(msg).toString();
					buildMessageDialog(activity.getResources()
							.getString(R.string.takeorderMessage1a), msg).show();
					// Reset while secondEdit is still attached, so its QtyTextWatcher sees the
					// change.
					secondEdit.setText("0");

				}
			}
			// The edit is removed first so the stored index refers to the row without it, then the
			// original text view goes back at that index.
			viewgroup22.removeView(secondEdit);
			viewgroup22.addView(priceClickListener.getTextView(),
					priceClickListener.getIndex());
		}

		// The same swap-back for the discount, name and rate cells, each skipped when its edit is
		// not in a row.
		ViewGroup viewgroup2222 = (ViewGroup) thirdEdit.getParent();
		if (viewgroup2222 != null) {
			viewgroup2222.removeView(thirdEdit);
			viewgroup2222.addView(discountClickListener.getTextView(),
					discountClickListener.getIndex());
		}

		ViewGroup viewgroup1 = (ViewGroup) firstEdit.getParent();

		if (viewgroup1 != null) {
			viewgroup1.removeView(firstEdit);
			viewgroup1.addView(nameClickListener.getTextView(),
					nameClickListener.getIndex());
		}
		ViewGroup viewgroup3 = (ViewGroup) suggestEdit.getParent();

		if (viewgroup3 != null) {
			viewgroup3.removeView(suggestEdit);
			viewgroup3.addView(rateClickListener.getTextView(),
					rateClickListener.getIndex());
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are inflated only when no recycled view is given; the holder caches the eleven cell
		// views and the row, spinners and checkboxes all report touches to onTouch.
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();

			convertView = inflater.inflate(R.layout.sub_detail_row, null);
			RowViewHolder holder = new RowViewHolder();

			holder.checkBoxes[0] = (CheckBox) convertView
					.findViewById(R.id.sub_detail_row_textView1);
			holder.textViews[0] = (TextView) convertView
					.findViewById(R.id.sub_detail_row_textView2);
			holder.textViews[1] = (TextView) convertView
					.findViewById(R.id.sub_detail_row_textView3);
			holder.spinners[0] = (Spinner) convertView
					.findViewById(R.id.sub_detail_row_textView4);

			holder.spinners[1] = (Spinner) convertView
					.findViewById(R.id.sub_detail_row_textView5);
			holder.textViews[2] = (TextView) convertView
					.findViewById(R.id.sub_detail_row_textView6);
			holder.textViews[3] = (TextView) convertView
					.findViewById(R.id.sub_detail_row_textView7);
			holder.textViews[4] = (TextView) convertView
					.findViewById(R.id.sub_detail_row_textView8);
			holder.textViews[5] = (TextView) convertView
					.findViewById(R.id.sub_detail_row_textView9);
			holder.checkBoxes[1] = (CheckBox) convertView
					.findViewById(R.id.sub_detail_row_textView10);
			holder.textViews[6] = (TextView) convertView
					.findViewById(R.id.sub_detail_row_textView11);
			convertView.setTag(holder);
			convertView.setOnTouchListener(this);
			for (int i = 0; i < holder.spinners.length; i++) {
				holder.spinners[i].setOnTouchListener(this);
			}
			for (int i = 0; i < holder.checkBoxes.length; i++) {
				holder.checkBoxes[i].setOnTouchListener(this);
			}
		}
		RowViewHolder holder = (RowViewHolder) convertView.getTag();
		// The row container is found through the first checkbox's parent, read before all children
		// are removed.
		ViewGroup parentView = (ViewGroup) holder.checkBoxes[0].getParent();
		parentView.removeAllViews();
		// re-add the row's columns in the configured order
		for (int showing : (LinkedList<Integer>) columnOrder) {
			// Column numbers map to views as: 0 first checkbox, 1 and 2 textViews 0 and 1, 3 and 4
			// the spinners, 5 to 8 textViews 2 to 5, 9 second checkbox, 10 textViews 6; numbers
			// not in columnOrder leave that cell out of the row.
			switch (showing) {
			case 1:
				parentView.addView(holder.textViews[showing - 1]);
				break;
			case 2:
				parentView.addView(holder.textViews[showing - 1]);
				break;
			case 5:
				parentView.addView(holder.textViews[showing - 3]);
				break;
			case 6:
				parentView.addView(holder.textViews[showing - 3]);
				break;
			case 7:
				parentView.addView(holder.textViews[showing - 3]);
				break;
			case 8:
				parentView.addView(holder.textViews[showing - 3]);
				break;
			case 10:
				parentView.addView(holder.textViews[showing - 4]);
				break;
			case 3:
				parentView.addView(holder.spinners[0]);
				break;
			case 4:
				parentView.addView(holder.spinners[1]);
				break;
			case 0:
				parentView.addView(holder.checkBoxes[0]);
				break;
			case 9:
				parentView.addView(holder.checkBoxes[1]);
				break;
			}
		}
		// A stored width of 0 keeps the cell's layout width; other widths use the same
		// column-to-view mapping as above.
		for (int position0 : (Set<Integer>) columnWidths.keySet()) {
			int width = (Integer) columnWidths.get(position0);
			if (width != 0) {
				switch (position0) {
				case 0:
					((LinearLayout.LayoutParams) holder.checkBoxes[0]
							.getLayoutParams()).width = width;
					break;
				case 1:
					((LinearLayout.LayoutParams) holder.textViews[position0 - 1]
							.getLayoutParams()).width = width;
					break;
				case 2:
					((LinearLayout.LayoutParams) holder.textViews[position0 - 1]
							.getLayoutParams()).width = width;
					break;
				case 5:
					((LinearLayout.LayoutParams) holder.textViews[position0 - 3]
							.getLayoutParams()).width = width;
					break;
				case 6:
					((LinearLayout.LayoutParams) holder.textViews[position0 - 3]
							.getLayoutParams()).width = width;
					break;
				case 7:
					((LinearLayout.LayoutParams) holder.textViews[position0 - 3]
							.getLayoutParams()).width = width;
					break;
				case 8:
					((LinearLayout.LayoutParams) holder.textViews[position0 - 3]
							.getLayoutParams()).width = width;
					break;
				case 9:
					((LinearLayout.LayoutParams) holder.checkBoxes[1]
							.getLayoutParams()).width = width;
					break;
				case 10:
					((LinearLayout.LayoutParams) holder.textViews[position0 - 4]
							.getLayoutParams()).width = width;
					break;
				case 3:
					((LinearLayout.LayoutParams) holder.spinners[0]
							.getLayoutParams()).width = width;
					break;
				case 4:
					((LinearLayout.LayoutParams) holder.spinners[1]
							.getLayoutParams()).width = width;
					break;
				}

			}
		}

		((OrderDetailTag) dataList.get(position)).setParentView(parentView);
		Log.d("getView called", "isActivated="
				+ ((OrderDetailTag) dataList.get(position)).isActive() + ",position="
				+ position);

		// In orderMode 2 the first checkbox shows whether the row's order kind is 2 and is
		// disabled for rows without an item number; in other modes it is hidden and its listener
		// removed.
		if (sellState.orderMode == 2) {

			holder.checkBoxes[0].setVisibility(View.VISIBLE);
			holder.checkBoxes[0].setEnabled(true);
			holder.checkBoxes[0].setTag(dataList.get(position));
			if (((OrderDetailTag) dataList.get(position)).getOrderKind() == 2) {

				holder.checkBoxes[0].setChecked(true);
			} else {

				holder.checkBoxes[0].setChecked(false);
			}
			if (StringUtils.isEmpty(((OrderDetailTag) dataList
					.get(position)).getOrderNote())) {
				holder.checkBoxes[0].setEnabled(false);

			}
			holder.checkBoxes[0].setOnCheckedChangeListener(selectCheckListener);
		} else {
			holder.checkBoxes[0].setVisibility(View.GONE);
			holder.checkBoxes[0].setOnCheckedChangeListener(null);

		}
		// Name column shows the item number, or the placeholder for a row without one.
		holder.textViews[0].setEnabled(true);
		holder.textViews[0].setTag(dataList.get(position));
		holder.textViews[0].setOnClickListener(nameClickListener);
		if (!(StringUtils.isEmpty(((OrderDetailTag) dataList.get(position))
				.getOrderNote()))) {
			holder.textViews[0].setText(((OrderDetailTag) dataList
					.get(position)).getOrderNote());
		} else {
			holder.textViews[0].setText(dialogMessageAlt);

		}

		// Shows the product name that loadData copied into sellerCode.
		holder.textViews[1].setTag(dataList.get(position));
		holder.textViews[1].setOnClickListener(textClickListener);
		holder.textViews[1].setOnLongClickListener(longClickListener);

		holder.textViews[1].setText(((OrderDetailTag) dataList
				.get(position)).getSellerCode());

		// Order-kind spinner selects the label equal to the row's getOrderNoteCurrency; with no
		// match it stays on index 0, and with duplicates the last match wins.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
				R.layout.sub_sell_orderkind, orderKindLabels);
		holder.spinners[0].setAdapter(adapter);
		holder.spinners[0].setTag(dataList.get(position));
		holder.spinners[0].setOnItemSelectedListener(new VersionNoSelectedListener(
				this));
		int selectIndex = 0;

		for (int index = 0; index < orderKindLabels.length; index++) {
			if (orderKindLabels[index]
					.equals(((OrderDetailTag) dataList.get(position))
							.getOrderNoteCurrency())) {
				selectIndex = index;
			}
		}
		holder.spinners[0].setSelection(selectIndex);

		// Unit choices are counted from the non-null unit fields, then filled by index as unit1,
		// unit2, unit3.
		int unitCount = 0;
		if (((OrderDetailTag) dataList.get(position)).getCategoryName() != null) {
			unitCount = 1;
		}
		if (((OrderDetailTag) dataList.get(position)).getShipNote() != null) {
			unitCount++;
		}
		if (((OrderDetailTag) dataList.get(position)).getMemo() != null) {
			unitCount++;
		}
		String[] array = new String[unitCount];
		for (int i = 0; i < array.length; i++) {
			if (i == 0)
				array[i] = ((OrderDetailTag) dataList.get(position))
						.getCategoryName();
			if (i == 1)
				array[i] = ((OrderDetailTag) dataList.get(position)).getShipNote();
			if (i == 2)
				array[i] = ((OrderDetailTag) dataList.get(position)).getMemo();
		}
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(activity,
				R.layout.sub_sell_unit, array);
		holder.spinners[1].setAdapter(adapter1);
		holder.spinners[1].setTag(dataList.get(position));
		holder.spinners[1].setOnItemSelectedListener(new PriceUnitSelectedListener(
				this));
		// Selects the entry equal to the row's price unit, or the first entry when none matches.
		int selectedUnitIndex = 0;
		for (int index = 0; index < array.length; index++) {
			if (array[index].equals(((OrderDetailTag) dataList.get(position))
					.getPriceUnit())) {
				selectedUnitIndex = index;
			}
		}
		holder.spinners[1].setSelection(selectedUnitIndex);

		holder.textViews[2].setEnabled(true);
		holder.textViews[2].setTag(dataList.get(position));
		holder.textViews[2].setOnClickListener(priceClickListener);
		// A non-zero quantity is shown in blue; zero shows stock text in orange through
		// stockTextFor with qty 0, which takes computeStockText's cached-text path.
		if (((OrderDetailTag) dataList.get(position)).getDiscountAmt() != 0.0) {
			holder.textViews[2].setText(mainFragment.stockFormat
					.format(((OrderDetailTag) dataList.get(position))
							.getDiscountAmt()));
			holder.textViews[2].setTextColor(activity.getResources().getColor(
					R.color.blue));
		} else {
			holder.textViews[2].setText(stockTextFor((OrderDetailTag) dataList
					.get(position), 0));
			holder.textViews[2].setTextColor(activity.getResources().getColor(
					R.color.orange));
		}
		// Rows without an item number get this column blank and disabled; the same rule is applied
		// to the cost, rate and item-code columns below.
		if (StringUtils.isEmpty(((OrderDetailTag) dataList.get(position))
				.getOrderNote())) {
			holder.textViews[2].setEnabled(false);
			holder.textViews[2].setText("");

		}

		holder.textViews[3].setEnabled(true);
		holder.textViews[3].setTag(dataList.get(position));
		holder.textViews[3].setOnClickListener(discountClickListener);
		// Unit cost is blanked when the row's order-kind label is set and differs from the first
		// label; otherwise it shows the cost, or the placeholder for null or zero.
		if (((OrderDetailTag) dataList.get(position)).getOrderNoteCurrency() != null
				&& !((OrderDetailTag) dataList.get(position)).getOrderNoteCurrency()
						.equals(orderKindLabels[0])) {
			holder.textViews[3].setText("");

		} else {
			if (((OrderDetailTag) dataList.get(position)).getUnitCost() == null
					|| ((OrderDetailTag) dataList.get(position)).getUnitCost().doubleValue() == 0.0) {
				holder.textViews[3].setText(dialogMessageAlt);

			} else {
				holder.textViews[3].setText(mainFragment.costFormat
						.format(((OrderDetailTag) dataList.get(position))
								.getUnitCost()));
			}
		}
		if (StringUtils.isEmpty(((OrderDetailTag) dataList.get(position))
				.getOrderNote())) {
			holder.textViews[3].setEnabled(false);
			holder.textViews[3].setText("");

		}

		holder.textViews[4].setEnabled(true);
		holder.textViews[4].setTag(dataList.get(position));
		holder.textViews[4].setOnClickListener(rateClickListener);
		// Discount shows the placeholder for null or zero, otherwise qtyFormat.
		if (((OrderDetailTag) dataList.get(position)).getDiscount() == null
				|| ((OrderDetailTag) dataList.get(position)).getDiscount()
						.doubleValue() == 0.0) {
			holder.textViews[4].setText(dialogMessageAlt);

		} else {
			holder.textViews[4].setText(mainFragment.qtyFormat
					.format(((OrderDetailTag) dataList.get(position))
							.getDiscount()));
		}
		if (StringUtils.isEmpty(((OrderDetailTag) dataList.get(position))
				.getOrderNote())) {
			holder.textViews[4].setEnabled(false);
			holder.textViews[4].setText("");

		}

		// The amount is shown for every row, including rows without an item number.
		holder.textViews[5].setText(mainFragment.amountFormat
				.format(((OrderDetailTag) dataList.get(position))
						.getAmount()));
		// Price-mark checkbox is checked only when sortNo, the price mark from loadData, equals 1.
		if (mainFragment.isPriceMarkShow) {
			holder.checkBoxes[1].setEnabled(true);
			holder.checkBoxes[1].setTag(dataList.get(position));
			if (((OrderDetailTag) dataList.get(position)).getSortNo() != null
					&& ((OrderDetailTag) dataList.get(position)).getSortNo() == 1) {
				holder.checkBoxes[1].setChecked(true);
			} else {
				holder.checkBoxes[1].setChecked(false);
			}
			if (StringUtils.isEmpty(((OrderDetailTag) dataList
					.get(position)).getOrderNote())) {
				holder.checkBoxes[1].setEnabled(false);

			}
			holder.checkBoxes[1].setOnCheckedChangeListener(markCheckListener);
		} else {
			holder.checkBoxes[1].setVisibility(View.GONE);

		}
		holder.textViews[6].setEnabled(true);
		holder.textViews[6].setTag(dataList.get(position));
		// A new ItemClickListener is made on each bind so it holds this row's holder.
		holder.textViews[6].setOnClickListener(new ItemClickListener(this,
				holder));
		if (!(StringUtils.isEmpty(((OrderDetailTag) dataList.get(position))
				.getItemCode()))) {
			holder.textViews[6].setText(((OrderDetailTag) dataList
					.get(position)).getItemCode());
		} else {
			holder.textViews[6].setText(dialogMessageAlt);

		}
		if (StringUtils.isEmpty(((OrderDetailTag) dataList.get(position))
				.getOrderNote())) {
			holder.textViews[6].setEnabled(false);
			holder.textViews[6].setText("");

		}

		// Unselected background is greenyellow in orderMode 2, wwhite otherwise, the same colours
		// selectRow restores.
		int bgcolor = R.color.wwhite;
		if (sellState != null) {
			if (sellState.orderMode == 2) {
				bgcolor = R.color.greenyellow;
			}
		}
		convertView.setBackgroundResource(bgcolor);
		if (((OrderDetailTag) dataList.get(position)).isActive()) {

			// 11 - (2 spinners + 2 checkboxes) = 7, the number of text views; the active row gets
			// lightskyblue cells.
			for (int i = 0; i < 11
					- (holder.spinners.length + holder.checkBoxes.length); i++) {
				holder.textViews[i].setBackgroundResource(R.color.lightskyblue);
			}
			for (int i = 0; i < holder.spinners.length; i++) {
				holder.spinners[i].setBackgroundResource(R.color.lightskyblue);
			}
			for (int i = 0; i < holder.checkBoxes.length; i++) {
				holder.checkBoxes[i].setBackgroundResource(R.color.lightskyblue);
			}
		} else {
			for (int i = 0; i < 11
					- (holder.spinners.length + holder.checkBoxes.length); i++) {
				holder.textViews[i].setBackgroundResource(bgcolor);
			}
			for (int i = 0; i < holder.spinners.length; i++) {
				holder.spinners[i].setBackgroundResource(bgcolor);
			}
			for (int i = 0; i < holder.checkBoxes.length; i++) {
				holder.checkBoxes[i].setBackgroundResource(bgcolor);
			}
		}
		// Records which list position this recycled view was last bound to.
		holder.index = position;
		return convertView;
	}

	/**
	 * Only ACTION_DOWN is handled; touches on the row itself pass through, while spinner and
	 * checkbox touches first select their row.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent action) {
		Log.d(logTag,
				"onTouch, class=" + v.getClass() + ",action.getAction()="
						+ action.getAction());

		if (action.getAction() == MotionEvent.ACTION_DOWN) {
			if (!(v instanceof EditText || v instanceof Spinner
					|| v instanceof CheckBox)) {
				// Only the row view carries a RowViewHolder tag; spinners and checkboxes carry
				// their OrderDetailTag instead, which is why they are excluded here.
				RowViewHolder holder = (RowViewHolder) v.getTag();
				for (int i = 0; i < holder.spinners.length; i++) {
					holder.spinners[i].setFocusable(false);
					holder.spinners[i].setFocusableInTouchMode(false);
				}
				for (int i = 0; i < holder.checkBoxes.length; i++) {
					holder.checkBoxes[i].setFocusable(false);
					holder.checkBoxes[i].setFocusableInTouchMode(false);
				}
				// Returning false leaves the touch to the ListView, with the row's spinners and
				// checkboxes made unfocusable so they do not take the event.
				return false;
			}
			if (v instanceof Spinner) {

				selectRow(v);
				((Spinner) v).performClick();
			} else if (v instanceof CheckBox) {

				selectRow(v);

				((CheckBox) v).setChecked(!((CheckBox) v).isChecked());
				// Consumed, so the checkbox's own click handling does not toggle it a second time.
				return true;
			}
			// A touched spinner becomes focusable again.
			v.setFocusable(true);
			v.setFocusableInTouchMode(true);
		}

		// Not consumed, so the spinner still gets the rest of the gesture.
		return false;
	}

}
