/*
 * Lists the current user's picture folders for the selected day as checkable rows, and wires the
 * buttons that select, clear, upload or reset them. On view creation it first resolves the parent
 * site's upload address and opens the activity's private preferences. It then walks the day's
 * folder on external storage and groups the leaf folders by name into a sorted array. The indexes
 * of that array match the list positions. The listeners and UploadTask read and write this
 * fragment's fields directly. So the array, adapter, selection lists and preferences editor are
 * shared state that must stay in step with the ListView.
 */
package com.torbeno.android.frepat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbeno.android.frepat.adapter.CameraGroup;
import com.torbeno.core.ContentFragment;
import com.torbeno.core.StringUtils;
import com.torbeno.core.om.SiteIPList;
import com.torbeno.core.om.SiteInfo;
import com.torbeno.core.storage.StorageLocations;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class CameraHebUploadFragment extends BaseFragment{
    protected static final String TAG = CameraHebUploadFragment.class.getName();
    
    /**
     * One group per folder name, in sorted order. Index i is the row at ListView position i, which
     * UploadClickListener relies on when it maps checked positions back to groups.
     */
    CameraGroup[] customers;
    
    ListView listView;
    
    Button uploadButton;
    
    Button resetButton;
    
    Button selectAllButton;
    
    Button clearSelectionButton;
    
    ProgressBar progressBar;
    
    TextView progressText;
    
    ListAdapter listAdapter;
    
    SiteIPList siteIpList;
    
    /**
     * Filled by UploadClickListener from the checked rows; UploadTask iterates over it to decide
     * what to send.
     */
    List selectedCustomers;
    
    /**
     * Starts as a copy of the selection. UploadTask removes each group once all of its folders
     * succeed, so an empty list at the end means every selected group was sent.
     */
    List pendingCustomers;
    
    /**
     * Read by collectCustomerFiles and written by UploadTask under the same two keys, so a folder
     * recorded as sent today is hidden on the next load.
     */
    SharedPreferences preferences;
    
    /**
     * One editor serves every commit UploadTask makes.
     */
    SharedPreferences.Editor preferencesEditor;
    
    /**
     * While true, UploadClickListener refuses to start another upload and shows a message instead.
     */
    boolean uploading = false;
    
    /**
     * Names the day folder under the display directory, and UploadTask uses the same format to
     * find that segment inside a folder path.
     */
    protected final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);

    /**
     * Holds the day chosen by loadCustomers; UploadTask reads it back to strip each folder path up
     * to the day folder.
     */
    protected Calendar calendar = Calendar.getInstance(Locale.CHINESE);
    
    /**
     * Creates the fragment with the menu position stored under the "index" argument.
     */
    public static ContentFragment newInstance(int pos) {
        Log.v(TAG, "in CameraHEBUploadFragment newInstance(" + pos + ")");
        CameraHebUploadFragment f = new CameraHebUploadFragment();
        
        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("index", pos);
        f.setArguments(args);
        return f;
    }

    /**
     * Fills one SiteInfo in place twice: first by the current site name, then by its parent's
     * name. The upload address therefore comes from the parent site's IP entries of type "U".
     * get(0) throws if that lookup returns an empty list.
     */
    private void initSiteData(){
        SiteInfo currentSite = new SiteInfo();
        
        currentSite.setSiteName(siteName);
        currentSite.getSiteInfoBySiteName(database);
        Log.d(TAG, currentSite.getSiteName());

        currentSite.setSiteName(currentSite.getParent());
        currentSite.getSiteInfoBySiteName(database);
        Log.d(TAG, "parent:" + currentSite.getSiteName());

        siteIpList = new SiteIPList();
        siteIpList.setSiteName(currentSite.getSiteName());
        siteIpList.setType("U");
        siteIpList = (SiteIPList)siteIpList.getSiteIPListBySiteNameAndType(database).get(0);
        
        // Private preferences of the hosting activity, shared by this fragment and UploadTask.
        preferences = activity.getPreferences(Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
    }

    /**
     * Walks photoFolder recursively and adds each qualifying leaf folder to set by name and to map
     * under that name. A leaf is a folder with no subdirectories. Folders with the same name at
     * different depths share one map entry, so one group can hold several folders. A missing or
     * empty folder adds nothing.
     */
    private void collectCustomerFiles(Set set, Map map, File photoFolder){
        File[] subFiles = photoFolder.listFiles();
        if(subFiles == null || subFiles.length == 0)
            return;

        for(File file : subFiles){

            // Plain files at this level are ignored; only directories become groups or are
            // descended into.
            if(file.isFile())
                continue;
            
            // A folder holding only files, or nothing, counts as a leaf; scanning stops at the
            // first subdirectory.
            boolean isLeaf = true;
            for(File s : file.listFiles()){
                if(s.isDirectory()){
                    isLeaf = false;
                    break;
                }
            }

            Log.d(TAG, "file name=" + file.getName());

            if(isLeaf){
                Log.d(TAG, "isLeaf,name=" + file.getName());
                
                // A folder belongs to the user when at least one file name contains the account
                // number as a whole number.
                boolean isCurrentUser = false;
                
                File[] allFiles = file.listFiles();
                if(allFiles != null && allFiles.length != 0){
                    findUserId :
                        for(File picture: allFiles){
                            // The account number has to appear in a file name as a whole number.
                            if(StringUtils.containsWholeNumber(picture.getName(), activity.userInfo.getAccountNo())){
                                isCurrentUser = true;
                                break findUserId;
                            }
                        }
                }
                
                // only folders holding pictures of the current user that were not sent today
                boolean pushToSet = isCurrentUser;
                if(isCurrentUser){
                    // The sent record is keyed by today's date plus the account number. A record
                    // saved on another day or by another account does not match, so those folders
                    // are listed again.
                    String userNoDate = StringUtils.dateFormat.format(new Date()) 
                                              + activity.userInfo.getAccountNo();

                    String lastUserNoDate = preferences.getString("CameraHEBUploadFragment.UserNoDateKey", null);
                    if(lastUserNoDate != null && lastUserNoDate.equals(userNoDate)){
                        Set sentFileSet = preferences.getStringSet(
                                "CameraHEBUploadFragment.CustomerSetKey", new TreeSet());
                        // Hiding goes by folder name alone, so a same-named folder elsewhere in
                        // the tree is hidden as well.
                        if(sentFileSet.contains(file.getName())){
                            pushToSet = false;
                        }
                    }
                }
                
                if(pushToSet){
                    set.add(file.getName());
                    
                    // A repeated name appends to the existing list; on first sight a new list is
                    // created, and the put stores it.
                    List list = (List)map.get(file.getName());
                    if(list == null){
                        list = new ArrayList();
                        list.add(file);
                    }else{
                        list.add(file);
                    }
                    map.put(file.getName(), list);
                }
            }else{
                // Non-leaf folders are searched with the same set and map, so groups from all
                // depths end up in one result.
                collectCustomerFiles(set, map, file);
            }
            
        }
    }
    
    /**
     * Builds the groups for the date chosen in the main menu. The search path is the storage root,
     * then the DisplayDir2 string, then that day formatted as yyyyMMdd. The TreeSet sorts the
     * names, so the array is alphabetical and matches the adapter positions.
     */
    final CameraGroup[] loadCustomers(){
        final Date selectedDate = FrePatMainMenuActivity.getCurrentDate();
        // Must happen on every load, because UploadTask reads this calendar to locate the day
        // folder in each path.
        calendar.setTime(selectedDate);
        
        Map metadata = StorageLocations.getStorageDirs();
        File path1 = (File) metadata.get("externalSdCard");
        Log.d(TAG, "externalSdCard=" + path1);

        StringBuffer searchPath = new StringBuffer();
        // Uses the external SD card when StorageLocations reports one, and the primary external
        // storage otherwise.
        if(path1 != null){
            searchPath.append(path1);
        }else{
            searchPath.append(Environment.getExternalStorageDirectory());
        }
        
        searchPath.append(activity.getString(R.string.DisplayDir2)).append(
                dateFormat.format(selectedDate));

        Set customerSet = new TreeSet();
        Map customerPictureMap = new TreeMap();
        collectCustomerFiles(customerSet, customerPictureMap,
                new File(searchPath.toString()));
        
        Log.d(TAG, "customers=" + customerSet);
        
        // Every name in the set also has a map entry, so no group's items are null here.
        CameraGroup[] customers = new CameraGroup[customerSet.size()];
        int i = 0;
        for(Object s : customerSet){
            CameraGroup group = new CameraGroup();
            group.setName((String)s);
            group.setItems((List)customerPictureMap.get(s));
            Log.d(TAG, "Pictures=" + group.getItems());
            customers[i++] = group;
        }
        
        return customers;
    }
    
    /**
     * create view
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState savedInstanceState
     * @return return view
     */
    private View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Binds the views, loads the groups and checks every row, so all customers start selected.
        // The checks come after setAdapter because getCount() is zero until the adapter is set.
        View returnView = inflater.inflate(R.layout.main_camera_heb_upload, container, false);
        
        listView = (ListView)returnView.findViewById(R.id.main_camera_heb_upload_listView1);
        progressBar = (ProgressBar) returnView.findViewById(R.id.main_camera_heb_upload_progressBar1);
        progressText = (TextView)returnView.findViewById(R.id.main_camera_heb_upload_textView2);
        
        customers = loadCustomers(); 

        listAdapter = new ArrayAdapter<CameraGroup>(activity,  
                android.R.layout.select_dialog_multichoice, customers);  
        Log.d(TAG, "list count=" + listAdapter.getCount());
        listView.setOnItemClickListener(new CustomerItemClickListener(this)); 
        
        
        listView.setAdapter(listAdapter);
        for(int i = 0; i < listView.getCount(); i++){
            listView.setItemChecked(i, true);
        }
        
        uploadButton = (Button)returnView.findViewById(R.id.main_camera_heb_upload_button1);
        uploadButton.setOnClickListener(new UploadClickListener(this));

        resetButton = (Button)returnView.findViewById(R.id.main_camera_heb_upload_button2);
        resetButton.setOnClickListener(new ResetClickListener(this));
        
        selectAllButton = (Button)returnView.findViewById(R.id.main_camera_heb_upload_button3);
        selectAllButton.setOnClickListener(new SelectAllClickListener(this));
        
        clearSelectionButton = (Button)returnView.findViewById(R.id.main_camera_heb_upload_button4);
        clearSelectionButton.setOnClickListener(new ClearSelectionClickListener(this));
        
        return returnView;        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView start!");
        super.onCreateView(inflater, container, savedInstanceState);
        
        // Must run before createView, because loading customers reads the preferences opened here.
        initSiteData();
        
        return createView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onStop() {
        // Clears the activity's status line so upload messages do not stay visible after leaving
        // this screen.
        super.onStop();
        activity.statusText.setText("");
    }
}
