/*
 * Builds the upload screen from the local database and hands the checked orders to a background
 * service. getUploadList fills uploadOrders and the row labels in one pass during onCreateView, so
 * list row i, uploadList[i] and uploadOrders.get(i) always name the same order, and onClick relies
 * on that pairing to collect serial IDs and names. Before an upload starts, onClick looks up the
 * server address through SiteInfo and SiteIPList. It then sets isUploading and disables the list
 * controls, and only after that sends the service intent.
 */
package com.torbeno.android.frepat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torbeno.android.frepat.om.Customers;
import com.torbeno.android.frepat.om.Orders;
import com.torbeno.core.ContentFragment;
import com.torbeno.core.om.SiteIPList;
import com.torbeno.core.om.SiteInfo;

import java.util.List;

/**
 * Menu item 21, order upload. Lists the orders not yet uploaded, all checked, and starts
 * OrdersUploadService for the checked ones. UploadReceiver shows the progress and the result.
 */
public class DataSyncFragment extends BaseFragment {
    protected static final String TAG = DataSyncFragment.class.getName();

    public ProgressBar progressBar;
    public TextView progressText;
    public ListView listView;
    public ArrayAdapter<String> listAdapter;
    /**
     * Starts as an empty array, so it is never null before onCreateView replaces it.
     */
    public String[] uploadList = new String[0];
    /** The orders behind uploadList, row for row. */
    List<Orders> uploadOrders;
    public Button uploadButton;
    public Button selectAllButton;
    public Button clearAllButton;
    /**
     * Set true when a service start goes out; while it is true, the upload button only shows a
     * toast.
     */
    public boolean isUploading;

    /**
     * The "index" argument holds the menu id passed in, the same key the other screens use.
     */
    public static ContentFragment newInstance(int index) {
        Log.v(TAG, "in DataSyncFragment newInstance(" + index + ")");
        DataSyncFragment f = new DataSyncFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        f.setArguments(bundle);
        return f;
    }

    /**
     * The orders of this account and company still to upload, each named by order ID and the
     * customer's short name. The names go to the service as a comma list, so commas are dropped.
     */
    public String[] getUploadList(String accountNo, int companyID) {
        // Only orders flagged "N" for this account and company are wanted; the query takes its
        // keys from this filter object.
        Orders filter = new Orders();
        filter.setUserNO(accountNo);
        filter.setCompanyID(companyID);
        filter.setUploadFlag("N");
        // Kept on the fragment, not just used here, because onClick maps checked positions back to
        // these Orders to read their serial IDs.
        uploadOrders = (List<Orders>) filter.getOrdersByUserNO(database);
        String[] names = new String[uploadOrders.size()];
        for (int i = 0; i < names.length; i++) {
            Orders o = uploadOrders.get(i);
            // One customer lookup per order. The label falls back to the order ID alone when no
            // customer is found (rid below zero). Example: order 1005 with short name "Lee, Ann"
            // becomes "1005 Lee  Ann", and order 1006 with no customer row becomes "1006 ".
            Customers c = new Customers();
            c.setUserNO(o.getUserNO());
            c.setCompanyID(o.getCompanyID());
            c.setCustomerID(o.getCustomerID());
            c.getCustomersByKey(database);
            // With commas replaced, one short name cannot split into two entries of the
            // comma-joined "names" extra.
            names[i] = (o.getOrderID() + " " + (c.getRid() < 0 ? "" : c.getShortName())).replace(",", " ");
        }
        return names;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.main_datasync, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.main_datasync_progressBar1);
        progressText = (TextView) view.findViewById(R.id.main_datasync_textView1);
        listView = (ListView) view.findViewById(R.id.main_datasync_listView1);

        // Runs on every view creation, so coming back to the screen rebuilds the list from the
        // current upload flags.
        uploadList = getUploadList(activity.userInfo.getAccountNo(), activity.companyInfo.getCompanyID());
        // select_dialog_multichoice gives each row a checkbox; the selection lives in the
        // ListView's checked positions, not in the adapter.
        listAdapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_multichoice, uploadList);
        listView.setAdapter(listAdapter);
        for (int i = 0; i < listView.getCount(); i++) {
            listView.setItemChecked(i, true);
        }

        uploadButton = (Button) view.findViewById(R.id.main_datasync_button1);
        uploadButton.setOnClickListener(this);
        // With no orders there is nothing to send, so the upload button starts disabled; select
        // all and clear all stay enabled.
        uploadButton.setEnabled(uploadList.length > 0);
        selectAllButton = (Button) view.findViewById(R.id.main_datasync_button2);
        selectAllButton.setOnClickListener(this);
        clearAllButton = (Button) view.findViewById(R.id.main_datasync_button3);
        clearAllButton.setOnClickListener(this);
        return view;
    }

    /**
     * Upload, select all and clear all. While an upload runs only a message is shown.
     */
    @Override
    public void onClick(View v) {
        // Select all and clear all share one loop; a row ends up checked only when the select-all
        // button was pressed.
        if (v == selectAllButton || v == clearAllButton) {
            for (int i = 0; i < listView.getCount(); i++) {
                listView.setItemChecked(i, v == selectAllButton);
            }
            return;
        }
        if (isUploading) {
            Toast.makeText(activity, getResources().getString(R.string.Message19), Toast.LENGTH_SHORT).show();
            return;
        }
        // Both strings are joined in list order, with a comma added only once the builder already
        // holds something. Example: rows 0 and 2 checked, with serial IDs 17 and 19, give "17,19"
        // and names "1005 Lee,1007 Wu".
        StringBuilder serialIDs = new StringBuilder();
        StringBuilder names = new StringBuilder();
        // The array holds only the positions whose state was set; checked.get(i) returns false for
        // any other position.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < listView.getCount(); i++) {
            if (checked.get(i)) {
                serialIDs.append(serialIDs.length() == 0 ? "" : ",").append(uploadOrders.get(i).getSerialID());
                names.append(names.length() == 0 ? "" : ",").append(uploadList[i]);
            }
        }
        // Nothing checked: a message goes to the activity's status line and no service starts.
        if (serialIDs.length() == 0) {
            activity.statusText.setVisibility(View.VISIBLE);
            activity.statusText.setText(getResources().getString(R.string.Message27));
            return;
        }

        // The upload server is the first "U" address of the parent of this site.
        SiteInfo site = new SiteInfo();
        // One SiteInfo object is loaded twice: first with this site's row, then, after its
        // parent's name is set, with the parent's row.
        site.setSiteName(siteName);
        site.getSiteInfoBySiteName(database);
        site.setSiteName(site.getParent());
        site.getSiteInfoBySiteName(database);
        SiteIPList ipList = new SiteIPList();
        ipList.setSiteName(site.getSiteName());
        ipList.setType("U");
        ipList = (SiteIPList) ipList.getSiteIPListBySiteNameAndType(database).get(0);

        // The flag and the disabled controls are set before the service starts, so a second tap
        // cannot send the same orders again. The fragment's bar and the activity's bar both reset
        // to 0, and the text reads "0%".
        isUploading = true;
        listView.setEnabled(false);
        selectAllButton.setEnabled(false);
        clearAllButton.setEnabled(false);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        progressText.setText("0%");
        progressText.setVisibility(View.VISIBLE);
        activity.statusText.setText("");
        activity.progressBar.setProgress(0);
        activity.progressBar.setVisibility(View.VISIBLE);

        // The intent carries the server address and web port, the site, the account, and the
        // comma-joined serial IDs and labels; companyNo is sent as a String.
        Intent intent = new Intent(activity, OrdersUploadService.class);
        intent.putExtra("ip", ipList.getIp());
        intent.putExtra("http_Port", ipList.getWebPort());
        intent.putExtra("siteName", siteName);
        intent.putExtra("accountNo", activity.userInfo.getAccountNo());
        intent.putExtra("serialIDs", serialIDs.toString());
        intent.putExtra("names", names.toString());
        intent.putExtra("companyNo", String.valueOf(activity.companyInfo.getCompanyID()));
        // startService returns at once, and the upload itself runs in the service.
        activity.startService(intent);
    }
}
