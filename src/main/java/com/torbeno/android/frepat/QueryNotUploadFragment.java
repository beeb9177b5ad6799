/*
 * Builds the order-query screen: the user's orders for the current company, a bulletin list,
 * action buttons and totals of orders not yet uploaded. createView restores the last selected
 * order from activity preferences, highlights it, sets the first menu item and starts a
 * ProductsLoadTask for its customer. onStop saves that selection and clears other screens' saved
 * keys. Column headers follow the adapter's stored order and widths; a tap widens one, and a long
 * press starts a drag. QueryItemClickListener reads and updates this fragment's adapter and
 * lastSelectedPosition directly.
 */
package com.torbeno.android.frepat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.frepat.adapter.BulletinListAdapter;
import com.torbeno.android.frepat.adapter.OrderItem;
import com.torbeno.android.frepat.adapter.QueryFrepatAdapter;
import com.torbeno.android.frepat.om.OrderDetail;
import com.torbeno.android.frepat.om.Orders;
import com.torbeno.core.ContentFragment;
import com.torbeno.core.view.CountedListAdapter;

import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

public class QueryNotUploadFragment extends BaseFragment 
implements OnClickListener, OnLongClickListener
{
	
	protected static final String TAG = QueryNotUploadFragment.class.getName();
	/**
	 * Adapter index of the selected order, or -1 for none; restored in createView, changed by
	 * QueryItemClickListener and saved in onStop.
	 */
	protected int lastSelectedPosition = -1;
	TreeMap headerWidths = new TreeMap();//儲存Header的width
	/**
	 * Its fraction digits are fixed to the amount-digits setting in createView before any total is
	 * formatted.
	 */
	NumberFormat numberFormat = NumberFormat.getInstance();//數字顯示format
	/**
	 * Loaded from the subdetail_ssg array; its first entry is the version filter for both shown
	 * order totals.
	 */
	String[] subDetailLabels;
	ProgressDialog progressDialog;
	/**
	 * Assigned only at the end of createView; until then the local variable of the same name there
	 * shadows it.
	 */
	View rootView;
	
	private View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Debug mode only: computes and logs the unuploaded sum for order kinds 1 and 2 without
		// changing the screen.
		if (activity.debugMode){
			Orders orders= new Orders();
			orders.setCompanyID(activity.companyInfo.getCompanyID());
			orders.setUploadFlag("N");
			orders.setUserNO(activity.userInfo.getAccountNo());
			orders.setOrderKind(new int[]{1,2});
			
			double sum = orders.getSumByUserNo(database);
			Log.d(TAG, "sum=" + sum);
		}
		Log.d(TAG, "lastSelectedPosition=" + lastSelectedPosition);

		subDetailLabels = getResources().getStringArray(R.array.subdetail_ssg);
		headerWidths = getHeaderWidths(8);
		
		progressDialog = new ProgressDialog(activity);
		
		SharedPreferences preferences;
		preferences = activity.getPreferences(Context.MODE_PRIVATE);
		// Defaults to -1 when onStop has never saved a value.
		lastSelectedPosition = preferences.getInt("QueryNotUploadFragment.LastSelectedPositionKey", -1);
		
		View rootView = inflater.inflate(R.layout.main_queryfrepat,
				container, false);
		ListView listView1 = (ListView)rootView.findViewById(R.id.queryfrepat_listView1);
		
		// A new adapter is built and loaded on every view creation, filtered by account number and
		// by company id passed as text.
		adapter = new QueryFrepatAdapter(activity, database);
		adapter.loadData(activity.userInfo.getAccountNo(), String.valueOf(activity.companyInfo.getCompanyID()));
		
		// The saved index may point past a shorter list, e.g. 5 saved but only 3 orders now; it is
		// then reset to no selection.
		if (lastSelectedPosition >= adapter.getCount()){
			lastSelectedPosition = -1;
		}
		//調整Order為已選按狀態，以改變Row白色Highlight狀態
		if (lastSelectedPosition != -1 && lastSelectedPosition < adapter.getCount()) {
			((OrderItem)adapter.getItem(lastSelectedPosition)).setSelected(true);
			//如果是已上傳，把功能選單disable相關功能.....
			if (((OrderItem)adapter.getItem(lastSelectedPosition)).getUploadFlag().equals("Y")){
				// If the options menu or its item is null here, the item's enabled state is left
				// unchanged.
				if (activity.optionsMenu!=null){
					MenuItem itemCamera = activity.optionsMenu.findItem(R.id.mainmenu_item1);
					if (itemCamera!=null){
						itemCamera.setEnabled(false);
					}
				}
			}else{
				if (activity.optionsMenu!=null){
					MenuItem itemCamera = activity.optionsMenu.findItem(R.id.mainmenu_item1);
					if (itemCamera!=null){
						itemCamera.setEnabled(true);
					}
				}
			}
			// Restarts the product load for the restored customer. THREAD_POOL_EXECUTOR lets it
			// run alongside other AsyncTasks instead of queueing behind them.
			ProductsLoadTask pT= new ProductsLoadTask(this);
			pT.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{activity.companyInfo.getCompanyID(), ((OrderItem)adapter.getItem(lastSelectedPosition)).getCustomerID()});
		}
		
		// For an empty order list, header listeners, column order and widths are all skipped, and
		// the headers stay as laid out.
		if (adapter.getCount() > 0){
			TextView headerTextView1= (TextView)rootView.findViewById(R.id.queryfrepat_header_textView1);
			headerTextView1.setOnLongClickListener(this);
			headerTextView1.setOnClickListener(this);
			
			TextView headerTextView2= (TextView)rootView.findViewById(R.id.queryfrepat_header_textView2);
			headerTextView2.setOnLongClickListener(this);
			headerTextView2.setOnClickListener(this);
			
			TextView headerTextView3= (TextView)rootView.findViewById(R.id.queryfrepat_header_textView3);
			headerTextView3.setOnLongClickListener(this);
			headerTextView3.setOnClickListener(this);
			
			TextView headerTextView4= (TextView)rootView.findViewById(R.id.queryfrepat_header_textView4);
			headerTextView4.setOnLongClickListener(this);
			headerTextView4.setOnClickListener(this);
			// The fourth header is made visible only when the map setting is "Y"; otherwise it
			// keeps its layout visibility.
			if(activity.settings.getMapInfo().equals("Y")){
				headerTextView4.setVisibility(View.VISIBLE);
			}
			
			TextView headerTextView5= (TextView)rootView.findViewById(R.id.queryfrepat_header_textView5);
			headerTextView5.setOnLongClickListener(this);
			headerTextView5.setOnClickListener(this);
			
			TextView headerTextView6= (TextView)rootView.findViewById(R.id.queryfrepat_header_textView6);
			headerTextView6.setOnLongClickListener(this);
			headerTextView6.setOnClickListener(this);
			
			TextView headerTextView7= (TextView)rootView.findViewById(R.id.queryfrepat_header_textView7);
			headerTextView7.setOnLongClickListener(this);
			headerTextView7.setOnClickListener(this);
			
			TextView headerTextView8= (TextView)rootView.findViewById(R.id.queryfrepat_header_textView8);
			headerTextView8.setOnLongClickListener(this);
			headerTextView8.setOnClickListener(this);
			
			// All headers are detached and re-added in the adapter's column order, so a column id
			// missing from that order drops its header from the row, and ids outside 0 to 7 are
			// ignored; e.g. order [2,0,1] shows only headers 3, 1 and 2, in that order.
			ViewGroup headerLinearLayout = (ViewGroup)headerTextView1.getParent();//所有Header的Parent為LinearLayout
			headerLinearLayout.removeAllViews();
			for (Iterator iterator = adapter.getColumnOrder().iterator(); iterator
					.hasNext();) {
				int index = (Integer)iterator.next();
				switch (index) {
				case 0:
					headerLinearLayout.addView(headerTextView1);
					break;
				case 1:
					headerLinearLayout.addView(headerTextView2);
					break;		
				case 2:
					headerLinearLayout.addView(headerTextView3);
					break;
				case 3:
					headerLinearLayout.addView(headerTextView4);
					break;
				case 4:
					headerLinearLayout.addView(headerTextView5);
					break;
				case 5:
					headerLinearLayout.addView(headerTextView6);
					break;
				case 6:
					headerLinearLayout.addView(headerTextView7);
					break;
				case 7:
					headerLinearLayout.addView(headerTextView8);
					break;
				default:
					break;
				}
			}
			// Each header takes drops of the others, so a long-pressed column can be moved.
			for (int i = 0; i < headerLinearLayout.getChildCount(); i++) {
				// Only headers re-added above are children now, so only they get a drag listener.
				headerLinearLayout.getChildAt(i).setOnDragListener(new HeaderDragListener());
			}
			
			// Widths are applied by column id, not by position, and a stored 0 keeps the layout
			// width; e.g. {0:120, 3:0} changes only the first header, to 120.
			TreeMap m = adapter.getColumnWidths();
			Set keySet = m.keySet();
			for (Iterator iterator = keySet.iterator(); iterator
					.hasNext();) {
				Integer key = (Integer)iterator.next();
				int width = (Integer)m.get(key);
				if (width !=0 ){
					switch (key) {
					case 0:
						((android.widget.LinearLayout.LayoutParams)headerTextView1.getLayoutParams()).width = width;
						break;
					case 1:
						((android.widget.LinearLayout.LayoutParams)headerTextView2.getLayoutParams()).width = width;
						break;		
					case 2:
						((android.widget.LinearLayout.LayoutParams)headerTextView3.getLayoutParams()).width = width;
						break;
					case 3:
						((android.widget.LinearLayout.LayoutParams)headerTextView4.getLayoutParams()).width = width;
						break;
					case 4:
						((android.widget.LinearLayout.LayoutParams)headerTextView5.getLayoutParams()).width = width;
						break;
					case 5:
						((android.widget.LinearLayout.LayoutParams)headerTextView6.getLayoutParams()).width = width;
						break;
					case 6:
						((android.widget.LinearLayout.LayoutParams)headerTextView7.getLayoutParams()).width = width;
						break;
					case 7:
						((android.widget.LinearLayout.LayoutParams)headerTextView8.getLayoutParams()).width = width;
						break;
					default:
						break;
					}
				}
			}
		}
		
		listView1.setAdapter(adapter);
		Log.d(TAG, "getHeaderViewsCount=" + listView1.getHeaderViewsCount());
		
		// Both list listeners receive the header row count so they can turn list positions into
		// adapter indexes.
		int headerViewsCount=listView1.getHeaderViewsCount();
		listView1.setOnItemClickListener(new QueryItemClickListener(this, headerViewsCount));
		listView1.setOnItemLongClickListener(new OrderLongClickListener(this, listView1, headerViewsCount));
		
		ListView listView2 = (ListView)rootView.findViewById(R.id.queryfrepat_listView2);
		CountedListAdapter bulletinAdapter = new BulletinListAdapter(activity,database);
		// Bulletins are loaded and the adapter attached only for a nonzero company id; the click
		// listener is set either way.
		if (activity.companyInfo.getCompanyID()!=0){
			bulletinAdapter.loadData(Integer.toString(activity.companyInfo.getCompanyID()));
			Log.d(TAG, "bulletin rec="+bulletinAdapter.getCount());
			listView2.setAdapter(bulletinAdapter);
		}
		listView2.setOnItemClickListener(new BulletinItemClickListener(this));
		
		((Button)rootView.findViewById(R.id.queryfrepat_button1)).setOnClickListener(new CustomerSelectListener(this));
		((Button)rootView.findViewById(R.id.queryfrepat_button2)).setOnClickListener(new AddNoteListener(this));
		((Button)rootView.findViewById(R.id.queryfrepat_button3)).setOnClickListener(new NoteListListener(this));
		((Button)rootView.findViewById(R.id.queryfrepat_button4)).setOnClickListener(new CustomerDetailListener(this));
		
		String CameraInfo=activity.settings.getCameraInfo();
		// Button 6 stays as laid out unless the camera setting is exactly "Y"; a null setting
		// counts as not "Y".
		if(!(CameraInfo==null) && CameraInfo.equals("Y")){
			Button button6=(Button)rootView.findViewById(R.id.queryfrepat_button6);
			button6.setVisibility(View.VISIBLE);
			button6.setOnClickListener(new ItemEditListener(this));
		}
		((Button)rootView.findViewById(R.id.queryfrepat_button7)).setOnClickListener(new ReportMenuListener(this));
		
		// Setting both minimum and maximum makes every total show exactly that many decimals, e.g.
		// 2 digits turn 1234.5 into 1,234.50 in a locale grouping thousands with commas.
		numberFormat.setMinimumFractionDigits(activity.settings.getAmountDigits());
		numberFormat.setMaximumFractionDigits(activity.settings.getAmountDigits());
		int[] orderKinds; 
		orderKinds = getOrderKinds();
		// Totals are computed only when getOrderKinds returns a non-empty array; otherwise the
		// total views keep their layout text.
		if (orderKinds != null 
				&& orderKinds.length != 0){
			
			TextView queryfrepat_textView3 = (TextView)rootView.findViewById(R.id.queryfrepat_textView3);
			
			Orders orders= new Orders();
			orders.setCompanyID(activity.companyInfo.getCompanyID());
			orders.setUploadFlag("N");
			orders.setUserNO(activity.userInfo.getAccountNo());
			
			
			// The first total covers every kind in OrderDetail.tsOrderKindSell, copied into an
			// array in that set's iteration order.
			int size = OrderDetail.tsOrderKindSell.size(); 
			int[] orderKind1=  new int[size];
			int i = 0;
			for (Iterator iterator = OrderDetail.tsOrderKindSell.iterator(); iterator
			.hasNext();) {
				orderKind1[i] = (Integer)iterator.next();
				i++;
			}
			
			orders.setOrderKind(orderKind1);
			orders.setVersionNo(subDetailLabels[0]);
			double sum = orders.getSumByUserNo(database);
			queryfrepat_textView3.setText(numberFormat.format(sum));
			
			TextView qt5 = (TextView)rootView.findViewById(R.id.queryfrepat_textView5);
			
			orders = new Orders();
			orders.setCompanyID(activity.companyInfo.getCompanyID());
			orders.setUploadFlag("N");
			orders.setUserNO(activity.userInfo.getAccountNo());
			// The second total takes the order kinds after the first tsOrderKindSell.size()
			// entries; e.g. kinds [1,2,3,4] with two sell kinds give [3,4]. With no extra kinds it
			// falls back to kinds 2 and 3.
			if (orderKinds.length > OrderDetail.tsOrderKindSell.size()){
				int[] orderKinds1 = new int[orderKinds.length - OrderDetail.tsOrderKindSell.size()];
				for (i = OrderDetail.tsOrderKindSell.size(); i < orderKinds.length ; i++) {
					orderKinds1[i - OrderDetail.tsOrderKindSell.size()] = orderKinds[i];
				}
				orders.setOrderKind(orderKinds1);
			}else{
				orders.setOrderKind(new int[]{2, 3});
			}
			orders.setVersionNo(subDetailLabels[0]);
			double sum1 = orders.getSumByUserNo(database);
			qt5.setText(numberFormat.format(sum1));
			
			TextView qt6 = (TextView)rootView.findViewById(R.id.queryfrepat_textView6);
			// The cancel, paid, check and discount queries below all reuse this second Orders
			// filter, not the sell one.
			double actCancelSum = orders.getActSumOrderCancelByUserNo(database);
			qt6.setText(numberFormat.format(actCancelSum));
			
			TextView qt9 = (TextView)rootView.findViewById(R.id.queryfrepat_textView9);
			double discCancelSum = orders.getDiscSumOrderCancelByUserNo(database);
			qt9.setText(numberFormat.format(discCancelSum));
			
			TextView qt11 = (TextView)rootView.findViewById(R.id.queryfrepat_textView11);
			double badCancelSum = orders.getBadSumOrderCancelByUserNo(database);
			qt11.setText(numberFormat.format(badCancelSum));
			
			// Total cancelled is the sum of the three cancel amounts.
			double cancelSum = discCancelSum + actCancelSum + badCancelSum;
			TextView qt13 = (TextView)rootView.findViewById(R.id.queryfrepat_textView13);		
			qt13.setText(numberFormat.format(cancelSum));
			
			
			TextView qt10 = (TextView)rootView.findViewById(R.id.queryfrepat_textView10);
			double paidSum = orders.getSumPaidAmount(database);
			qt10.setText(numberFormat.format(paidSum));
			
			
			TextView qt12 = (TextView)rootView.findViewById(R.id.queryfrepat_textView12);
			double checkSum = orders.getSumOrderCheckByUserNo(database);
			qt12.setText(numberFormat.format(checkSum));
			
			TextView qt8 = (TextView)rootView.findViewById(R.id.queryfrepat_textView8);
			// Received is paid plus check.
			double receivedSum = paidSum + checkSum;
			qt8.setText(numberFormat.format(receivedSum));
			
			TextView qt4 = (TextView)rootView.findViewById(R.id.queryfrepat_textView4);
			double discSum = orders.getSumDiscAmount(database);//折讓金額
			qt4.setText(numberFormat.format(discSum));
			
			TextView qt7 = (TextView)rootView.findViewById(R.id.queryfrepat_textView7);
			// Expands to sum - sum1 - discSum - receivedSum + actCancelSum; e.g. sum 1000, sum1
			// 100, discount 50, received 600 and act cancel 20 give 270.
			double balance = -(receivedSum - actCancelSum + sum1 - sum + discSum);
			qt7.setText(numberFormat.format(balance));
			// By the formula above this is red exactly when actCancelSum exceeds receivedSum; in
			// the example, 270 against 1000 - 100 - 50 = 850 stays black.
			if (balance > (sum - sum1 - discSum)){
				qt7.setTextColor(getResources().getColor(R.color.red));
			}else{
				qt7.setTextColor(getResources().getColor(R.color.black));
			}
		}
		this.rootView=rootView;
		
		Bundle bundle = getArguments();
		// A one-shot flag: it is removed from the fragment's own arguments once read, so the jump
		// below happens only on the first view creation after it is set.
		boolean byPass = bundle.getBoolean("QueryNotUploadFragment.ByPassKey", false);
		if (byPass){
			bundle.remove("QueryNotUploadFragment.ByPassKey");
			
			// With a valid restored selection, this goes straight to the main screen for the first
			// menu item, passing that order under CustomerBundleKey; without one, the flag is
			// still consumed.
			if (lastSelectedPosition != -1 && lastSelectedPosition < adapter.getCount()){
				OrderItem orderItem = (OrderItem)adapter.getItem(lastSelectedPosition);
				
				ContentFragment fragment = MainFragment.newInstance(R.id.mainmenu_item1);
				Bundle bundle1 = fragment.getArguments();
				bundle1.putSerializable("CustomerBundleKey", orderItem);
				activity.showFragment(fragment);
			}
		}
		
		return rootView;
	}
	
	
	/**
	 * Always attaches an arguments bundle, which createView reads; the by-pass flag checked there
	 * is not set here.
	 */
	public static ContentFragment newInstance(int index) {
		Log.v(TAG, "in QueryNotUploadFragment newInstance("+index+")");
		QueryNotUploadFragment f = new QueryNotUploadFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);
        return f;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base class view is discarded; createView builds and returns this screen's layout.
		super.onCreateView(inflater, container, savedInstanceState);
		return createView(inflater, container, savedInstanceState);
	}

	@Override
	public boolean onLongClick(View v) {
		// Only header text views register this listener, so the cast holds. The header is passed
		// as the drag's local state and the adapter is put in its tag, so both travel with the
		// drag. Returning true consumes the press, so no click follows it.
		TextView headerTextView = (TextView)v;
		Log.d("LikSys", "onLongClick index=" + headerTextView.getText() + headerTextView.getContentDescription() + ",width=" + headerTextView.getWidth());
		headerTextView.setTag(adapter);
		headerTextView.startDrag(null, new View.DragShadowBuilder(v), v, 0);
		return true;
	}

	@Override
	public void onClick(View v) {
		TextView headerTextView = (TextView)v;
		Log.d("LikSys", "onClick index=" + headerTextView.getText() + headerTextView.getContentDescription() + ",width=" + headerTextView.getWidth());
		// Widens the tapped column by 10 pixels, e.g. 120 to 130. The width is saved in the
		// adapter under the column id held in the content description, which must parse as an
		// integer. The new params also fix the height at its current value.
		int oriWidth = headerTextView.getWidth();
		int newWidth = oriWidth + 10;
		adapter.setColumnWidth(Integer.parseInt(headerTextView.getContentDescription().toString()), newWidth);
		headerTextView.setLayoutParams(new LinearLayout.LayoutParams(newWidth, headerTextView.getHeight()));
	}
	
	
	@Override
	public void onStop() {
		// Saves the selection so the next createView can restore it. It then removes the saved
		// tab, filter, search and list-position keys of the order-taking, allot, add and stock
		// screens, so those start fresh. All edits are written synchronously in one commit.
		super.onStop();

		SharedPreferences preferences;
		preferences = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("QueryNotUploadFragment.LastSelectedPositionKey", lastSelectedPosition);
		
		editor.remove("TakeOrderFragment.LastSelectedTabKey");
		
		editor.remove("SubSellFragment.LastSelectedCategoryKey1");
		editor.remove("SubSellFragment.LastSelectedSupplierKey1");
		editor.remove("SubSellFragment.LastSelectedSearchKey1");
		editor.remove("SubSellFragment.LastSelectedSearchValueKey1");
		editor.remove("SubSellFragment.LastSelectedLVPositionKey1");
		editor.remove("SubSellFragment.LastSelectedCacheOrAllKey1");
		editor.remove("SubSellFragment.LastSelectedLVPositionKey1");
		
		editor.remove("SubSellFragment.LastSelectedCategoryKey2");
		editor.remove("SubSellFragment.LastSelectedSupplierKey2");
		editor.remove("SubSellFragment.LastSelectedSearchKey2");
		editor.remove("SubSellFragment.LastSelectedSearchValueKey2");
		editor.remove("SubSellFragment.LastSelectedLVPositionKey2");
		editor.remove("SubSellFragment.LastSelectedCacheOrAllKey2");
		editor.remove("SubSellFragment.LastSelectedLVPositionKey2");

		editor.remove("AllotFragment.LastSelectedTabKey");

		editor.remove("SubAddFragment.LastSelectedCategoryKey");
		editor.remove("SubAddFragment.LastSelectedSupplierKey");
		editor.remove("SubAddFragment.LastSelectedSearchKey");
		editor.remove("SubAddFragment.LastSelectedSearchValueKey");
		editor.remove("SubAddFragment.LastSelectedLVPositionKey");
		editor.remove("SubAddFragment.LastSelectedCacheOrAllKey");
		
		editor.remove("SubStockFragment.LastSelectedLVPositionKey");
		
		editor.commit();
	}

	/**
	 * Builds the dialog but does not show it: the positive button hands the given order to
	 * OrderDeleteListener, and the negative button goes to CancelDialogListener.
	 */
	AlertDialog createConfirmDialog(String title, String msg,
			Orders order) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(this.getResources().getString(R.string.Button1), new OrderDeleteListener(this, order));
		builder.setNegativeButton(this.getResources().getString(R.string.Button2), 
				new CancelDialogListener(this));
		return builder.create();
	}
}
