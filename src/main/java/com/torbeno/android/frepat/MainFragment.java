/*
 * Runs the order-entry screen for one customer's order. A tab host swaps sub-fragments into one
 * shared content area: sell, refund, cancel, cheque, history, product info and a hidden
 * placeholder. Beside it sit a numeric keypad, the paid and discount editors and a block of
 * totals. The customer comes from the fragment arguments or from the saved position in the
 * not-uploaded order list, and the order is loaded by its serial ID. Edits to paid or discount
 * pass through afterTextChanged, which enforces length and decimal limits, stores the value on the
 * order and calls refreshTotals; refreshTotals re-sums detail, cancel and cheque rows, saves the
 * due amount and sets amountValid and errorMessage. The same instance serves as PrintData,
 * building the receipt sections from the stored rows.
 */
package com.torbeno.android.frepat;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.torbeno.android.frepat.adapter.CodeLabel;
import com.torbeno.android.frepat.adapter.OrderDetailTag;
import com.torbeno.android.frepat.adapter.OrderItem;
import com.torbeno.android.frepat.adapter.PhraseAdapter;
import com.torbeno.android.frepat.adapter.ProductItem;
import com.torbeno.android.frepat.adapter.QueryFrepatAdapter;
import com.torbeno.android.frepat.adapter.RowState;
import com.torbeno.android.frepat.adapter.SubDetailListAdapter;
import com.torbeno.android.frepat.adapter.SummaryRecord;
import com.torbeno.android.frepat.om.CashSales_AR;
import com.torbeno.android.frepat.om.OrderCancel;
import com.torbeno.android.frepat.om.OrderCheck;
import com.torbeno.android.frepat.om.OrderDetail;
import com.torbeno.android.frepat.om.Orders;
import com.torbeno.android.frepat.om.PrdtUnits;
import com.torbeno.android.frepat.om.Products;
import com.torbeno.core.ContentFragment;
import com.torbeno.core.StringUtils;
import com.torbeno.core.om.Phrase;
import com.torbeno.core.printer.LikBasePrinter;
import com.torbeno.core.printer.PrintData;
import com.torbeno.core.printer.PrintItem;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 下單作業的主畫面
 */
public class MainFragment extends BaseFragment
  implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, TabHost.OnTabChangeListener, PrintData
{
  protected static final String TAG = MainFragment.class.getName();


  /**主畫面上第一行的Label*/
  TextView titleText;
  /**商品售出總金額*/
  TextView sellSumText;
  /**收款金額的編輯方塊*/
  public EditText paidEdit;
  /**退貨總金額*/
  TextView refundSumText;
  /**本次支票*/
  TextView checkAmtText;
  /**壞品*/
  TextView badAmtText;
  /**售現*/
  TextView cashSalesText;
  /**折扣的編輯方塊*/
  public EditText discEdit;
  /**折讓金額*/
  TextView discText;
  /**取消*/
  TextView cancelText;
  /**本次結帳金額*/
  TextView paidText;
  /**本次折扣金額*/
  TextView detDiscText;
  /**差額*/
  TextView balanceText;
  /**欠款*/
  TextView dueText;

  /**額外資訊*/
  TextView extraText;


  /**
   * Shown on the Sell, Refund, History and ProductInfo tabs and hidden on Cancel and Check by
   * onTabChanged; a click goes to ImageClickListener with this fragment.
   */
  ImageView sellIcon;
  /**
   * Activity-level Bluetooth icons, looked up in onActivityCreated. onStart shows one of the
   * on/off pair only when btIcon is GONE, and onStop hides them again.
   */
  ImageView btOnIcon;
  ImageView btOffIcon;
  /**
   * When visible, btIcon is enabled in onStart and disabled in onStop instead of the on/off pair
   * being shown.
   */
  ImageView btIcon;

  /**
   * Public editors that listeners and sub-fragments reach through this fragment; createMainView
   * assigns amountLayout and barCodeEdit.
   */
  public LinearLayout amountLayout;
  public EditText barCodeEdit;
  public EditText qtyEdit;
  /**
   * onClick checks priceEdit, unitEdit, productAutoEdit, lotEdit, noteEdit and extraEdit against
   * the focused editor only when each is non-null. The Enter key inserts nothing into any of them.
   */
  public EditText priceEdit;
  public EditText unitEdit;
  public AutoCompleteTextView productAutoEdit;
  public EditText firstFocusedEdit;
  public EditText remarkEdit;
  public EditText lotEdit;
  public EditText noteEdit;
  public EditText extraEdit;
  Button enterButton;


  /** The cancel and cheque lists' editors, as their focus listeners last saw them. */
  public EditText amountEditText, receivedEditText, discEditText, currentEdit;
  /**
   * Text captured by beforeTextChanged just before each edit; afterTextChanged writes it back when
   * the new text breaks the length or decimal limit.
   */
  String textBefore;




  /**分頁標籤控制項*/
  private TabHost tabHost;

  /**上次最後選取的分頁標籤內容*/
  String lastSelectedTab;

	/**啟動初始化用的旗標*/
	boolean firstResume = true;

	public String pendingTag;
	/** false while the order has an invalid cheque; pendingTag then holds the reason shown. */
	boolean pendingValid = true;

  /**取得系統鍵盤控制物件*/
  protected InputMethodManager inputManager;

  /**用來偵測手勢的物件*/
  GestureDetector gestureDetector;


	/**目前顯示的分頁*/
  protected String currentTab;

	/**目前分頁內容的fragment實體*/
	public BaseFragment subFragment;

	/**上層傳入用來作為存取資料的訂單客戶物件 */
	public OrderItem customer;

	public OrderDetailTag stockItem;

	public SummaryRecord selectedCancelRow;

	public RowState selectedCheckRow;

	/**
	 * Filled in createMainView with one entry per order-kind phrase, the code from the phrase
	 * number and the label from its description.
	 */
	public CodeLabel[] orderKinds;
	/**
	 * Built by loadPhrases(1), so it stays null when that phrase query reports a negative rid.
	 */
	protected CodeLabel[] dealKinds;

  /**
   * Taken in key order from the values of code map 16, or from a resource array when that map is
   * empty. refreshTotals compares index 0 with each detail's version number, and getItems reads
   * index dealKind-1.
   */
  protected String[] subDetailNames;



  /**目前的訂單*/
	public Orders orders = new Orders();
	/**
	 * addProductUnit writes the starting quantity into this row and saves it once sellUnit has
	 * returned true.
	 */
	protected OrderDetail orderDetailRow= new OrderDetail();
  /**系統參數*/
  protected TreeMap settings = new TreeMap();
  /**用來存放藍芽配接器*/
  BluetoothAdapter btAdapter = null;
  /**可輸入的小數位數*/
  public int inputDigits = 1;
  /**是否可輸入折扣率*/
  public boolean isInputDiscRateAllowed = false;
  /**
   * Set only when entry "8" of code map 5 is exactly "Y".
   */
  public boolean isDiscRateSelected = false;
  /**是否採用促銷單價*/
  public boolean isTakePromotion = false;
  /**是否顯示售價註記*/
  public boolean isPriceMarkShow = false;
  boolean flagAh = true;
  public boolean flagAb = true;
  /**目前顯示的欄位是否經過驗證無誤*/
  boolean amountValid = true;
  /**要顯示的輸入表單資料錯誤訊息*/
  String errorMessage = null;
  /**購貨數量格式化*/
  public NumberFormat qtyFormat = NumberFormat.getInstance();
  /**單位成本格式化*/
  public NumberFormat costFormat = NumberFormat.getInstance();
  /**商品及整張訂單的金額格式化*/
  public NumberFormat amountFormat = NumberFormat.getInstance();
  /**商品庫存格式化*/
  public NumberFormat stockFormat = NumberFormat.getInstance();
  /**應收帳款合計*/
  double cancelSum = 0;
  /**是否有商品單價不高於最低售價*/
  boolean isUnitCostLessLowestPrice = false;
  /**單價不高於最低售價之商品的最低售價*/
  double lowestPrice = 0;
	/**單價不高於最低售價之商品名稱*/
	String lowestPriceItemName = null;


	/**
	 * 建立一個新的實體。
	 * @param fid 要建立的實體所代表的fragment對應到MenuId
	 * @return ContentFragment 新建立的實體
	 */
	public static ContentFragment newInstance(int fid)
	{
		Log.v(TAG, "in TakeOrderFragment newInstance(" + fid + ")");
		MainFragment fragment = new MainFragment();

		// The menu id travels under "index" so the fragment can be recreated from its arguments.
		Bundle args = new Bundle();
		args.putInt("index", fid);
		fragment.setArguments(args);

		return fragment;
	}


  /**
   * 用來建立帶有商品資訊選單的對話盒。
   * @param title 選單標題
   * @param message 選單內第一行的敘述
   * @param dataList PrdtUnits陣列
   * @return 對應參數建立好的選單
   * @see PrdtUnits
   */
  private AlertDialog buildChoiceDialog(String title, String message, List dataList)
  {
    AlertDialog.Builder builder;

    builder = new AlertDialog.Builder(activity);
    builder.setTitle(title);
    if(message != null)
    {
      builder.setMessage(message);
    }

    // One entry per PrdtUnits row. Each row's product is looked up by company and item id to build
    // "itemNO:itemNM:unit", and the listener gets both the labels and dataList so a picked
    // position maps back to its unit.
    String[] items = new String[dataList.size()];

    for(int i=0; i< dataList.size(); i++)
    {
      PrdtUnits rsu = (PrdtUnits)dataList.get(i);
      Products product = new Products();
      product.setCompanyID(rsu.getCompanyID());
      product.setItemID(rsu.getItemID());
      product.findByKey(database);


      items[i] = product.getItemNO() + ":" + product.getItemNM() + ":" + rsu.getUnit();
    }

    builder.setItems(items, new UnitDialogClickListener(this, items, dataList));

    builder.setNegativeButton(getResources().getString(R.string.Button2), null);

    return builder.create();
  }



	/**
	 * 建立主畫面資料。
	 *
	 * @param inflater 系統代入用來初始化畫面實體的物件
	 * @param container 系統代入用來當作最頂層view的rootView
	 * @param savedInstanceState 系統代入用來之前狀態值的物件
	 * @return rootView
	 * @see ContentFragment
	 */
  private View createMainView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // rootView is kept as a field because the keypad, totals and tab builders all look views up
    // through it.
    rootView = inflater.inflate(R.layout.main_takeorder, container, false);

    tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);

    // Reset on every view creation so the next onResume first selects the hidden Null tab.
    firstResume = true;

    // Without a customer in the arguments, one is taken from the not-uploaded order list at the
    // saved position.
    SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
    customer =(OrderItem) getArguments().getSerializable("CustomerBundleKey");
    if(customer == null)
    {
      int code = preferences.getInt("QueryNotUploadFragment.LastSelectedPositionKey", 0);
      QueryFrepatAdapter ca = new QueryFrepatAdapter(activity, database);
      ca.loadData(activity.userInfo.getAccountNo(), String.valueOf(activity.settings.getCompanyID()));
      // With no orders the method returns here, before the tabs, formats, editors and totals are
      // set up.
      if(ca.getCount() == 0)
      {
        // With no orders the menu fragment is shown instead of this screen.
        ContentFragment menuFragment = FragmentFactory.newInstance(R.id.mainmenu_item32);
        activity.showFragment(menuFragment);
        return rootView;
      }
      // A saved position of -1 or past the end is reset to 0 and the first order is used; e.g.
      // saved 5 with 3 orders stores 0 and picks item 0.
      if((code != -1) && (code < ca.getCount()))
      {
        customer = (OrderItem)ca.getItem(code);
      }
      else
      {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("QueryNotUploadFragment.LastSelectedPositionKey", 0);
        editor.commit();

        customer = (OrderItem)ca.getItem(0);
      }
    }

    // Has to run after the customer is known, because buildTab4 hides tabs from the customer's
    // dirty-pay and no-return flags.
    setupTabs();

	  // Each format gets equal minimum and maximum fraction digits, so its values always show a
	  // fixed number of decimals, e.g. 12.5 with two amount digits prints "12.50".
	  qtyFormat.setMinimumFractionDigits(activity.settings.getQtyDecimals());
	  qtyFormat.setMaximumFractionDigits(activity.settings.getQtyDecimals());

	  costFormat.setMinimumFractionDigits(activity.settings.getCostDigits());
	  costFormat.setMaximumFractionDigits(activity.settings.getCostDigits());

	  // With the HALF_UP rounding set next and two digits, 0.125 prints "0.13", where the format's
	  // default half-even rounding would give "0.12".
	  amountFormat.setMinimumFractionDigits(activity.settings.getAmountDigits());
	  amountFormat.setMaximumFractionDigits(activity.settings.getAmountDigits());

	  //金額改為四捨五入
    amountFormat.setRoundingMode(RoundingMode.HALF_UP);

	  stockFormat.setMinimumFractionDigits(activity.settings.getStockDigits());
	  stockFormat.setMaximumFractionDigits(activity.settings.getStockDigits());

    //讀取系統參數第5項
    settings = getCodeMap(5);

    // Entry "6" of code map 5 is the number of decimals keyed in; a missing or unparsable value
    // leaves the default of 1.
    String value = (String)settings.get("6");
    //可輸入的小數位數
    if(value != null)
    {
      try
      {
        inputDigits = Integer.parseInt(value);
      }
      catch(NumberFormatException e)
      {
      }
    }
    Log.d(TAG, "inputAllowDigit=" + inputDigits);

    // Both discount-rate flags turn on only for an exact "Y" in entries "5" and "8"; any other
    // value or a missing key leaves them false.
    if(settings.get("5") != null && ((String)settings.get("5")).equals("Y"))
    {
      isInputDiscRateAllowed = true;
    }
    Log.d(TAG, "isInputDiscRateAllowed=" + isInputDiscRateAllowed);

    if(settings.get("8") != null && ((String)settings.get("8")).equals("Y"))
    {
      isDiscRateSelected = true;
    }
    Log.d(TAG, "isDiscRateSelected=" + isDiscRateSelected);

    //讀取系統參數第10項
    value = "售價取法";
    // The variable is reused as a literal key: code map 10 turns on promotion pricing and code map
    // 11 turns on the price mark, each only when its named entry is exactly "1".
    TreeMap priceParams = getCodeMap(10);
    if(priceParams.get(value) != null && ((String)priceParams.get(value)).equals("1"))
    {
      isTakePromotion = true;
    }
    Log.d(TAG, "isTakePromotion=" + isTakePromotion);
    //讀取系統參數第11項
    value = "售價註記";
    TreeMap priceMarkParams = getCodeMap(11);
    if(priceMarkParams.get(value) != null && ((String)priceMarkParams.get(value)).equals("1"))
    {
      isPriceMarkShow = true;
    }
    Log.d(TAG, "isPriceMarkShow=" + isPriceMarkShow);

    // Order kinds come from a fixed phrase list, not from the database passed to the other
    // lookups.
    List phraseList = new Phrase().getOrderKindList();
    orderKinds = new CodeLabel[phraseList.size()];
    for(int i=0; i< phraseList.size(); i++)
    {
      orderKinds[i] = new CodeLabel();
      orderKinds[i].setCode(((Phrase)phraseList.get(i)).getPhraseNO());
      orderKinds[i].setLabel(((Phrase)phraseList.get(i)).getPhraseDESC());
    }

    dealKinds = loadPhrases(1);

    // A TreeMap iterates in key order, so the sub-detail names follow the sort order of the code
    // map's keys.
    TreeMap tsmPayKind = getCodeMap(16);
    if(tsmPayKind.size() == 0)
    {
      subDetailNames = getResources().getStringArray(R.array.subdetail_ssg);
    }
    else
    {
      subDetailNames = new String[tsmPayKind.size()];
      int index = 0;
      for(Iterator iterator = tsmPayKind.values().iterator(); iterator.hasNext();)
      {
        String s = (String)iterator.next();
        subDetailNames[index] = s;
        index++;
      }
    }

    // Pay-type labels are looked up by the customer's pay type; a missing code is concatenated
    // into the title as "null".
    TreeMap payTypeNames = getCodeMap(1);

    titleText = (TextView)rootView.findViewById(R.id.main_takeorder_textView1);
    titleText.setText(customer.getCustomerNO() +" " +customer.getShortName() +" ("
        + ((String)payTypeNames.get(customer.getPayType())) + " "
        + getText(R.string.takeorderMessage15) +" "+ customer.getSettleDay() + ")");
    sellSumText = (TextView)rootView.findViewById(R.id.main_takeorder_textView2);
    paidText = (TextView)rootView.findViewById(R.id.main_takeorder_textView3);
    discText = (TextView)rootView.findViewById(R.id.main_takeorder_textView4);
    refundSumText = (TextView)rootView.findViewById(R.id.main_takeorder_textView5);
    checkAmtText = (TextView)rootView.findViewById(R.id.main_takeorder_textView6);
    badAmtText = (TextView)rootView.findViewById(R.id.main_takeorder_textView7);
    cashSalesText = (TextView)rootView.findViewById(R.id.main_takeorder_textView8);
    detDiscText = (TextView)rootView.findViewById(R.id.main_takeorder_textView9);
    cancelText = (TextView)rootView.findViewById(R.id.main_takeorder_textView10);

    balanceText = (TextView)rootView.findViewById(R.id.main_takeorder_textView11);
    extraText = (TextView)rootView.findViewById(R.id.main_takeorder_textView12);
    dueText = (TextView)rootView.findViewById(R.id.main_takeorder_textView13);

    sellIcon = (ImageView)rootView.findViewById(R.id.main_takeorder_imageView1);
    sellIcon.setOnClickListener(new ImageClickListener(this));

    // The digit, dot and Enter buttons all share onClick, which inserts the button's label into
    // the focused editor. Backspace and clear have their own listeners.
    Button buttonSN1 = (Button)rootView.findViewById(R.id.main_takeorder_buttonSN1);
    buttonSN1.setOnClickListener(this);
    Button buttonSN2 = (Button)rootView.findViewById(R.id.main_takeorder_buttonSN2);
    buttonSN2.setOnClickListener(this);
    Button buttonSN3 = (Button)rootView.findViewById(R.id.main_takeorder_buttonSN3);
    buttonSN3.setOnClickListener(this);
    Button buttonSN4 = (Button)rootView.findViewById(R.id.main_takeorder_buttonSN4);
    buttonSN4.setOnClickListener(this);
    Button buttonSN5 = (Button)rootView.findViewById(R.id.main_takeorder_buttonSN5);
    buttonSN5.setOnClickListener(this);
    Button buttonSN6 = (Button)rootView.findViewById(R.id.main_takeorder_buttonSN6);
    buttonSN6.setOnClickListener(this);
    Button buttonSN7 = (Button)rootView.findViewById(R.id.main_takeorder_buttonSN7);
    buttonSN7.setOnClickListener(this);
    Button buttonSN8 = (Button)rootView.findViewById(R.id.main_takeorder_buttonSN8);
    buttonSN8.setOnClickListener(this);
    Button buttonSN9 = (Button)rootView.findViewById(R.id.main_takeorder_buttonSN9);
    buttonSN9.setOnClickListener(this);
    Button buttonSN0 = (Button)rootView.findViewById(R.id.main_takeorder_buttonSN0);
    buttonSN0.setOnClickListener(this);
    Button buttonSNDOT = (Button)rootView.findViewById(R.id.main_takeorder_buttonSNDOT);
    buttonSNDOT.setOnClickListener(this);
    enterButton = (Button)rootView.findViewById(R.id.main_takeorder_buttonSNK);
    enterButton.setOnClickListener(this);
    Button buttonSNB = (Button)rootView.findViewById(R.id.main_takeorder_buttonSNB);
    buttonSNB.setOnClickListener(new BackspaceClickListener(this));
    Button buttonSNC = (Button)rootView.findViewById(R.id.main_takeorder_buttonSNC);
    buttonSNC.setOnClickListener(new ClearClickListener(this));

    // Both editors register this fragment as focus listener so focusedId follows them; onClick and
    // afterTextChanged act on whichever editor focusedId names.
    paidEdit = (EditText)rootView.findViewById(R.id.main_takeorder_editText1);
    paidEdit.setOnFocusChangeListener(this);

    discEdit = (EditText)rootView.findViewById(R.id.main_takeorder_editText2);
    discEdit.setOnFocusChangeListener(this);

    amountLayout = (LinearLayout)rootView.findViewById(R.id.main_takeorder_linearLayout10);

    barCodeEdit = (EditText)rootView.findViewById(R.id.main_takeorder_editText16);
    // The bar-code editor gets its own watcher and focus listener, so it is outside the
    // paid/discount handling in afterTextChanged.
    barCodeEdit.addTextChangedListener(new NoteTextWatcher(this));
    barCodeEdit.setOnFocusChangeListener(new InputFocusListener2(this));

    ImageView phraseIcon = (ImageView)rootView.findViewById(R.id.main_takeorder_imageView2);
    phraseIcon.setOnClickListener(new AddPhraseClickListener(this));

    // The order is read by the customer entry's serial ID. Everything below reads from it and
    // writes to it: paid, discount and due amounts and the detail, cancel and cheque rows keyed by
    // it.
    orders.setSerialID(customer.getSerialID());
    orders.getOrdersBySerialID(database);

    // The watcher is attached before setText, but afterTextChanged acts only when focusedId
    // already equals the editor's id. A zero amount is shown as empty so the hint shows instead.
    paidEdit.addTextChangedListener(this);
    paidEdit.setText(orders.getPaidAmount() == 0 ? "" : amountFormat.format(orders.getPaidAmount()));
    discEdit.addTextChangedListener(this);
    discEdit.setText(orders.getDiscAmount() == 0 ? "" : amountFormat.format(orders.getDiscAmount()));

    // Receivables enter the totals only for orders whose primary value is 1; otherwise the
    // cancelSum field stays 0.
    if(orders.getPrimary() == 1)
    {
      cancelSum = sumCashSales();
    }

    // Must follow the two setText calls, because refreshTotals parses the paid and discount text
    // from the editors.
    refreshTotals();

  	// Disabled editors also make onClick ignore keypad presses while they have focus.
  	if(activity.limitedMode || activity.viewOnlyMode)
  	{
  		paidEdit.setEnabled(false);
  		discEdit.setEnabled(false);
  	}

    return rootView;
  }


  /**
   * 依指定的代號/相關資訊建立一個分頁欄位到主畫面上。
   *
   * @param tag 分頁代號
   * @param title 分頁標題所對應的資源id
   * @param contentId 內容對應到的ViewId
   * @return 該分頁標籤實體
   */
  private TabHost.TabSpec buildTab4(final String tag, final int title, final int contentId)
  {
    // Each tab gets a custom indicator view whose visibility carries the access rules below; a tab
    // with a GONE indicator cannot be tapped but can still be selected by tag.
    Log.d(TAG, "buildTab(): tag=" + tag);

    // 使用自定義的視圖作為 Tab
    View tabView = LayoutInflater.from(getActivity()).inflate(
        R.layout.tab, (ViewGroup)rootView.findViewById(android.R.id.tabs), false);
    // 設置指示器文字
    TextView tv = (TextView) tabView.findViewById(R.id.text);
    tv.setText(title);

    // The Null tab is never visible; onResume selects it first so the real selection afterwards
    // counts as a tab change.
    if(title == R.string.takeorderTab7)
    {
      tabView.setVisibility(View.GONE);
    }
    // In limited or view-only mode the Cancel and Check tabs are hidden, and limited mode with a
    // dirty-pay customer also hides Sell. The getDirtyPay and getNoReturn checks expect non-null
    // values on the customer.
    if(activity.limitedMode || activity.viewOnlyMode)
    {
      if(title == R.string.takeorderTab3)
        tabView.setVisibility(View.GONE);
      if(title == R.string.takeorderTab4)
        tabView.setVisibility(View.GONE);

      if(activity.limitedMode && customer != null && customer.getDirtyPay().equals("Y") && title == R.string.takeorderTab1)
      {
        tabView.setVisibility(View.GONE);
      }
    }

    // A no-return customer never sees the Refund tab; onResume then falls back to ProductInfo for
    // dirty-pay customers.
    if(customer != null && customer.getNoReturn().equals("Y") && title == R.string.takeorderTab2)
    {
      tabView.setVisibility(View.GONE);
    }

    // The tag given here is what onTabChanged receives and what setCurrentTabByTag and the saved
    // last-tab preference use.
    TabHost.TabSpec ts = tabHost.newTabSpec(tag);
    ts.setIndicator(tabView);
    ts.setContent(contentId);

    return ts;
  }


  /**
   * 以指定的fragment取代主畫面的內容，並加入返回堆疊。
   *
   * @param fragment 要顯示的fragment
   */
  void showContentFragment(ContentFragment fragment)
  {
    // Unlike switchTabFragment, this replaces the activity's main frame and adds the change to the
    // back stack, so Back returns to this screen.
    Log.v(TAG, "about to run FragmentTransaction...");
    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
    fragmentTransaction.replace(R.id.main_frameLayout1, fragment);
    fragmentTransaction.addToBackStack(null);
    fragmentTransaction.commit();
  }


  /**
   * 將指定的商品單位加入銷售明細。
   *
   * @param su PrdtUnits的實體
   */
  protected void addProductUnit(PrdtUnits su)
  {
		// The quantity stays 0 if the fractional stock text below fails to parse.
		double qty = 0;
		Products sp = new Products();
		sp.setCompanyID(su.getCompanyID());
		sp.setItemID(su.getItemID());
		sp.findByKey(database);
    // A negative rid means findByKey found no product, so nothing is added.
    if(sp.getRid() < 0)
    {
      Log.w(TAG, "can not find products by bar code!!!" + sp.getCompanyID() + ":" + sp.getItemID());
    }
    else
    {
      // The tag is filled the way the list adapter expects (stock, live stock text, unit) so
      // isZeroStock and stockTextFor can read it.
      SubDetailListAdapter listAdapter = new SubDetailListAdapter(activity, database);
      OrderDetailTag detailTag = new OrderDetailTag();
      detailTag.setTotalAmount(sp.getStockQty());
      detailTag.setDisplayText(sp.getLiveStockQty());
      detailTag.setDescription(sp.getUnit5());

      // A product with zero stock is refused with a message and the order is left unchanged.
      if(isZeroStock(detailTag))
      {
        buildMessageDialog(getResources().getString(R.string.takeorderMessage1a),
            getResources().getString(R.string.takeorderMessage24)).show();
        return;
      }

      String stock = listAdapter.stockTextFor(detailTag, 0);

      // When the stock text starts with "0." the whole remaining fraction is sold, parsed from the
      // text before "("; e.g. "0.5(box)" gives 0.5. Any other stock starts at 1. The text must
      // contain "(" for the substring to work.
      if(stock.startsWith("0."))
      {
        String stockqty = stock.substring(0, stock.indexOf("("));
        try
        {
          double d = stockFormat.parse(stockqty).doubleValue();
          Log.i(TAG, "stock="+d);
          qty = d;
        }
        catch(ParseException ex)
        {
        }
      }
      else
      {
        qty = 1;
      }


      // The cast requires the current tab fragment to be a SubSellFragment; addByBarCode checks
      // this before calling.
      SubSellFragment sellFragment = (SubSellFragment)subFragment;
      sellFragment.selectedProduct = new ProductItem();
      sellFragment.selectedProduct.setCompanyId(sp.getCompanyID());
      sellFragment.selectedProduct.setItemId(sp.getItemID());

      // Only after sellUnit succeeds is the quantity stored; the live stock is then refreshed and
      // the list reloaded with the order keys and the current search settings.
      if(sellFragment.sellUnit(su))
      {
        orderDetailRow.setQTY11(qty);
        orderDetailRow.doUpdate(database);

        listAdapter.refreshLiveStock(orderDetailRow.getCompanyID(), orderDetailRow.getItemID());
        sellFragment.adapter.loadData(orders.getTabletSerialNO(), String.valueOf(orders.getOrderID()),
          String.valueOf(orders.getCompanyID()), String.valueOf(activity.settings.getAmountDigits()), String.valueOf(sellFragment.searchScope), String.valueOf(inputDigits), sellFragment.kindList.toString());
        sellFragment.adapter.notifyDataSetChanged();
				Log.i(TAG, "orderdetail inserted success!");
			}
			else
			{
				Log.w(TAG, "orderdetail inserted fail!");
			}
		}
  }


  /**
   * 依條碼找出商品，在銷售分頁時將其加入銷售明細。
   *
   * @param barcode 商品條碼內容字串
   */
	protected void addByBarCode(String barcode)
	{
		Log.i(TAG, "doAddByBarCode called...");

    // SubSellFragment also backs the Refund tab in mode 2, so scans are taken there as well as on
    // Sell; other tabs ignore them.
    if(subFragment instanceof SubSellFragment)
    {
      SubSellFragment sellFragment = (SubSellFragment)subFragment;

      // Clears the list's current view state before the lookup changes the rows.
      if(sellFragment.adapter != null)
      {
        ((SubDetailListAdapter)sellFragment.adapter).resetView();
      }

      PrdtUnits sp = new PrdtUnits();
      // Surrounding spaces from the scanner are dropped before the lookup.
      sp.setBarCode(barcode.trim());

		  List dataList = sp.getProductsByBarCode(database);

      // Several units sharing one bar code go to a choice dialog, exactly one is added directly,
      // and none shows a not-found message.
      if(dataList.size() > 1)
			{
				buildChoiceDialog(getResources().getString(R.string.takeorderMessage1b),
          null, dataList).show();
      }
      else if(dataList.size() == 1)
      {
        addProductUnit((PrdtUnits)dataList.get(0));
      }
      else
      {
        buildMessageDialog(getResources().getString(R.string.takeorderMessage1a),
          barcode + getResources().getString(R.string.takeorderMessage1)).show();
        Log.w(TAG, "can not find products, BarCode=" + barcode);
      }
    }
    else
    {
      Log.i(TAG, "not in SubSellFragment, do nothing...");
    }
	}


  /**
   * 當按下主畫面的數字鍵時，將按鍵文字插入目前取得焦點的編輯方塊。
   *
   * @param v 被按下的按鈕
   */
  @Override
  public void onClick(View v)
  {
  	Log.d(TAG, "onClick timestamp=" + new Date());
    // focusedId is updated by the focus listeners, so the key goes to the editor that last gained
    // focus.
    View editView = rootView.findViewById(focusedId);

    if(editView instanceof EditText)
    {
      EditText editText = (EditText)editView;
      Button b = (Button)v;

      Log.d(TAG, "button " + b.getText().toString());
      // Keys are ignored while the paid or discount editor has focus but is disabled, as it is in
      // limited or view-only mode.
      if((discEdit != null && focusedId == paidEdit.getId() &&
        !paidEdit.isEnabled()) ||
        (discEdit != null && focusedId == discEdit.getId() && !discEdit.isEnabled()))
      {
        return;
      }

			// Digit and dot keys always insert their label. The Enter key inserts its own label
			// only when the focused editor is none of the price, unit, product, lot, note or extra
			// editors.
			if(b.getId() != enterButton.getId() ||
				((priceEdit == null || editText.getId() != priceEdit.getId()) &&
				(unitEdit == null || editText.getId() != unitEdit.getId()) &&
				(productAutoEdit == null || editText.getId()!= productAutoEdit.getId()) &&
				(lotEdit == null || editText.getId() != lotEdit.getId()) &&
				(noteEdit == null || editText.getId() != noteEdit.getId()) &&
				(extraEdit == null || editText.getId() != extraEdit.getId())))
			{

				// The label is spliced in at the cursor; e.g. text "12" with the cursor at 1 and
				// key "5" becomes "152" with the cursor at 2.
				int editTextLength = editText.getText().length();
	      int currentPosition = editText.getSelectionStart();
	      String first = editText.getText().toString().substring(0, currentPosition);
	      String last = editText.getText().toString().substring(currentPosition, editTextLength);
	      editText.setText(first + b.getText().toString() + last);
	      // setText can re-enter afterTextChanged, which may put back the shorter textBefore. The
	      // length check keeps setSelection within the text that is really there.
	      if(editText.getText().length() >= currentPosition + b.getText().toString().length())
	      {
	      	editText.setSelection(currentPosition + b.getText().toString().length());
	      }
      }
      // Keeps the editor focused after the button click so the next key goes to the same field.
      editText.requestFocus();
    }
    Log.d(TAG, "onClick timestamp=" + new Date());
  }



	/**
	 * 當分頁控制項的分頁有變化時，新增或取出該分頁對應的Fragment到畫面上。
	 *
	 * @param tabId 要繪製的分頁代號
	 */
	@Override
	public void onTabChanged(String tabId)
	{
		Log.d(TAG, "onTabChanged(): tabId=" + tabId);

		// Whatever fragment currently fills the tab content; it is reused when the same tab is
		// selected again.
		Fragment fragment = getFragmentManager().findFragmentById(android.R.id.tabcontent);
		String name = fragment == null ? "null" : fragment.getClass().getName();
		Log.i(TAG, "yyyyyyy,mmf=" + name);


    if("Sell".equals(tabId))
    {
	    // A new fragment is created only when the content is empty or the tab differs from
	    // currentTab; in every branch subFragment ends up pointing at the content fragment.
	    if(fragment == null || currentTab == null || !currentTab.equals("Sell"))
	    {
	    	fragment = SubSellFragment.newInstance(R.id.mainmenu_item11);
	    	switchTabFragment(fragment);
	    }
	    currentTab = "Sell";
			subFragment = (BaseFragment)fragment;

			if (sellIcon != null)
			{
				sellIcon.setVisibility(View.VISIBLE);
			}
	  }
    else if("Refund".equals(tabId))
    {
	    if(fragment == null || currentTab == null || !currentTab.equals("Refund"))
	    {
	    	fragment = SubSellFragment.newInstance(R.id.mainmenu_item12);
	    	SubSellFragment sf = (SubSellFragment)fragment;
	    	// Refund reuses the sell fragment with orderMode 2, set before the transaction
	    	// commits.
	    	sf.orderMode = 2;	//退貨
	    	switchTabFragment(fragment);
	    }
	    currentTab = "Refund";
			subFragment = (BaseFragment)fragment;

			if (sellIcon != null)
			{
				sellIcon.setVisibility(View.VISIBLE);
			}
	  }
    else if("Cancel".equals(tabId))
    {
	    if(fragment == null || currentTab == null || !currentTab.equals("Cancel"))
	    {
	    	fragment = SubCancelFragment.newInstance(R.id.mainmenu_item13);
	    	switchTabFragment(fragment);
	    }
	    currentTab = "Cancel";
			subFragment = (BaseFragment)fragment;

			// The sell icon is hidden on the Cancel and Check tabs and shown on the others; the
			// Null tab leaves it as it was.
			if (sellIcon != null)
			{
				sellIcon.setVisibility(View.GONE);
			}
	  }
    else if("Check".equals(tabId))
    {
	    if(fragment == null || currentTab == null || !currentTab.equals("Check"))
	    {
	    	fragment = SubCheckFragment.newInstance(R.id.mainmenu_item14);
	    	switchTabFragment(fragment);
	    }
	    currentTab = "Check";
			subFragment = (BaseFragment)fragment;

			if (sellIcon != null)
			{
				sellIcon.setVisibility(View.GONE);
			}
	  }
    else if("History".equals(tabId))
    {
	    if(fragment == null || currentTab == null || !currentTab.equals("History"))
	    {
	    	fragment = SubQueryHistoryFragment.newInstance(R.id.mainmenu_item15);
	    	switchTabFragment(fragment);
	    }
			currentTab = "History";
			subFragment = (BaseFragment)fragment;
			if (sellIcon != null)
			{
				sellIcon.setVisibility(View.VISIBLE);
			}
	  }
    else if("ProductInfo".equals(tabId))
    {
	    if(fragment == null || currentTab == null || !currentTab.equals("ProductInfo"))
	    {
	    	fragment = ProductInfoFragment.newInstance(R.id.mainmenu_item16);
	    	switchTabFragment(fragment);
	    }
	    currentTab = "ProductInfo";
			subFragment = (BaseFragment)fragment;

			if (sellIcon != null)
			{
				sellIcon.setVisibility(View.VISIBLE);
			}
	  }
    else if("Null".equals(tabId))
    {
	    // Any tab id not listed leaves currentTab and subFragment unchanged.
	    if(fragment == null || currentTab == null || !currentTab.equals("Null"))
	    {
	    	fragment = NullFragment.newInstance(R.id.mainmenu_item17);
	    	switchTabFragment(fragment);
	    }
	    currentTab = "Null";
			subFragment = (BaseFragment)fragment;
	  }
  }


  /**
   * 將觸控事件交給手勢偵測器處理。
   *
   * @param v 被觸碰的view元件
   * @param event 觸控事件
   * @return 手勢偵測器是否處理了此事件
   */
  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    // Returns true only when the gesture detector used the event, so unconsumed touches go on to
    // the view.
    if(this.gestureDetector.onTouchEvent(event))
      return true;
    else
      return false;
  }


   private void updatePaidAmount()
  {
    // An empty editor means 0, so clearing the field stores a zero paid amount.
    double value = 0;

    String sAmount = paidEdit.getText().toString();


    if(StringUtils.isEmpty(sAmount))
    {
      value = 0;
    }
    else if(sAmount.matches("([0-9]+\\.[0-9]*)|([0-9]*\\.[0-9]+)|([0-9]+)|(-[0-9]+\\.[0-9]*)|(-[0-9]*\\.[0-9]+)|(-[0-9]+)"))
    {
      try
      {
        value = Double.parseDouble(sAmount);
      }
      catch (NumberFormatException e)
      {
        return;
      }
    }
    else
    {
      Log.d(TAG, "not number...");
      // A lone "-" or "." is taken as unfinished input: no dialog, and the stored amount is left
      // as it was.
      if(sAmount.equals("-") || sAmount.equals("."))
      {
      }
      else
      {
        String errorMsg = getResources().getString(R.string.takeorderMessage10);
        AlertDialog dialog = buildMessageDialog(getResources().getString(R.string.takeorderMessage1a), errorMsg);
        dialog.show();
      }
      return;
    }

    // The order is written only when the value really changed, and refreshTotals runs only when
    // the save reports a non-negative rid.
    if(orders.getPaidAmount() != value)
    {
      orders.setPaidAmount(value);
      orders.doUpdate(database);

      if(orders.getRid() >= 0)
      {
        refreshTotals();
        Log.i(TAG, "Orders PaidAmount update success!" + value);
      }
      else
      {
        Log.i(TAG, "Orders PaidAmount update failed!");
      }
    }
    else
    {
      Log.i(TAG, "Orders PaidAmount not changed, skipped!");
    }
  }


  private void updateDiscAmount()
  {
    // Follows the same parse, partial-input and change-only rules as updatePaidAmount, but for the
    // order's discount amount.
    Log.d(TAG, "updateOrdersDiscAmount...");
    double value = 0;

    String sAmount = discEdit.getText().toString();


    if(StringUtils.isEmpty(sAmount))
    {
      value = 0;
    }
    else if(sAmount.matches("([0-9]+\\.[0-9]*)|([0-9]*\\.[0-9]+)|([0-9]+)|(-[0-9]+\\.[0-9]*)|(-[0-9]*\\.[0-9]+)|(-[0-9]+)"))
    {
      try
      {
        value = Double.parseDouble(sAmount);
      }
      catch (NumberFormatException e)
      {
        return;
      }
    }
    else
    {
      Log.d(TAG, "not number...");
      if(sAmount.equals("-") || sAmount.equals("."))
      {
      }
      else
      {
        String errorMsg = getResources().getString(R.string.takeorderMessage10);
        AlertDialog dialog = buildMessageDialog(getResources().getString(R.string.takeorderMessage1a), errorMsg);
        dialog.show();
      }
      return;
    }

    if(orders.getDiscAmount() != value)
    {
      orders.setDiscAmount(value);
      orders.doUpdate(database);

      if(orders.getRid() >= 0)
      {
        refreshTotals();
        Log.i(TAG, "Orders discAmount update success!" + value);
      }
      else
      {
        Log.i(TAG, "Orders discAmount update failed!");
      }
    }
    else
    {
      Log.i(TAG, "Orders discAmount not changed, skipped!");
    }
  }


  @Override
  public void onPause()
  {
    super.onPause();
    Log.d(TAG, "onPause called!");
  }


  @Override
  public void onFocusChange(View v, boolean hasFocus)
  {
    // Only gaining focus updates focusedId, so the keypad keeps targeting the last focused editor
    // after focus leaves it.
    if(hasFocus)
    {
      Log.d(TAG, "input focus=" + v.getId());
      focusedId = v.getId();
    }
    else
      Log.d(TAG, "input leave focus=" + v.getId());
  }


  /**
   * 重新計算並顯示訂單的各項合計、應收金額及檢查結果。
   */
  public void refreshTotals()
  {
    // Loads every detail row of the current order through its tablet serial, order id and company
    // keys.
    OrderDetail omDetail = new OrderDetail();
    omDetail.setTabletSerialNO(orders.getTabletSerialNO());
    omDetail.setOrderID(orders.getOrderID());
    omDetail.setCompanyID(orders.getCompanyID());
    List omList = omDetail.getOrderDetailByOrdersKey(database, 0);

    double sellSum = 0;
    double refundSum = 0;
    boolean isZeroAlert = false;

    OrderDetail detail;
    for(Iterator iterator = omList.iterator(); iterator.hasNext();)
    {
      detail = (OrderDetail)iterator.next();

      // Only rows with no version number or with the first sub-detail name count toward the sell
      // and refund sums; sell-kind orders go to sellSum, all others to refundSum.
      if(detail.getVersionNo() == null ||
          detail.getVersionNo().equals(subDetailNames[0]))
      {
        if(OrderDetail.tsOrderKindSell.contains(detail.getOrderKind()))
        {
          sellSum = sellSum + detail.getAmount();
        }
        else
        {
          refundSum = refundSum + detail.getAmount();
        }
      }
      //檢查單價是否不高於最低售價
      if(detail.getOrderKind() == 1)
      {
        PrdtUnits ps = new PrdtUnits();
        ps.setCompanyID(detail.getCompanyID());
        ps.setItemID(detail.getItemID());
        ps.setUnit(detail.getPriceUnit());
        ps.findByKey(database);
        if(ps.getRid() >= 0)
        {
          double unitCost = detail.getUnitCost() == null ? 0 : detail.getUnitCost();
          Log.i(TAG, "UnitCost="+unitCost+",LowestPrice="+ps.getLowestPrice());
          if(ps.getLowestPrice() != 0 && unitCost <= ps.getLowestPrice())
          {
            isZeroAlert = true;
            Products product = new Products();
            product.setCompanyID(detail.getCompanyID());
            product.setItemID(detail.getItemID());
            product.findByKey(database);
            lowestPriceItemName = product.getItemNM();
            lowestPrice = ps.getLowestPrice();
          }
        }
      }
    }
    isUnitCostLessLowestPrice = isZeroAlert;
    Log.i(TAG, "isUnitCostLessLowestPrice=" + isUnitCostLessLowestPrice);

    // In limited mode a flagged order takes over the global printer's click and long-click;
    // otherwise the printer's original listeners are put back.
    if(activity.limitedMode)
    {
      if(isUnitCostLessLowestPrice)
      {
        LikBasePrinter printer = (LikBasePrinter)activity.findViewById(R.id.global_imageViewPrinter);
        printer.setOnClickListener(new PrinterClickListener(this));
        printer.setOnLongClickListener(new PrinterLongClickListener(this));
      }
      else
      {
        LikBasePrinter printer = (LikBasePrinter)activity.findViewById(R.id.global_imageViewPrinter);
        printer.setOnClickListener(printer.getOrgOnClickListener());
        printer.setOnLongClickListener(printer.getOrgOnLongClickListener());
      }
    }

    // Each cancel row must have a received amount exactly equal to actual plus discount plus bad.
    // A single mismatch marks the cancel data invalid, while the colours follow whichever row
    // comes last.
    OrderCancel cancel = new OrderCancel();
    double cancelActSum = 0;
    double cancelBadSum = 0;
    double cancelDiscAmount = 0;
    cancel.setOrdersSerialID(orders.getSerialID());
    boolean isCancelValid = true;

    List list = cancel.queryByOrdersSerialID(database);
    for(Iterator iterator = list.iterator(); iterator.hasNext();)
    {
      OrderCancel cancelRow = (OrderCancel)iterator.next();
      cancelActSum = cancelActSum + cancelRow.getActAmount();
      cancelDiscAmount = cancelDiscAmount + cancelRow.getDiscAmount();
      cancelBadSum = cancelBadSum + cancelRow.getBadAmount();

	    double sum = cancelRow.getActAmount() + cancelRow.getDiscAmount() + cancelRow.getBadAmount();

	    if(cancelRow.getReceiveAmount() != sum)
	    {
	      paidEdit.setTextColor(getResources().getColor(R.color.red));
        paidEdit.setHintTextColor(getResources().getColor(R.color.red));

        cancelText.setTextColor(getResources().getColor(R.color.red));

        isCancelValid = false;
	    }
      else
      {
        paidEdit.setTextColor(getResources().getColor(R.color.blue));
        paidEdit.setHintTextColor(getResources().getColor(R.color.blue));
        cancelText.setTextColor(getResources().getColor(R.color.black));
      }
    }
    amountValid = isCancelValid;


    // This local total shadows the receivables field, so the cancel label shows receivables minus
    // cancelled total; e.g. 1000 receivable and 600 cancelled shows 400.
    double cancelSum = cancelActSum + cancelDiscAmount + cancelBadSum;
    discText.setText(amountFormat.format(cancelDiscAmount));
    badAmtText.setText(amountFormat.format(cancelBadSum));
    cancelText.setText(amountFormat.format(this.cancelSum - cancelSum));


    double checkSum = 0;

    // With invalid cancel rows the rest is skipped: the sell, refund, cheque, balance and due
    // labels keep their old text and message 23d is set.
    if(amountValid)
    {
      errorMessage = null;
      OrderCheck orderCheck = new OrderCheck();
      orderCheck.setOrdersSerialID(orders.getSerialID());
      List checkList = orderCheck.queryByOrdersSerialID(database);
      for(Iterator iterator = checkList.iterator(); iterator.hasNext();)
      {
        orderCheck = (OrderCheck)iterator.next();
        checkSum = orderCheck.getAmount() + checkSum;
      }
      Log.d(TAG, "checkAmt=" + checkSum);
      checkAmtText.setText(amountFormat.format(checkSum));

      sellSumText.setText(amountFormat.format(sellSum));
      refundSumText.setText(amountFormat.format(refundSum));
      //收款金額小於取消合計時，以紅字提示
      if(orders.getPaidAmount() - cancelActSum < 0)
      {
        paidEdit.setTextColor(getResources().getColor(R.color.red));
      }
      else
      {
        paidEdit.setTextColor(getResources().getColor(R.color.blue));
      }

      // The balance is sell minus refund plus receivables; e.g. 1000 - 100 + 400 = 1300.
      balanceText.setText(amountFormat.format(sellSum - refundSum + this.cancelSum));	//等同現金合計

      // The paid and discount labels copy the editors, and parsing falls back to 0 when the text
      // does not parse, such as an empty editor.
      paidText.setText(paidEdit.getText());
      detDiscText.setText(discEdit.getText());

      double detTotal = 0;
      double detDiscAmt = 0;
      try
      {
        detTotal = amountFormat.parse(paidText.getText().toString()).doubleValue();
      }
      catch(ParseException e)
      {
      }
      try
      {
        detDiscAmt = amountFormat.parse(detDiscText.getText().toString()).doubleValue();
      }
      catch(ParseException e)
      {
      }

      Log.d(TAG, "sumSell=" + sellSum + ",sumRefund=" + refundSum + ",cancelSum=" + this.cancelSum +
        ",detTotal=" + detTotal + ",checkAmt=" + checkSum + ",detDisc=" + detDiscAmt +
        ",discAmount="+cancelDiscAmount+",badAmount="+cancelBadSum+",(cancelSum-cancelAmt)="+(this.cancelSum-cancelSum));

      // The receivables term cancels out, as do the cancel discount and bad amounts, leaving due =
      // sell - refund + cancelAct - paid - cheques - detDisc. E.g. 1000 - 100 + 300 - 900 - 200 -
      // 50 = 50.
      double dueAmount = sellSum - refundSum + this.cancelSum - detTotal - checkSum - detDiscAmt - cancelDiscAmount-cancelBadSum-
        (this.cancelSum - cancelSum);
      // The due amount is stored before the checks below run, so it is saved even when a later
      // check fails; the customer copy changes only on a successful save.
      orders.setDueAmount(dueAmount);
      orders.doUpdate(database);

      if(orders.getRid() >= 0)
      {
        Log.i(TAG, "掛帳更新為" + dueAmount);
        customer.setDueAmount(dueAmount);
      }
      else
      {
        Log.w(TAG, "掛帳更新失敗!" + orders.getDueAmount() + "/" + dueAmount);
      }
      dueText.setText(amountFormat.format(dueAmount));


      //欠款不可大於本次銷貨淨額
      if((sellSum - refundSum - detDiscAmt >= 0) && dueAmount > sellSum - refundSum - detDiscAmt)
      {
        paidEdit.setTextColor(getResources().getColor(R.color.red));
        paidEdit.setHintTextColor(getResources().getColor(R.color.red));

        dueText.setTextColor(getResources().getColor(R.color.red));

        amountValid = false;
        errorMessage = getResources().getString(R.string.takeorderMessage23b);
        return;
      }
      else
      {
        paidEdit.setTextColor(getResources().getColor(R.color.blue));
        paidEdit.setHintTextColor(getResources().getColor(R.color.blue));

        dueText.setTextColor(getResources().getColor(R.color.black));

        amountValid = true;
        errorMessage = null;
      }

      // When the net sale is negative, the due amount may not fall below it.
      if((sellSum - refundSum - detDiscAmt < 0) && dueAmount < sellSum - refundSum - detDiscAmt)
      {
        paidEdit.setTextColor(getResources().getColor(R.color.red));
        paidEdit.setHintTextColor(getResources().getColor(R.color.red));

        dueText.setTextColor(getResources().getColor(R.color.red));

        amountValid = false;
        errorMessage = getResources().getString(R.string.takeorderMessage23b2);
        return;
      }
      else
      {
        paidEdit.setTextColor(getResources().getColor(R.color.blue));
        paidEdit.setHintTextColor(getResources().getColor(R.color.blue));

        dueText.setTextColor(getResources().getColor(R.color.black));

        amountValid = true;
        errorMessage = null;
      }



      // Paid plus cheques must cover the cancelled actual total.
      if(detTotal + checkSum < cancelActSum)
      {
        paidEdit.setTextColor(getResources().getColor(R.color.red));
        paidEdit.setHintTextColor(getResources().getColor(R.color.red));

        amountValid = false;
        errorMessage = getResources().getString(R.string.takeorderMessage23c);
        return;
      }
      else
      {
        paidEdit.setTextColor(getResources().getColor(R.color.blue));
        paidEdit.setHintTextColor(getResources().getColor(R.color.blue));

        amountValid = true;
        errorMessage = null;
      }



      // A positive discount may not exceed the sell total.
      if((detDiscAmt > 0) && (detDiscAmt > sellSum))
      {
        discEdit.setTextColor(getResources().getColor(R.color.red));
        discEdit.setHintTextColor(getResources().getColor(R.color.red));

        amountValid = false;
        errorMessage = getResources().getString(R.string.takeorderMessage23g);
        return;
      }
      else
      {
        discEdit.setTextColor(getResources().getColor(R.color.blue));
        discEdit.setHintTextColor(getResources().getColor(R.color.blue));

        amountValid = true;
        errorMessage = null;
      }

      // A negative discount may not exceed the refund total in size; e.g. -60 against refunds of
      // 50 fails.
      if((detDiscAmt < 0) && ( -detDiscAmt > refundSum))
      {
        discEdit.setTextColor(getResources().getColor(R.color.red));
        discEdit.setHintTextColor(getResources().getColor(R.color.red));

        amountValid = false;
        errorMessage = getResources().getString(R.string.takeorderMessage23h);
        return;
      }
      else
      {
        discEdit.setTextColor(getResources().getColor(R.color.blue));
        discEdit.setHintTextColor(getResources().getColor(R.color.blue));

        amountValid = true;
        errorMessage = null;
      }


      // With dueAmount as computed above, the right side equals detTotal + checkSum up to
      // floating-point rounding. This check therefore fails only when the parsed paid amount is
      // negative.
      if(checkSum > sellSum - refundSum - dueAmount - detDiscAmt + cancelActSum)
      {
        discEdit.setTextColor(getResources().getColor(R.color.red));
        discEdit.setHintTextColor(getResources().getColor(R.color.red));

        amountValid = false;
        errorMessage = getResources().getString(R.string.takeorderMessage23i);
        return;
      }
      else
      {
        discEdit.setTextColor(getResources().getColor(R.color.blue));
        discEdit.setHintTextColor(getResources().getColor(R.color.blue));

        amountValid = true;
        errorMessage = null;
      }
    }
    else
    {
      errorMessage = getResources().getString(R.string.takeorderMessage23d);
    }

  }


  @Override
  public void afterTextChanged(Editable s)
  {
    Log.d(TAG, "afterTextChanged:" + s);
    // Only the focused paid or discount editor is handled; edits in any other field return at
    // once.
    int inputAllowDigit = inputDigits;
    Log.d(TAG, "inputAllowDigit=" + inputAllowDigit);

    EditText editText3 = null;
    int decimalPart = 0;
    int totalLength = 0;


    if(paidEdit != null && focusedId == paidEdit.getId())
    {
      editText3 = paidEdit;
      decimalPart = activity.settings.getAmountDigits();
      totalLength = getResources().getInteger(R.integer.main_takeorder_etTotal_max_length);
    }
    else if(discEdit != null && focusedId == discEdit.getId())
    {
      editText3 = discEdit;
      decimalPart = activity.settings.getAmountDigits();
      totalLength = getResources().getInteger(R.integer.main_takeorder_etDisc_max_length);
    }
    else
    {
      return;
    }


    // The integer part may be at most totalLength characters and the fraction at most
    // amountDigits. E.g. with a limit of 7, "12345678" is reverted, and with 2 digits "1.234" is
    // reverted.
    int dotIndex = s.toString().indexOf(".");

    if(dotIndex > totalLength || (dotIndex < 0 && s.toString().length() > totalLength))
    {
      // setText re-enters this watcher with the restored text, so the nested call saves that
      // value. In this branch the outer call then stops without saving.
      editText3.setText(textBefore);
      editText3.setSelection(editText3.getText().length());
    }
    else
    {
      if(dotIndex == -1 || (s.toString().length() - dotIndex - 1 <= decimalPart))
      {
      }
      else
      {
        editText3.setText(textBefore);
        editText3.setSelection(editText3.getText().length());
      }


      // After a decimal revert this runs on the restored text, which the update method skips as
      // unchanged.
      if(editText3 == paidEdit)
      {
        updatePaidAmount();
      }
      else if(editText3 == discEdit)
      {
        updateDiscAmount();
      }
    }
  }


  /**
   * 加總該客戶的應收帳款並顯示於售現欄位。
   *
   * @return 應收帳款合計
   */
  public double sumCashSales()
  {
    // Sums receivable amounts for this order's company and customer under the current user's
    // account; no rows gives 0.
    CashSales_AR ar = new CashSales_AR();
    ar.setCompanyID(orders.getCompanyID());
    ar.setCustomerID(orders.getCustomerID());
    ar.setUserNO(activity.userInfo.getAccountNo());
    double arSum = 0;
    for(Iterator iterator = ar.getARByCustomer(database).iterator(); iterator.hasNext();)
    {
      CashSales_AR arRow = (CashSales_AR)iterator.next();
      arSum = arRow.getArAmt() + arSum;
    }
    cashSalesText.setText(amountFormat.format(arSum));
    // In limited mode a dirty-pay customer's receivable figure and its label are shown in red.
    if(activity.limitedMode && customer != null && customer.getDirtyPay().equals("Y"))
    {
      cashSalesText.setTextColor(getResources().getColor(R.color.red));
      ((TextView)rootView.findViewById(R.id.main_takeorder_textView8l))
        .setTextColor(getResources().getColor(R.color.red));
    }
    return arSum;
  }


  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
    // Recorded on every change to either watched editor, so textBefore always holds the last text
    // before an edit.
    textBefore = s.toString();
    Log.d(TAG, "beforeTextChanged:" + s + ",start=" + start + ",count=" + count + ",after=" + after);
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    Log.d(TAG, "onTextChanged:" + s + ",start=" + start + ",before=" + before + ",count=" + count);
  }


	@Override
	public String getTitle()
	{
		return activity.settings.getPrintTitle();
	}


	@Override
	public String getSubtitle()
	{
		return getResources().getString(R.string.printer_form2_word0) + activity.settings.getPrintSubtitle();
	}


	@Override
	public String getAmount()
	{
		// Returns the customer number, not a money value.
		return customer.getCustomerNO();
	}


	@Override
	public String getCurrency()
	{
		// Returns the customer's short name.
		return customer.getShortName();
	}


	@Override
	public String getCashier()
	{
		return activity.userInfo.getAccountName();
	}


	@Override
	public Map getItems()
	{
		getResources().getString(R.string.printer_form1_word1);
		// Receipt sections are filed under fixed LikBasePrinter keys: 1 sells, 2 returns, 3 cancel
		// totals, 4 cheques, 5 order totals and 6 the overall line.
		Map items = new TreeMap();

		OrderDetail omDetail2 = new OrderDetail();
		omDetail2.setTabletSerialNO(orders.getTabletSerialNO());
		omDetail2.setOrderID(orders.getOrderID());
		omDetail2.setCompanyID(orders.getCompanyID());
		// Unlike refreshTotals, no version filter applies here, so every detail row is printed and
		// summed.
		List omList = omDetail2.getOrderDetailByOrdersKey(database, 0);

		OrderDetail detail;

		List sellList = new ArrayList();
		List returnList = new ArrayList();
		List cancelList = new ArrayList();
		List checkList = new ArrayList();
		List totalList = new ArrayList();
		List totalItems = new ArrayList();

		double sellSum = 0;
		double returnSum = 0;
		for(Iterator iterator = omList.iterator(); iterator.hasNext();)
		{
			detail = (OrderDetail)iterator.next();

			Products product = new Products();
			product.setCompanyID(detail.getCompanyID());
			product.setItemID(detail.getItemID());
			product.findByKey(database);


			PrintItem item = new PrintItem();
			item.setName(product.getItemNM());
			// Grouping commas are stripped from each printed figure, e.g. 1,200 becomes "1200".
			// The quantity uses the stock format followed by the price unit.
			final String unitString = stockFormat.format(detail.getQTY11()).replaceAll(",", "") + detail.getPriceUnit();
			item.setPrice(unitString);
			item.setCost(costFormat.format(detail.getUnitCost() == null ? 0 : detail.getUnitCost()).replaceAll(",", ""));
			item.setSubtotal(amountFormat.format(detail.getAmount()).replaceAll(",", ""));

			if(OrderDetail.tsOrderKindSell.contains(detail.getOrderKind()))
			{
				// For a deal kind other than 1, the subtotal shows the sub-detail name at
				// dealKind-1 (kind 2 shows index 1), yet the amount still counts toward sellSum.
				if(detail.getDealKind() != 1)
				{
					item.setSubtotal(subDetailNames[detail.getDealKind()-1]);
				}
				sellList.add(item);

				sellSum = detail.getAmount() + sellSum;
			}
			else
			{
				// Return lines get a leading minus on quantity and subtotal, while returnSum adds
				// the raw amounts.
				item.setPrice("-" + item.getPrice());
				item.setSubtotal("-" +item.getSubtotal());
				returnList.add(item);

				returnSum = detail.getAmount() + returnSum;
			}
		}


		// The overall line reuses the item fields: name holds the net total, price the sell total
		// and cost the return total.
		PrintItem item = new PrintItem();
		item.setName(amountFormat.format(sellSum - returnSum).replaceAll(",", ""));
		item.setPrice(amountFormat.format(sellSum).replaceAll(",", ""));
		item.setCost(amountFormat.format(returnSum).replaceAll(",", ""));
		totalItems.add(item);

		items.put("LikBasePrinter.TabKey1", sellList);
		items.put("LikBasePrinter.TabKey2", returnList);
		items.put("LikBasePrinter.TabKey6", totalItems);


    OrderCancel cancel = new OrderCancel();
    cancel.setOrdersSerialID(orders.getSerialID());
		double cancelActSum = 0;
    double cancelBadSum = 0;
    double cancelDiscAmount = 0;
		List list = cancel.queryByOrdersSerialID(database);
		for(Iterator iterator = list.iterator(); iterator.hasNext();)
		{
			cancel = (OrderCancel)iterator.next();
      cancelActSum = cancelActSum + cancel.getActAmount();
      cancelDiscAmount = cancelDiscAmount + cancel.getDiscAmount();
      cancelBadSum = cancel.getBadAmount() + cancelBadSum;
    }

		// Cancel totals print as four lines: actual, discount, bad and their sum.
		item = new PrintItem();
		item.setName(getResources().getString(R.string.printer_form1_word3a));
		item.setPrice(asText(amountFormat.format(cancelActSum)));
		cancelList.add(item);

		item = new PrintItem();
		item.setName(getResources().getString(R.string.printer_form1_word3b));
		item.setPrice(asText(amountFormat.format(cancelDiscAmount)));
		cancelList.add(item);

		item = new PrintItem();
		item.setName(getResources().getString(R.string.printer_form1_word3c));
		item.setPrice(asText(amountFormat.format(cancelBadSum)));
		cancelList.add(item);

		item = new PrintItem();
		item.setName(getResources().getString(R.string.printer_form1_word3));
		item.setPrice(asText(amountFormat.format(cancelDiscAmount + cancelActSum + cancelBadSum)));
		cancelList.add(item);

		items.put("LikBasePrinter.TabKey3", cancelList);

		OrderCheck orderCheck = new OrderCheck();
    orderCheck.setOrdersSerialID(orders.getSerialID());
    double checkSum = 0;
    for(Iterator iterator = orderCheck.queryByOrdersSerialID(database).iterator(); iterator.hasNext();)
    {
    	OrderCheck dp = (OrderCheck)iterator.next();
    	checkSum = checkSum + dp.getAmount();

    	// Each cheque prints as "checkNo(bank)" with its amount, followed by a total line.
    	item = new PrintItem();
    	item.setName(dp.getCheckNo()+"("+dp.getBank()+")");
    	item.setPrice(asText(amountFormat.format(dp.getAmount())));
    	checkList.add(item);
    }

    item = new PrintItem();
		item.setName(getResources().getString(R.string.printer_form1_word4));
		item.setPrice(asText(amountFormat.format(checkSum)));
		checkList.add(item);

    items.put("LikBasePrinter.TabKey4", checkList);


    // The last section prints the order's stored paid, discount and due amounts, so due is the
    // value refreshTotals last saved.
    item = new PrintItem();
		item.setName(getResources().getString(R.string.printer_form1_word5));
		item.setPrice(asText(amountFormat.format(orders.getPaidAmount())));
		totalList.add(item);

		item = new PrintItem();
		item.setName(getResources().getString(R.string.printer_form1_word6));
		item.setPrice(asText(amountFormat.format(orders.getDiscAmount())));
		totalList.add(item);

		item = new PrintItem();
		item.setName(getResources().getString(R.string.printer_form1_word7));
		item.setPrice(asText(amountFormat.format(orders.getDueAmount())));
		totalList.add(item);

		items.put("LikBasePrinter.TabKey5", totalList);


		return items;
	}


	@Override
	public int getType()
	{
		return 1;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		Log.d(TAG, "onActivityCreated start!");

		super.onActivityCreated(savedInstanceState);

		//取得內建藍牙裝置執行個體
		btAdapter=BluetoothAdapter.getDefaultAdapter();

		btOnIcon = (ImageView)activity.findViewById(R.id.global_imageView4);
		btOffIcon = (ImageView)activity.findViewById(R.id.global_imageView5);
		btIcon = (ImageView)activity.findViewById(R.id.global_imageView6);


	  //取得系統鍵盤控制物件
		inputManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Registered only after setupTabs has added the tabs, so the selection made while adding
		// them does not load a sub-fragment; onResume makes the real selection.
		tabHost.setOnTabChangedListener(this);
	}


  @Override
	public void onStart()
  {
    super.onStart();
		Log.d(TAG, "onStart called!");
		// Needs btIcon, btOnIcon and btOffIcon found in onActivityCreated whenever Bluetooth
		// exists.
		if (btAdapter == null)
		{
			// Device does not support Bluetooth
			Log.i(TAG, "Bluetooth is not supported");
		}
		else
		{
			if (btIcon.getVisibility() == View.GONE)
			{
				if (! btAdapter.isEnabled())
				{
					//藍芽關閉
			    btOffIcon.setVisibility(View.VISIBLE);
				}
				else
				{
			    //藍芽開啟
					btOnIcon.setVisibility(View.VISIBLE);
				}
			}
			else
			{
	    	btIcon.setEnabled(true);
			}
    }
  }


	/**
	 * 回到此頁面時，選取上次的分頁或依客戶狀態決定預設分頁。
	 */
	@Override
  public void onResume()
  {
    super.onResume();

    Log.d(TAG, "onResume called!");

    SharedPreferences settings2 = activity.getPreferences(Context.MODE_PRIVATE);

    // The saved tab is removed as soon as it is read, so it applies to this resume only; onStop
    // saves it again.
    lastSelectedTab = settings2.getString("TakeOrderFragment.LastSelectedTabKey", null);
    if(lastSelectedTab != null)
    {
      SharedPreferences.Editor editor = settings2.edit();
    	editor.remove("TakeOrderFragment.LastSelectedTabKey");
    	editor.commit();
    }
    Log.d(TAG, "lastSelectedTab=" + lastSelectedTab);

		// TabHost fires no change when the current tab is picked again, so the hidden Null tab
		// goes first. That way selecting Sell, the default first tab, still loads its fragment.
		if (firstResume)
		{
			tabHost.setCurrentTabByTag("Null");

			firstResume = false;
		}

	  boolean isDirtyPay = customer != null && customer.getDirtyPay().equals("Y") ? true :
		  false;
	  boolean isNoReturn = customer != null && customer.getNoReturn().equals("Y") ? true : false;

		if(!activity.delayTabSelection)
		{
			// Without a saved tab a dirty-pay customer opens on Refund, or on ProductInfo if
			// returns are also barred; anyone else opens on Sell.
			tabHost.setCurrentTabByTag(lastSelectedTab == null ? (isDirtyPay ? (isNoReturn ? "ProductInfo" : "Refund") :"Sell") : lastSelectedTab);
		}

		else
		{
			// The flag is consumed here and the selection is posted with the tab host to
			// ResumeTabHandler, which receives it 100 ms later.
			activity.delayTabSelection = false;
			Handler resumeTask = new ResumeTabHandler(this, isDirtyPay);
			Message message = resumeTask.obtainMessage();
			message.obj = tabHost;
			resumeTask.sendMessageDelayed(message, 100);
		}
  }


	@Override
	public void onStop()
	{
		super.onStop();
		Log.d(TAG, "onStop called!");
		SharedPreferences settings2 = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings2.edit();
		// Saves the visible tab so the next onResume can select it again.
		editor.putString("TakeOrderFragment.LastSelectedTabKey", currentTab);
		editor.commit();

		if(btOnIcon != null && btOnIcon.getVisibility() == View.VISIBLE)
		{
			btOnIcon.setVisibility(View.GONE);
		}
		if(btOffIcon != null && btOffIcon.getVisibility() == View.VISIBLE)
		{
			btOffIcon.setVisibility(View.GONE);
		}
		if(btIcon.getVisibility() != View.GONE)
    {
    	btIcon.setEnabled(false);
    }

		// The tab fragment is stopped through a direct call to its onStop here.
		if(subFragment != null)
		{
			subFragment.onStop();
		}

		if(activity.deviceHelper != null)
		{
			activity.deviceHelper.stop();
		}
	}


	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		Log.d(TAG, "onDestroyView called!");

		// Unless the activity keeps tab content, the sell, cancel, cheque or placeholder fragment
		// is removed; history and product-info fragments are left in place.
		// commitAllowingStateLoss lets this run after the state was saved.
		if(!activity.keepTabContent)
		{
			Fragment mmf = getFragmentManager().findFragmentById(android.R.id.tabcontent);
			if(mmf != null && (mmf instanceof SubSellFragment ||
				mmf instanceof SubCancelFragment ||
				mmf instanceof SubCheckFragment ||
				mmf instanceof NullFragment))
			{

	      FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
	      fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
	  	  fragmentTransaction.remove(mmf);
	      fragmentTransaction.commitAllowingStateLoss();
      }
		}
	}


	@Override
	public void onDestroy()
	{
		Log.d(TAG, "onDestroy called!");

	  SharedPreferences settings2 = activity.getPreferences(Context.MODE_PRIVATE);
	  SharedPreferences.Editor editor = settings2.edit();

	  // Clears the sell fragment's saved category, search and list position for both suffixes, and
	  // the cancel list position, so the next order starts without them.
	  editor.remove("SubSellFragment.LastSelectedCategoryKey1");
	  editor.remove("SubSellFragment.LastSelectedSearchKey1");
	  editor.remove("SubSellFragment.LastSelectedSearchValueKey1");
	  editor.remove("SubSellFragment.LastSelectedLVPositionKey1");

	  editor.remove("SubSellFragment.LastSelectedCategoryKey2");
	  editor.remove("SubSellFragment.LastSelectedSearchKey2");
	  editor.remove("SubSellFragment.LastSelectedSearchValueKey2");
	  editor.remove("SubSellFragment.LastSelectedLVPositionKey2");

	  editor.remove("SubCancelFragment.LastSelectedLVPositionKey");

	  editor.commit();

		super.onDestroy();

	}


	private String asText(String text)
	{

		// Returns its argument unchanged; getItems passes each printed amount through it.
		return text;
	}




  /**
   * 初始化分頁元件並加入所有分頁。
   *
   * @see #tabHost
   * @see #buildTab4(String, int, int)
   */
  private void setupTabs()
  {
    tabHost.setup(); // you must call this before adding your tabs!

		// All seven tabs share the same content container, and onTabChanged swaps the fragment in
		// it. Sell is added first, making it index 0 and the host's initial tab.
		tabHost.addTab(buildTab4("Sell", R.string.takeorderTab1, android.R.id.tabcontent));
		tabHost.addTab(buildTab4("Refund", R.string.takeorderTab2, android.R.id.tabcontent));
		tabHost.addTab(buildTab4("Cancel", R.string.takeorderTab3, android.R.id.tabcontent));
		tabHost.addTab(buildTab4("Check", R.string.takeorderTab4, android.R.id.tabcontent));
		tabHost.addTab(buildTab4("History", R.string.takeorderTab5, android.R.id.tabcontent));
		tabHost.addTab(buildTab4("ProductInfo", R.string.takeorderTab6, android.R.id.tabcontent));
		tabHost.addTab(buildTab4("Null", R.string.takeorderTab7, android.R.id.tabcontent));
  }


  public void switchTabFragment(final Fragment cf)
  {
  	// Marks the activity busy under its monitor and wakes one thread waiting on it before the
  	// transaction. The flag is not cleared here.
  	synchronized(activity)
  	{
  		activity.setBusy(true);
		  activity.notify();
		}

    Log.v(TAG, "about to run FragmentTransaction...");
    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
	  // The replace is not added to the back stack, so tab changes do not pile up behind Back.
	  fragmentTransaction.replace(android.R.id.tabcontent, cf);
    fragmentTransaction.commit();

  }

  private boolean isZeroStock(OrderDetailTag odt)
  {
    // With no live-stock text, stock counts as zero unless the total is non-zero. Otherwise it is
    // zero only when the text equals formatted zero plus "(unit)"; e.g. one stock digit and unit
    // "box" gives "0.0(box)".
    boolean b = true;
    if(StringUtils.isEmpty(odt.getDisplayText()))
    {
      if(odt.getTotalAmount() != 0)
        b = false;
    }
    else
    {
      StringBuffer b2 = new StringBuffer();
      b2.append(stockFormat.format(0));
      b2.append("(").append(odt.getDescription()).append(")");
      if(!b2.toString().equals(odt.getDisplayText()))
        b = false;
    }
    return b;
  }


  /**
   * 建立主頁面畫面。
   *
   * @param inflater 用來載入頁面佈局的系統參數
   * @param container 用來作為容器view的系統參數
   * @param savedInstanceState 用來代入狀態值的系統參數
   * @return rootView 主頁面的最上層view元件實體
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
  	Log.d(TAG, "onCreateView start!");

  	super.onCreateView(inflater, container, savedInstanceState);


    return createMainView(inflater, container, savedInstanceState);
  }


  private CodeLabel[] loadPhrases(int phkind)
  {
    CodeLabel[] dataArray = null;
    Phrase p = new Phrase();
    p.setPhkindNO(phkind);
    List l = p.getPhraseByPhkindNO(database);
    // Returns null when the phrase query reports a negative rid, and an array of code/label pairs
    // in query order otherwise.
    if(p.getRid() >= 0)
    {
      dataArray = new CodeLabel[l.size()];
      for(int i=0; i< l.size(); i++)
      {
        Phrase s = (Phrase)l.get(i);
        CodeLabel cl = new CodeLabel();
        cl.setCode(s.getPhraseNO());
        cl.setLabel(s.getPhraseDESC());
        dataArray[i] = cl;
      }
    }

    return dataArray;
  }


  /**
   * 用來建立帶有片語的單選對話盒。
   * @param title 選單標題
   * @param message 選單內第一行的敘述
   * @return 對應參數建立好的選單
   */
  final AlertDialog buildSingleChoiceDialog(String title, String message)
  {
    AlertDialog.Builder builder;

    builder = new AlertDialog.Builder(activity);
    builder.setTitle(title);
    if(message != null)
    {
      builder.setMessage(message);
    }

    // Phrases come from PhraseAdapter with none preselected (-1); a pick is handled by
    // SingleChoiceListener, which holds this fragment and the adapter.
    PhraseAdapter adapter = new PhraseAdapter(activity, database);
    adapter.loadData();

    builder.setSingleChoiceItems(adapter, -1, new SingleChoiceListener(this, adapter));

    builder.setNegativeButton(getResources().getString(R.string.Button2), null);

    return builder.create();
  }
}
