/*
 * Loads a customer's products from the database and draws them as six-column rows. loadData picks
 * a query from the version in params[2] and the category or search values after it, then turns the
 * resulting Products into ProductItem rows and, in that branch, closes the database helper.
 * getView lays out the cells in the configured column order, shows a stock indicator image and
 * makes non-empty barcodes clickable. A click goes through BarcodeClickListener to
 * createBarcodeDialog, which renders the barcode with ZXing via createBarcodeBitmap.
 */
package com.torbeno.android.frepat.adapter;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.Customers;
import com.torbeno.android.frepat.om.Products;
import com.torbeno.core.DbHelper;
import com.torbeno.core.HostActivity;
import com.torbeno.core.StringUtils;
import com.torbeno.core.view.CountedListAdapter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductListAdapter extends CountedListAdapter {
	protected static final String TAG = ProductListAdapter.class.getName();
	/**
	 * Set from params[2] on each loadData call. The values "v1" and "v2" select different query
	 * schemes.
	 */
	String version;
	int maxItems = 2;

	/**
	 * Returned by getCachedItems. In v1 the fourth default category shows this same list as the
	 * rows.
	 */
	private List items = new ArrayList();

	String dbName = "DB";
	NumberFormat numberFormat = NumberFormat.getInstance();
	String sellDetailDir;

	public ProductListAdapter(HostActivity activity, DbHelper dbHelper) {
		super(activity, dbHelper);

		// The subaddMessage3 string resource must hold an integer, or construction fails with
		// NumberFormatException.
		maxItems = Integer.parseInt(activity.getResources().getString(
				R.string.subaddMessage3));

		this.setColumnCount(6);

		// Built by plain concatenation, so the resource string has to begin with a path separator
		// to name a subdirectory of external storage.
		sellDetailDir = Environment.getExternalStorageDirectory()
				+ activity.getResources().getString(R.string.SellDetalFileDir);

		numberFormat.setMinimumFractionDigits(activity.settings
				.getPriceDigits());
		numberFormat.setMaximumFractionDigits(activity.settings
				.getPriceDigits());
	}

	/**
	 * Renders contents as a bitmap with one pixel per matrix cell. Returns null for null contents
	 * or when the writer throws IllegalArgumentException; other failures propagate as WriterException.
	 */
	private Bitmap createBarcodeBitmap(String contents, BarcodeFormat format,
			int desiredWidth, int desiredHeight) throws WriterException {
		if (contents == null) {
			return null;
		}
		// A character-set hint is passed only for text beyond Latin-1. Otherwise hints stays null.
		String encoding = encodingFor(contents);
		Map<EncodeHintType, Object> hints = null;
		if (encoding != null) {
			hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, encoding);
		}

		MultiFormatWriter writer = new MultiFormatWriter();
		com.google.zxing.common.BitMatrix result;
		try {
			result = writer.encode(contents, format, desiredWidth,
					desiredHeight, hints);
		} catch (IllegalArgumentException iae) {
			// Unsupported format
			return null;
		}

		int width = result.getWidth();
		int height = result.getHeight();

		// Pixels are stored row by row, opaque black for set cells and opaque white otherwise. In
		// a 3-wide matrix, cell (2,1) lands at index 1*3+2 = 5.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = result.get(x, y) ? 0xff000000
						: 0xffffffff;
			}
		}

		// The bitmap takes the matrix's own width and height, which are read back from the result
		// rather than taken from the requested size.
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	private String encodingFor(CharSequence contents) {
		// Scans for the first char above 0xff and stops there. "A12" yields null, while text
		// containing any CJK character yields "UTF-8".
		boolean needUnicode = false;
		for (int i = 0; i < contents.length(); i++) {
			if (contents.charAt(i) > 0xff) {
				needUnicode = true;
				break;
			}
		}
		return needUnicode ? "UTF-8" : null;
	}

	/**
	 * Builds a dialog titled with the barcode, showing it as CODE_39 requested at 500x300. If WriterException is
	 * thrown, the trace is printed and the image view gets no bitmap.
	 */
	AlertDialog createBarcodeDialog(String barCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(barCode);
		// Inflate the layout contained in barcode_image.xml
		LayoutInflater inflater = activity.getLayoutInflater();
		// The root of barcode_image must be an ImageView for this cast to hold.
		ImageView iv = (ImageView) inflater.inflate(R.layout.barcode_image,
				null);
		try {
			iv.setImageBitmap(createBarcodeBitmap(barCode,
					BarcodeFormat.CODE_39, 500, 300));
		} catch (WriterException e) {
			e.printStackTrace();
		}
		builder.setView(iv);
		// The neutral button's listener does nothing, so a tap only closes the dialog.
		builder.setNeutralButton(
				activity.getResources().getString(
						R.string.Button3),
				new NeutralButtonListener(ProductListAdapter.this));
		return builder.create();
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Replaces the shown rows directly. The list returned by getCachedItems is left as it is.
	 */
	public void setItems(List items) {
		this.dataList = items;
	}

	@Override
	public void loadData(String... params) {
		// Parameter slots are [0] company ID, [1] customer ID, [2] version, [3] category code (or
		// a mode in v2), [4] supplier number or search keyword, [5] search method, [6] promote
		// group ID and [7] price grade. Slots [0], [1] and [6] must parse as ints.
		version = params[2];
		// In v2 a missing category only shows a message dialog. The current rows are kept and
		// nothing is queried.
		if (version.equals("v2") && params[3] == null) {
			buildMessageDialog(
					activity.getResources().getString(
							R.string.Message37a),
					activity.getResources().getString(
							R.string.subaddMessage4)).show();
		} else {
			// Starts empty. Queries that return ready rows assign dataList, and the rest fill
			// ltDetl for the conversion below. A version other than v1 or v2 leaves the list
			// empty.
			this.dataList = new ArrayList();
			// 所有條件查詢在v1版本的 default 分類名稱
			String[] defaultClassify = activity.getResources().getStringArray(
					R.array.subaddDefaultClassify);
			// 條碼/產品名稱/商品編號查詢方式
			String[] subaddSearchMethod = activity.getResources().getStringArray(
					R.array.subadd_search_method);
			List ltDetl = new ArrayList();

			Products detlSource = new Products();
			detlSource.setCompanyID(Integer.parseInt(params[0]));
			// 客戶編號
			detlSource.setCustomerID(Integer.parseInt(params[1]));
			if (version.equals("v1")) {
				// 銷售紀錄
				if (defaultClassify.length > 0 && params[3].equals(defaultClassify[0])) {
					// Sell-cache rows are used as they are. ltDetl stays empty, so the conversion
					// loop adds nothing.
					dataList = detlSource.getProductsBySellCacheXML(dbHelper);

				} // 促銷產品
				else if (defaultClassify.length > 1 && params[3].equals(defaultClassify[1])) {
					if (params.length > 6) {
						// params[6] serves both as the promote group ID and as the customer ID
						// whose price grade is looked up for the group.
						detlSource.setPromoteGroupID(Integer.parseInt(params[6]));
						Customers source = new Customers();
						source.setCompanyID(Integer.parseInt(params[0]));
						source.setUserNO(activity.userInfo
								.getAccountNo());
						source.setCustomerID(Integer.parseInt(params[6]));
						source.findByKey(dbHelper);
						Log.d(TAG, "omC.getPriceGrade()=" + source.getPriceGrade());
						detlSource.setGroupPriceGrade(source.getPriceGrade());
					}
					// When params[7] is present it is set as the price grade, separately from the
					// group price grade taken above.
					if (params.length > 7) {
						detlSource.setPriceGrade(params[7]);
					}

					ltDetl = detlSource.getProductsByPromotion(dbHelper);

				} // 新品上市
				else if (defaultClassify.length > 2 && params[3].equals(defaultClassify[2])) {
					detlSource.setNewProduct("Y");
					ltDetl = detlSource.getProductsByNew(dbHelper);

				} // 搜尋的預設分類
				else if (defaultClassify.length > 3 && params[3].equals(defaultClassify[3])) {
					// The cached list itself becomes the rows, so changes to the rows also change
					// the list getCachedItems returns.
					dataList = items;
				} // 查詢接續
				else if (defaultClassify.length > 4 && params[3].equals(defaultClassify[4])) {
					// When there is a fifth parameter and it is null, the method returns at once
					// and leaves the empty list created above. When there is no fifth parameter,
					// no supplier number is set.
					if (params.length > 4) {
						if (params[4] == null) {
							return;
						}
						detlSource.setSuplNO(params[4]);
					}
					ltDetl = detlSource.queryProductsByClassifySuppliers(dbHelper);
				} else {
					// 參數 分類編號
					detlSource.setClassify(params[3]);
					// 厰商編號
					if (params.length > 4)
						detlSource.setSuplNO(params[4]);
					ltDetl = detlSource.queryProductsByClassifySuppliers(dbHelper);

				}
			} else if (version.equals("v2")) {
				// In v2, params[3] is "1" for sell records, "2" for promotions and anything else a
				// category code. params[5] names which field params[4] searches.
				if (params[3].equals("1")) {// ===========================銷售紀錄

					// The three checks are independent, and if params[5] matches none of the
					// search methods, no keyword is set. subaddSearchMethod needs at least three
					// entries.
					if (params[5].equals(subaddSearchMethod[0]))// 搜尋時依據商品編號
						detlSource.setItemNO(params[4]);
					if (params[5].equals(subaddSearchMethod[1]))// 搜尋時依據商品名稱
						detlSource.setItemNM(params[4]);
					if (params[5].equals(subaddSearchMethod[2]))// 搜尋時依據商品條碼
						detlSource.setBarCode(params[4]);
					dataList = detlSource.getProductsBySellCacheXML(dbHelper);

				} else if (params[3].equals("2")) {// ===========================促銷產品
					if (params[5].equals(subaddSearchMethod[0]))// 搜尋時依據商品編號
						detlSource.setItemNO(params[4]);
					if (params[5].equals(subaddSearchMethod[1]))// 搜尋時依據商品名稱
						detlSource.setItemNM(params[4]);
					if (params[5].equals(subaddSearchMethod[2]))// 搜尋時依據商品條碼
						detlSource.setBarCode(params[4]);
					ltDetl = detlSource.getProductsByKeyWord(dbHelper);

				} else {
					if (params[5].equals(subaddSearchMethod[0]))// 搜尋時依據商品編號
						detlSource.setItemNO(params[4]);
					if (params[5].equals(subaddSearchMethod[1]))// 搜尋時依據商品名稱
						detlSource.setItemNM(params[4]);
					if (params[5].equals(subaddSearchMethod[2]))// 搜尋時依據商品條碼
						detlSource.setBarCode(params[4]);
					detlSource.setClassify(params[3]);

					ltDetl = detlSource.getProductsByKeyWord(dbHelper);

				}
			}

			// Each Products row is copied field by field into a ProductItem, which is the type
			// that getView and BarcodeClickListener cast rows to.
			for (Iterator iter = ltDetl.iterator(); iter.hasNext();) {
				Products product = (Products) iter.next();

				ProductItem shadowCart2 = new ProductItem();
				shadowCart2.setSerialId(product.getSerialID());
				shadowCart2.setCompanyId(product.getCompanyID());
				shadowCart2.setItemId(product.getItemID());
				shadowCart2.setItemNo(product.getItemNO());
				shadowCart2.setItemNm(product.getItemNM());
				shadowCart2.setDimension(product.getDimension());
				shadowCart2.setUnit(product.getUnit());
				shadowCart2.setUnit1(product.getUnit1());
				shadowCart2.setUnit2(product.getUnit2());
				shadowCart2.setUnit3(product.getUnit3());
				shadowCart2.setUnit4(product.getUnit4());
				shadowCart2.setUnit5(product.getUnit5());
				shadowCart2.setPiece(product.getPiece());
				shadowCart2.setRatio1(product.getRatio1());
				shadowCart2.setRatio2(product.getRatio2());
				shadowCart2.setRatio3(product.getRatio3());
				shadowCart2.setClassify(product.getClassify());
				shadowCart2.setSuplNo(product.getSuplNO());
				shadowCart2.setBarCode(product.getBarCode());
				shadowCart2.setSalePrice(product.getSalePrice());
				shadowCart2.setSuggestPrice(product.getSuggestPrice());
				shadowCart2.setKind(product.getKind());
				shadowCart2.setNewProduct(product.getNewProduct());
				shadowCart2.setNoReturn(product.getNoReturn());
				shadowCart2.setSellDays(product.getSellDays());
				shadowCart2.setRealStock(product.getRealStock());
				shadowCart2.setSellMultiple(product.getSellMultiple());
				shadowCart2.setStockQty(product.getStockQty());
				shadowCart2.setLiveStockQty(product.getLiveStockQty());// 現場庫存
				dataList.add(shadowCart2);
			}
			dbHelper.close();
		}
	}

	/**
	 * Gives the message dialog a single positive button whose listener does nothing, so tapping it
	 * only closes the dialog.
	 */
	@Override
	public AlertDialog buildMessageDialog(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(
				activity.getResources().getString(
						R.string.Button1),
				new PositiveButtonListener(ProductListAdapter.this));
		return builder.create();
	}

	public List getCachedItems() {
		return items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder proHolder = null;
		// Rows are inflated only when no recycled view is given. The holder cached in the tag
		// keeps five text views and one image view.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.subaddproducts_row, null);
			proHolder = new ProductViewHolder();

			proHolder.textViews[0] = (TextView) convertView
					.findViewById(R.id.subaddproducts_row_textView1);
			proHolder.textViews[1] = (TextView) convertView
					.findViewById(R.id.subaddproducts_row_textView2);
			proHolder.textViews[2] = (TextView) convertView
					.findViewById(R.id.subaddproducts_row_textView3);
			proHolder.textViews[3] = (TextView) convertView
					.findViewById(R.id.subaddproducts_row_textView4);

			proHolder.imageViews[0] = (ImageView) convertView
					.findViewById(R.id.subaddproducts_row_imageView1);
			
			proHolder.textViews[4] = (TextView) convertView
					.findViewById(R.id.subaddproducts_row_textView5);

			convertView.setTag(proHolder);
		}

		proHolder = (ProductViewHolder) convertView.getTag();
		ViewGroup vgroup = (ViewGroup) proHolder.textViews[0].getParent();
		vgroup.removeAllViews();
		// Column 2 is the stock image, so the text views after it shift down by one: columns 3, 4
		// and 5 show textViews[2], [3] and [4]. Columns outside 0 to 5 are skipped.
		for (Iterator iter = columnOrder.iterator(); iter.hasNext();) {
			int intColumn = (Integer) iter.next();

			switch (intColumn) {
			case 0:
				vgroup.addView(proHolder.textViews[intColumn]);
				break;
			case 1:
				vgroup.addView(proHolder.textViews[intColumn]);
				break;
			case 2:
				vgroup.addView(proHolder.imageViews[0]);
				break;
			case 3:
				vgroup.addView(proHolder.textViews[2]);
				break;
			case 4:
				vgroup.addView(proHolder.textViews[3]);
				break;
			case 5:
				vgroup.addView(proHolder.textViews[4]);
				break;
			}
		}

		
		// Widths follow the same column-to-view mapping. A zero width leaves the view as it is.
		for (Iterator iter = columnWidths.keySet().iterator(); iter.hasNext();) {
			int intColumn = (Integer) iter.next();
			int intWidth = (Integer) columnWidths.get(intColumn);

			if(intWidth != 0)
				switch (intColumn) {
				case 0:
					((LinearLayout.LayoutParams) proHolder.textViews[intColumn]
							.getLayoutParams()).width = intWidth;
					break;
				case 1:
					((LinearLayout.LayoutParams) proHolder.textViews[intColumn]
							.getLayoutParams()).width = intWidth;
					break;
				case 2:
					((LinearLayout.LayoutParams) proHolder.imageViews[0]
							.getLayoutParams()).width = intWidth;
					break;
				case 3:
					((LinearLayout.LayoutParams) proHolder.textViews[2]
							.getLayoutParams()).width = intWidth;
					break;
				case 4:
					((LinearLayout.LayoutParams) proHolder.textViews[3]
							.getLayoutParams()).width = intWidth;
					break;
				case 5:
					((LinearLayout.LayoutParams) proHolder.textViews[4]
							.getLayoutParams()).width = intWidth;
					break;
				}
		}

		
		proHolder.textViews[0].setText(((ProductItem) dataList.get(position))
				.getItemNo());
		proHolder.textViews[1].setText(((ProductItem) dataList.get(position))
				.getItemNm());

		// sellDays picks the stock indicator: above 2 gives f, 0 gives n, -1 gives p, and anything
		// else (1, 2 or below -1) gives h. For example, 2 shows h.
		if (((ProductItem) dataList.get(position)).getSellDays() > 2)
			proHolder.imageViews[0].setImageResource(R.drawable.stock_indicator_f);
		else if (((ProductItem) dataList.get(position)).getSellDays() == 0)
			proHolder.imageViews[0].setImageResource(R.drawable.stock_indicator_n);
		else if (((ProductItem) dataList.get(position)).getSellDays() == -1)
			proHolder.imageViews[0].setImageResource(R.drawable.stock_indicator_p);
		else
			proHolder.imageViews[0].setImageResource(R.drawable.stock_indicator_h);
		
		proHolder.textViews[2].setText(((ProductItem) dataList.get(position)).getRealStock());
		proHolder.textViews[3].setText(((ProductItem) dataList.get(position)).getBarCode());
		// A non-empty barcode turns blue and clickable. Otherwise the color is copied from the
		// stock cell and the listener is cleared, because a recycled row may still carry an
		// earlier row's listener.
		if(!StringUtils.isEmpty(((ProductItem) dataList.get(position)).getBarCode()))
		{
			proHolder.textViews[3].setTextColor(activity.getResources().getColor(
	        		R.color.blue));
		    proHolder.textViews[3]
	        		.setOnClickListener(new BarcodeClickListener(
	        				ProductListAdapter.this, proHolder));
		}
		else
		{
			proHolder.textViews[3].setTextColor(proHolder.textViews[2].getTextColors());
			proHolder.textViews[3].setOnClickListener(null);
			proHolder.textViews[3].setClickable(false);
		}
	    
		// Checked rows show all six cells activated. The else branch resets them so recycled views
		// do not stay highlighted.
		if (((ProductItem) dataList.get(position)).isChecked()) {
			Log.d(TAG, "position=" + position + " isActivated!");
			
			proHolder.textViews[0].setActivated(true);
			proHolder.textViews[1].setActivated(true);
			proHolder.textViews[2].setActivated(true);
			proHolder.imageViews[0].setActivated(true);
			proHolder.textViews[3].setActivated(true);
			proHolder.textViews[4].setActivated(true);
			
		} else {
			proHolder.textViews[0].setActivated(false);
			proHolder.textViews[1].setActivated(false);
			proHolder.textViews[2].setActivated(false);
			proHolder.imageViews[0].setActivated(false);
			proHolder.textViews[3].setActivated(false);
			proHolder.textViews[4].setActivated(false);
		}
		
		// Stored last because BarcodeClickListener reads it at click time, so it looks up the row
		// this view currently shows.
		proHolder.position = position;
		
		return convertView;
	}
}
