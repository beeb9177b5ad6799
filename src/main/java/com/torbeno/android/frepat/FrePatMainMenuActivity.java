/*
 * Hosts the sales app's main menu. It swaps fragments in main_frameLayout1 when an options item is
 * chosen, and sends scanned barcodes to the order or transfer screen. It also refuses to leave an
 * order screen whose totals fail their checks. onCreate sets up the database helper before
 * super.onCreate, registers the time, wifi and connectivity receivers that onDestroy unregisters,
 * picks a location provider, and starts or binds the messenger and location-logging services when
 * settings allow. onStart registers download and upload receivers, which onStop unregisters, and
 * starts two threads. One of them is run(), which removes backup files, dated image folders, old
 * tracker and message rows, and camera folders older than the kept day count.
 */
package com.torbeno.android.frepat;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.maps.MapView;
import com.torbeno.android.frepat.adapter.CheckRecord;
import com.torbeno.android.frepat.adapter.OrderItem;
import com.torbeno.android.frepat.adapter.ProductItem;
import com.torbeno.android.frepat.adapter.SubDetailListAdapter;
import com.torbeno.android.frepat.om.AllotDetail;
import com.torbeno.android.frepat.om.InstantMessages;
import com.torbeno.android.frepat.om.MapTracker;
import com.torbeno.android.frepat.om.PrdtUnits;
import com.torbeno.android.frepat.om.Products;
import com.torbeno.core.ContentFragment;
import com.torbeno.core.Globals;
import com.torbeno.core.HostActivity;
import com.torbeno.core.storage.DirectoryRemover;
import com.torbeno.core.storage.StorageLocations;
import com.torbeno.core.view.CompanyItem;
import com.torbeno.core.view.CountedListAdapter;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

public class FrePatMainMenuActivity extends HostActivity implements Runnable{
    protected static final String logTag = FrePatMainMenuActivity.class.getName();
    /**
     * Number of days that backup and image data are kept. It is read from the OrdersBackupFileDays
     * resource in onCreate, and run() subtracts it from the current date to get the deletion
     * cutoff.
     */
    private int backupFileDays;
    /**
     * Static copy of the logged-in account number, set in each onCreate from userInfo.
     */
    public static String accountNo;
    IntentFilter intentFilter;
    BroadcastReceiver timeChangeReceiver;
    Button imButton;
    Animation blinkAnimation;
    MapView mapView;
    LocationManager locationManager;
    String locationProvider;
    Location lastLocation;
    public List cachedProducts;
    public List<ProductItem> productItems;
    protected TreeSet soldProducts;
    public int cachedCustomerId;
    /**
     * One hour in milliseconds: 3600 × 1000 = 3,600,000.
     */
    private final int hourMillis = 3600 * 1000;
    public boolean gpsEnabled = false;
    public boolean networkEnabled = false;
    /**
     * True only when the InstantMessengerInfo setting is exactly "Y". It gates the message badge,
     * the service start and bind, menu item 34, the service shutdown in onDestroy and the message
     * purge in run().
     */
    private boolean imEnabled = false;
    boolean started = true;
    /**
     * Set to true by showFragment while it holds this activity's lock.
     */
    boolean busy = false;
    Messenger serviceMessenger = null;
    /**
     * Records that bindService was called, so onDestroy unbinds only once and onCreate does not
     * bind an already bound connection again.
     */
    boolean isBound=false;
    PowerManager.WakeLock wakeLock;
    /**
     * Set in onCreate from the company number, compared without case. YLN alone adds the
     * lowest-price rule in leaveRefused.
     */
    boolean isYlnCompany = false;
    boolean isMijCompany = false;
    public boolean flag = false;
    /**
     * Each receiver and handler is built with this activity. Download and upload are registered in
     * onStart and removed in onStop. Wifi and connectivity are registered in onCreate and removed
     * in onDestroy.
     */
    private BroadcastReceiver downloadReceiver = new MainMessageReceiver(this);
    private BroadcastReceiver uploadReceiver = new UploadReceiver(this);
    private BroadcastReceiver wifiReceiver = new WifiConnectionReceiver(this);
    private BroadcastReceiver connectivityReceiver = new NetworkStateReceiver(this);
    /**
     * Passed as replyTo on the message sent to the service in onDestroy.
     */
    final Messenger replyMessenger = new Messenger(new InstantMessageHandler(this));
    private ServiceConnection serviceConnection = new InstantMessengerConnection(this);

    @Override
    protected AlertDialog buildAlertDialog(String title, String message) {
        // Both buttons share a DialogClickListener tied to this activity. Which button was pressed
        // is handled inside that listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.Button1), new DialogClickListener(this));
        builder.setNegativeButton(getResources().getString(R.string.Button2), new DialogClickListener(this));
        return builder.create();
    }

    @Override
    public void showFragment(ContentFragment fragment) {
        // notify() may only be called while holding this object's monitor, which is why the
        // synchronized block is needed. It wakes one thread waiting on the activity. busy is set
        // before the leave check, so it becomes true even when the switch is then refused.
        synchronized (FrePatMainMenuActivity.this) {
            setBusy(true);
            notify();
        }
        
        // leaveRefused has already shown its dialog, so returning here keeps the current order
        // fragment in place.
        if (leaveRefused())
            return;
        super.showFragment(fragment);
    }

    @Override
    public void onBackPressed() {
        // Back is blocked by the same rules as a menu switch, so an invalid order cannot be left
        // either way.
        if (!leaveRefused())
            super.onBackPressed();
    }

    /** Shows the refusal and returns true when the order being taken may not be left. */
    private boolean leaveRefused() {
        ContentFragment mainFragment = (ContentFragment)getFragmentManager().findFragmentById(R.id.main_frameLayout1);
        // While an order is being taken, totals are recomputed, and leaving is refused if the
        // amount, the pending state or (for YLN only) the lowest-price rule fails. Each refusal
        // returns true, so the requested fragment is not shown.
        if (mainFragment instanceof MainFragment) {
            MainFragment fragment2 = (MainFragment)mainFragment;
            fragment2.refreshTotals();//再計算合計
            // The checks run in a fixed order: amount, then pending state, then lowest price. Only
            // the first one that fails shows its dialog.
            if(!fragment2.amountValid){
                fragment2.buildSingleChoiceDialog(getResources().getString(R.string.takeorderMessage1a), fragment2.errorMessage).show();
                return true;
            }
            else if(!fragment2.pendingValid){
            	fragment2.buildSingleChoiceDialog(getResources().getString(R.string.takeorderMessage1a), fragment2.pendingTag).show();
                return true;
            }
            else if(isYlnCompany&&fragment2.isUnitCostLessLowestPrice){
            	// The message joins the item name, a dash, the text of takeorderMessage26 and the
            	// price. For example, item "A" with price 12.5 gives "A-<text>12.5".
            	fragment2.buildSingleChoiceDialog(getResources().getString(R.string.takeorderMessage1a), fragment2.lowestPriceItemName +
											"-" +getResources().getString(R.string.takeorderMessage26) +fragment2.lowestPrice).show();
            	return true;
            }
        }
        return false;
    }
    @Override
    protected void onBarcodeScanned(String barcode){ //收到掃描訊號
        // The barcode goes only to the order fragment (addByBarCode) or the transfer fragment
        // (doAddByBarCode). For any other screen, or with no fragment manager, a long toast is
        // shown and the code is dropped.
        if (getFragmentManager() != null) {
			ContentFragment mainFragment = (ContentFragment)getFragmentManager().findFragmentById(R.id.main_frameLayout1);
			if (mainFragment instanceof MainFragment) {
			    MainFragment fragment = (MainFragment)mainFragment;
				fragment.addByBarCode(barcode);
		    }else if(mainFragment instanceof AllotFragment){ //調撥掃描
		        AllotFragment fragment = (AllotFragment)mainFragment;
		        fragment.doAddByBarCode(barcode);
		    } else {
		    	Toast.makeText(this, "not TakeOrderFragment/AllotFragment", Toast.LENGTH_LONG).show();
		    }
		}else {
			Toast.makeText(this, "FragmentManager is null", Toast.LENGTH_LONG).show();
		}
       
    }
    @Override
    protected void refreshView(){
        // Only acts when the order fragment's sub-screen is a SubSellFragment that already has an
        // adapter. In every other case nothing is redrawn.
        Fragment current = getFragmentManager().findFragmentById(R.id.main_frameLayout1);
        if(current instanceof MainFragment){
            MainFragment takeFragment = (MainFragment)current;
            if(takeFragment.subFragment instanceof SubSellFragment){
                SubSellFragment subFragment = (SubSellFragment)takeFragment.subFragment;
                if(subFragment.adapter != null)
                ((SubDetailListAdapter)subFragment.adapter).resetView();
            }
        }
    }
    
    public void setBusy(boolean busy){
        this.busy = busy;
    }
    @Override
    protected void clearView(){}
    
    /**
     * 取得備份檔案存放目錄路徑
     * @return 備份目錄路徑
     */
    protected String getBackupDir(){
        // Prefers the OrdersBackupDir path under the "externalSdCard" entry of the storage map.
        // When that folder does not exist, it returns the same relative path under primary
        // external storage without checking that one.
        File sdCard = (File)StorageLocations.getStorageDirs().get("externalSdCard");
    	Log.d(logTag, "externalSdCard="+sdCard);
        String dir = sdCard+getResources().getString(R.string.OrdersBackupDir);
        File f = new File(dir);
        DirectoryRemover remover = new DirectoryRemover(f, true);
        if(!f.exists()){
            dir = Environment.getExternalStorageDirectory()+
                    getResources().getString(R.string.OrdersBackupDir);
        }
        return  dir;
    }
    /**
     * Plays the default notification sound on the notification stream. The completion listener
     * receives this activity. If any of the four caught exceptions is thrown while setting up or
     * starting, the player is released at once.
     */
    public void playRingtone() { 
		// set the data source 
		Uri uri = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION); 
		MediaPlayer mMediaPlayer = new MediaPlayer();  
		try { 
			mMediaPlayer.setDataSource(this, uri); 
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION); 
			mMediaPlayer.prepare(); 
			mMediaPlayer.setOnCompletionListener(new MediaCompletionListener(this));
			mMediaPlayer.start(); 
		} catch (IllegalArgumentException e) { 
			e.printStackTrace(); 
			mMediaPlayer.release();
		} catch (SecurityException e) { 
			e.printStackTrace(); 
			mMediaPlayer.release();
		} catch (IllegalStateException e) { 
			e.printStackTrace(); 
			mMediaPlayer.release();
		} catch (IOException e) { 
			e.printStackTrace(); 
			mMediaPlayer.release();
		}

	} 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The database helper must exist before super.onCreate. A shared helper in Globals is
    	// reused and pointed at this company and context; without one, a new helper is opened for
    	// the company ID taken from the KEY_COMPANYID extra.
    	if(dbHelper==null){
    		companyInfo = (CompanyItem) getIntent().getSerializableExtra("KEY_COMPANYID");
    		if(Globals.sharedDbHelper != null){
    			dbHelper = Globals.sharedDbHelper;
    			dbHelper.setCompanyID(companyInfo.getCompanyID());
    			dbHelper.setContext(this);
    		}else
    			dbHelper = new DatabaseHelper(this, true, companyInfo.getCompanyID());
    	}
        super.onCreate(savedInstanceState);
        // The first screen depends on state. With reopenDatabase, a new helper is opened and the
        // not-uploaded order list shows. Otherwise company ID 0 opens table sync, and any other
        // ID, for example 5, opens the order list.
        if(reopenDatabase){ //set first fragment
            dbHelper = new DatabaseHelper(this, true, companyInfo.getCompanyID()); 
        	showFragment(QueryNotUploadFragment.newInstance(R.id.mainmenu_item32));
        }else{
	        if(companyInfo.getCompanyID()!= 0){
	            showFragment(QueryNotUploadFragment.newInstance(R.id.mainmenu_item32));
	        }else{
	            showFragment(TableSyncFragment.newInstance(R.id.mainmenu_item22));
	        }
        }
        // Two independent case-insensitive tests, so "yln" also sets isYlnCompany.
        if(settings.getCompanyNo().equalsIgnoreCase("YLN")){
        	isYlnCompany=true;
        }
        if(settings.getCompanyNo().equalsIgnoreCase("MIJ")){
        	isMijCompany=true;
        	
        }
        // Integer.parseInt throws NumberFormatException unless the resource holds a whole number.
        // For example, "30" keeps 30 days of data.
        backupFileDays= Integer.parseInt(getResources().getString(R.string.OrdersBackupFileDays));
        accountNo = userInfo.getAccountNo();
        Log.d(logTag,"omCurrentSysProfile InstantMessengerInfo->"+settings.getInstantMessengerInfo());
       
        Log.d(logTag, "selledProducts is null="+soldProducts);
        // The intentFilter field is reused for each registration. Only the receiver references are
        // needed later to unregister.
        intentFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        timeChangeReceiver = new TimeChangeReceiver();
        registerReceiver(timeChangeReceiver, intentFilter);
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
        
        registerReceiver(wifiReceiver, intentFilter);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        
       
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Log.d(logTag, "isGPSEnabled="+gpsEnabled);
        Log.d(logTag, "isNetworkEnabled="+networkEnabled);
        List<String> providers = locationManager.getAllProviders();
        // GPS is preferred over the network provider. If neither is enabled, locationProvider
        // stays null and the whole last-location lookup below is skipped.
        if(gpsEnabled)
            locationProvider = LocationManager.GPS_PROVIDER;
        else if(networkEnabled)
        	locationProvider = LocationManager.NETWORK_PROVIDER;
        
        if(locationProvider!=null){
            lastLocation = locationManager.getLastKnownLocation(locationProvider);
            // When the chosen provider has no cached fix, every provider from getAllProviders is
            // asked in list order. The first non-null location is kept.
            if(lastLocation==null){
                Iterator<String> iterator = providers.iterator();
                while(iterator.hasNext()){
                    String p = iterator.next();
                    lastLocation = locationManager.getLastKnownLocation(p);
                    if(lastLocation!=null){
                        break;
                    }
                }
            }
            Log.i(logTag, "mostRecentLocation="+lastLocation);
            Log.i(logTag, "mostRecentLocation network="+locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
            Log.i(logTag, "provider used="+locationProvider);
            Log.d(logTag, "getMapInfo()="+settings.getMapInfo());
        }
    
        Log.i(logTag, "android.os.Build.MANUFACTURER:" +android.os.Build.MANUFACTURER);
        Log.i(logTag, "android.os.Build.MODEL:" +android.os.Build.MODEL);
        Log.i(logTag, "android.os.Build.PRODUCT:" +android.os.Build.PRODUCT);
        Log.i(logTag, "android.os.Build.HARDWARE:" +android.os.Build.HARDWARE);
        Log.i(logTag, "android.os.Build.BRAND:" +android.os.Build.BRAND);
        Log.i(logTag, "android.os.Build.DEVICE:" +android.os.Build.DEVICE);
        Log.i(logTag, "android.os.Build.PRODUCT:" +android.os.Build.PRODUCT);
        Log.i(logTag, "density:" + getResources().getDisplayMetrics().density);
        Log.i(logTag, "densityDpi:" + getResources().getDisplayMetrics().densityDpi);
        imButton = (Button)findViewById(R.id.global_buttonIM);
        // Fades alpha from 0 to 1 over 1000 ms, reversing on each repeat forever. It starts only
        // when unread messages exist, and clearAnimation stops it otherwise.
        blinkAnimation = new AlphaAnimation(0,1);
        blinkAnimation.setDuration(1000);
        blinkAnimation.setStartOffset(20);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        // A null or any value other than exactly "Y" turns the instant messenger off.
        if(settings.getInstantMessengerInfo()!=null&&
                settings.getInstantMessengerInfo().equals("Y"))
            imEnabled = true;
        else
            imEnabled = false;
        //check and bind instantMessengerService
        if(imEnabled){
            imButton.setOnClickListener(new FragmentOpenListener(this));
            InstantMessages messages = new InstantMessages();
            // The badge shows the count of messages returned for this account and blinks. A count
            // of 0 hides it. If the table is missing, the button is left as the layout set it.
            if(messages.testTableExists(dbHelper)){
                messages.setUserNo(userInfo.getAccountNo());
                List result = messages.getMessages(dbHelper);
                Log.d(logTag, "unread messages="+result.size());
                if(result.size()>0){
                    imButton.setText(String.valueOf(result.size()));
                    imButton.setVisibility(View.VISIBLE);
                    imButton.startAnimation(blinkAnimation);
                }
                else{
                    imButton.clearAnimation();
                    imButton.setVisibility(View.GONE);
                }
            }
            
            Intent serviceIntent = new Intent(FrePatMainMenuActivity.this,  InstantMessengerService.class);
            serviceIntent.putExtra("screen_state", true);
            serviceIntent.putExtra("userNo", userInfo.getAccountNo());
            // If the service is not running, it is started (only when a helper exists) and bound.
            // If it is running but not yet bound here, it is only bound. In both paths isBound is
            // set so onDestroy can unbind.
            if(!InstantMessengerService.isRunning){
                if(dbHelper != null)
                	startService(serviceIntent);
                bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                isBound=true;
                Log.i(logTag, "InstantMessengerService start!");
            }
            else
                if(!isBound){
                    isBound=true;
                    bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                }
        }
        // start logLocation
        if(settings.getMapTrackerInfo()!=null&&settings.getMapTrackerInfo().equals("Y")&&userInfo.getBOSS_USERNO()!=null) {
            if(LogLocationService.isRunning) {
                Intent serviceIntent = new Intent(FrePatMainMenuActivity.this,  LogLocationService.class);
                serviceIntent.putExtra("screen_state", true);
                stopService(serviceIntent);
                LogLocationService.isRunning = false;
                Log.i(logTag, "stoping LogLocationService...");                
            }
            Intent serviceIntent = new Intent(FrePatMainMenuActivity.this,  LogLocationService.class);
            serviceIntent.putExtra("screen_state", true);
            serviceIntent.putExtra("userNo", userInfo.getAccountNo());
            serviceIntent.putExtra("dir", getBackupDir());
            serviceIntent.putExtra("DEVICEID", deviceId);
            startService(serviceIntent);
            Log.i(logTag, "LogLocationService start!");
        }
    }

    /**
     * Returns the product's net transferred quantity in its unit5 unit. Each summed record holds
     * up to three counts: amount, fee and tax. Their unit names are read from getCompanyId,
     * getCustomerId and getCheckNo respectively.
     */
    public double calculateAllotTotal(int itemID){
        /**
         * 查詢調撥單上的商品
         */
        AllotDetail allotDetail = new AllotDetail();
        allotDetail.setCompanyID(companyInfo.getCompanyID());
        allotDetail.setUserNO(userInfo.getAccountNo());
        allotDetail.setItemID(itemID);
        List<CheckRecord> noList = allotDetail.getAllotDetailSum(dbHelper);

        /**
         * 取得商品單位值
         */
        Products prod = new Products();
        prod.setCompanyID(companyInfo.getCompanyID());
        // The item ID set on allotDetail above is read back, so the product and its units belong
        // to the same item as the records.
        prod.setItemID(allotDetail.getItemID());
        prod.findByKey(dbHelper);

        PrdtUnits unit = new PrdtUnits();
        unit.setCompanyID(companyInfo.getCompanyID());
        unit.setItemID(allotDetail.getItemID());
        List<PrdtUnits> units = unit.getUnitsByProduct(dbHelper);
        // Maps unit name to conversion ratio. If a unit name repeats, the later ratio replaces the
        // earlier one.
        TreeMap<String, Double> unitMap = new TreeMap<String, Double>();
        for (PrdtUnits item : units) {
            unitMap.put(item.getUnit(), item.getRatio());
        }

        double qty = 0.0;
        for (CheckRecord totalVO : noList) {
            // Serial ID 2 adds its counts, and any other serial ID subtracts them. Each unit used
            // must appear in unitMap, because unboxing a missing ratio throws
            // NullPointerException. Zero counts skip the lookup.
            if(totalVO.getSerialId()==2){//入
                if(totalVO.getAmount()!=0)
                    qty += unitMap.get(totalVO.getCompanyId())
                            * totalVO.getAmount();
                if(totalVO.getFee()!=0)
                    qty += unitMap.get(totalVO.getCustomerId())
                            * totalVO.getFee();
                if(totalVO.getTax()!=0){
                    double ratio = unitMap.get(totalVO.getCheckNo());
                    qty += ratio * totalVO.getTax();
                }
            }
            else{//出
                if(totalVO.getAmount()!=0)
                    qty -= unitMap.get(totalVO.getCompanyId())
                            * totalVO.getAmount();
                if(totalVO.getFee()!=0)
                    qty -= unitMap.get(totalVO.getCustomerId())
                            * totalVO.getFee();
                if(totalVO.getTax()!=0){
                    double ratio = unitMap.get(totalVO.getCheckNo());
                    qty -= ratio * totalVO.getTax();
                }
            }
        }
        /**
         * Calculate Total options
         */
        qty = qty / unitMap.get(prod.getUnit5());
        return qty;
    }

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu is stored in optionsMenu. Item 1 is enabled only when the order list
        // has a selected row inside the adapter's range whose upload flag is not "Y". No selection
        // (-1) disables it. An out-of-range selection leaves it unchanged.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.fre_pat_main_menu, menu);
        optionsMenu = menu;
        ContentFragment current = 
                (ContentFragment)getFragmentManager().findFragmentById(R.id.main_frameLayout1);
        if(current!=null){
	        if(current instanceof QueryNotUploadFragment){
	            MenuItem item1 = menu.findItem(R.id.mainmenu_item1);
	            if(((QueryNotUploadFragment)current).lastSelectedPosition!=-1){
	                int position = ((QueryNotUploadFragment)current).lastSelectedPosition;
	                CountedListAdapter adapter = ((QueryNotUploadFragment)current).adapter;
	                if(adapter!=null&&((QueryNotUploadFragment)current).lastSelectedPosition<adapter.getCount()){
	                    if(((OrderItem)adapter.getItem(position)).getUploadFlag()
	                            .equals("Y")){ //Uploaded->disable
	                        item1.setEnabled(false);
	                    }else{
	                        item1.setEnabled(true);
	                    }
	                }
	            }else{
	                item1.setEnabled(false);
	            }
	        }
        }
        // The camera upload item and item 34 are only ever made visible here, never hidden. This
        // happens when the camera setting is "Y" and when the messenger is enabled.
        MenuItem cameraUploadItem = menu.findItem(R.id.mainmenu_item24);
        if(settings!=null&&settings.getCameraInfo()!=null&&settings.getCameraInfo().equals("Y")){
            cameraUploadItem.setVisible(true);
        }
        if(imEnabled)
            menu.findItem(R.id.mainmenu_item34).setVisible(true);
        return true;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Before unbinding, a message with what = 2 and this activity's replyTo is sent to the
        // service. After that the connection is unbound if bound and the service is stopped.
        if(imEnabled&&InstantMessengerService.isRunning){
            if(serviceMessenger != null){
                try {
                    Message msg = Message.obtain(null, 2);
                    msg.replyTo = replyMessenger;
                    serviceMessenger.send(msg);
                }catch (RemoteException e) {
                    // There is nothing special we need to do if the service
                    // has crashed.

                }
            }
            if(isBound){
                unbindService(serviceConnection);
                isBound=false;
            }
            Intent serviceIntent = new Intent(FrePatMainMenuActivity.this,  InstantMessengerService.class);
            serviceIntent.putExtra("screen_state", true);
            stopService(serviceIntent);
            Log.i(logTag, "stoping InstantMessengerService...");
        }
        
        // These three receivers were registered unconditionally in onCreate, so they are
        // unregistered whatever the messenger state.
        unregisterReceiver(timeChangeReceiver);
        unregisterReceiver(wifiReceiver);
        unregisterReceiver(connectivityReceiver);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(logTag, item.getTitle().toString()+" selected!");
        ContentFragment current = 
                (ContentFragment)getFragmentManager().findFragmentById(R.id.main_frameLayout1);
        boolean result;
        // Each remaining case reuses the current fragment when its menu ID already matches the
        // chosen item, and creates a new instance otherwise. Both paths go through showFragment,
        // so the order-leave checks still apply.
        switch (item.getItemId()) {
        case R.id.mainmenu_item1:
            // The order list with ByPassKey opens the order screen for the selected order. The
            // shown list is rebuilt with the key rather than stacked again, so one Back returns to
            // it; detaching it stores the selected row, which the rebuilt view reads.
            if (current instanceof QueryNotUploadFragment) {
                current.getArguments().putBoolean("QueryNotUploadFragment.ByPassKey", true);
                getFragmentManager().beginTransaction().detach(current).commit();
                // Runs the detach right away, so the view is torn down and rebuilt by the later
                // attach rather than both transactions collapsing into one.
                getFragmentManager().executePendingTransactions();
                getFragmentManager().beginTransaction().attach(current).commit();
            } else {
                ContentFragment orderList = QueryNotUploadFragment.newInstance(R.id.mainmenu_item32);
                orderList.getArguments().putBoolean("QueryNotUploadFragment.ByPassKey", true);
                showFragment(orderList);
            }
            result = true;
            break;
        case R.id.mainmenu_item21:
            showFragment((current==null||
                current.getMenuId()!=R.id.mainmenu_item21)?
                    DataSyncFragment.newInstance(R.id.mainmenu_item21):current);
            result =  true;
            break;
        case R.id.mainmenu_item22:
            showFragment((current==null||
                current.getMenuId()!=R.id.mainmenu_item22)?
                    TableSyncFragment.newInstance(R.id.mainmenu_item22):current);
            result=true;
            break;
        case R.id.mainmenu_item23:
            showFragment((current==null||
                current.getMenuId()!=R.id.mainmenu_item23)?
                    SalesSummaryFragment.newInstance(R.id.mainmenu_item23):current);
            result=true;
            break;
        case R.id.mainmenu_item24:
            showFragment((current==null||
                current.getMenuId()!=R.id.mainmenu_item24)?
                    CameraHebUploadFragment.newInstance(R.id.mainmenu_item24):current);
            result=true;
            break;
        case R.id.mainmenu_item25:
            showFragment((current==null||
                current.getMenuId()!=R.id.mainmenu_item25)?
                    SetupBackupDirFragment.newInstance(R.id.mainmenu_item25):current);
            result=true;
            break;
        case R.id.mainmenu_item26:
            showFragment((current==null||
                current.getMenuId()!=R.id.mainmenu_item26)?
                    MainMenu26Fragment.newInstance(R.id.mainmenu_item26):current);
            result=true;
            break;
        case R.id.mainmenu_item27:
            showFragment((current==null||
                current.getMenuId()!=R.id.mainmenu_item27)?
                    AllotUploadFragment.newInstance(R.id.mainmenu_item27):current);
            result=true;
            break;
        case R.id.mainmenu_item32:
            showFragment((current==null||
                current.getMenuId()!=R.id.mainmenu_item32)?
                    QueryNotUploadFragment.newInstance(R.id.mainmenu_item32):current);
            result=true;
            break;
        case R.id.mainmenu_item33:
            showFragment((current==null||
            current.getMenuId()!=R.id.mainmenu_item33)?
                MainMenu33Fragment.newInstance(R.id.mainmenu_item33):current);
            result=true;
            break;
        case R.id.mainmenu_item34:
            showFragment((current==null||
            current.getMenuId()!=R.id.mainmenu_item34)?
                InstantMessagesFragment.newInstance(R.id.mainmenu_item34):current);
            result=true;
            break;
        case R.id.mainmenu_item39:
            showFragment((current==null||
            current.getMenuId()!=R.id.mainmenu_item39)?
                MainMenu39Fragment.newInstance(R.id.mainmenu_item39):current);
            result=true;
            break;
        case R.id.mainmenu_item3a:
            showFragment((current==null||
            current.getMenuId()!=R.id.mainmenu_item3a)?
                    MainMenu3aFragment.newInstance(R.id.mainmenu_item3a):current);
            result=true;
            break;
        case R.id.mainmenu_item3b:
            showFragment((current==null||
            current.getMenuId()!=R.id.mainmenu_item3b)?
                    MainMenu3bFragment.newInstance(R.id.mainmenu_item3b):current);
            result=true;
            break;
        default:
            // Items not listed here are handled by HostActivity.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    @Override
    public void onPause(){
        super.onPause();
    }
    @Override
    protected void onStart(){
        Log.d(logTag, "onStart called!");
        super.onStart();
        // register download broadcast receiver
        intentFilter = new IntentFilter();
        intentFilter.addAction("LIKSYS_COREDATA_DOWNLOAD_ACTION");
        registerReceiver(downloadReceiver, intentFilter);
        //register upload broadcast receiver
        intentFilter = new IntentFilter();
        intentFilter.addAction("LIKSYS_COREDATA_UPLOAD_ACTION");
        registerReceiver(uploadReceiver, intentFilter);
        started = true;
        // Every onStart launches a new StartupRunnable thread and a new cleanup pass of run(), so
        // returning to the activity repeats the cleanup.
        new Thread(new StartupRunnable(this)).start();
        new Thread(this).start();
    }
    
    @Override
    protected void onStop(){
        Log.d(logTag, "onStop called!");
        super.onStop();
        unregisterReceiver(downloadReceiver);
        unregisterReceiver(uploadReceiver);
    }

    @Override
    public void run() {
        // Cutoff is the current date minus backupFileDays. With 7 days, a file last changed 8 days
        // ago is deleted, and one changed 6 days ago is kept.
        Calendar cal = Calendar.getInstance();
        cal.setTime(getCurrentDate());
        cal.add(Calendar.DATE, 0-backupFileDays);
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        // The folder chosen in SetupBackupDirFragment is kept while it exists; otherwise the
        // preference is rewritten with getBackupDir().
        String dir = preferences.getString("SetupBackupDirFragment.BackupDirKey", null);
        if(dir == null || !new File(dir).isDirectory()){
            dir = getBackupDir();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("SetupBackupDirFragment.BackupDirKey", dir);
            editor.commit();
        }
        Log.d(logTag, "backupDir="+dir);
        final File backupDir = new File(dir);
        // listFiles returns null when the folder cannot be listed. In that case every later step
        // in this method is skipped, including the image, database, device-ID and camera cleanup.
        File files[] = backupDir.listFiles();
        if(files!=null){
            Date lastModified;
            for(int i=0; i<files.length; i++){
                File f = files[i];
                lastModified = new Date(f.lastModified());
                Log.d(logTag, f.getName()+",lastModified="+lastModified);
                // Any entry older than the cutoff is tried, files and folders alike. File.delete
                // fails on a folder that is not empty, and the failure is not logged.
                if(lastModified.before(cal.getTime())){
                    if(f.delete())
                        Log.i(logTag, f.getName() +" deleted!");
                }
            }
            // The image root is the SD card path plus DisplayDir2 plus the company ID. When the
            // storage map has no SD card, primary external storage is used instead.
            File sdCard = (File)StorageLocations.getStorageDirs().get("externalSdCard");
        	Log.d(logTag, "externalSdCard="+sdCard);
        	StringBuffer sb = new StringBuffer();
            sb.append(sdCard);
            sb.append(getString(R.string.DisplayDir2));
            sb.append(companyInfo.getCompanyID());
        	File dirImages = new File(sb.toString());
        	Log.d(logTag, "externalSdCard="+sdCard);
        	if(sdCard==null){
        		sb = new StringBuffer();
	            sb.append(Environment.getExternalStorageDirectory());
	            sb.append(getString(R.string.DisplayDir2));
	            sb.append(companyInfo.getCompanyID());
        	}
        	dirImages = new File(sb.toString());
        	Log.d(logTag,"dir="+sb);
            files = dirImages.listFiles();
            if(files!=null){
                for (File f : files) {
                	try {
						// Each subfolder name is parsed as a day with dayFormat. Names that do not
						// parse print a stack trace and are left alone. Only direct children are
						// deleted before the folder itself.
						lastModified = com.torbeno.core.StringUtils.dayFormat.parse(f.getName());
						if(lastModified.before(cal.getTime())){
							File childFiles[] = f.listFiles();
							if (childFiles != null)
							for (File f2 : childFiles) {
								f2.delete();
								//Delete the subdir files in the album's file folder 
							}
							if(f.delete()){
								Log.i(logTag, f.getName() +" deleted!");
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
                }
                }
            //Delete the expired data in mapTracker and im tables.
            if(userInfo.getLOOK_MAPTRACK() != null && userInfo.getLOOK_MAPTRACK().equals("Y")){
                //Delete the old data in mapTracker table.
                if(dbHelper != null && companyInfo.getCompanyID() != 0){
                    MapTracker mapTracker = new MapTracker();
                    if(mapTracker.testTableExists(dbHelper)){
                        mapTracker.setSerialNo(deviceId);
                        mapTracker.setUserNo(userInfo.getAccountNo());
                        mapTracker.setTimeString(com.torbeno.core.StringUtils.timeFormat.format(cal.getTime()));
                        mapTracker.deleteDataBeforeDate(dbHelper);
                        Log.i(logTag, "removed mapTracker expire data size="+mapTracker.getRid());
                    }
                }
            }
            // Messages for this account published before the cutoff are purged under the same
            // helper and company conditions.
            if(imEnabled){
                if(dbHelper != null && companyInfo.getCompanyID() != 0){
                    InstantMessages message = new InstantMessages();
                    if(message.testTableExists(dbHelper)){
                        message.setUserNo(userInfo.getAccountNo());
                        message.setPublishTime(cal.getTime());
                        message.deleteDataBeforeDate(dbHelper);
                        Log.i(logTag, "removed InstantMessages expire data size="+message.getRid());
                    }
                }
            }
            // reset device id file
            File deviceidFiles[] = backupDir.listFiles(new IdFileFilter(this));
            if(deviceidFiles!=null){
                Log.d(logTag, "deviceidFile size="+deviceidFiles.length);
                boolean fileFound = false;
                for(int i=0; i<deviceidFiles.length; i++){
                    File f = deviceidFiles[i];
                    if(f.getName().indexOf(deviceId)<0){
                        f.delete();
                    }
                    else{
                        fileFound = true;
                    }
                } 
                if(!fileFound){//create deviceid file
                    try {
                        new File(dir+"/"+deviceId+".id").createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            
            //delete camera picture files
            sb = new StringBuffer();
            sb.append(sdCard);
            sb.append(getString(R.string.DisplayDir2));
            if(sdCard==null){
                sb = new StringBuffer();
                sb.append(Environment.getExternalStorageDirectory());
                sb.append(getString(R.string.DisplayDir2));
            }
            File dirProject = new File(sb.toString());
            files = dirProject.listFiles();
            DirectoryRemover remover = new DirectoryRemover(new File(sb.toString()), true);
            
            if(files!=null) {
            	
                for (File projectDir : files) {
                    // Only folders with a day-shaped numeric name are removed, by string
                    // comparison with the formatted cutoff. The test is >= 0, so a folder named
                    // for the cutoff day itself is also deleted, unlike the strict before() tests
                    // above.
                    if(projectDir.isDirectory() && 
                        projectDir.getName().matches("\\d{4}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])")  // yyyyMMdd
                        && com.torbeno.core.StringUtils.dayFormat.format(cal.getTime()).compareTo(projectDir.getName())>=0)
                        {
                        if(remover.delete(projectDir)){
                            Log.i(logTag, "camera project dir "+projectDir.getName()+" delete success!");
                        }else{
                            Log.w(logTag, "camera project dir "+projectDir.getName()+" delete failed!");
                        }
                    }
                }

            }
        }
    }
}
