/*
 * Feeds a product ListView for the selling screen, backed by CountedListAdapter's dataList,
 * columnOrder and columnWidths. loadData picks a source from the query version and classify: the
 * activity cache, the XML cache, or a Products query. It turns each Products record into a
 * ProductItem. In order mode 1 it drops out-of-stock items that lack a kind-2 allot detail.
 * getView lays out six labels in the configured order and widths and prices each item on its first
 * display through fillSalePrice. Tapping a non-empty barcode cell opens a dialog with a CODE_39
 * image drawn by encodeBarcode.
 */
package com.torbeno.android.frepat.adapter;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.MultiFormatWriter;
import com.torbeno.android.frepat.BaseFragment;
import com.torbeno.android.frepat.FrePatMainMenuActivity;
import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.SubSellFragment;
import com.torbeno.android.frepat.MainFragment;
import com.torbeno.android.frepat.om.AllotDetail;
import com.torbeno.android.frepat.om.PrdtPrice;
import com.torbeno.android.frepat.om.PrdtUnits;
import com.torbeno.android.frepat.om.Products;
import com.torbeno.core.DbHelper;
import com.torbeno.core.StringUtils;
import com.torbeno.core.view.CountedListAdapter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class SubSellProductAdapter extends CountedListAdapter  {

	
	protected static final String TAG = SubSellProductAdapter.class.getName();
	FrePatMainMenuActivity activity ;
	MainFragment sellFragment;
	SubSellFragment priceFragment;
	/**
	 * Built from the external storage root plus a directory name read from resources; set once in
	 * the constructor.
	 */
	String sellDetailPath;
	ListView listView ;
	/**
	 * Set from args[2] on every loadData call. "v1" and "v2" select the query branches.
	 */
	String queryVersion;
	/**
	 * The default of 2 is replaced in the constructor by the integer parsed from resource
	 * subsellMessage3. A non-numeric value there makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	int limit = 2 ;
	private List pendingList = new ArrayList() ;
    NumberFormat  quantityFormat = NumberFormat.getInstance();
    /**
     * The constructor replaces this with sellFragment.costFormat, so amounts share that fragment's
     * format object.
     */
    NumberFormat  amountFormat = NumberFormat.getInstance();
    

	public SubSellProductAdapter(FrePatMainMenuActivity activity
									,DbHelper database) {
		super(activity,database);
		this.activity = activity ;
		// The constructor requires the fragment in main_frameLayout1 to be a MainFragment,
		// because sellFragment is dereferenced right after. loadData and getView also expect its
		// subFragment to be a SubSellFragment.
		BaseFragment hostFragment = (BaseFragment) 
				activity.getFragmentManager()										 
    				 				     .findFragmentById(R.id.main_frameLayout1);
		if(hostFragment instanceof MainFragment){
			sellFragment = (MainFragment)hostFragment;
			if(((MainFragment)hostFragment).subFragment instanceof SubSellFragment)
				priceFragment =  (SubSellFragment)((MainFragment)hostFragment).subFragment;
		}
		amountFormat = sellFragment.costFormat;
		limit = Integer.parseInt(activity.getResources().getString(R.string.subsellMessage3));
		// Six columns, matching the six labels in ProductRowHolder and the cases 0 to 5 handled in
		// getView.
		setColumnCount(6);
		sellDetailPath = Environment.getExternalStorageDirectory() + 
				activity.getResources().getString(R.string.SellDetalFileDir);		
		// Minimum and maximum are both set to the configured decimals, so quantities always show
		// exactly that many digits. With 2 decimals, 3 prints as "3.00" and 3.456 prints as
		// "3.46".
		quantityFormat.setMinimumFractionDigits(activity.settings.getQtyDecimals());
		quantityFormat.setMaximumFractionDigits(activity.settings.getQtyDecimals());
	}

	// 以 CODE_39 條碼圖片顯示指定內容的對話框
	AlertDialog createBarcodeDialog(String barCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(barCode);
		LayoutInflater factory = activity.getLayoutInflater();
        // The layout's root is cast straight to ImageView, so barcode_image must have an ImageView
        // as its root.
        final View textEntryView = factory.inflate(R.layout.barcode_image, null);	
    	ImageView iv = (ImageView)textEntryView;		
		Bitmap bm;
		// The bitmap is requested at 500 by 300. If encoding throws WriterException, the stack
		// trace is printed and the image stays empty while the title still shows the barcode text.
		// A null result from encodeBarcode is passed to setImageBitmap the same way.
		try {
			bm = encodeBarcode(barCode,com.google.zxing.BarcodeFormat.CODE_39, 500, 300);
			iv.setImageBitmap(bm);
		} catch (com.google.zxing.WriterException e) {			
			e.printStackTrace();
		}
		
		builder.setView(textEntryView);
		builder.setNeutralButton(
				activity.getResources().getString(R.string.Button3),
				new NeutralClickListener(this));		
		
		AlertDialog dialog = builder.create();
		return dialog;
	} 
	
	/**
	 * Returns null for a null string or when writer.encode throws IllegalArgumentException. com.google.zxing.WriterException
	 * propagates to the caller.
	 */
	private Bitmap encodeBarcode(String stringToEncode, com.google.zxing.BarcodeFormat format, int width, int height) throws com.google.zxing.WriterException {		
		if (stringToEncode != null) {
			MultiFormatWriter writer = new MultiFormatWriter();
			// Returns null when every character fits in 0x00–0xFF. The hints map then stays null
			// and the writer uses its default character set.
			String encoding = charsetFor(stringToEncode);
			Map<com.google.zxing.EncodeHintType, String> encodingMap = null;
			if (encoding != null) {
				encodingMap = new EnumMap<com.google.zxing.EncodeHintType, String>(com.google.zxing.EncodeHintType.class);
				encodingMap.put(com.google.zxing.EncodeHintType.CHARACTER_SET, encoding);
			}
			com.google.zxing.common.BitMatrix qrcodebits ;
			try{
				// An IllegalArgumentException from the writer, for example on characters the
				// format cannot encode, turns into a null bitmap instead of an exception.
				qrcodebits = writer.encode(stringToEncode, format, width, height, encodingMap);
			}catch(IllegalArgumentException e){
				return null;
			}			
			// The loops use the matrix's own size rather than the requested 500 by 300.
			int bmpwidth = qrcodebits.getWidth();
			int bmpheight = qrcodebits.getHeight();
			// Pixels are row-major: the index is y times width plus x. With width 500, point (3,
			// 2) lands at index 1003. Set bits become black and clear bits become white.
			int[] pixels = new int[bmpwidth * bmpheight];
			for (int y = 0; y < bmpheight; y++) {
				int offset = y * bmpwidth;
				for (int x = 0; x < bmpwidth; x++) {
					pixels[offset + x] = qrcodebits.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(bmpwidth, bmpheight, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, bmpwidth, 0, 0, bmpwidth, bmpheight);
			return bitmap;
		}
		return null;
	}	
	
	/**
	 * Returns "UTF-8" at the first character above 0xFF, otherwise null. An empty sequence also
	 * returns null. "AB12" gives null, and any CJK character gives "UTF-8".
	 */
	private String charsetFor(CharSequence contents) {
		for (int index = 0; index < contents.length(); index++) {
			if (contents.charAt(index) > 0xFF) {
				return "UTF-8";
			}
		}
		return null;
	}
	
	/**
	 * Stores the price for the row's current unit in amount and sets priceText to that unit. The
	 * non-null priceText is what stops getView from calling this again for the same item. Both
	 * lookups key on the company from settings plus the item id and unit.
	 */
	private void fillSalePrice(final ProductItem omview ){
    	double salePrice = 0;           
    	String priceText =  omview.getUnit(); 
    	//客戶有價格等級時,先取該等級的標準單價,否則取產品單位的售價
    	if(sellFragment.customer.getPriceGrade() == null){
    		PrdtUnits omPU = new PrdtUnits();
        	omPU.setCompanyID(activity.settings.getCompanyID());
        	omPU.setItemID(omview.getItemId());
        	omPU.setUnit(omview.getUnit());
        	omPU.findByKey(dbHelper);        	
        	Log.d(TAG,"omview.getItemID()="+omview.getItemId());
        	Log.d(TAG,"omview.getUnit()="+omview.getUnit());
        	Log.d(TAG,"omPU.getRid()="+omPU.getRid());
        	salePrice = omPU.getSalePrice();        	
    	} else {
    		PrdtPrice pp = new PrdtPrice();
    		pp.setCompanyID(activity.settings.getCompanyID());
    		pp.setItemID(omview.getItemId());
    		pp.setUnit(omview.getUnit());
    		pp.setGrade(sellFragment.customer.getPriceGrade());
    		pp.findByKey(dbHelper);
    		// Falls back to the unit's sale price when no grade price row was found (rid below
    		// zero) or the grade's standard price is zero or negative.
    		if(pp.getRid() < 0 || pp.getStdPrice() <= 0){
    			PrdtUnits omPU = new PrdtUnits();
    			omPU.setCompanyID(activity.settings.getCompanyID());
    			omPU.setItemID(omview.getItemId());
    			omPU.setUnit(omview.getUnit());
    			omPU.findByKey(dbHelper);
    			Log.d(TAG,"omview.getItemID()="+omview.getItemId());
            	Log.d(TAG,"omview.getUnit()="+omview.getUnit());
            	Log.d(TAG,"omPU.getRid()="+omPU.getRid());
            	salePrice = omPU.getSalePrice();
    		}else {
    			Log.d(TAG,"getStdPrice="+pp.getStdPrice());
    			salePrice = pp.getStdPrice();
    		}
    	}
    	omview.setPriceText(priceText);
    	omview.setAmount(salePrice);

    }	
	
	
	
	public void setListView(ListView view){
		listView = view;
	}
	
	/**
	 * Replaces dataList with the given list itself, so later edits to the caller's list show in
	 * this adapter.
	 */
	public void setItems(List list){
		dataList = list;		
	}
	
	@Override
	public void loadData(String... args) {
		/*	
		 	args[0] CompanyID;
			args[1] CustomerID;
			args[2] version v1 、v2								
			args[3] v1:classify
			args[4] v1:supplierNo 、v2:keyword
			args[5] v2:search method
			args[6] v1:promoteGroupID
			args[7] v1:priceGrade
		 */
		queryVersion = args[2];
		// For v2 with a null args[3], the method shows a message dialog and returns before
		// dataList is reset, so the previous list stays displayed.
		if(queryVersion.equals("v2")){
			if(args[3] == null){				
				AlertDialog dialog = buildMessageDialog(activity.getResources().getString(R.string.Message37a), activity.getResources().getString(R.string.subsellMessage4));
				dialog.show();
				return ;
			}
		}
		// Item ids that have a kind-2 allot detail for this company and user. The order-mode
		// filter keeps these items even when their stock is zero or negative.
		Set inboundItemIds = new TreeSet();
		AllotDetail omAllotDetail = new AllotDetail();
		omAllotDetail.setCompanyID(Integer.parseInt(args[0]));
		omAllotDetail.setUserNO(activity.userInfo.getAccountNo());
		List<CancelRecord> allotDetails = omAllotDetail.getAllotDetail(dbHelper);
		for(CancelRecord omfilter : allotDetails){
			if(omfilter.getKind() == 2){
				inboundItemIds.add(omfilter.getItemID());	
			}
		}	
		
		// A fresh list for every load. The branches below either replace it outright or fill it
		// from ltP.
		dataList = new ArrayList();
		String [] spArrayClassify = activity.getResources().getStringArray(R.array.subsellDefaultClassify);		
		String [] searchMethodArray = activity.getResources().getStringArray(R.array.subsell_search_method);	
		List<Products> ltP = new ArrayList<Products>() ;		
		Products omP = new Products();
		omP.setCompanyID(Integer.parseInt(args[0]));
		omP.setCustomerID(Integer.parseInt(args[1]));		
		if(queryVersion.equals("v1")){
			// On the first default classify entry, ltP stays empty. The conversion loop then adds
			// nothing, and dataList is the cache list itself, the XML result, or the filtered
			// copy.
			if(spArrayClassify.length > 0 && args[3].equals(spArrayClassify[0])){
				// The activity cache is reused only when it exists and cachedCustomerId equals
				// the current customer's ID.
				if(activity.cachedProducts != null && (sellFragment.customer.getCustomerID() == activity.cachedCustomerId)){
					dataList = activity.cachedProducts;
					Log.d(TAG, "use cache...");
				}else{
					dataList = omP.getProductsBySellCacheXML(dbHelper);						
				}
				// The filter writes into a new list, so the activity's cached list is never
				// trimmed. The rules match those in the conversion loop below.
				if(priceFragment.orderMode == 1){
					List filtered = new ArrayList();
					for(ProductItem  omP2 : (List<ProductItem>) dataList){
						if((!inboundItemIds.contains(omP2.getItemId()))
								&& (omP2.getStockQty() < 0)){
							continue;
						}
						if(StringUtils.isEmpty(omP2.getLiveStockQty())){							
							if((!inboundItemIds.contains(omP2.getItemId()))
									&& (omP2.getStockQty() == 0)){
								continue;
							}
						}else{
							// Builds the zero-stock text from stockFormat and unit5 so it can be
							// compared with the live stock string.
							StringBuffer sb = new StringBuffer();
							sb.append(sellFragment.stockFormat.format(0));
							sb.append("(").append(omP2.getUnit5()).append(")");
							if(sb.toString().equals(omP2.getLiveStockQty())){
								continue;
							}
						}
						filtered.add(omP2);
					}
					dataList = filtered;
				}				
			}else if(spArrayClassify.length > 1 && args[3].equals(spArrayClassify[1])){				
				// The promotion group and price grade are set only when the args array is long
				// enough to hold them. Shorter arrays query with whatever defaults Products has.
				if(args.length > 6){
					omP.setPromoteGroupID(Integer.parseInt(args[6]));
				}
				if(args.length > 7){
					omP.setPriceGrade(args[7]);
				}
				ltP = omP.getProductsByPromotion(dbHelper);
			}else if(spArrayClassify.length > 2 && args[3].equals(spArrayClassify[2])){						
				omP.setNewProduct("Y");
				ltP = omP.getProductsByNew(dbHelper);
			}else{
				// Any other classify value is queried as a classify, plus a supplier number when
				// args[4] exists.
				Log.d(TAG,"query Classify="+args[3]);
				Log.d(TAG,"query SuplNO="+(args.length > 4 ? args[4] : null));
				omP.setClassify(args[3]);
				if(args.length > 4)
					omP.setSuplNO(args[4]);
				ltP = omP.queryProductsByClassifySuppliers(dbHelper);
			} 
		}else if(queryVersion.equals("v2")){
			// Each search method that equals args[5] puts args[4] into item number, name or
			// barcode. If none match, the query runs with only company and customer set.
			if(args[5].equals(searchMethodArray[0])){
				omP.setItemNO(args[4]);
			}
			if(args[5].equals(searchMethodArray[1])){
				omP.setItemNM(args[4]);						
			}
			if(args[5].equals(searchMethodArray[2])){
				omP.setBarCode(args[4]);							
			}
			ltP = omP.getProductsByKeyWord(dbHelper);
		}
		Log.d(TAG,"ltP.size()="+ltP.size());
		// priceText, amount, memo, updateDate, extraCode and checked are not copied. Prices are
		// therefore computed later in getView, and no row starts checked.
		for(Products omP2 : ltP){ //產品清單明細			
			ProductItem omL = new ProductItem();
			omL.setSerialId(omP2.getSerialID());
			omL.setCompanyId(omP2.getCompanyID());
			omL.setItemId(omP2.getItemID());
			omL.setItemNo(omP2.getItemNO());
			omL.setItemNm(omP2.getItemNM());
			omL.setDimension(omP2.getDimension());
			omL.setUnit(omP2.getUnit());
			omL.setUnit1(omP2.getUnit1());
			omL.setUnit2(omP2.getUnit2());
			omL.setUnit3(omP2.getUnit3());
			omL.setUnit4(omP2.getUnit4());
			omL.setUnit5(omP2.getUnit5());
			omL.setPiece(omP2.getPiece());
			omL.setRatio1(omP2.getRatio1());
			omL.setRatio2(omP2.getRatio2());
			omL.setRatio3(omP2.getRatio3());
			omL.setClassify(omP2.getClassify());
			omL.setSuplNo(omP2.getSuplNO());
			omL.setBarCode(omP2.getBarCode());
			omL.setSalePrice(omP2.getSalePrice());
			omL.setSuggestPrice(omP2.getSuggestPrice());
			omL.setKind(omP2.getKind());
			omL.setNewProduct(omP2.getNewProduct());
			omL.setNoReturn(omP2.getNoReturn());
			omL.setSellDays(omP2.getSellDays());
			omL.setRealStock(omP2.getRealStock());
			omL.setSellMultiple(omP2.getSellMultiple());
			omL.setStockQty(omP2.getStockQty());
			
			omL.setLiveStockQty(omP2.getLiveStockQty());			
			// The same stock rules as the cached-list filter, applied per record before it is
			// added.
			if(priceFragment.orderMode == 1 ){
				if((!inboundItemIds.contains(omL.getItemId()))
						&& (omL.getStockQty() < 0)){
					continue;
				}
				if(StringUtils.isEmpty(omL.getLiveStockQty())){	
					if((!inboundItemIds.contains(omL.getItemId()))
							&& (omL.getStockQty() == 0)){
						continue;
					}
				}else{
					StringBuffer sb = new StringBuffer();
					sb.append(sellFragment.stockFormat.format(0));
					sb.append("(").append(omL.getUnit5()).append(")");
					if(sb.toString().equals(omL.getLiveStockQty())){
						continue;
					}
				}
				
			}			
			dataList.add(omL);
		}
		// Closed after all queries. The price lookups that getView runs later pass this same
		// dbHelper to findByKey.
		dbHelper.close();		
	}
	
	@Override
	public AlertDialog buildMessageDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		// The button's listener takes no action, so it only dismisses the dialog.
		builder.setPositiveButton(
				activity.getResources().getString(R.string.Button1),
				new PositiveClickListener(this));

		AlertDialog dialog = builder.create();

		return dialog;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ProductRowHolder holder;
		
		// A new row view gets a holder stored as its tag. Recycled views reuse the holder and its
		// six labels.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.sub_sell_product_row, null);
			holder = new ProductRowHolder();
						
			holder.labels[0] = (TextView) view.findViewById(R.id.subaddproducts_row_textView1);
			holder.labels[1] = (TextView) view.findViewById(R.id.subaddproducts_row_textView2);
			holder.labels[2] = (TextView) view.findViewById(R.id.subaddproducts_row_textView3);
			holder.labels[3] = (TextView) view.findViewById(R.id.subaddproducts_row_textView4);
			holder.labels[4] = (TextView) view.findViewById(R.id.subaddproducts_row_textView5);			
			holder.labels[5] = (TextView) view.findViewById(R.id.subaddproducts_row_textView6);
			view.setTag(holder);
		}	
		
		holder = (ProductRowHolder) view.getTag();	
		
		// labels[0]'s parent is treated as the container of all six labels. Clearing it and
		// re-adding in columnOrder sequence reorders the columns, and any index missing from
		// columnOrder is hidden for this row.
		ViewGroup row = (ViewGroup) holder.labels[0].getParent();
		row.removeAllViews();
	
		// Only indices 0 to 5 are added; any other value in columnOrder is ignored.
		for(int ind : (LinkedList<Integer>) columnOrder){
			switch(ind){
			case 0:
				row.addView(holder.labels[ind]);
				break;
			case 1:
				row.addView(holder.labels[ind]);
				break;
			case 2:
				row.addView(holder.labels[ind]);
				break;
			case 3:
				row.addView(holder.labels[ind]);
				break;
			case 4:
				row.addView(holder.labels[ind]);
				break;
			case 5:
				row.addView(holder.labels[ind]);
				break;
			}				
		}
		
		// A width of 0 keeps the layout's own width. Any other value overwrites the label's
		// LayoutParams width in place, so those params must be LinearLayout.LayoutParams.
		for(int ind : (Set<Integer>) columnWidths.keySet()){
			int value = (Integer) columnWidths.get(ind);
			if(value != 0){
				switch(ind){
				case 0:				
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.labels[ind].getLayoutParams();
					params.width = value;
					break;
				case 1:				
					params = (LinearLayout.LayoutParams) holder.labels[ind].getLayoutParams();
					params.width = value;
					break;
				case 2:				
					params = (LinearLayout.LayoutParams) holder.labels[ind].getLayoutParams();
					params.width = value;
					break;
				case 3:				
					params = (LinearLayout.LayoutParams) holder.labels[ind].getLayoutParams();
					params.width = value;
					break;
				case 4:				
					params = (LinearLayout.LayoutParams) holder.labels[ind].getLayoutParams();
					params.width = value;
					break;
				case 5:				
					params = (LinearLayout.LayoutParams) holder.labels[ind].getLayoutParams();
					params.width = value;
					break;
				}
			}					
		}		
		holder.labels[0].setText(((ProductItem)dataList.get(position)).getItemNo());
		holder.labels[1].setText(((ProductItem)dataList.get(position)).getItemNm());
		if(holder.labels[1] instanceof CheckedTextView){
			((CheckedTextView) holder.labels[1]).setChecked((((ProductItem)dataList.get(position)).isChecked()));
		}
		// Prices each item only on its first display. After fillSalePrice, priceText is non-null
		// for any item with a unit.
		if(((ProductItem)dataList.get(position)).getPriceText() == null){
			//計算金額	
			Log.d(TAG,"zzzzzzzzzzzzzz");
			fillSalePrice((ProductItem)dataList.get(position));							
		}
		holder.labels[2].setText(amountFormat.format(((ProductItem)dataList.get(position)).getAmount()));
		holder.labels[3].setText(((ProductItem)dataList.get(position)).getPriceText());
		// Wraps the item's id, unit5, stock quantity and live stock text so the stock column
		// reuses the detail adapter's stockTextFor formatting, passing 0.0 as its second argument.
		OrderDetailTag omdt = new OrderDetailTag();
		omdt.setItemNo(((ProductItem)dataList.get(position)).getItemId());
		omdt.setDescription(((ProductItem)dataList.get(position)).getUnit5());
		omdt.setTotalAmount(((ProductItem)dataList.get(position)).getStockQty());
		omdt.setDisplayText(((ProductItem)dataList.get(position)).getLiveStockQty());
		holder.labels[4].setText(priceFragment.getDetailAdapter().stockTextFor(omdt,0.0));		
		
			
		holder.labels[5].setText(((ProductItem)dataList.get(position)).getBarCode());
		// The listener reads holder.position only when tapped. Because position is reassigned
		// below on every bind, a recycled view opens the barcode of the row it currently shows.
		if(!StringUtils.isEmpty(((ProductItem)dataList.get(position)).getBarCode())){
			holder.labels[5].setTextColor(activity.getResources().getColor(R.color.blue));
			holder.labels[5].setOnClickListener(new BarcodeClickListener2(this, holder));			
		}else{
			// Resets the color and clickability so a recycled view does not keep the blue,
			// clickable style from an earlier row that had a barcode.
			holder.labels[5].setTextColor(holder.labels[0].getTextColors());
			holder.labels[5].setOnClickListener(null);
			holder.labels[5].setClickable(false);
		}		
		holder.position = position;

		return view;
	}
		
}
