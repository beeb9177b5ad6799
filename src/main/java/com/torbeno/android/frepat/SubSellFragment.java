/*
 * Builds the screen for adding lines to the order held by MainFragment, made of a list of the
 * order's existing lines, search controls (category, supplier and search-method spinners plus a
 * text box), and dialogs for picking a product or acting on a line. buildContentView restores the
 * last spinner positions, search text and list position from activity preferences keyed by
 * orderMode, and onStop writes them back, so both must use the same key names. A product picked in
 * buildProductListDialog ends up in selectedProduct; insertOrderDetail, called directly or through
 * sellUnit, checks the item, resolves a unit price from the last sale, price tables and
 * promotions, inserts an OrderDetail record and copies its stored keys back into the list row.
 * Touching the list area puts a blank checked row at the top of the list for a new entry. Header
 * cells widen on click and start a drag on long click, while the adapters keep each list's column
 * order and widths.
 */
package com.torbeno.android.frepat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbeno.android.frepat.adapter.ClassifyAdapter2;
import com.torbeno.android.frepat.adapter.OrderDetailTag;
import com.torbeno.android.frepat.adapter.ProductItem;
import com.torbeno.android.frepat.adapter.SubDetailListAdapter;
import com.torbeno.android.frepat.adapter.SubSellProductAdapter;
import com.torbeno.android.frepat.adapter.SupplierListAdapter2;
import com.torbeno.android.frepat.om.Customers;
import com.torbeno.android.frepat.om.Limit;
import com.torbeno.android.frepat.om.OrderDetail;
import com.torbeno.android.frepat.om.PrdtPrice;
import com.torbeno.android.frepat.om.PrdtUnits;
import com.torbeno.android.frepat.om.Products;
import com.torbeno.android.frepat.om.Promotion;
import com.torbeno.android.frepat.om.SellDetail;
import com.torbeno.core.ContentFragment;
import com.torbeno.core.StringUtils;
import com.torbeno.core.om.DailySequence;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * Also acts as the click and long-click listener for the detail list header cells, and as the
 * touch listener for the detail list area.
 */
public class SubSellFragment extends BaseFragment implements View.OnTouchListener{
	protected static final String TAG = SubSellFragment.class.getName();
	protected MainFragment mainFragment;
	protected Spinner categorySpinner;
	protected Spinner searchMethodSpinner;
	protected EditText searchEdit;
	public ListView listView;
	protected Spinner supplierSpinner;
	protected String searchValue;
	/**
	 * The three lastSelected values are spinner positions restored in buildContentView, where -1
	 * means nothing was saved for this orderMode.
	 */
	protected int lastSelectedCategory = -1;
	protected int lastSelectedSupplier = -1;
	protected int lastSelectedSearch = -1;
	/**
	 * Index of the active row in the detail adapter, or -1 when none; onTouch moves it down one
	 * when it inserts a row at index 0, and onStop undoes that shift before saving.
	 */
	protected int lvPosition = -1;
	/**
	 * Falls back to "1" when no preference is stored; it is saved per orderMode in onStop.
	 */
	protected String cacheOrAll = "1";
	protected int lastSelectedSearchMode = -1;
	protected int lastSelectedSort = -1;
	/**
	 * Set back to false every time the content view is built.
	 */
	protected boolean reloadPending = false;
	protected SubSellProductAdapter productAdapter;
	/**
	 * Passed as a string to the detail adapter's loadData.
	 */
	protected int searchScope = 2;
	/**
	 * Mode 1 joins every sell kind into kindList, enables the price mark rule, runs the limit
	 * check and writes order kind 1; any other value writes order kind 3. The value is also the
	 * suffix on every preference key.
	 */
	public int orderMode = 1; 
	/**
	 * Cleared each time the product dialog is built; insertOrderDetail reads its company and item
	 * IDs, so it must be set before that method runs.
	 */
	public ProductItem selectedProduct;
	/**
	 * Replaced with getHeaderWidths(5) when the content view is built.
	 */
	TreeMap<Integer,Integer> headerWidths = new TreeMap<Integer,Integer>(); 
	/**
	 * Comma-separated order-kind codes used to filter the detail list; emptied and rebuilt on each
	 * view build.
	 */
	public StringBuffer kindList = new StringBuffer();

	/**
	 * 銷貨選項選單
	 * @return 選單內容
	 */
	final AlertDialog buildSubSellSelectDialog(String title, String message, int position){
		// The message is optional; the item actions come from R.array.subsell_select and go to
		// SubsellChoiceListener along with the same array.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		if(message!=null){
			builder.setMessage(message);
		}
		String[] selectList = getResources().getStringArray(R.array.subsell_select);
		builder.setItems(selectList, new SubsellChoiceListener(this, selectList));
		// A null listener makes the negative button only close the dialog.
		builder.setNegativeButton(getResources().getString(R.string.Button2), null);

		return builder.create();
	}

	/**
	 * 貨品檔選單列表
	 * @return 選單內容
	 */
	final AlertDialog buildProductListDialog(String dialogMode, String searchCategory, String searchSupplier, String searchValue){
		// The dialog's list shares productAdapter, so buildContentView must have created it first.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		String title = getResources().getString(R.string.Message40);
		String positiveText = getResources().getString(R.string.Button1); 
		String negativeText = getResources().getString(R.string.Button2); 
		builder.setTitle(title);

		LayoutInflater adbInflater = activity.getLayoutInflater();
		View subSellProduct = adbInflater.inflate(R.layout.sub_sell_product, null);
		ListView lv1 = (ListView)subSellProduct.findViewById(R.id.sub_sell_product_listView1);
		// The list view is handed to the adapter before loading, so the adapter can refer to the
		// list it fills.
		productAdapter.setListView(lv1);
		// With no search text, query "v1" runs filtered by searchCategory with a null supplier.
		// Otherwise query "v2" runs with the search text and searchSupplier. Both are scoped to
		// the current customer, its promote group and its price grade.
		if(StringUtils.isEmpty(searchValue)){
			productAdapter.loadData(String.valueOf(activity.companyInfo.getCompanyID()), String.valueOf(mainFragment.customer.getCustomerID()), "v1", dialogMode, searchCategory, null, String.valueOf(mainFragment.customer.getPromoteGroupID()), mainFragment.customer.getPriceGrade());
		}else{
			productAdapter.loadData(String.valueOf(activity.companyInfo.getCompanyID()), String.valueOf(mainFragment.customer.getCustomerID()), "v2", dialogMode, searchValue, searchSupplier, String.valueOf(mainFragment.customer.getPromoteGroupID()), mainFragment.customer.getPriceGrade());
		}

		
		
		// Cleared so that a product chosen in an earlier dialog cannot be confirmed from this one.
		selectedProduct = null;
		
		// No matches gives a null dialog instead of an empty list, so callers must check for null
		// before show().
		if(productAdapter.getCount() == 0){
			return null;
		}
		lv1.setAdapter(productAdapter);
		/* [START of set ListView listener] */
		lv1.setOnItemClickListener(new ProductItemClickListener(this));
		lv1.setOnItemLongClickListener(new ItemLongClickListener2(this));
		/* [END of set ListView listener] */

		OrderHeaderListener orderHeaderListener = new OrderHeaderListener(this);
		TextView headerTV1 = (TextView)subSellProduct.findViewById(R.id.subsellproducts_header_textView1);
		headerTV1.setOnLongClickListener(orderHeaderListener);
		headerTV1.setOnClickListener(orderHeaderListener);

		TextView headerTV2 = (TextView)subSellProduct.findViewById(R.id.subsellproducts_header_textView2);
		headerTV2.setOnLongClickListener(orderHeaderListener);
		headerTV2.setOnClickListener(orderHeaderListener);

		TextView headerTV3 = (TextView)subSellProduct.findViewById(R.id.subsellproducts_header_textView3);
		headerTV3.setOnLongClickListener(orderHeaderListener);
		headerTV3.setOnClickListener(orderHeaderListener);

		TextView headerTV4 = (TextView)subSellProduct.findViewById(R.id.subsellproducts_header_textView4);
		headerTV4.setOnLongClickListener(orderHeaderListener);
		headerTV4.setOnClickListener(orderHeaderListener);

		TextView headerTV5 = (TextView)subSellProduct.findViewById(R.id.subsellproducts_header_textView5);
		headerTV5.setOnLongClickListener(orderHeaderListener);
		headerTV5.setOnClickListener(orderHeaderListener);

		TextView headerTV6 = (TextView)subSellProduct.findViewById(R.id.subsellproducts_header_textView6);
		headerTV6.setOnLongClickListener(orderHeaderListener);
		headerTV6.setOnClickListener(orderHeaderListener);
		

		// The header cells are taken out and added back in the adapter's column order. For
		// example, an order beginning 2, 0 puts headerTV3 first and headerTV1 second. A column
		// number outside 0 to 5 adds nothing.
		ViewGroup headerRowLayout = (ViewGroup)headerTV1.getParent();
		headerRowLayout.removeAllViews();
		
		for (Iterator iterator = productAdapter.getColumnOrder().iterator(); iterator.hasNext();) {
			int orderedColumn = (Integer) iterator.next();
			switch(orderedColumn){
			case 0:
				headerRowLayout.addView(headerTV1);
				break;
			case 1:
				headerRowLayout.addView(headerTV2);
				break;
			case 2:
				headerRowLayout.addView(headerTV3);
				break;
			case 3:
				headerRowLayout.addView(headerTV4);
				break;
			case 4:
				headerRowLayout.addView(headerTV5);
				break;
			case 5:
				headerRowLayout.addView(headerTV6);
				break;
			}
		}
		
		// A stored width of 0 leaves that header at its layout width; any other value overrides
		// it.
		TreeMap<Integer,Integer> widthsTreeMap = productAdapter.getColumnWidths();
		Set<Integer> keys = widthsTreeMap.keySet();
		for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
			Integer key = (Integer) iterator.next();
			int width =  widthsTreeMap.get(key);
			
			if(width!=0){
				switch(key){
				case 0:
					((LinearLayout.LayoutParams)headerTV1.getLayoutParams()).width = width;
					break;
				case 1:
					((LinearLayout.LayoutParams)headerTV2.getLayoutParams()).width = width;					
					break;
				case 2:
					((LinearLayout.LayoutParams)headerTV3.getLayoutParams()).width = width;					
					break;
				case 3:
					((LinearLayout.LayoutParams)headerTV4.getLayoutParams()).width = width;					
					break;
				case 4:
					((LinearLayout.LayoutParams)headerTV5.getLayoutParams()).width = width;					
					break;
				case 5:
					((LinearLayout.LayoutParams)headerTV6.getLayoutParams()).width = width;					
					break;
				}
			}
		}
		
		
		builder.setView(subSellProduct);
		// Confirming and cancelling both get the list view, so the listeners can read or clear its
		// checked rows.
		builder.setPositiveButton(positiveText, new ProductSelectConfirmListener(this,lv1));
		builder.setNegativeButton(negativeText, new ClearSelectionListener(this,lv1));

		return builder.create();
	}

	/**
	 * Restores saved state, wires the detail list, its headers and the search panel, and returns
	 * the inflated view. When the main frame does not hold a MainFragment, it replaces the frame
	 * instead.
	 */
	private View buildContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View subSell = inflater.inflate(R.layout.sub_sell, container, false);
		/*[START of set last selected data]*/
		SharedPreferences preferences = activity.getPreferences(Activity.MODE_PRIVATE);

		// Each key ends with orderMode, so modes 1 and 2 keep separate settings; in mode 1 the
		// category key is "SubSellFragment.LastSelectedCategoryKey1".
		lastSelectedCategory = preferences.getInt("SubSellFragment.LastSelectedCategoryKey"+orderMode, -1);
		lastSelectedSupplier = preferences.getInt("SubSellFragment.LastSelectedSupplierKey"+orderMode, -1);
		lastSelectedSearch = preferences.getInt("SubSellFragment.LastSelectedSearchKey"+orderMode, -1);
		searchValue = preferences.getString("SubSellFragment.LastSelectedSearchValueKey"+orderMode, null);
		cacheOrAll = preferences.getString("SubSellFragment.LastSelectedCacheOrAllKey"+orderMode, "1");
		lvPosition = preferences.getInt("SubSellFragment.LastSelectedLVPositionKey"+orderMode, -1);

		reloadPending = false;

		Log.d(TAG, "lastSelectedCategory="+lastSelectedCategory);
		Log.d(TAG, "lastSelectedSupplier="+lastSelectedSupplier);
		Log.d(TAG, "lastSelectedSearch="+lastSelectedSearch);
		Log.d(TAG, "lastSelectedSearchValue="+searchValue);
		Log.d(TAG, "lastSelectedLVposition="+lvPosition);
		/*[END of set last selected data]*/

		if(getFragmentManager().findFragmentById(R.id.main_frameLayout1) instanceof MainFragment){
			mainFragment = (MainFragment)getFragmentManager().findFragmentById(R.id.main_frameLayout1);
			LinearLayout detailListArea = (LinearLayout)subSell.findViewById(R.id.sub_sell_LinearLayout1);
			detailListArea.setOnTouchListener(this);
			kindList.setLength(0);
			// Mode 1 joins every entry of OrderDetail.tsOrderKindSell. The counter keeps a comma
			// off the end, so a set of two codes gives "a,b".
			if(orderMode ==1){
				/*[START of set sell kind list]*/
				int ii =0;
				Iterator it = OrderDetail.tsOrderKindSell.iterator();
				while(it.hasNext()){
					ii++;
					kindList.append(it.next());
					if(ii < OrderDetail.tsOrderKindSell.size()){
						kindList.append(",");
					}
				}/*[END of set sell kind list]*/
			}else if(OrderDetail.tsOrderKindSell.size() < mainFragment.orderKinds.length){
				for(int i=OrderDetail.tsOrderKindSell.size(); i<mainFragment.orderKinds.length; i++){
					kindList.append(mainFragment.orderKinds[i].getCode());
					if(i < mainFragment.orderKinds.length-1){
						kindList.append(",");
					}
				}
			}
			
			
			/*[START of initial search panel]*/
			// Get a list of headerWidths
			headerWidths = getHeaderWidths(5);
			/* Initial search EditText */
			searchEdit = (EditText)subSell.findViewById(R.id.sub_sell_editText1);
			searchEdit.setOnFocusChangeListener(new InputFocusListener(this));
			searchEdit.setOnLongClickListener(new SoftKeyboardToggleListener(this));
			listView = (ListView)subSell.findViewById(R.id.sub_sell_listView1);
			listView.setOnScrollListener(new ListScrollListener2(this));
			
			categorySpinner = (Spinner)subSell.findViewById(R.id.sub_sell_spinner1);
			categorySpinner.requestFocus();
			supplierSpinner = (Spinner)subSell.findViewById(R.id.sub_sell_spinner2);
			/* [START of initial ListView] */
			adapter = new SubDetailListAdapter(activity, database);

			(((SubDetailListAdapter)adapter)).loadData(mainFragment.orders.getTabletSerialNO(), String.valueOf(mainFragment.orders.getOrderID()),String.valueOf(mainFragment.orders.getCompanyID()), 
					String.valueOf(activity.settings.getAmountDigits()), String.valueOf(searchScope), 
					String.valueOf(mainFragment.inputDigits), kindList.toString());
			listView.setAdapter(adapter);
			listView.setItemsCanFocus(true);
			/* [END of initial ListView] */

			productAdapter = new SubSellProductAdapter(activity, database);

			/* [START of set ListHeaderView listener] */
			TextView subDetailHeaderTV1 = (TextView)subSell.findViewById(R.id.sub_detail_header_textView1);
			subDetailHeaderTV1.setOnLongClickListener(this);
			subDetailHeaderTV1.setOnClickListener(this);
			// The first detail column is shown only when orderMode is 2.
			if(orderMode ==2){
				subDetailHeaderTV1.setVisibility(View.VISIBLE);
			}else{
				subDetailHeaderTV1.setVisibility(View.GONE);
			}

			TextView subDetailHeaderTV2 = (TextView)subSell.findViewById(R.id.sub_detail_header_textView2);
			subDetailHeaderTV2.setOnLongClickListener(this);
			subDetailHeaderTV2.setOnClickListener(this);

			TextView subDetailHeaderTV3 = (TextView)subSell.findViewById(R.id.sub_detail_header_textView3);
			subDetailHeaderTV3.setOnLongClickListener(this);
			subDetailHeaderTV3.setOnClickListener(this);

			TextView subDetailHeaderTV4 = (TextView)subSell.findViewById(R.id.sub_detail_header_textView4);
			subDetailHeaderTV4.setOnLongClickListener(this);
			subDetailHeaderTV4.setOnClickListener(this);

			TextView subDetailHeaderTV5 = (TextView)subSell.findViewById(R.id.sub_detail_header_textView5);
			subDetailHeaderTV5.setOnLongClickListener(this);
			subDetailHeaderTV5.setOnClickListener(this);

			TextView subDetailHeaderTV6 = (TextView)subSell.findViewById(R.id.sub_detail_header_textView6);
			subDetailHeaderTV6.setOnLongClickListener(this);
			subDetailHeaderTV6.setOnClickListener(this);
			// The header text is taken from an HTML string resource, so markup in it is rendered.
			subDetailHeaderTV6.setText(Html.fromHtml(getResources().getText(R.string.subdetailheaderTextView6a).toString())    );

			TextView subDetailHeaderTV7 = (TextView)subSell.findViewById(R.id.sub_detail_header_textView7);
			subDetailHeaderTV7.setOnLongClickListener(this);
			subDetailHeaderTV7.setOnClickListener(this);

			TextView subDetailHeaderTV8 = (TextView)subSell.findViewById(R.id.sub_detail_header_textView8);
			subDetailHeaderTV8.setOnLongClickListener(this);
			subDetailHeaderTV8.setOnClickListener(this);

			TextView subDetailHeaderTV9 = (TextView)subSell.findViewById(R.id.sub_detail_header_textView9);
			subDetailHeaderTV9.setOnLongClickListener(this);
			subDetailHeaderTV9.setOnClickListener(this);

			TextView subDetailHeaderTV10 = (TextView)subSell.findViewById(R.id.sub_detail_header_textView10);
			subDetailHeaderTV10.setOnLongClickListener(this);
			subDetailHeaderTV10.setOnClickListener(this);
			// The price-mark column follows mainFragment.isPriceMarkShow.
			if(mainFragment.isPriceMarkShow){
				subDetailHeaderTV10.setVisibility(View.VISIBLE);
			}else{
				subDetailHeaderTV10.setVisibility(View.GONE);
			}

			TextView subDetailHeaderTV11 = (TextView)subSell.findViewById(R.id.sub_detail_header_textView11);
			subDetailHeaderTV11.setOnLongClickListener(this);
			subDetailHeaderTV11.setOnClickListener(this);

			// Same reordering as in the product dialog, over eleven columns: column number n adds
			// subDetailHeaderTV(n+1), and numbers outside 0 to 10 are skipped.
			ViewGroup headerRowLayout = (ViewGroup)subDetailHeaderTV1.getParent();
			headerRowLayout.removeAllViews();
			for (Iterator iterator = adapter.getColumnOrder().iterator(); iterator.hasNext();) {
				int orderedColumn = (Integer) iterator.next();
				switch(orderedColumn){
				case 0:
					headerRowLayout.addView(subDetailHeaderTV1);
					break;
				case 1:
					headerRowLayout.addView(subDetailHeaderTV2);
					break;
				case 2:
					headerRowLayout.addView(subDetailHeaderTV3);
					break;
				case 3:
					headerRowLayout.addView(subDetailHeaderTV4);
					break;
				case 4:
					headerRowLayout.addView(subDetailHeaderTV5);
					break;
				case 5:
					headerRowLayout.addView(subDetailHeaderTV6);
					break;
				case 6:
					headerRowLayout.addView(subDetailHeaderTV7);
					break;
				case 7:
					headerRowLayout.addView(subDetailHeaderTV8);
					break;
				case 8:
					headerRowLayout.addView(subDetailHeaderTV9);
					break;
				case 9:
					headerRowLayout.addView(subDetailHeaderTV10);
					break;
				case 10:
					headerRowLayout.addView(subDetailHeaderTV11);
					break;
				}
			}

			TreeMap<Integer,Integer> widthsTreeMap = adapter.getColumnWidths();
			Set<Integer> keys = widthsTreeMap.keySet();
			for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
				Integer key = (Integer) iterator.next();
				int width =  widthsTreeMap.get(key);
				
				if(width!=0){
					switch(key){
					case 0:
						((LinearLayout.LayoutParams)subDetailHeaderTV1.getLayoutParams()).width = width;
						break;
					case 1:
						((LinearLayout.LayoutParams)subDetailHeaderTV2.getLayoutParams()).width = width;					
						break;
					case 2:
						((LinearLayout.LayoutParams)subDetailHeaderTV3.getLayoutParams()).width = width;					
						break;
					case 3:
						((LinearLayout.LayoutParams)subDetailHeaderTV4.getLayoutParams()).width = width;					
						break;
					case 4:
						((LinearLayout.LayoutParams)subDetailHeaderTV5.getLayoutParams()).width = width;					
						break;
					case 5:
						((LinearLayout.LayoutParams)subDetailHeaderTV6.getLayoutParams()).width = width;					
						break;
					case 6:
						((LinearLayout.LayoutParams)subDetailHeaderTV7.getLayoutParams()).width = width;					
						break;
					case 7:
						((LinearLayout.LayoutParams)subDetailHeaderTV8.getLayoutParams()).width = width;					
						break;
					case 8:
						((LinearLayout.LayoutParams)subDetailHeaderTV9.getLayoutParams()).width = width;					
						break;
					case 9:
						((LinearLayout.LayoutParams)subDetailHeaderTV10.getLayoutParams()).width = width;					
						break;
					case 10:
						((LinearLayout.LayoutParams)subDetailHeaderTV11.getLayoutParams()).width = width;					
						break;
					}
				}
			}
			/* [END of set ListHeaderView listener] */

			SupplierListAdapter2 supplierAdapter = new SupplierListAdapter2(activity, database);
			ClassifyAdapter2  classifyAdapter = new ClassifyAdapter2(activity, database);
			classifyAdapter.loadData(String.valueOf(activity.companyInfo.getCompanyID()));
			categorySpinner.setAdapter(classifyAdapter);
			/*[START of set selection listeners]*/
			categorySpinner.setOnItemSelectedListener(new CategorySelectedListener(this,classifyAdapter,supplierAdapter));
			supplierSpinner.setOnItemSelectedListener(new SupplierSelectedListener(this));
			listView.setOnItemLongClickListener(new ListItemLongClickListener(this));
			listView.setOnItemClickListener(new ListItemClickListener(this));

			/*[START of searchMethod ]*/
			String[] searchMethods = getResources().getStringArray(R.array.subsell_search_method);
			ArrayAdapter<String> searchMethodAdapter = new ArrayAdapter<String>(getActivity(), R.layout.sub_sell_search_method, searchMethods);
			searchMethodSpinner = (Spinner)subSell.findViewById(R.id.sub_sell_spinner3);
			searchMethodSpinner.setAdapter(searchMethodAdapter);
			searchMethodSpinner.setOnItemSelectedListener(new SearchMethodSelectedListener(this));
			/*[END of searchMethod ]*/
			ImageView imageView = (ImageView)subSell.findViewById(R.id.sub_sell_imageView1);
			imageView.setOnClickListener(new SearchImageClickListener(this));
			
			Button submitButton = (Button)subSell.findViewById(R.id.sub_sell_button2);
			submitButton.setOnClickListener(new SubmitClickListener(this));
			// A saved row is restored only if it still lies within the reloaded list. The click is
			// posted so that it runs after the current UI pass instead of against a list that has
			// not been laid out yet.
			if(lvPosition!=-1 && lvPosition <adapter.getCount()){
				listView.setSelection(lvPosition);
				listView.post(new ItemClickRunnable(this));
			}
			if(lastSelectedCategory!=-1){
				categorySpinner.setSelection(lastSelectedCategory);
			}
			if(lastSelectedSearch!=-1){
				searchMethodSpinner.setSelection(lastSelectedSearch);
			}
			if(searchValue!=null){
				searchEdit.setText(searchValue);
			}

		}else{
			// Without a MainFragment there is no order to edit, so the frame is replaced with
			// QueryNotUploadFragment, and the view returned here has no listeners.
			ContentFragment newFragment = QueryNotUploadFragment.newInstance(R.id.mainmenu_item32) ;
			FragmentTransaction ft = getFragmentManager().beginTransaction();

			// Replace the contents of the container with the new fragment
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.replace(R.id.main_frameLayout1, newFragment);

			ft.commit(); 
		}

		
		return subSell;
	}

	/**
	 * 刪除品項選單
	 * @return 選單內容
	 */
	final AlertDialog buildDeleteMoveDialog(String title, String message, int lvPosition){
		// The lvPosition parameter hides the field, so the listener acts on the row passed in and
		// not on the stored active row.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		if(message!=null){
			builder.setMessage(message);
		}
		String[] actionList = getResources().getStringArray(R.array.subdetail_delete_move);
		OrderDetailActionListener orderDetailActionListener = new OrderDetailActionListener(this,actionList,lvPosition);
		builder.setItems(actionList, orderDetailActionListener);
		builder.setNegativeButton(getResources().getString(R.string.Button2), null);

		return builder.create();
	}

	/**
	 * Only the index goes into the arguments; orderMode keeps its default of 1 unless a caller
	 * changes it before the view is built.
	 */
	public static ContentFragment newInstance(int index) {
		Log.v(TAG, "in SubSellFragment newInstance("+index+")");
		SubSellFragment f = new SubSellFragment();

		// Supply num input as an argument.
		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);

		return f;
	}
	/**
	 * 刪除確認
	 * @return 選單內容
	 */
	final AlertDialog buildConfirmDialog(String title, String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		if(message!=null){
			builder.setMessage(message);
		}
		// Confirming deletes through DeleteOrderListener, and cancelling goes to DismissListener.
		builder.setPositiveButton(getResources().getString(R.string.Button1), new DeleteOrderListener(this));
		builder.setNegativeButton(getResources().getString(R.string.Button2), new DismissListener(this));

		return builder.create();
	}

	/**
	 * Synchronized to match setLvPosition; the field itself is also written directly elsewhere in
	 * the class.
	 */
	public synchronized int getLvPosition() {
		return lvPosition;
	}

	public synchronized void setLvPosition(int lvPosition) {
		this.lvPosition = lvPosition;
	}
	/**
	 * Returns false and shows a message when the item is refused, or returns false when the insert
	 * fails; otherwise it returns true and fills the row with the stored line's keys.
	 * selectedProduct, mainFragment and categorySpinner must already be set.
	 */
	public boolean insertOrderDetail(OrderDetailTag selectedRow){
		boolean r = true;
		// The product is looked up from selectedProduct and not from selectedRow, so both must
		// describe the same item.
		Products omP = new Products();
		omP.setCompanyID(selectedProduct.getCompanyId());
		omP.setItemID(selectedProduct.getItemId());
		omP.findByKey(database);
		Log.d(TAG, "TabletSerialNO="+mainFragment.orders.getTabletSerialNO());
		Log.d(TAG, "omP.getKind()="+omP.getKind()+",sp1.getSelectedItemPosition()="+categorySpinner.getSelectedItemPosition());
		// A kind-4 product is refused while the category spinner is on its first entry.
		if(omP.getKind()==4 && categorySpinner.getSelectedItemPosition()==0){
			String message = getResources().getString(R.string.takeorderMessage13);
			AlertDialog dialog = buildMessageDialog(getResources().getString(R.string.takeorderMessage1a),message);
			dialog.show();	
			r = false;
		}else {
			/*[START of 由客戶主檔判斷是否有僅可售限量品項]*/
			Log.d(TAG, "mmTOF.viewQFP.getIsLimit()="+mainFragment.customer.getIsLimit());
			// The limit check runs only for mode 1 and only when the customer's IsLimit is "Y".
			// The Limit record is keyed by user, company, customer and item, and a negative rid
			// means no record, which refuses the item.
			if(mainFragment.customer.getIsLimit().equals("Y") && orderMode == 1){
				Limit iLimit = new Limit();

				iLimit.setUserNo(activity.userInfo.getAccountNo());
				iLimit.setCompanyID(activity.companyInfo.getCompanyID());
				iLimit.setCustomerID(mainFragment.customer.getCustomerID());
				iLimit.setItemID(selectedRow.getItemNo());

				iLimit.findByKey(database);

				if(iLimit.getRid()<0){
					Log.d(TAG, "Limit not found!"
							+"UserNo="+iLimit.getUserNo()
							+",CompanyID="+iLimit.getCompanyID()
							+",CustomerID="+iLimit.getCustomerID()
							+",ItemID="+iLimit.getItemID());
					String message = getResources().getString(R.string.takeorderMessage13a);
					AlertDialog dialog = buildMessageDialog(getResources().getString(R.string.takeorderMessage1a),message);
					dialog.show();
					return false;
				}
				Date now = new Date();
				// sdt is today truncated to the day (5 = Calendar.DAY_OF_MONTH). A limit whose StradeDate
				// falls before sdt is refused, and a null StradeDate never blocks.
				Date sdt = StringUtils.truncate(now, 5);

				if(iLimit.getStradeDate()!=null && sdt.after(iLimit.getStradeDate())){
					String message = getResources().getString(R.string.takeorderMessage13a);
					AlertDialog dialog = buildMessageDialog(getResources().getString(R.string.takeorderMessage1a),message);
					dialog.show();
					return false;
				}
				Log.d(TAG, "可銷售!"
						+"UserNo="+iLimit.getUserNo()
						+",CompanyID="+iLimit.getCompanyID()
						+",CustomerID="+iLimit.getCustomerID()
						+",ItemID="+iLimit.getItemID());
			}/*[END of 由客戶主檔判斷是否有僅可售限量品項]*/

			// sellUnit fills VersionNo from the product's NoReturn; in mode 2 a value of "Y"
			// refuses the item.
			if(selectedRow.getVersionNo().equals("Y") && orderMode == 2){
				String message = getResources().getString(R.string.takeorderMessage14);
				AlertDialog dialog = buildMessageDialog(getResources().getString(R.string.takeorderMessage1a),message);
				dialog.show();
				r = false;
			}else{
				SellDetail omSD = new SellDetail();
				// The price mark rule applies only in mode 1; presumably it affects which earlier
				// sale the lookup below returns.
				if(orderMode == 1){
					omSD.setPriceMarkRuleEnabled(true);
				}else{
					omSD.setPriceMarkRuleEnabled(false);
				}
				omSD.setCompanyID(activity.companyInfo.getCompanyID());
				omSD.setCustomerID(mainFragment.customer.getCustomerID());
				// The last-sale lookup uses OrderNote, which sellUnit fills with the product's
				// ItemNO.
				omSD.setItemNo(selectedRow.getOrderNote());

				omSD.getSellDetailByLatestSellDateXML(database);

				// Only when a past sale exists are the row's price fields overwritten; otherwise
				// Qty and PriceUnit keep what the caller set.
				if(omSD.getRid()>=0){
					Log.d(TAG, "selldate="+omSD.getSellDate());
					Log.d(TAG, "PriceUnit="+omSD.getPriceUnit());
					selectedRow.setUnitName(omSD.getSellPayType());
					selectedRow.setPriceUnit(omSD.getPriceUnit());//價格單位
					selectedRow.setQty(omSD.getuPrice()); //單價
					selectedRow.setVolume(omSD.getuPrice1());
					selectedRow.setDiscount(Double.valueOf(omSD.getDiscRate())); //扣率
				}

				// The customer's promote group is loaded as a customer record, only to supply its
				// price grade to the promotion rule.
				Customers omCustomers1 = new Customers();
				omCustomers1.setCompanyID(activity.companyInfo.getCompanyID());
				omCustomers1.setUserNO(activity.userInfo.getAccountNo());
				omCustomers1.setCustomerID(mainFragment.customer.getPromoteGroupID());

				omCustomers1.findByKey(database);

				Promotion omProm = new Promotion();
				omProm.setCompanyID(activity.companyInfo.getCompanyID());
				omProm.setItemID(selectedRow.getItemNo());
				omProm.setCustID(mainFragment.customer.getCustomerID());
				omProm.setPriceGrade(mainFragment.customer.getPriceGrade());
				omProm.setGroupPriceGrade(omCustomers1.getPriceGrade());
				omProm.setPromoteGroupID(mainFragment.customer.getPromoteGroupID());

				// With no matching promotion, UnitDescription and ListUnitCost keep their earlier
				// values, which the promotion step further down relies on.
				omProm.getPromotionByRule(database);
				if(omProm.getRid() >=0){
					selectedRow.setUnitDescription(omProm.getUnit()); //促銷品計量單位
					selectedRow.setListUnitCost(omProm.getStdPrice());
					Log.d(TAG, "found promotion, unit="+selectedRow.getUnitDescription()+",price="+selectedRow.getListUnitCost());
				}else{
					Log.d(TAG, "not found promotion, unit="+selectedRow.getUnitDescription()+",price="+selectedRow.getListUnitCost());
				}

				DailySequence seq = new DailySequence("ORDERSEQ");
				OrderDetail omOD = new OrderDetail();
				omOD.setTabletSerialNO(mainFragment.orders.getTabletSerialNO());
				omOD.setOrderID(mainFragment.orders.getOrderID());
				omOD.setCompanyID(mainFragment.orders.getCompanyID());
				// Appends the line after the current highest view order, so a maximum of 4 gives
				// 5.
				omOD.setViewOrder(omOD.getMaxViewOrder(database)+1); 
				omOD.setOrderSEQ(seq.getSequence(database));
				// Mode 1 writes order kind 1 and any other mode writes 3, matching onTouch.
				omOD.setOrderKind((orderMode==1)?1:3);
				// The customer's pay type must be a numeric string; otherwise parseInt throws
				// NumberFormatException.
				int payKind = Integer.parseInt(mainFragment.customer.getPayType());
				Log.d(TAG, "payKind="+payKind);

				omOD.setPayKind(payKind);
				omOD.setItemID(omP.getItemID());
				Log.d(TAG, "omP.getItemID()="+omP.getItemID());
				omOD.setUnit1(omP.getUnit1());
				omOD.setUnit2(omP.getUnit2());
				omOD.setUnit3(omP.getUnit3());
				// Deal kind is always written as 1 here.
				omOD.setDealKind(1);

				omOD.setItemNO(omP.getItemNO());
				Log.d(TAG, "omP.getItemNO()="+omP.getItemNO());
				Log.d(TAG, "omP.getItemNM()="+omP.getItemNM());
				// Qty and PriceUnit on the row carry the unit price and price unit taken from the
				// latest sale.
				double unitPrice = selectedRow.getQty();
				Log.d(TAG, "dprice init to "+unitPrice);
				String priceUnit = selectedRow.getPriceUnit();
				Log.d(TAG, "PriceUnit init to "+priceUnit);
				// Without a price unit from a past sale, the product's base unit is used. A
				// customer with no price grade gets the unit's sale price from PrdtUnits. With a
				// grade, the graded standard price is used if found and above 0. For example, a
				// graded price of 0 falls back to the PrdtUnits sale price.
				if(priceUnit==null){
					priceUnit = omP.getUnit();
					if(mainFragment.customer.getPriceGrade()==null){
						PrdtUnits omPU = new PrdtUnits();
						omPU.setCompanyID(activity.companyInfo.getCompanyID());
						omPU.setItemID(selectedRow.getItemNo());
						omPU.setUnit(omP.getUnit());

						omPU.findByKey(database);

						Log.d(TAG, "omview.getItemID()="+selectedRow.getItemNo());
						Log.d(TAG, "omview.getUnit()="+omP.getUnit());
						Log.d(TAG, "omPU.getSalePrice()="+omPU.getSalePrice());
						unitPrice = omPU.getSalePrice();
					}else{

						PrdtPrice omPP = new PrdtPrice();
						omPP.setCompanyID(activity.companyInfo.getCompanyID());
						omPP.setItemID(selectedRow.getItemNo());
						omPP.setUnit(omP.getUnit());
						omPP.setGrade(mainFragment.customer.getPriceGrade());

						omPP.findByKey(database);
						if(omPP.getRid() >=0 && omPP.getStdPrice() >0 ){
							Log.d(TAG, "getStdPrice="+omPP.getStdPrice());
							unitPrice = omPP.getStdPrice();
						}else{
							PrdtUnits omPU = new PrdtUnits();
							omPU.setCompanyID(activity.companyInfo.getCompanyID());
							omPU.setItemID(selectedRow.getItemNo());
							omPU.setUnit(omP.getUnit());

							omPU.findByKey(database);
							Log.d(TAG, "omview.getItemID()="+selectedRow.getItemNo());
							Log.d(TAG, "omview.getUnit()="+omP.getUnit());
							Log.d(TAG, "omPU.getSalePrice()="+omPU.getSalePrice());
							unitPrice = omPU.getSalePrice();
						}
					}

				}
				// In mode 1, with promotions taken, a promotion price found above replaces the
				// resolved price and unit, and the line is marked with PriceMark 1.
				if(mainFragment.isTakePromotion && orderMode == 1){
					if( selectedRow.getListUnitCost()!=null){
						unitPrice = selectedRow.getListUnitCost();
						priceUnit = selectedRow.getUnitDescription();
						omOD.setPriceMark(1);
					}
				}
				omOD.setUnitCost(unitPrice);
				omOD.setPriceUnit(priceUnit);

				// A negative rid after the insert means failure; the order's last-change time is
				// updated only on success.
				omOD.doInsert(database);
				if(omOD.getRid()>=0){
					mainFragment.orders.setLastDT(FrePatMainMenuActivity.getCurrentDate());
					mainFragment.orders.doUpdate(database);
					// The line is read back so the row gets the serial ID and stored values.
					// DiscountAmt and PriceUnit on the row then hold the saved unit cost and price
					// unit.
					omOD.findByKey(database);

					selectedRow.setRid(omOD.getSerialID());
					selectedRow.setOrderSEQ(omOD.getOrderSEQ());
					selectedRow.setSessionNo(omOD.getViewOrder());
					selectedRow.setDiscountAmt(omOD.getUnitCost());
					selectedRow.setPriceUnit(omOD.getPriceUnit());
					Log.d(TAG, "setUnitCost="+omOD.getUnitCost());
					Log.d(TAG, "setPriceUnit="+omOD.getPriceUnit());
					// MainFragment keeps the newly inserted line for later use.
					mainFragment.orderDetailRow = omOD;
				}else{
					r = false;
				}
			}
		}
		return r;
	}
	/**
	 * 銷貨
	 * @return 是否新增成功
	 */
	public boolean sellUnit(PrdtUnits unitObject){

		// Builds a list row from the product record and hands it to insertOrderDetail. Several tag
		// fields hold product values under other names: OrderNote holds ItemNO, VersionNo holds
		// NoReturn and ItemName holds BarCode. insertOrderDetail still reads selectedProduct, so
		// that must point at the same item.
		Products omP = new Products();
		omP.setCompanyID(unitObject.getCompanyID());
		omP.setItemID(unitObject.getItemID());
		omP.findByKey(database);
		Log.d(TAG, "TabletSerialNO="+mainFragment.orders.getTabletSerialNO());
		OrderDetailTag selectedRow = new OrderDetailTag();
		
		selectedRow.setItemNo(omP.getItemID());
		
		selectedRow.setOrderNote(omP.getItemNO());
		selectedRow.setSellerCode(omP.getItemNM());
		selectedRow.setLineNo(omP.getKind());
		selectedRow.setVersionNo(omP.getNoReturn());
		selectedRow.setItemName(omP.getBarCode());
		
		selectedRow.setUnit(omP.getSuplNO());
		
		selectedRow.setCategoryName(omP.getUnit1());
		selectedRow.setShipNote(omP.getUnit2());
		selectedRow.setMemo(omP.getUnit3());
		selectedRow.setDescription(omP.getUnit5());

		selectedRow.setDiscountRate(omP.getSellMultiple());
		selectedRow.setListPrice(omP.getRatio1());
		selectedRow.setTaxRate(omP.getRatio2());
		selectedRow.setCostBase(omP.getRatio3());
		selectedRow.setTotalAmount(omP.getStockQty());
		return insertOrderDetail(selectedRow);
	}
	/**
	 * Casts the inherited adapter, which buildContentView always sets to a SubDetailListAdapter.
	 */
	public SubDetailListAdapter getDetailAdapter() {
		return (SubDetailListAdapter)adapter;
	}
	   // implement OnClickListener interface
   @Override
   public void onClick(View v) {
	   // Each click widens the header cell by 10 pixels, for example 120 to 130. The width is
	   // stored in the adapter under the column number held in the cell's content description,
	   // which must be a numeric string.
	   TextView tv = (TextView)v;
	   Log.d("AcmeSys","onClick index="+tv.getText()+tv.getContentDescription()+",width="+tv.getWidth());
	   int width = tv.getWidth()+10;
	   adapter.setColumnWidth(Integer.parseInt( tv.getContentDescription().toString()) , width);
	   tv.setLayoutParams(new LinearLayout.LayoutParams(width, tv.getHeight()));
   }
	/**
	 * The view returned by the superclass is ignored; the screen always comes from
	 * buildContentView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView start!");
		super.onCreateView(  inflater,   container,
				 savedInstanceState);
		return buildContentView(  inflater,   container,
				 savedInstanceState);
	}

	@Override
    public boolean onLongClick(View v) {
		// The detail adapter is put in the cell's tag and the cell is passed as the drag's local
		// state. Returning true consumes the long click, so onClick does not also fire.
		TextView tv = (TextView)v;
		Log.d(TAG,"onLongClick index="+tv.getText()+tv.getContentDescription()+",width="+tv.getWidth());
	    tv.setTag(adapter);

	    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
	    		v);
	    v.startDrag(null, shadowBuilder, v, 0);
      return true;
    }
	@Override
	public void onStop(){
		// Saves the settings that buildContentView restores, under the same orderMode-suffixed
		// keys. Null checks cover the case where the view was built without a MainFragment.
		Log.d(TAG, "onStop start!");
		super.onStop();
		//保存頁面設定值, 重新進入時讀取
		SharedPreferences preferences = activity.getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = preferences.edit();
		if(categorySpinner!=null){
			prefEditor.putInt("SubSellFragment.LastSelectedCategoryKey"+orderMode, categorySpinner.getSelectedItemPosition());
		}
		if(supplierSpinner!=null){
			prefEditor.putInt("SubSellFragment.LastSelectedSupplierKey"+orderMode, supplierSpinner.getSelectedItemPosition());
		}
		if(searchMethodSpinner!=null){
			prefEditor.putInt("SubSellFragment.LastSelectedSearchKey"+orderMode, searchMethodSpinner.getSelectedItemPosition());
		}
		if(searchEdit!=null && searchEdit.getText() != null && !searchEdit.getText().equals("")) {
			prefEditor.putString("SubSellFragment.LastSelectedSearchValueKey"+orderMode, searchEdit.getText().toString());
		}
		// onTouch may have inserted a checked row at index 0 and moved lvPosition down by one.
		// When that row is present, the saved value is reduced again, so 3 is saved as 2.
		int savedLvPosition = lvPosition;
		if(adapter!=null && adapter.getCount()>0 && ((OrderDetailTag)adapter.getItem(0)).isChecked() && lvPosition>0){
			savedLvPosition--;
		}
		prefEditor.putInt("SubSellFragment.LastSelectedLVPositionKey"+orderMode, savedLvPosition);
		prefEditor.putString("SubSellFragment.LastSelectedCacheOrAllKey"+orderMode, cacheOrAll);
		
		/* Commit the edits! */
		prefEditor.commit();
		
		// Clears the active flag on the current row, if it still exists.
		if(adapter!=null && lvPosition!=-1 && lvPosition < adapter.getCount()){
			((OrderDetailTag)adapter.getItem(lvPosition)).setActive(false);
		}
		// Each stop removes the order detail rows that deleteByQTY11IsNull matches.
		OrderDetail omView = new OrderDetail();
		omView.deleteByQTY11IsNull(database);
	}

	  @Override
	  public boolean onTouch(View v, MotionEvent event)
	  {
		  // Inserts or reuses a checked blank row at the top of the detail list and fills it with
		  // the order's keys. Returning false leaves the touch free for other handlers.
		  Log.d(TAG, "onTouch view="+v.getClass().toString());
		  // For this company setting, a pending unit cost below the lowest price shows the
		  // lowest-price message and blocks new entry.
		  if(activity.isYlnCompany && mainFragment.isUnitCostLessLowestPrice){
			  mainFragment.buildMessageDialog(getResources().getString(R.string.takeorderMessage1a),mainFragment.lowestPriceItemName+"-"+getResources().getString(R.string.takeorderMessage26)+mainFragment.lowestPrice).show();
			  return false;
		  }
		  OrderDetailTag selectedRow = null;
		  ((SubDetailListAdapter)adapter).resetView();
		  if(lvPosition!=-1 && lvPosition < adapter.getCount()){
			  ((OrderDetailTag)adapter.getItem(lvPosition)).setActive(false);
		  }
		  List<OrderDetailTag> rows = ((SubDetailListAdapter)adapter).getRows();
		  // A checked first row is reused, so repeated touches add only one blank row. Otherwise a
		  // checked row is inserted at index 0, and lvPosition moves down one if the result is
		  // still below getCount(), so 4 becomes 5 when that is in range.
		  if(adapter.getCount() > 0){
			  selectedRow = rows.get(0);
			  if(!selectedRow.isChecked()){
				  selectedRow = new OrderDetailTag();
				  selectedRow.setChecked(true);
				  rows.add(0, selectedRow);
				  if(lvPosition!=-1 && lvPosition+1 < adapter.getCount()){
					  lvPosition = lvPosition+1;
				  }
			  }
		  }else{
			  selectedRow = new OrderDetailTag();
			  selectedRow.setChecked(true);
			  rows.add(0, selectedRow);
			  if(lvPosition!=-1 && lvPosition+1 < adapter.getCount()){
				  lvPosition = lvPosition+1;
			  }
		  }
		  if(selectedRow.isChecked()){
			  // The new row is tied to the current order, with order kind 1 or 3 following the
			  // same rule as insertOrderDetail.
			  selectedRow.setTabletSerialNo(mainFragment.orders.getTabletSerialNO());
			  selectedRow.setOrderID(mainFragment.orders.getOrderID());
			  selectedRow.setCompanyID(mainFragment.orders.getCompanyID());
			  selectedRow.setOrderKind((orderMode==1)?1:3);
			  // The pay kind comes from the second deal-kind code, which must be numeric, and is
			  // stored in the row's PageNo.
			  int payKind = Integer.parseInt(mainFragment.dealKinds[1].getCode());
			  Log.d(TAG, "payKind="+payKind);
			  selectedRow.setPageNo(payKind);
			  selectedRow.setVersion(1);
		  }
		  /*[START of reset SerialNo]*/
		  for(int i=0 ;i <rows.size();i++){
			  rows.get(i).setPosition(i);
		  }
		  /*[END of reset SerialNo]*/
		  adapter.notifyDataSetChanged();

		  // Scrolls to the new top row, then posts ClickChildRunnable so that it runs after the
		  // list updates.
		  listView.setSelection(0);	
		  listView.post(new ClickChildRunnable(this));	

		  return false; 
	  }

}
