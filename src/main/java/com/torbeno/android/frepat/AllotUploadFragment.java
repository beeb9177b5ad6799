/*
 * Fragment that lists allot records for upload. onCreateView first resolves the upload address
 * through loadSiteInfo, then inflates the layout, loads an AllotUploadAdapter, and attaches the
 * row-click toggle and a listener on each of the four buttons. It also posts RowCheckRunnable to
 * the list so the rows shown are marked checked. onStop clears the activity's status text.
 */
package com.torbeno.android.frepat;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbeno.android.frepat.adapter.AllotUploadAdapter;
import com.torbeno.core.ContentFragment;
import com.torbeno.core.om.SiteIPList;
import com.torbeno.core.om.SiteInfo;

/**
 * 加促明細上傳Frag
 */
public class AllotUploadFragment extends BaseFragment
{
    protected static final String TAG = AllotUploadFragment.class.getName();
    

    ListView          listView;
    ProgressBar       progressBar;
    TextView          progressText;
    Button            button1;
    Button            button2;
    Button            button3;
    Button            button4;
    
    boolean           loaded  = false;
    
    boolean           isUploading;
    
    /**
     * Holds the type "U" address entry chosen by loadSiteInfo. It is set before the view and its
     * button listeners are built.
     */
    SiteIPList siteIPList;
    
    private View createView(final LayoutInflater inflater, final ViewGroup container,
        final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.main_allotupload, container, false);
        
        listView = (ListView)view.findViewById(R.id.main_allotupload_listView1);
        
        progressBar = (ProgressBar)view.findViewById(R.id.main_allotupload_progressBar1);
        
        progressText = (TextView)view.findViewById(R.id.main_allotupload_textView2);
        
        // adapter is declared outside this class. AllotItemClickListener2 reads rows from it by
        // position, so it must be the adapter given to listView below.
        adapter = new AllotUploadAdapter(activity, database);
        
        adapter.loadData();
        Log.d(TAG, "list count=" + adapter.getCount());
        
        listView.setOnItemClickListener(new AllotItemClickListener2(this));
        listView.setAdapter(adapter);
        // post defers RowCheckRunnable until the list has handled its queued work, so the row
        // views exist when their check marks are set.
        listView.post(new RowCheckRunnable(this));
        
        button1 = (Button)view.findViewById(R.id.main_allotupload_button1);
        button1.setOnClickListener(new AllotUploadButton1Listener(this));
        
        button2 = (Button)view.findViewById(R.id.main_allotupload_button2);
        button2.setOnClickListener(new AllotUploadButton2Listener(this));
        
        button3 = (Button)view.findViewById(R.id.main_allotupload_button3);
        button3.setOnClickListener(new AllotUploadButton3Listener(this));
        
        button4 = (Button)view.findViewById(R.id.main_allotupload_button4);
        button4.setOnClickListener(new AllotUploadButton4Listener(this));
        
        return view;
    }
    
    /**
     * 用來建立Fragment物件
     */
    public static ContentFragment newInstance(final int index)
    {
        Log.v(TAG, "in OrderUploadFragment newInstance(" + index + ")");
        AllotUploadFragment f = new AllotUploadFragment();
        // Supply num input as an argument.
        Bundle args = new Bundle();
        // The index is stored in the arguments bundle under the key "index".
        args.putInt("index", index);
        f.setArguments(args);
        return f;
    }
    
    /**
     * Goes one level up the site tree. It reads the SiteInfo for this fragment's siteName,
     * switches to that site's parent, and keeps the first type "U" SiteIPList entry of the parent.
     * An empty result makes get(0) fail.
     */
    private void loadSiteInfo()
    {
        // get upload host address from SiteInfo
        SiteInfo sf = new SiteInfo();
        
        sf.setSiteName(siteName);
        sf.getSiteInfoBySiteName(database);
        
        Log.d(TAG, sf.getSiteName());
        // The second lookup reuses the same object, so from here on sf describes the parent site.
        sf.setSiteName(sf.getParent());
        sf.getSiteInfoBySiteName(database);
        Log.d(TAG, "parent:" + sf.getSiteName());
        siteIPList = new SiteIPList();
        siteIPList.setSiteName(sf.getSiteName());
        // type U: upload
        siteIPList.setType("U");
        siteIPList = (SiteIPList)siteIPList.getSiteIPListBySiteNameAndType(database).get(0);
        
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
        final Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreateView start!");
        super.onCreateView(inflater, container, savedInstanceState);
        // siteIPList is filled before createView builds the view and its listeners.
        loadSiteInfo();
        return createView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onStop()
    {
        // The activity's status text is shared, so it is cleared when this fragment stops.
        super.onStop();
        // clear statusText
        activity.statusText.setText("");
    }
}
