/*
 * Runs a stock-transfer entry screen: three tabs share android.R.id.tabcontent, and onTabChanged
 * swaps a sub-fragment into it, next to a warehouse spinner, an in/out radio group and three
 * quantity fields fed by an on-screen number pad. A scanned bar code goes through doAddByBarCode
 * to one or more PrdtUnits rows, then through a choice dialog or straight into addProductUnit.
 * addProductUnit either puts the product at the top of the add tab's list or saves it at once
 * through saveAllot. saveAllot finds or inserts an Allot record, builds an AllotDetail linked to
 * it, and inserts the line only when the projected stock is not negative. focusedId, currentTab
 * and currentFragment are shared across these handlers, and lastSelectedTab is carried through
 * preferences from onStop to the next onStart and onResume.
 */
package com.torbeno.android.frepat;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.torbeno.android.frepat.adapter.CancelRecord;
import com.torbeno.android.frepat.adapter.ClassifyItem;
import com.torbeno.android.frepat.adapter.ListItem;
import com.torbeno.android.frepat.adapter.OrderDetailTag;
import com.torbeno.android.frepat.adapter.ProductItem;
import com.torbeno.android.frepat.adapter.ProjectRecord;
import com.torbeno.android.frepat.adapter.SubDetailListAdapter;
import com.torbeno.android.frepat.om.Allot;
import com.torbeno.android.frepat.om.AllotDetail;
import com.torbeno.android.frepat.om.PrdtUnits;
import com.torbeno.android.frepat.om.Products;
import com.torbeno.android.frepat.om.Warehouse;
import com.torbeno.core.ContentFragment;
import com.torbeno.core.StringUtils;
import com.torbeno.core.om.DailySequence;

import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class AllotFragment extends BaseFragment implements
		TextWatcher, View.OnFocusChangeListener, View.OnTouchListener, TabHost.OnTabChangeListener{
	/**
	 * Log tag for every message in this class.
	 */
	protected static final String TAG = AllotFragment.class.getName();

	private TabHost tabHost;
	/**
	 * Set in onStart from preferences, then read by onResume to choose the first tab; the stored
	 * key is deleted as soon as it is read.
	 */
	private String lastSelectedTab;
	/**
	 * Obtained in onActivityCreated and used by onClick to hide the soft keyboard after a
	 * number-pad key.
	 */
	private InputMethodManager inputMethodManager;

	//--- 当前TAB标签
	protected String currentTab;
	/**
	 * Set by onTabChanged to the fragment shown for currentTab. resetInputs casts it when the tab
	 * is "datail", and onStop forwards its own onStop to it.
	 */
	public BaseFragment currentFragment;
	//--- 元件显示画面变量
	ImageView bluetoothOnIcon;
	ImageView bluetoothOffIcon;
	ImageView bluetoothStatusIcon;
	//--- 双击事件
    GestureDetector gestureDetector;
	
	public ProjectRecord selectedAllot;
	/**
	 * When both this and stockItemView are null at view creation, the three quantity fields start
	 * disabled.
	 */
	public CancelRecord  selectedAllotDetail;
	public ProductItem  stockItemView;

	//--- 进出库
	public String[] inOutKinds;
	//--- 数量1
	public EditText qty1Input;
    //--- 数量2
    public EditText qty2Input;
    //--- 数量3
    public EditText qty3Input;
    //--- 仓库
    public Spinner warehouseSpinner;
    //--- 进出库RadioGroup
	RadioGroup inOutRadioGroup;
	/**
	 * Re-enabled together with outRadio and the warehouse spinner by resetFields.
	 */
	RadioButton inRadio;
    RadioButton outRadio;
    /**
     * Kept so onClick can tell this key apart by id; its text is put in front of the field's
     * contents instead of at the cursor.
     */
    Button snkButton;
    /**
     * Filled by beforeTextChanged and written back by afterTextChanged when an edit breaks the
     * length or decimal limits.
     */
    String textBeforeChange;
	ArrayAdapter warehouseAdapter;
	String pendingTag;
	//--- BluetoothAdapter
	BluetoothAdapter bluetoothAdapter = null;
	//--- 调拨种类（2：调拨出库）
	int allotKind = 2;
	//--- 存档成功时震动
	Vibrator vibrator;

    
    /**
     * Lists every PrdtUnits row that shares a bar code as "itemNO:itemNM:unit". Each label needs a
     * Products lookup by company and item ID. The listener receives the labels and the list, so
     * the index chosen in the dialog points at the matching PrdtUnits. The negative button has no
     * listener, so it only closes the dialog.
     */
    private AlertDialog buildProductChoiceDialog(String strTitle, String strMsg, List ltP){

        AlertDialog.Builder adBuilder = new AlertDialog.Builder(activity);

        adBuilder.setTitle(strTitle);
        if (strMsg != null) {
            adBuilder.setMessage(strMsg);
        }

        // The array has one slot per list entry, so label i and ltP.get(i) always describe the
        // same row.
        String[] productArray = new String[ltP.size()];
        for (int i = 0; i < ltP.size(); i++) {
            PrdtUnits p = (PrdtUnits) ltP.get(i);
            Products product = new Products();
            product.setCompanyID(p.getCompanyID());  
			product.setItemID(p.getItemID());
			product.findByKey(database);
            productArray[i] = product.getItemNO() + ":" + product.getItemNM() + ":" + p.getUnit();
        }


        adBuilder.setItems(productArray, new UnitDialogClickListener(this, productArray, ltP));

        adBuilder.setNegativeButton(getResources().getString(R.string.Button2), null);

        return adBuilder.create();

    }

    
	/**
	 * Inflates main_allot and wires every control to this fragment or to a helper listener.
	 * tabHost must be assigned before setupTabs runs.
	 */
	private View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.main_allot, container, false);

        qty1Input = (EditText) rootView.findViewById(R.id.allot_editText1);

        // Starts the number pad and the text watcher on the first quantity field until
        // onFocusChange reports another one.
        focusedId = qty1Input.getId();

        qty2Input = (EditText) rootView.findViewById(R.id.allot_editText2);

        qty3Input = (EditText) rootView.findViewById(R.id.allot_editText3);

        // TabHost Setup
        tabHost = (TabHost) rootView
            .findViewById(android.R.id.tabhost);
        
        /* 创建双击事件 */
        gestureDetector = new GestureDetector(activity, new DoubleTapListener(this));
    	
        setupTabs();

		//--- 进出库
		inOutKinds = this.getResources().getStringArray(R.array.suballotdetail_inout);

        inOutRadioGroup = (RadioGroup) rootView.findViewById(R.id.allot_radioGroup1);

        inRadio = (RadioButton) rootView.findViewById(R.id.allot_radio0);
        outRadio = (RadioButton) rootView.findViewById(R.id.allot_radio1);

        inOutRadioGroup.setVisibility(View.VISIBLE);

        inOutRadioGroup.setOnCheckedChangeListener(new AllotRadioListener(this));

        // loadWarehouses returns null when the query finds no rows. The empty array still lets the
        // adapter and spinner be built, though with no selectable warehouse.
        ListItem[] warray = loadWarehouses();
        if (warray == null) {
            warray = new ListItem[0];
        }
         
        Log.d(TAG, "warray size="+warray.length);

        //--- 载入仓库下拉清单
        warehouseSpinner = (Spinner) rootView.findViewById(R.id.allot_spinner1);

        warehouseAdapter = new ArrayAdapter(getActivity(), R.layout.subaddquerykind, warray);

        warehouseSpinner.setAdapter(warehouseAdapter);

        // Add Button
        Button addButton = (Button) rootView.findViewById(R.id.allot_button1);

        // The save button's listener is a separate class that receives this fragment.
        addButton.setOnClickListener(new AllotSaveClickListener(this));

        // Number pad
        ((Button) rootView.findViewById(R.id.allot_buttonSN1)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.allot_buttonSN2)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.allot_buttonSN3)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.allot_buttonSN4)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.allot_buttonSN5)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.allot_buttonSN6)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.allot_buttonSN7)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.allot_buttonSN8)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.allot_buttonSN9)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.allot_buttonSN0)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.allot_buttonSNDOT)).setOnClickListener(this);

        // The number-pad keys and SNK all use this fragment's onClick. Backspace and clear have
        // their own listeners.
        snkButton = (Button) rootView.findViewById(R.id.allot_buttonSNK);
        snkButton.setOnClickListener(this);

        ((Button) rootView.findViewById(R.id.allot_buttonSNB)).setOnClickListener(new BackspaceClickListener(this));
        ((Button) rootView.findViewById(R.id.allot_buttonSNC)).setOnClickListener(new ClearClickListener(this));

        //如果selectedProduct不存在，则禁止输入
        if (stockItemView == null
            && selectedAllotDetail == null) {

            disableInputs();
        }
        // The three fields share the same three listeners. Focus updates focusedId, touches go to
        // the double-tap detector, and text changes are checked against per-field limits.
        qty1Input.setOnFocusChangeListener(this);
        qty2Input.setOnFocusChangeListener(this);
        qty3Input.setOnFocusChangeListener(this);
        qty1Input.setOnTouchListener(this);
        qty2Input.setOnTouchListener(this);
        qty3Input.setOnTouchListener(this);
        qty1Input.addTextChangedListener(this);
        qty2Input.addTextChangedListener(this);
        qty3Input.addTextChangedListener(this);

        return rootView;
	}

	//--- 建构TAB
	private TabHost.TabSpec buildTab(String tag, int labelId, int tabContentId) {
		// The indicator is a custom R.layout.tab view placed in android.R.id.tabs, with its label
		// taken from labelId.
		Log.d(TAG, "buildTab(): tag=" + tag);
        View tabIndicator = LayoutInflater.from(getActivity()).inflate(
                R.layout.tab,
                (ViewGroup) rootView.findViewById(android.R.id.tabs),
                false);

		TextView tabTitle = (TextView) tabIndicator.findViewById(R.id.text);

		tabTitle.setText(labelId);

		//--- 隐藏空窗TAB标签
		if(labelId == R.string.allotTab3){
			// The allotTab3 tab stays in the TabHost, so code can still select it by tag (onResume
			// does), but its indicator is never shown.
			tabIndicator.setVisibility(android.view.View.GONE);
		}
		
		// The tag given here is the tabId that onTabChanged later receives.
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);

		tabSpec.setIndicator(tabIndicator);

		tabSpec.setContent(tabContentId);

		return tabSpec;

	}

	//--- 建构新实体
	public static ContentFragment newInstance(int index) {
		// The index ends up in the argument bundle under the key "index".
		Log.v( TAG, "in AllotFragment newInstance(" + index + ")");
		AllotFragment df = new AllotFragment();

		Bundle args = new Bundle();
		args.putInt("index", index);
		df.setArguments(args);
		
		return df;
	}
	
	/**
	 * Passing a null unit makes saveAllot read all three quantity fields instead of booking one
	 * piece of a scanned unit.
	 */
	void addProductToAllot(ProductItem p) {
		
		saveAllot(p, null);
		
	}

    //--- 保存调拨单主档(Allot)和调拨单明细档(AllotDetail)
	private void saveAllot(ProductItem p, String unit) {
		
		// The header sequence is drawn from only when isNeedAdd reports that a new header is
		// needed.
		DailySequence dsAllot = new DailySequence("ALLOTSEQ");
		
		//构造调拨单主档(Allot)
		Allot allot = new Allot();

        allot.setCompanyID(activity.companyInfo.getCompanyID());

        allot.setPdaId(activity.pdaId);

        allot.setAllotDate(StringUtils.truncate(new Date(), 5));

        allot.setKind(allotKind);

        // The warehouse is the index of the selected ListItem, which loadWarehouses set to the
        // warehouse ID.
        allot.setWarehouseID(((ListItem) warehouseSpinner.getSelectedItem()).getIndex());
		
		//若不存在则新增资料
		if( allot.isNeedAdd(database) ){
			
			allot.setAllotID(dsAllot.getSequence(database));        
			allot.setUserNO( activity.userInfo.getAccountNo());
			allot.setUploadFlag(Allot.UPLOADFLAG_N);
			
			// New rows go after the current highest view order, e.g. 4 becomes 5.
			allot.setViewOrder(allot.getMaxViewOrder(database) + 1);
			
			allot.doInsert(database);
			// A rid of zero or more counts as a successful insert, and a negative rid as a
			// failure; only the log differs.
			if(allot.getRid() >= 0) {
				Log.i(TAG, "Allot inserted!allotID=" + allot.getAllotID()+",ViewOrder=" + allot.getViewOrder()+",kind="+allot.getKind()+",selectedKind="+allotKind);
			} else {
				Log.w(TAG, "Allot insert failed!");
			}
		}else{
			Log.i(TAG, "Allot exist!AllotDate=" + allot.getAllotDate() + ",Kind=" + allot.getKind() + ",WarehouseID=" + allot.getWarehouseID());
		}

		//构造调拨单明细档(AllotDetail)
		DailySequence dsAllotDetail = new DailySequence( "ALLOTDETAILSEQ" );

		AllotDetail ad = new AllotDetail();
        
		ad.setCompanyID(allot.getCompanyID());

        ad.setPdaId(allot.getPdaId());

        ad.setAllotID(allot.getAllotID());

        // The detail sequence is taken here, before the stock check further down decides whether
        // the line is inserted.
        ad.setAllotSEQ(dsAllotDetail.getSequence( database ));

        ad.setViewOrder(ad.getMaxViewOrder(database)+1);

        ad.setItemID(p.getItemId());

        ad.setUnit1(p.getUnit1());

        ad.setUnit2(p.getUnit2());

        ad.setUnit3(p.getUnit3());

        //--- 输入数量
		if (unit != null) {
			if (unit.equals(p.getUnit1())) {
				ad.setQTY1(1.0D);
			}
			else if (unit.equals(p.getUnit2())) {
				ad.setQTY2(1.0D);
			}
			else if (unit.equals(p.getUnit3())) {
				ad.setQTY3(1.0D);
			}
		} else {
            // An empty field counts as 0. Any other text is parsed as a double, and
            // afterTextChanged has already limited its digits and decimals.
            ad.setQTY1(qty1Input.getText().toString().equals("") ? 0d : Double.parseDouble(qty1Input
                .getText().toString()));
            ad.setQTY2(qty2Input.getText().toString().equals("") ? 0d : Double.parseDouble(qty2Input
                .getText().toString()));
            ad.setQTY3(qty3Input.getText().toString().equals("") ? 0d : Double.parseDouble(qty3Input
                .getText().toString()));
		}

        //预估库存(after)=实时库存-进出库
        double stock = calculateStockChange(allot, ad);
        
        // stockTextFor receives the change from calculateStockChange plus a tag with the item, its
        // smallest unit and its stock quantity. Only the first character of the returned text is
        // checked.
        SubDetailListAdapter adapter = new SubDetailListAdapter(activity, database);

        OrderDetailTag odt = new OrderDetailTag();

        odt.setItemNo(ad.getItemID());

        odt.setDescription(p.getUnit5());

        odt.setTotalAmount(p.getStockQty());

        odt.setDisplayText(null);

        odt.setPriceUnit(p.getUnit5());

        String strAfter = adapter.stockTextFor(odt, stock);

        Log.d(TAG, "stock="+strAfter);

        // A leading minus sign means the line would take stock below zero. A message is shown and
        // the detail is not inserted.
        if (strAfter.startsWith("-")){
            String strMsg = getResources().getString(R.string.allotMessage1);
            AlertDialog messageDialog = buildMessageDialog(getResources().getString(R.string.takeorderMessage1a), strMsg);
            messageDialog.show();
        }else{
            ad.doInsert(database);
            if(ad.getRid() >= 0) {
                Log.i(TAG, "AllotDetail inserted!AllotSEQ=" + ad.getAllotSEQ() + ",ViewOrder=" + ad.getViewOrder());

                // The 300 ms vibration confirms the save. vibrator is set in onActivityCreated, so
                // that must run before any save.
                vibrator.vibrate(300);//震动300ms

                // After a save, the visible tab is refreshed: the detail tab reloads its data, and
                // the add tab may drop the row just used.
                Fragment mainFragment = getFragmentManager().findFragmentById(android.R.id.tabcontent);

                if (mainFragment instanceof SubAllotDetailFragment) {
                    ((SubAllotDetailFragment) mainFragment).adapter.loadData(String.valueOf(activity.companyInfo.getCompanyID()),  activity.userInfo.getAccountNo());
                    ((SubAllotDetailFragment) mainFragment).adapter.notifyDataSetChanged();
                }
                else if (mainFragment instanceof SubAddFragment) {
                    // The row is removed only when the category shown is the fourth default
                    // classification. The adapter must also be marked "v1", which addProductUnit
                    // sets after a scan.
                    String[] strArray = getResources().getStringArray(R.array.subaddDefaultClassify);
                    if (((ClassifyItem)((SubAddFragment)mainFragment).categorySpinner.getSelectedItem()).getName().equals(strArray[3])) {
                        if (((SubAddFragment) mainFragment).adapter.getVersion().equals("v1")){
                            ((SubAddFragment) mainFragment).adapter.getCachedItems().remove(((SubAddFragment) mainFragment).lastSelectedLVPosition);
                            ((SubAddFragment) mainFragment).adapter.notifyDataSetChanged();
                        }
                        ((TextView)activity.findViewById(R.id.allot_textView2)).setText("");
                    }
                }
                // Live stock for the saved item is refreshed through a new adapter, whichever tab
                // is showing.
                new SubDetailListAdapter(activity, database).refreshLiveStock(activity.companyInfo.getCompanyID(), ad.getItemID());
            } else {
                Log.w(TAG, "AllotDetail insert failed!");
            }
        }
	}

	/**
	 * setup() must run before addTab because this TabHost comes from an inflated layout, not from
	 * a TabActivity.
	 */
	private void setupTabs() {
		
		// All three tabs share android.R.id.tabcontent. The tags "add", "datail" and "Null" must
		// match the strings compared in onTabChanged, onResume, resetInputs and addProductUnit.
		tabHost.setup();	     
        
        //--- 添加加货Tab
        tabHost.addTab(buildTab("add",
                R.string.allotTab1, android.R.id.tabcontent));

		//--- 添加明细档Tab
		tabHost.addTab(buildTab("datail",
						R.string.allotTab2, android.R.id.tabcontent));		
		
		//--- 添加空窗Tab
		tabHost.addTab(buildTab("Null",
                R.string.allotTab3, android.R.id.tabcontent));	
	}
	
	//--- 取得仓库
	private ListItem[] loadWarehouses(){
			
		// Stays null when the warehouse query returns no rows; createContentView handles that
		// case.
		ListItem[] warray=null;
		Warehouse warehouse = new Warehouse();
        warehouse.setCompanyID( activity.companyInfo.getCompanyID());

		// Warehouses are queried by company and the signed-in account number.
		List ltWarehouse = warehouse.queryByCompanyIDex(database, activity.userInfo.getAccountNo());

		if (ltWarehouse.size() > 0) {
			warray = new ListItem[ltWarehouse.size()];
			for (int i = 0; i < ltWarehouse.size(); i++) {
				Warehouse wh = (Warehouse) ltWarehouse.get(i);
				ListItem item = new ListItem();
				// The index holds the warehouse ID that saveAllot stores. The label and value hold
				// the warehouse number and name.
				item.setIndex(wh.getWarehouseID());
				item.setLabel(wh.getWarehouseNO());
				item.setValue(wh.getWarehouseName());
				Log.d(TAG, "WarehouseName="+item.getValue());
				warray[i] = item;
			}
			
		}
		
		return warray;

	}
	
	//--- 获取库存修正量（+：进货，-：销货）
    protected double calculateStockChange(Allot allot, AllotDetail ad) {

		// The product is loaded only for its smallest unit, Unit5, which becomes the divisor at
		// the end.
		Products product = new Products();

        product.setCompanyID( activity.companyInfo.getCompanyID() );

        product.setItemID(ad.getItemID());

        product.findByKey(database);

		PrdtUnits pu = new PrdtUnits();

        pu.setCompanyID( activity.companyInfo.getCompanyID() );

		pu.setItemID(ad.getItemID());

		// The map pairs each unit name of the item with its ratio. A later row with the same unit
		// name replaces the earlier one.
		List ltPU=pu.getUnitsByProduct(database);
        
        TreeMap<String,Double> unitMap = new TreeMap<String,Double>();

        for (Object e : ltPU) {
			PrdtUnits prdtUnits = (PrdtUnits)e;
			unitMap.put(prdtUnits.getUnit(), prdtUnits.getRatio());			
		}
		
		double total = 0;
		//--- 调拨出库(项目调整)
        if(allot.getKind() == 2){
        	if (ad.getQTY1() != 0) {
        		total = total - ad.getQTY1() * (Double)unitMap.get(ad.getUnit1());
        	}
        	if (ad.getQTY2() != 0) {
        		total = total - ad.getQTY2() * (Double)unitMap.get(ad.getUnit2());
        	}
        	if (ad.getQTY3() != 0) {
        		total = total - ad.getQTY3() * (Double)unitMap.get(ad.getUnit3());
        	}
        //--- 调拨入库(项目调整)	
        }else{
        	if (ad.getQTY1() != 0) {
        		total = total + ad.getQTY1() * (Double)unitMap.get(ad.getUnit1());
        	}
        	if (ad.getQTY2() != 0) {
        		total = total + ad.getQTY2() * (Double)unitMap.get(ad.getUnit2());
        	}
        	if (ad.getQTY3() != 0) {
        		total = total + ad.getQTY3() * (Double)unitMap.get(ad.getUnit3());
        	}
        }
        
        //最小单位
		String unit5 = product.getUnit5();
        // The result is in smallest units. Example: kind 2, QTY1=2 of a unit with ratio 12 and
        // QTY2=3 of ratio 1 give total -27. If Unit5 has ratio 1 the change is -27, and if it has
        // ratio 12 it is -2.25.
        double stockChange = total / ((Double)unitMap.get(unit5));
        
		return stockChange;
	}
	
	//--- 禁止输入
	protected void disableInputs() {
        qty1Input.setEnabled(false);
        qty2Input.setEnabled(false);
        qty3Input.setEnabled(false);
	}
	
	public void switchFragment(Fragment frame) {
        // notify must be called while holding activity's monitor. The busy flag is set before
        // waking whatever waits on it.
        synchronized (activity) {
            activity.setBusy(true);
            activity.notify();
        }
		Log.v(TAG, "about to run FragmentTransaction...");
		// replace swaps out whatever sub-fragment is in the tab content area. commit only
		// schedules the transaction, so the new fragment is not attached when this method returns.
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		ft.replace(android.R.id.tabcontent, frame);
		ft.commit();
	}
	
	//--- 以产品多单位显示产品信息并加入到基本商品清单中（输入明细条码）
	protected void addProductUnit(PrdtUnits prdtUnits) {
		
		// A product not found by company and item ID gives a negative rid, and the scan is dropped
		// after a warning.
		Products product = new Products();

        product.setCompanyID(prdtUnits.getCompanyID());
		product.setItemID(prdtUnits.getItemID());
		product.findByKey(database);
		
		if( product.getRid() < 0 ){
			Log.w(TAG, "can not find products by bar code!!!"+product.getCompanyID()+":"+product.getItemID());
 			return;
		}

		//--- 初始化ProductItem
        ProductItem p = new ProductItem();

        p.setSerialId(product.getSerialID());
        p.setCompanyId(product.getCompanyID());
        p.setItemId(product.getItemID());
        p.setItemNo(product.getItemNO());
        p.setItemNm(product.getItemNM());
        p.setDimension(product.getDimension());
        p.setUnit(product.getUnit());
        p.setUnit1(product.getUnit1());
        p.setUnit2(product.getUnit2());
        p.setUnit3(product.getUnit3());
        p.setUnit4(product.getUnit4());
        p.setUnit5(product.getUnit5());
        p.setPiece(product.getPiece());
        p.setRatio1(product.getRatio1());
        p.setRatio2(product.getRatio2());
        p.setRatio3(product.getRatio3());
        p.setClassify(product.getClassify());
        p.setSuplNo(product.getSuplNO());
        p.setBarCode(product.getBarCode());
        p.setSalePrice(product.getSalePrice());
        p.setSuggestPrice(product.getSuggestPrice());
        p.setKind(product.getKind());
        p.setNewProduct(product.getNewProduct());
        p.setNoReturn(product.getNoReturn());
        p.setSellDays(product.getSellDays());
        p.setRealStock(product.getRealStock());
        p.setSellMultiple(product.getSellMultiple());
        p.setStockQty(product.getStockQty());
        p.setLiveStockQty(product.getLiveStockQty());

        // On the add tab the item goes to the top of the cached list without saving. The search
        // box is cleared, the adapter is marked "v1" (which saveAllot checks later), and every
        // checked flag is reset. On any other tab the item is saved at once with a quantity of 1
        // in the scanned unit.
        if("add".equals(currentTab)) {

            // When currentTab is "add", the fragment in tabcontent is taken to be a SubAddFragment
            // and cast without a check.
            Fragment mainFragment = getFragmentManager().findFragmentById(android.R.id.tabcontent);

            List products = ((SubAddFragment)mainFragment).adapter.getCachedItems();

            products.add(0, p);

            ((SubAddFragment)mainFragment).searchEditText.setText("");

            ((SubAddFragment)mainFragment).adapter.setItems(products);

            ((SubAddFragment) mainFragment).adapter.setVersion("v1");

            for (Object e : products) {
                ProductItem product1 = (ProductItem) e;
                product1.setChecked(false);
            }

            ((SubAddFragment) mainFragment).adapter.notifyDataSetChanged();

            Log.i(TAG, "products List inserted successfully!");

        }else{
            //自动存入调货资料
            saveAllot(p, prdtUnits.getUnit());
        }
	}

	protected void doAddByBarCode(String targetStr) {
		
		
		Log.i(TAG, "doAddByBarCode called...");

		// getFragmentManager can be null while the fragment is detached, so the category switch is
		// then skipped and only the lookup below runs.
		if(getFragmentManager() != null) {
            Fragment mainFragment = getFragmentManager().findFragmentById(android.R.id.tabcontent);
            Spinner categorySpinner;
            if (mainFragment instanceof SubAddFragment) {

                //--- 默认选择其他分类
                categorySpinner = ((SubAddFragment) mainFragment).categorySpinner;

                Log.i(TAG, "insert Products List from bar code..." + targetStr);

                ClassifyItem selectedClassifyItem = (ClassifyItem) categorySpinner.getSelectedItem();

                String[] strArray = getResources().getStringArray(R.array.subaddDefaultClassify);
                // Unless the fourth default classification is already selected, the add tab's
                // category spinner is moved to position 3. The length check keeps strArray[3]
                // within bounds.
                if (strArray.length >= 4 && !selectedClassifyItem.getName().equals(strArray[3])) {
                    categorySpinner.setSelection(3);
                }
            }

        }

        // When qty2Input is enabled, the bar code is not looked up. The inputs are reset so only
        // qty1 is enabled, and a message is shown.
        if (qty2Input.isEnabled()) {
	        resetInputs();
		    String strMsg = getResources().getString(R.string.takeorderMessage12);
		    AlertDialog messageDialog = buildMessageDialog(getResources().getString(R.string.takeorderMessage1a), strMsg);
		    messageDialog.show();
	    } else {
            PrdtUnits pu = new PrdtUnits();
            // The scanned text is trimmed before the search, so surrounding spaces from the
            // scanner do not stop a match.
            pu.setBarCode(targetStr.trim());

            List ltA = pu.getProductsByBarCode(database);

            // Several matches open the choice dialog, one match goes straight to addProductUnit,
            // and none shows the bar code followed by a not-found message.
            if(ltA.size() > 1){
                AlertDialog productChoiceDialog = buildProductChoiceDialog(
                        getResources().getString(R.string.takeorderMessage1b), null, ltA);
                productChoiceDialog.show();
            } else if(ltA.size() == 1){

                addProductUnit((PrdtUnits) ltA.get(0));
            }else{
                String strMsg = new StringBuilder().append(targetStr).append(
                        getResources().getString(R.string.takeorderMessage1)).toString();
                AlertDialog messageDialog = buildMessageDialog(getResources().getString(R.string.takeorderMessage1a), strMsg);
                messageDialog.show();
                Log.w(TAG, "can not find products, BarCode=" + targetStr);
            }
	    }
	}
	
    @Override
    public void afterTextChanged(Editable paramEditable) {

        // One watcher serves all three inputs. It applies the limits of the field named by
        // focusedId, so the change is assumed to be in the focused field.
        Log.d(TAG, "afterTextChanged:" + paramEditable);

        EditText input;

        int maxLength;
        //--- 调拨数量1
        if (focusedId == qty1Input.getId()) {

            input = qty1Input;

            maxLength = getResources().getInteger(R.integer.allot_editText1_max_length);
        }
        //--- 调拨数量2
        else if (focusedId == qty2Input.getId()) {

            input = qty2Input;

            maxLength = getResources().getInteger(R.integer.allot_editText2_max_length);
        }
        //--- 调拨数量3
        else if (focusedId == qty3Input.getId()) {

            input = qty3Input;

            maxLength = getResources().getInteger(R.integer.allot_editText3_max_length);
        } else {

            return;
        }

        // The index of the point equals the number of digits before it. With maxLength 4, "12345"
        // has no point and is too long, so it is reverted, while "1234.5" has the point at 4 and
        // passes.
        int point = paramEditable.toString().indexOf(".");

        if ((point > maxLength) || (point < 0 && paramEditable.toString().length() > maxLength)) {

            input.setText(textBeforeChange);

            // Restoring textBeforeChange fires this watcher again. That text passed before, so it
            // is kept. The cursor goes to its end.
            input.setSelection(input.getText().length());

        } else if (point != -1 && paramEditable.toString().length() - point - 1 > this.activity.settings.getQtyDecimals()) {

            input.setText(textBeforeChange);

            input.setSelection(input.getText().length());

        }
    }
	
	//--- 激活输入
	protected void enableInputs() {
        qty1Input.setEnabled(true);
        qty2Input.setEnabled(true);
        qty3Input.setEnabled(true);
	}

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        // Every edit stores the text as it was, so afterTextChanged can put it back.
        this.textBeforeChange = paramCharSequence.toString();
        Log.d(TAG, "beforeTextChanged:" + paramCharSequence + ",start=" + paramInt1 + ",count=" + paramInt2 + ",after=" + paramInt3);
    }
	
	/**
	 * Focus moves to qty1Input, so onFocusChange points focusedId at it for the following keys.
	 */
	protected void clearInputs() {
	Log.d(TAG, "enter setNumInputNull");
        qty1Input.setText("");
        qty1Input.requestFocus();
        qty2Input.setText("");
        qty3Input.setText("");
	}
	
	/**
	 * After this, only the first quantity field accepts input. On the detail tab the highlight on
	 * the selected row is also cleared.
	 */
	protected void resetInputs() {
        qty1Input.setEnabled(true);
        qty1Input.setText("");
        qty1Input.setHint("");
        qty1Input.requestFocus();
        qty2Input.setEnabled(false);
        qty2Input.setText("");
        qty2Input.setHint("");
        qty3Input.setEnabled(false);
        qty3Input.setText("");
        qty3Input.setHint("");
        // currentTab must already be set by onTabChanged, since equals is called on it.
        if(currentTab.equals("datail")){
            SubAllotDetailFragment mainFragment = (SubAllotDetailFragment) currentFragment;
            // The row is cleared only when selectedPosition is not -1 and lies below the adapter's
            // count.
            if (mainFragment.adapter != null && (mainFragment.selectedPosition != -1) && (mainFragment.selectedPosition < mainFragment.adapter.getCount())) {
                CancelRecord pr = (CancelRecord) mainFragment.adapter.getItem(mainFragment.selectedPosition);
                pr.setSelected(false);
                mainFragment.adapter.notifyDataSetChanged();
            }
        }
	}
	
	/**
	 * Each field is first emptied, disabled and cleared of its hint, when it exists.
	 */
	protected void resetFields() {
        if(qty1Input != null) {
            qty1Input.setText("");
            qty1Input.setEnabled(false);
            qty1Input.setHint("");
        }
        if(qty2Input != null) {
            qty2Input.setText("");
            qty2Input.setEnabled(false);
            qty2Input.setHint("");
        }
        if(qty3Input != null) {
            qty3Input.setText("");
            qty3Input.setEnabled(false);
            qty3Input.setHint("");
        }

        // Whatever the checks above did, every input ends enabled and empty, and activity is
        // marked busy.
        inRadio.setEnabled(true);
        outRadio.setEnabled(true);
        warehouseSpinner.setEnabled(true);
        qty1Input.setEnabled(true);
        qty2Input.setEnabled(true);
        qty3Input.setEnabled(true);
        synchronized (activity) {
            activity.setBusy(true);
            activity.notify();
        }
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "onActivityCreated start!");
		super.onActivityCreated(savedInstanceState);
		
		// getDefaultAdapter returns null on a device without Bluetooth, and onStart checks for
		// that.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		bluetoothOnIcon = (ImageView) activity.findViewById(R.id.global_imageView4);
	    bluetoothOffIcon = (ImageView) activity.findViewById(R.id.global_imageView5);
	    bluetoothStatusIcon = (ImageView) activity.findViewById(R.id.global_imageView6);
	    inputMethodManager = (InputMethodManager) activity.getSystemService(
	            Context.INPUT_METHOD_SERVICE);
	    vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
	    // The listener is attached only now, after setupTabs added the tabs, so the automatic
	    // first-tab selection during addTab does not reach onTabChanged.
	    tabHost.setOnTabChangedListener(this);
	}

	@Override
	public void onClick(View v) {

        // The key goes to the field that last gained focus, which defaults to qty1Input.
        View currentInput = rootView.findViewById(focusedId);

        if (currentInput instanceof EditText) {

            EditText currentField = (EditText) currentInput;

            Button btn = (Button) v;

            // The SNK key puts its text in front of the field's contents. For example, with "12"
            // in the field and key text K, the field becomes "K12" and the cursor moves to the
            // end.
            if (btn.getId() == snkButton.getId() && (currentField.getId() == qty1Input
                .getId() || currentField.getId() == qty2Input.getId() || currentField.getId() == qty3Input
                .getId())) {

                //直接append到前面
                StringBuilder sb = new StringBuilder();
                sb.append(btn.getText().toString());
                sb.append(currentField.getText().toString());

                currentField.setText(sb.toString());

                currentField.setSelection(currentField.getText().length());

            } else {

                //找游标当前的位置
                int len = currentField.getText().length();
                int cursorPos = currentField.getSelectionStart();
                String firstStr = currentField.getText().toString().substring(0, cursorPos);
                String afterStr = currentField.getText().toString().substring(cursorPos, len);
                StringBuilder sb = new StringBuilder();
                sb.append(firstStr);
                sb.append(btn.getText().toString());
                sb.append(afterStr);

                currentField.setText(sb.toString());

                // afterTextChanged may have reverted the text to something shorter than cursorPos
                // plus the key text. The cursor is moved only when that position still exists.
                if (currentField.getText().length() >= (btn.getText().toString().length() + cursorPos)) {
                    currentField.setSelection(cursorPos + btn.getText().toString().length());
                }
            }


            // The soft keyboard is hidden so the number pad stays the only input, and focus is
            // taken back by the field.
            inputMethodManager.hideSoftInputFromWindow(currentField.getWindowToken(), 0);
            currentField.requestFocus();
        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView start!");
		// The result of super.onCreateView is discarded; the view returned is the one built by
		// createContentView.
		super.onCreateView(inflater, container, savedInstanceState);
	    return createContentView(inflater, container, savedInstanceState); 

	}	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d(TAG, "onDestroyView called!");
        // When the activity does not keep fragments, any known sub-fragment left in tabcontent is
        // removed. commitAllowingStateLoss lets the removal run even after the activity state has
        // been saved.
        if (!activity.retainFragments) {
            Fragment mainFragment = getFragmentManager().findFragmentById(android.R.id.tabcontent);
            if (mainFragment != null && (mainFragment instanceof SubSellFragment
                    || mainFragment instanceof SubCancelFragment
                    || mainFragment instanceof SubCheckFragment
                    || mainFragment instanceof SubAddFragment
                    || mainFragment instanceof SubAllotDetailFragment
                    || mainFragment instanceof NullFragment)) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.remove(mainFragment);
                ft.commitAllowingStateLoss();
            }
        }
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

        //获取焦点事件
        if(hasFocus) {
            Log.d(TAG, "input focus="+v.getId());
            focusedId = v.getId();
        }else {
            Log.d(TAG, "input leave focus="+v.getId());
        }
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause called!");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume called!");
		
		// The start tab is only chosen when onStart found no saved tab in preferences. Selecting
		// "Null" first means the following selection is a change, so onTabChanged fires even if
		// "add" or "datail" was already current.
		if (lastSelectedTab == null) {
            tabHost.setCurrentTabByTag("Null");
			//--- 从主表中取得未上传资料
			Allot allot = new Allot();
			allot.setCompanyID(activity.companyInfo.getCompanyID());
	        allot.setPdaId(activity.pdaId);
	        allot.setUserNO(activity.userInfo.getAccountNo());
			allot.setUploadFlag(Allot.UPLOADFLAG_N);
			List ltA = allot.getAllotByUserNO(database);
			Log.d(TAG, "ltA.size()="+ltA.size());
			//a.如果主表没有未上传数据则到加货
			if (ltA.size() == 0) {
                tabHost.setCurrentTabByTag("add");
            //b.如果主表有未上传数据则到明细
			} else {
				if (lastSelectedTab != null && lastSelectedTab.equals("add")) {
                    tabHost.setCurrentTabByTag("add");
                } else{
                    tabHost.setCurrentTabByTag("datail");	
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "onStart called!");
		// The status icon wins when it is visible. Otherwise either the on or the off icon is
		// shown, depending on the adapter's state.
		if (bluetoothAdapter == null) {
            Log.i(TAG, "Bluetooth is not supported");
	    } else {
	    	if (bluetoothStatusIcon.getVisibility() == View.GONE) {
				if (!bluetoothAdapter.isEnabled()) {
		            bluetoothOffIcon.setVisibility(View.VISIBLE);
		        } else {
		            bluetoothOnIcon.setVisibility(View.VISIBLE);
		        }
			}else{
				bluetoothStatusIcon.setEnabled(true);
			}
	    }
		
		// The tab saved by onStop is read once and then deleted, so only the start right after a
		// stop uses it.
		SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
	    lastSelectedTab = prefs.getString("AllotFragment.LastSelectedTabKey", null);
	    if (lastSelectedTab != null) {
	      SharedPreferences.Editor editor = prefs.edit();
	      editor.remove("AllotFragment.LastSelectedTabKey");
	      editor.commit();
	    }
	}

	@Override
	public void onStop(){
		super.onStop();
		Log.d(TAG, "onStop called!");
		SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
	    // The current tab is saved under the same key that onStart reads back.
	    editor.putString("AllotFragment.LastSelectedTabKey", currentTab);
	    editor.commit();
	    
		if (bluetoothOnIcon != null && bluetoothOnIcon.getVisibility() == View.VISIBLE) {
			bluetoothOnIcon.setVisibility(View.GONE);
        }

		if (bluetoothOffIcon != null && bluetoothOffIcon.getVisibility() == View.VISIBLE) {
			bluetoothOffIcon.setVisibility(View.GONE);
        }

		// The status icon is disabled rather than hidden, just as onStart only enables it again.
		if (bluetoothStatusIcon.getVisibility() != View.GONE) {
			bluetoothStatusIcon.setEnabled(false);
		}
		
		if (currentFragment != null) {
            currentFragment.onStop();
        }
	}

	@Override
	public void onTabChanged(String tabId) {
        Log.d(TAG, "onTabChanged(): tabId=" + tabId);
	    // The fragment already in tabcontent decides whether a new one is needed.
	    Fragment mainFragment = getFragmentManager().findFragmentById(android.R.id.tabcontent);

	    Log.i(TAG, "yyyyyyy,mmf=" + (mainFragment == null ? "null" : mainFragment.getClass().getName()));
		
		if ("add".equals(tabId)) {
			 // A new sub-fragment is created and switched in only when tabcontent is empty, no tab
			 // was current yet, or the tag changed. Otherwise the existing fragment is kept. The
			 // same rule holds for the other two tags.
			 if ((mainFragment == null) || (currentTab == null)|| !currentTab.equals(tabId)) {
				 mainFragment = SubAddFragment.newInstance((int) R.id.mainmenu_item41);
				 switchFragment(mainFragment);
			 }
			currentTab = tabId;
			// When a switch was made, this is the new instance, even though its transaction has
			// not run yet.
			currentFragment = (BaseFragment) mainFragment;
		} else if ("datail".equals(tabId)) {
			 if ((mainFragment == null) || (currentTab == null)|| !currentTab.equals(tabId)) {
				 mainFragment = SubAllotDetailFragment.newInstance((int) R.id.mainmenu_item42);
				 switchFragment(mainFragment);
			 }
			currentTab = tabId;
			currentFragment = (BaseFragment) mainFragment;
		} else if ("Null".equals(tabId)) {
            if ((mainFragment == null) || (currentTab == null)|| !currentTab.equals(tabId)) {
                mainFragment = NullFragment.newInstance(R.id.mainmenu_item17);
                switchFragment(mainFragment);
            }
            currentTab = tabId;
            currentFragment = (BaseFragment) mainFragment;
		}
	}

	@Override
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        Log.d(TAG, "onTextChanged:" + paramCharSequence + ",start=" + paramInt1 + ",before=" + paramInt2 + ",count=" + paramInt3);
	}
	
    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // When the detector reports a handled gesture, the field's own touch handling is skipped.
        return this.gestureDetector.onTouchEvent(paramMotionEvent);
    }

}
