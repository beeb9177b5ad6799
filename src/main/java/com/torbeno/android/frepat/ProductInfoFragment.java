/*
 * Shows details for the stock item that MainFragment currently holds: its number, up to three sale
 * units with ratios and prices, the standard price for the customer's price grade, stock figures,
 * an optional remark, any promotion that applies and a column list with configurable headers.
 * onCreateView calls buildView, which reads the item from mainFragment.stockItem and the customer
 * from mainFragment.customer, and uses a no-data layout when there is no item key or no product
 * row. Tapping a unit label runs onClick, which moves the bracket marker to that unit and reloads
 * its unit-level and grade-level prices. Both paths update saleCost, which SaleCostClickListener
 * reads to show the cost in a dialog.
 */
package com.torbeno.android.frepat;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.frepat.adapter.ColumnAdapter;
import com.torbeno.android.frepat.adapter.OrderDetailTag;
import com.torbeno.android.frepat.adapter.SubDetailListAdapter;
import com.torbeno.android.frepat.om.Customers;
import com.torbeno.android.frepat.om.PrdtPrice;
import com.torbeno.android.frepat.om.PrdtUnits;
import com.torbeno.android.frepat.om.Products;
import com.torbeno.android.frepat.om.Promotion;
import com.torbeno.core.ContentFragment;
import com.torbeno.core.StringUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * The header setup passes this object to setOnLongClickListener, so the long-click listener
 * interface has to come from BaseFragment, because this class declares only View.OnClickListener.
 */
public class ProductInfoFragment extends BaseFragment implements View.OnClickListener {
    protected static final String TAG=ProductInfoFragment.class.getName();
    private MainFragment mainFragment;
    private Products product;
    /**
     * Order note of the selected stock item. It is only tested for null, to pick between the
     * detail layout and the no-data layout.
     */
    private String itemKey;
    /**
     * Item number of the selected stock item. It is the key for every Products, PrdtUnits,
     * PrdtPrice and Promotion lookup, and for the column adapter.
     */
    private int itemId;
    /**
     * Labels for the product's three units. The label in square brackets marks the unit whose
     * prices are shown.
     */
    private TextView unit1Text;
    private TextView unit2Text;
    private TextView unit3Text;
    private TextView ratioText;
    private TextView suggestPriceText;
    private TextView salePriceText;
    private TextView lowestPriceText;
    private TextView stdPriceText;
    private TextView barCodeText;
    private TextView cashLowestPriceText;
    private TextView saleCostLink;
    private View rootView;
    /**
     * Sale cost of the unit loaded most recently. It is package-visible so SaleCostClickListener
     * can read it, and it stays 0 until a unit row is found.
     */
    double saleCost;
	/**
	 * Builds the whole detail view in one pass and returns the root view. It reads the price grade
	 * and customer id of mainFragment.customer, so that fragment must already hold a customer when
	 * this runs.
	 */
	private View buildView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {

        // The item and the customer come from the MainFragment in the main frame layout, not from
        // this fragment's arguments.
        mainFragment=(MainFragment)this.getFragmentManager().findFragmentById(R.id.main_frameLayout1);
        if(mainFragment.stockItem!=null) {
            itemKey=mainFragment.stockItem.getOrderNote();
            itemId=mainFragment.stockItem.getItemNo();
        }
        // If stockItem is null, itemKey keeps its earlier value, which is null on a new fragment,
        // and the no-data layout at the end is used.
        if(itemKey!=null){
        	rootView=inflater.inflate(R.layout.sub_productinfo, container, false);

            ratioText = (TextView) this.rootView.findViewById(R.id.sub_productinfo_textView7);
            suggestPriceText = (TextView) this.rootView.findViewById(R.id.sub_productinfo_textView9);
            saleCostLink=(TextView) this.rootView.findViewById(R.id.sub_productinfo_textView9a);
            // Without showSaleCost the cost link keeps its visibility from the layout. The
            // listener reads saleCost only when clicked, so it sees later unit changes made by
            // onClick.
            if( activity.showSaleCost) {
                saleCostLink.setVisibility(View.VISIBLE);
                SaleCostClickListener clickListener=new SaleCostClickListener(this);
                saleCostLink.setOnClickListener(clickListener);
            }
            salePriceText = (TextView) this.rootView.findViewById(R.id.sub_productinfo_textView11);
            lowestPriceText = (TextView) this.rootView.findViewById(R.id.sub_productinfo_textView13);
            stdPriceText = (TextView) this.rootView.findViewById(R.id.sub_productinfo_textView15);
            barCodeText = (TextView) this.rootView.findViewById(R.id.sub_productinfo_textView17);
            cashLowestPriceText =(TextView) this.rootView.findViewById(R.id.sub_productinfo_textView17a);
            // findByKey fills the product from the database by company and item id. Throughout
            // this class, getRid() of 0 or more is taken to mean a row was found.
            product=new Products();
            product.setCompanyID( activity.companyInfo.getCompanyID());
            product.setItemID( itemId);
            product.findByKey(database);
            // Starts from unit 1 and its ratio. The blocks below switch to unit 2 or 3 when unit4
            // equals that name, so later lookups use the unit that unit4 names. Example: unit1
            // "box", unit2 "pcs" and unit4 "pcs" give unit "pcs" with ratio2, and "pcs" is the
            // bracketed label.
            String unit = product.getUnit1();
            double ratio=product.getRatio1();
            // The rest of the detail view is built only when the product row exists.
            if (product.getRid() >= 0) {
                ((TextView) rootView.findViewById(R.id.sub_productinfo_textView2)).setText(product.getItemNO());
                unit1Text=(TextView)this.rootView.findViewById(R.id.sub_productinfo_textView4);
                // Unit 1 is bracketed only when unit4 equals it. If unit4 matches none of the
                // three names, no label is bracketed, but unit 1's prices are still loaded.
                if(product.getUnit4().equals(product.getUnit1())) {
                    unit1Text.setText("[" + product.getUnit1() + "]");
                }else{
                    unit1Text.setText(product.getUnit1());
                }
                unit1Text.setOnClickListener(this);
                unit2Text=(TextView)this.rootView.findViewById(R.id.sub_productinfo_textView5);
                unit3Text=(TextView)this.rootView.findViewById(R.id.sub_productinfo_textView18);
                // Units 2 and 3 are optional. A null or blank name leaves that label with its
                // layout text and without a click listener, so it cannot trigger onClick.
                if(!(product.getUnit2()==null || StringUtils.isEmpty(product.getUnit2().trim()))) {
                    if( product.getUnit4().equals(product.getUnit2())) {
                        unit2Text.setText("[" + product.getUnit2() + "]");
                        unit=product.getUnit2();
                        ratio=product.getRatio2();
                    }else{
                    	unit2Text.setText(product.getUnit2());
                    }
                	unit2Text.setOnClickListener(this);
                }
                if(!(product.getUnit3()==null || StringUtils.isEmpty(product.getUnit3().trim()))) {
                    if( product.getUnit4().equals(product.getUnit3())) {
                        unit3Text.setText("[" + product.getUnit3() + "]");
                        unit=product.getUnit3();
                        ratio=product.getRatio3();
                    }else{
                    	unit3Text.setText(product.getUnit3());
                    }
                    
                	unit3Text.setOnClickListener(this);
                }
                // Loads the row for the chosen unit. The ratio line, the three unit prices, the
                // cash lowest price, saleCost and the bar code all come from it.
                PrdtUnits units = new PrdtUnits();
                units.setCompanyID( activity.companyInfo.getCompanyID());
                units.setItemID( itemId);
                units.setUnit(unit);
                units.findByKey(database);
                if(units.getRid() >= 0){
                    // A ratio above 1 is appended. For unit "box" with ratio 12.0 the text is
                    // "box(12.0" plus the subproductinfoMessage2 string plus ")". Otherwise only
                    // the unit name is shown.
                    if (ratio > 1) {
                        ratioText.setText(unit+"(" + ratio + getResources().getString(R.string.subproductinfoMessage2) + ")");
                    }else{
                    	ratioText.setText(unit);
                    }
                    // Prices equal to 0 leave their label as it is instead of showing 0. The cash
                    // lowest price below is the exception and is written even when it is 0.
                    if(0!=units.getSuggestPrice()){
                    	suggestPriceText.setText(String.valueOf(units.getSuggestPrice()));
                    }
                    if(0!=units.getSalePrice()){
                    	salePriceText.setText(String.valueOf(units.getSalePrice()));
                    }
                    if(0!=units.getLowestPrice()){
                    	lowestPriceText.setText(String.valueOf(units.getLowestPrice()));
                    }
                    cashLowestPriceText.setText(String.valueOf(units.getCashLowestPrice()));
                    saleCost=units.getSaleCost();
                    // A null bar code shows the subproductinfoMessage1 string instead.
                    if(units.getBarCode()!=null){
                    	barCodeText.setText(units.getBarCode());
                    }else{
                    	barCodeText.setText(getResources().getString(R.string.subproductinfoMessage1));
                    }
                }
                // Looks up the standard price for this unit at the customer's price grade.
                PrdtPrice omPP=new PrdtPrice();
                omPP.setCompanyID( activity.companyInfo.getCompanyID());
                omPP.setItemID( itemId);
                omPP.setUnit(unit);
                omPP.setGrade(mainFragment.customer.getPriceGrade());
                omPP.findByKey(database);
                if(omPP.getRid() >= 0){
                    Log.d(TAG,"PrdtPrice found with grade="+mainFragment.customer.getPriceGrade());
                	// getCodeMap(3) is read here by grade code. The grade label is set only when
                	// the grade has an entry, and it is blanked again if the standard price is
                	// 0.0.
                	TreeMap<String, String> categoryMap=getCodeMap(3);
                	if(categoryMap.get(omPP.getGrade())!=null){
                		Log.d(TAG,"Phrase desc="+categoryMap.get(omPP.getGrade()));
	                	TextView textView=(TextView)this.rootView.findViewById(R.id.sub_productinfo_textView14);
	                	textView.setText(categoryMap.get(omPP.getGrade())+getResources().getString(R.string.subproductinfoTextView8));
	                	if(0.0!=omPP.getStdPrice()){
	                		stdPriceText.setText(String.valueOf(omPP.getStdPrice()));
	                	}else{
	                    	textView.setText("");
	                	}
                	}
                }else{
                    // With no price row the grade label is blanked, and stdPriceText keeps its
                    // layout text.
                    TextView text = (TextView) rootView.findViewById(R.id.sub_productinfo_textView14);
                    text.setText("");
                }
                //Product & SHD
                TextView textView30 =(TextView) rootView.findViewById(R.id.sub_productinfo_textView30);
            	// The adapter is created only to format the live stock part through stockTextFor.
            	// The tag carries the item id, live stock quantity, stock quantity and unit 5.
            	SubDetailListAdapter subDetailAdapter=new SubDetailListAdapter(activity,database);
            	OrderDetailTag orderTag=new OrderDetailTag();
            	orderTag.setItemNo(product.getItemID());
            	orderTag.setDisplayText(product.getLiveStockQty());
            	orderTag.setTotalAmount(product.getStockQty());
            	orderTag.setDescription(product.getUnit5());
            	
            	// The stock line reads: live stock text, "/", stock quantity plus allotted
            	// quantity, then unit 5 in parentheses. Example: stock 10.0 and allotted 2.0 with
            	// unit 5 "pcs" give ".../12.0(pcs)".
            	double allotQty=activity.calculateAllotTotal(product.getItemID());
                Log.d(TAG,"allotQty="+allotQty);
                textView30.setText(subDetailAdapter.stockTextFor(orderTag,0.0)+"/"+(product.getStockQty()+allotQty)+"("+product.getUnit5()+")");

            } else {
                // No product row: returns the no-data layout at once, so none of the label fields,
                // the adapter or the headers are set up.
                rootView = inflater.inflate(
                        R.layout.nodata, container, false);
                return rootView;
                
            }
            //SHD
            TreeMap<String, String> optionMap = getCodeMap(8);
            if (optionMap != null) {
            	String optionValue=optionMap.get("ID");
                if (optionValue!=null && optionValue.equals("SHD")) {
                    (rootView.findViewById(R.id.sub_productinfo_textView26)).setVisibility(View.VISIBLE);
                    ((TextView)rootView.findViewById(R.id.sub_productinfo_textView27)).setVisibility(View.VISIBLE);
                    ((TextView)rootView.findViewById(R.id.sub_productinfo_textView27)).setText(product.getRemark());
                }
            }
            //Promotion
            TextView promotionTitle=(TextView)rootView.findViewById(R.id.sub_productinfo_textView21);
            LinearLayout promotionLayout1=(LinearLayout)rootView.findViewById(R.id.sub_productinfo_linearLayout8);
            LinearLayout promotionLayout2=(LinearLayout)rootView.findViewById(R.id.sub_productinfo_linearLayout9);
            LinearLayout promotionLayout3=(LinearLayout)rootView.findViewById(R.id.sub_productinfo_linearLayout10);
            // Loads this customer's own stored row. Its price grade becomes the group price grade,
            // next to the grade held by mainFragment.customer, for the promotion search.
            Customers customers=new Customers();
            customers.setCompanyID( activity.companyInfo.getCompanyID());
            customers.setUserNO( activity.userInfo.getAccountNo());
            customers.setCustomerID(mainFragment.customer.getCustomerID());
            customers.findByKey(database);
            
            Promotion promotion=new Promotion();
            promotion.setCompanyID( activity.companyInfo.getCompanyID());
            promotion.setItemID(itemId);
            promotion.setCustID(mainFragment.customer.getCustomerID());
            promotion.setPriceGrade(mainFragment.customer.getPriceGrade());
            promotion.setGroupPriceGrade(customers.getPriceGrade());
            promotion.setPromoteGroupID(mainFragment.customer.getCustomerID());
            Log.d(TAG,"omP.getClassify()="+product.getClassify());
            // getPromotionByRule fills the promotion from the keys set above. Only a found row
            // makes the title and the three promotion layouts visible; otherwise they keep their
            // layout state.
            promotion.getPromotionByRule(database);
            if(promotion.getRid() >= 0){
            	promotionTitle.setVisibility(View.VISIBLE);
            	promotionLayout1.setVisibility(View.VISIBLE);
            	promotionLayout2.setVisibility(View.VISIBLE);
            	promotionLayout3.setVisibility(View.VISIBLE);
            	
            	TextView promotionFromTo=(TextView)rootView.findViewById(R.id.sub_productinfo_textView20);
            	TextView promotionTerms=(TextView)rootView.findViewById(R.id.sub_productinfo_textView23);
            	TextView price=(TextView)rootView.findViewById(R.id.sub_productinfo_textView25);
            	if(promotion.getDateFrom()!=null){
            		promotionFromTo.setText(getResources().getString(R.string.subproductinfoTextView13)+StringUtils.formatDate(promotion.getDateFrom(),activity.settings.getDateFormat())+getResources().getString(R.string.subproductinfoTextView14));
            	}
            	// The to-date part is appended to whatever text the view holds, which is the
            	// from-date part when a from date exists.
            	if(promotion.getDateTo()!=null){
            		promotionFromTo.setText(promotionFromTo.getText()+getResources().getString(R.string.subproductinfoTextView15)+StringUtils.formatDate(promotion.getDateTo(),activity.settings.getDateFormat())+getResources().getString(R.string.subproductinfoTextView16));
            	}
            	promotionTerms.setText(promotion.getPromoteTerms());
            	
            	TextView priceTitle=(TextView)rootView.findViewById(R.id.sub_productinfo_textView24);
            	// Without a promotion price, the price title is hidden with INVISIBLE, which keeps
            	// its space, and the price text is not changed.
            	if(promotion.getStdPrice()!=null){
            		priceTitle.setVisibility(View.VISIBLE);
                	price.setText(promotion.getStdPrice()+"/"+promotion.getUnit());
            	}else{
            		priceTitle.setVisibility(View.INVISIBLE);
            	}
            	
            }
        	//ListView
        	ListView list=(ListView)this.rootView.findViewById(R.id.sub_productinfo_listView1); 
            // adapter is an inherited field. The ColumnAdapter lists rows for this item and also
            // supplies the column order and widths used for the headers below.
            adapter=new ColumnAdapter(activity,database); 
            ((ColumnAdapter) adapter).setItemID(String.valueOf(this.itemId));
            list.setAdapter(adapter); 
            
            //Header
            TextView t0 =(TextView) this.rootView.findViewById(R.id.subproductinfo_header_textView1);
            // Header clicks also reach onClick below, which ignores them. Long clicks go to this
            // fragment as a long-click listener.
            t0.setOnLongClickListener(this);
            t0.setOnClickListener(this);
            TextView t1 =(TextView) this.rootView.findViewById(R.id.subproductinfo_header_textView2);
            t1.setOnLongClickListener(this);
            t1.setOnClickListener(this);
            TextView t2 =(TextView) this.rootView.findViewById(R.id.subproductinfo_header_textView3);
            t2.setOnLongClickListener(this);
            t2.setOnClickListener(this);
            TextView t3 =(TextView) this.rootView.findViewById(R.id.subproductinfo_header_textView4);
            t3.setOnLongClickListener(this);
            t3.setOnClickListener(this);
            TextView t4 =(TextView) this.rootView.findViewById(R.id.subproductinfo_header_textView5);
            t4.setOnLongClickListener(this);
            t4.setOnClickListener(this);
            TextView t5 =(TextView) this.rootView.findViewById(R.id.subproductinfo_header_textView6);
            t5.setOnLongClickListener(this);
            t5.setOnClickListener(this);
            TextView t6 =(TextView) this.rootView.findViewById(R.id.subproductinfo_header_textView7);
            t6.setOnLongClickListener(this);
            t6.setOnClickListener(this);
            TextView t7 =(TextView) this.rootView.findViewById(R.id.subproductinfo_header_textView8);
            t7.setOnLongClickListener(this);
            t7.setOnClickListener(this);
            TextView t8 =(TextView) this.rootView.findViewById(R.id.subproductinfo_header_textView9);
            t8.setOnLongClickListener(this);
            t8.setOnClickListener(this);
            TextView t9 =(TextView) this.rootView.findViewById(R.id.subproductinfo_header_textView10);
            t9.setOnLongClickListener(this);
            t9.setOnClickListener(this);

            // All ten headers share one parent, which is emptied so that the order list alone
            // decides which columns appear and where.
            ViewGroup headerLinearLayout = (ViewGroup)t0.getParent(); 
            headerLinearLayout.removeAllViews();

            // re-add the header columns in the configured order
            List<Integer> headerList=adapter.getColumnOrder();
            // Codes outside 0 to 9 are skipped, and a header whose code is missing from the list
            // stays detached. Example: order [2,0,1] shows t2, t0, t1 and leaves out t3 to t9.
            for (Integer header:headerList) {
            	switch(header){
                case 0:
                	headerLinearLayout.addView(t0);
                	break;
                case 1:
                	headerLinearLayout.addView(t1);
                	break;
                case 2:
                	headerLinearLayout.addView(t2);
                	break;
                case 3:
                	headerLinearLayout.addView(t3);
                	break;
                case 4:
                	headerLinearLayout.addView(t4);
                	break;
                case 5:
                	headerLinearLayout.addView(t5);
                	break;
                case 6:
                	headerLinearLayout.addView(t6);
                	break;
                case 7:
                	headerLinearLayout.addView(t7);
                	break;
                case 8:
                	headerLinearLayout.addView(t8);
                	break;
                case 9:
                	headerLinearLayout.addView(t9);
                	break;
                default:
            	}
            }

            // A width of 0 leaves a header's layout width unchanged. Any other value is written
            // straight into its LinearLayout.LayoutParams width; for example {3=120} sets t3 to
            // 120.
            TreeMap<Integer,Integer> widthMap= adapter.getColumnWidths();
            Set<Integer> widthCodes=widthMap.keySet();
            Iterator i2 = widthCodes.iterator();
            while(i2.hasNext()){
                Integer headerCode =(Integer)i2.next();
                int width=widthMap.get(headerCode);
                if(width!=0){
                	switch(headerCode){
                    case 0:
                    	((LinearLayout.LayoutParams)t0.getLayoutParams()).width=width;
                    	break;
                    case 1:
                    	((LinearLayout.LayoutParams)t1.getLayoutParams()).width=width;
                    	break;
                    case 2:
                    	((LinearLayout.LayoutParams)t2.getLayoutParams()).width=width;
                    	break;
                    case 3:
                    	((LinearLayout.LayoutParams)t3.getLayoutParams()).width=width;
                    	break;
                    case 4:
                    	((LinearLayout.LayoutParams)t4.getLayoutParams()).width=width;
                    	break;
                    case 5:
                    	((LinearLayout.LayoutParams)t5.getLayoutParams()).width=width;
                    	break;
                    case 6:
                    	((LinearLayout.LayoutParams)t6.getLayoutParams()).width=width;
                    	break;
                    case 7:
                    	((LinearLayout.LayoutParams)t7.getLayoutParams()).width=width;
                    	break;
                    case 8:
                    	((LinearLayout.LayoutParams)t8.getLayoutParams()).width=width;
                    	break;
                    case 9:
                    	((LinearLayout.LayoutParams)t9.getLayoutParams()).width=width;
                    	break;
                    default:
                	}
                }
            }

        }else{
            // No item key: the no-data layout is used and none of the fields are assigned.
            rootView = inflater.inflate(
                    R.layout.nodata, container, false);
        }
        return rootView;
	}
    /**
     * Stores the given index in the arguments under "index". The code here does not read it back,
     * because buildView takes the item from MainFragment.
     */
    public static ContentFragment newInstance(int index) {
        Log.v(TAG,"in SubProductInfoFragment newInstance("+index+")");
        ProductInfoFragment f = new ProductInfoFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);

        return f;
    }
    /**
     * Blanks the ratio, price and bar code labels before a unit switch, so an earlier unit's
     * values do not remain when the new unit has zero prices or no row. The cash lowest price and
     * the grade label are not cleared here.
     */
    private void clearValues(){
        ratioText.setText("");
        suggestPriceText.setText("");
        salePriceText.setText("");
        lowestPriceText.setText("");
        stdPriceText.setText("");
        barCodeText.setText("");
        
    }
	/**
	 * Receives clicks from the unit labels and the headers, but acts only on the three unit
	 * labels. It reloads that unit's data in the same order buildView uses.
	 */
	@Override
	public void onClick(View v) {
		// Header clicks return here. The comparison uses all three unit label fields, and
		// buildView always assigns these once a product row is found.
		if(v.getId()!=unit1Text.getId() && v.getId()!=unit2Text.getId() && v.getId()!=unit3Text.getId()){
			return;
		}
		clearValues();
		String unit=((TextView)v).getText().toString();
		Log.d(TAG,unit+" clicked!");
        PrdtUnits units = new PrdtUnits();
        units.setCompanyID( activity.companyInfo.getCompanyID());
        units.setItemID( itemId);
        // Moves the brackets to the tapped label and resets the other two to plain names. The
        // tapped label's unit name becomes the lookup key.
        if(v.getId()==unit1Text.getId()){
            unit1Text.setText("[" + product.getUnit1() + "]");
            units.setUnit(product.getUnit1());
        }else{
            unit1Text.setText(product.getUnit1());
        }
        if(v.getId()==unit2Text.getId()){
            unit2Text.setText("[" + product.getUnit2() + "]");
            units.setUnit(product.getUnit2());
        }else{
            unit2Text.setText(product.getUnit2());
        }
        if(v.getId()==unit3Text.getId()){
            unit3Text.setText("[" + product.getUnit3() + "]");
            units.setUnit(product.getUnit3());
        }else{
            unit3Text.setText(product.getUnit3());
        }
        units.findByKey(database);
        if(units.getRid() >= 0){
            // The ratio is found by matching the loaded unit name against units 1, 2 and 3 in that
            // order. If two units share a name, the first match's ratio is used.
            if (units.getUnit().equals(product.getUnit1())) {
                if (product.getRatio1() > 1) {
                    ratioText.setText(units.getUnit()+"(" + product.getRatio1() + getResources().getString(R.string.subproductinfoMessage2) + ")");
                }else{
                	ratioText.setText(units.getUnit());
                }
            }else if (units.getUnit().equals(product.getUnit2())) {
                if (product.getRatio2() > 1) {
                    ratioText.setText(units.getUnit()+"(" +product.getRatio2()  + getResources().getString(R.string.subproductinfoMessage2) + ")");
                }else{
                	ratioText.setText(units.getUnit());
                }
            }else if (units.getUnit().equals(product.getUnit3())) {
                if (product.getRatio3() > 1) {
                    ratioText.setText(units.getUnit()+"(" +product.getRatio3()  + getResources().getString(R.string.subproductinfoMessage2) + ")");
                }else{
                	ratioText.setText(units.getUnit());
                }
            }
            // Uses the same zero-skipping rule as buildView. Skipped prices stay blank because
            // clearValues ran first.
            if(0!=units.getSuggestPrice()){
            	suggestPriceText.setText(String.valueOf(units.getSuggestPrice()));
            }
            if(0!=units.getSalePrice()){
            	salePriceText.setText(String.valueOf(units.getSalePrice()));
            }
            if(0!=units.getLowestPrice()){
            	lowestPriceText.setText(String.valueOf(units.getLowestPrice()));
            }
            cashLowestPriceText.setText(String.valueOf(units.getCashLowestPrice()));
            // saleCost now follows the tapped unit, so a later tap on the cost link shows this
            // unit's cost.
            saleCost=units.getSaleCost();
            // Repeats buildView's grade-price lookup for the new unit. With no price row,
            // stdPriceText stays blank from clearValues.
            PrdtPrice omPP=new PrdtPrice();
            omPP.setCompanyID( activity.companyInfo.getCompanyID());
            omPP.setItemID( itemId);
            omPP.setUnit(units.getUnit());
            omPP.setGrade(mainFragment.customer.getPriceGrade());
            omPP.findByKey(database);
            Log.d(TAG,"zzzzzzz omPU.getUnit()="+units.getUnit());
            Log.d(TAG,"zzzzzzz viewQNU.getPriceGrade()="+mainFragment.customer.getPriceGrade());
            Log.d(TAG,"zzzzzzz omPP.getRid()="+omPP.getRid());
            if(omPP.getRid() >= 0){
                Log.d(TAG,"PrdtPrice found with grade="+mainFragment.customer.getPriceGrade());
            	TreeMap<String, String> categoryMap=getCodeMap(3);
            	if(categoryMap.get(omPP.getGrade())!=null){
            		Log.d(TAG,"Phrase desc="+categoryMap.get(omPP.getGrade()));
                	TextView textView=(TextView)this.rootView.findViewById(R.id.sub_productinfo_textView14);
                	textView.setText(categoryMap.get(omPP.getGrade())+getResources().getString(R.string.subproductinfoTextView8));
                	if(0.0!=omPP.getStdPrice()){
                		stdPriceText.setText(String.valueOf(omPP.getStdPrice()));
                	}else{
                    	textView.setText("");
                	}
            	}
            }else{
            	TextView textView=(TextView)this.rootView.findViewById(R.id.sub_productinfo_textView14);
            	textView.setText("");
            }
            if(units.getBarCode()!=null){
            	barCodeText.setText(units.getBarCode());
            }else{
            	barCodeText.setText(getResources().getString(R.string.subproductinfoMessage1));
            }
        }
		
	}
	/**
	 * super.onCreateView runs first; its returned view is discarded and buildView's view is
	 * returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
		return buildView(inflater,container,savedInstanceState);
	}
}
