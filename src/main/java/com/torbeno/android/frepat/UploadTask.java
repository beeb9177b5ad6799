/*
 * Sends each selected group's pictures to the site's upload endpoint on a background thread and
 * reports progress and a result message on the UI thread. doInBackground hands off to
 * uploadImages, publishProgress reaches updateProgress, and onPostExecute passes the returned
 * message to showUploadResult. When every folder of a group succeeds, the group is recorded as
 * sent today in the preferences. Its local pending orders without details are then deleted, and it
 * is dropped from the fragment's pending list, which decides the final message.
 */
package com.torbeno.android.frepat;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.torbeno.android.frepat.adapter.CameraGroup;
import com.torbeno.core.StringUtils;
import com.torbeno.core.parser.ResponseParser;
import com.torbeno.android.frepat.om.Customers;
import com.torbeno.android.frepat.om.OrderDetail;
import com.torbeno.android.frepat.om.Orders;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

class UploadTask extends AsyncTask {

    final CameraHebUploadFragment fragment;
    
    UploadTask(CameraHebUploadFragment fragment){
        this.fragment = fragment;
    }
    
    protected String uploadImages(String... params) {
        String res = null;

        int successCount = 0;
        // total counts folders, not pictures, and is the denominator for progress.
        int total = 0;
        for(CameraGroup customer : (List<CameraGroup>) fragment.selectedCustomers){
            total += (customer.getItems() != null ? customer.getItems().size() : 0);
        }

        
        HttpClient httpClient = new DefaultHttpClient();
        try {

            for(CameraGroup customer : (List<CameraGroup>) fragment.selectedCustomers){
                boolean groupSuccessful = true;
                List items = customer.getItems();
                if(items != null){
                    for(Object dir : items){
                        boolean currentSuccessful = true;
                        File[] pictures = ((File)dir).listFiles();
                        // Only pictures whose name contains the account number are sent; a null
                        // account number is matched as an empty string.
                        for(File picture : pictures){
                            if (StringUtils.containsWholeNumber(picture.getName(), fragment.activity.userInfo.getAccountNo() == null 
                                    ? "" 
                                            : fragment.activity.userInfo.getAccountNo())){
                                Uri targetUri = Uri.fromFile(picture);
                                InputStream is = fragment.activity.getContentResolver().openInputStream(
                                        targetUri);
                                
                                StringBuffer buffer = new StringBuffer();
                                buffer
                                    .append("http://")
                                    .append(fragment.siteIpList.getIp());
                                buffer
                                    .append(":").append(fragment.siteIpList.getWebPort());
                                
                                buffer.append(fragment.getResources().getString(R.string.processHEBImagesUploadURI));
                                buffer.append("?siteName=").append(URLEncoder.encode(CameraHebUploadFragment.siteName, "UTF-8"));
                                buffer.append("&systemNo=").append(fragment.getResources().getString(R.string.app_code));

                                buffer.append("&userNo=").append(URLEncoder.encode(String.valueOf(fragment.activity.userInfo.getAccountNo()), "UTF-8"));

                                buffer.append("&fileName=").append(URLEncoder.encode(picture.getName(), "UTF-8"));

                                String curDir = ((File)dir).getAbsolutePath();
                                String dateStr = fragment.dateFormat.format(fragment.calendar.getTime());
                                // Strips everything up to and including the day folder. For
                                // example, ".../<day>/shopA/c1" becomes "/shopA/c1". If the day is
                                // not in the path, the full absolute path is sent.
                                int pos = curDir.indexOf(dateStr);
                                if(pos >= 0){
                                    curDir = curDir.substring(pos + dateStr.length());
                                }
                                Log.d(CameraHebUploadFragment.TAG, "dir=" + curDir);
                                buffer.append("&dir=").append(URLEncoder.encode(curDir, "UTF-8"));
                                
                                HttpPost httpPost = new HttpPost(buffer.toString());
                                // Ten-second limits on connecting and on waiting for data.
                                HttpConnectionParams.setConnectionTimeout(httpPost.getParams(), 10000);
                                HttpConnectionParams.setSoTimeout(httpPost.getParams(), 10000);
                                httpPost.setEntity(new StreamRequestEntity(this, is));
                                
                                // Execute HTTP Post Request
                                ResponseHandler<String> response = new BasicResponseHandler();
                                // BasicResponseHandler returns the body as a string. For a status
                                // of 300 or above it throws HttpResponseException, a
                                // ClientProtocolException, which ends the whole upload in the
                                // catch below.
                                res = httpClient.execute(httpPost, response);
                                res = res.trim();
                                Log.i(CameraHebUploadFragment.TAG, "result=" + res);
                                
                                ResponseParser parser2 = new ResponseParser();
                                // A folder fails only when the reply parses and its code is not
                                // "0000". A reply that does not parse leaves the folder counted as
                                // successful.
                                if (parser2.parse(res)
                                        && !parser2.getCode().equals("0000")) {
                                    currentSuccessful = false;
                                }
                            }
                            
                        }
                        
                        // Only successful folders advance progress. With three folders, the second
                        // success publishes 2 * 100 / 3 = 66.
                        if(currentSuccessful){
                            publishProgress(new Integer[]{++successCount * 100 / total});
                        }else{
                            groupSuccessful = false;
                        }
                        
                    }
                    
                    // A group counts as sent only when every one of its folders succeeded.
                    if(groupSuccessful){
                        // upload customer successfully;
                        String userNoDate = StringUtils.dateFormat.format(new Date()) 
                             + fragment.activity.userInfo.getAccountNo();

                        String lastUserNoDate = fragment.preferences.getString("CameraHEBUploadFragment.UserNoDateKey", null);
                        // work on a copy: the stored set must not be modified in place
                        Set sentCustomerSet = new TreeSet();
                        // A set saved under another day or account is dropped, so the stored set
                        // only ever holds names sent under today's key.
                        if(lastUserNoDate != null && !lastUserNoDate.equals(userNoDate)){
                            fragment.preferencesEditor.remove("CameraHEBUploadFragment.CustomerSetKey");
                        }else{
                            sentCustomerSet.addAll(fragment.preferences.getStringSet("CameraHEBUploadFragment.CustomerSetKey",
                                    new TreeSet()));
                        }
                        
                        sentCustomerSet.add(customer.getName());
                        
                        Log.d(CameraHebUploadFragment.TAG, "customer set=" + sentCustomerSet);

                        fragment.preferencesEditor.putStringSet("CameraHEBUploadFragment.CustomerSetKey",
                                sentCustomerSet);
                        
                            
                        fragment.preferencesEditor.putString("CameraHEBUploadFragment.UserNoDateKey", userNoDate);
                        // commit writes the set and key to storage before returning.
                        fragment.preferencesEditor.commit();

                        
                        // delete the customer's pending orders that have no details
                        Customers photoCustomer = new Customers();
                        // Local customers are matched by company, account and a short name equal
                        // to the group name.
                        photoCustomer.setCompanyID(fragment.activity.companyInfo.getCompanyID());
                        photoCustomer.setUserNO(fragment.activity.userInfo.getAccountNo());
                        photoCustomer.setShortName(customer.getName());
                        
                        List listCustomers = photoCustomer.getCustomersByShortName( fragment.database);
                        if(listCustomers.size() == 0){
                            Log.d(CameraHebUploadFragment.TAG, "Customers not found");
                        } else {
                            for (Object customer1 : listCustomers) {
                                Log.d(CameraHebUploadFragment.TAG,
                                        "finding order for..."
                                                + customer.getName());

                                Orders order = new Orders();
                                order.setUserNO(((Customers) customer1)
                                        .getUserNO());
                                order.setCompanyID(((Customers) customer1)
                                        .getCompanyID());
                                // Only orders whose upload flag is "N" are fetched.
                                order.setUploadFlag("N");
                                order.setCustomerID(((Customers) customer1)
                                        .getCustomerID());

                                List listOrders = order
                                        .getOrdersByCustomer(fragment.database);
                                Log.d(CameraHebUploadFragment.TAG,
                                        "UserNO="
                                                + ((Customers) customer1)
                                                        .getUserNO()
                                                + ",CompanyID="
                                                + ((Customers) customer1)
                                                        .getCompanyID()
                                                + ",CustomerID="
                                                + ((Customers) customer1)
                                                        .getCustomerID());
                                if(listOrders.size() == 0){
                                    Log.d(CameraHebUploadFragment.TAG, "order not found");
                                }
                                
                                deleteOrders: for (Object order1 : listOrders) {
                                    
                                    OrderDetail orderDetail = new OrderDetail();
                                    orderDetail.setTabletSerialNO(((Orders) order1).getTabletSerialNO());
                                    orderDetail.setOrderID(((Orders) order1)
                                            .getOrderID());
                                    orderDetail
                                            .setViewOrder(((Orders)order1)
                                                    .getViewOrder());
                                    orderDetail
                                            .setCompanyID(((Orders)order1)
                                                    .getCompanyID());
                                    List orderDetails = orderDetail
                                            .getOrderDetailByOrdersKey(fragment.database);
                                    int orderDetailCount = orderDetails.size();
                                    // Orders that still have detail rows are kept; only orders
                                    // with no details are deleted.
                                    if (orderDetailCount > 0) {
                                        Log.i(CameraHebUploadFragment.TAG,
                                                "order has details, delete skipped!");
                                        continue deleteOrders;
                                    }
                                    
                                    ((Orders) order1).doDelete(fragment.database);
                                    
                                    // The result of doDelete is read from the order's rid. A
                                    // negative value is only logged and does not stop the loop.
                                    if (((Orders)order1).getRid() >= 0) {
                                        Log.d(CameraHebUploadFragment.TAG, "order deleted successfully!");
                                    } else {
                                        
                                        Log.w(CameraHebUploadFragment.TAG, "order deleted failed!");
                                    }
                                    
                                }
                            }
                        }
                        
                        // Groups with any failed folder stay pending.
                        fragment.pendingCustomers.remove(customer);
                    }

                }
            }

            // Message18 when every selected group succeeded, Message17 otherwise.
            if(fragment.pendingCustomers.size() == 0)
                res = fragment.getResources().getString(
                        R.string.Message18);
            else
                res = fragment.getResources().getString(
                        R.string.Message17);
        } catch (FileNotFoundException ex) {
            // Any exception below stops the remaining groups. The returned text is then the
            // exception's description instead of a resource message. FileNotFoundException and
            // ClientProtocolException are IOException subclasses, so they must be caught before
            // the general IOException.
            ex.printStackTrace();
            res = ex.fillInStackTrace().toString();
        } catch (ClientProtocolException ex) {
            Log.e(CameraHebUploadFragment.TAG, ex.fillInStackTrace().toString());
            res = ex.fillInStackTrace().toString();
        } catch (IOException ex) {
            Log.e(CameraHebUploadFragment.TAG, ex.fillInStackTrace().toString());
            res = ex.fillInStackTrace().toString();
        } finally {
            // Releases the client's connections whether or not an exception occurred.
            httpClient.getConnectionManager().shutdown();
        }
        return res;
    }  
    
    /**
     * Runs on the UI thread after the upload and re-enables the fragment's controls. It reloads
     * the groups from disk, so groups recorded as sent today drop out. Unlike createView, the new
     * rows are left unchecked.
     */
    protected void showUploadResult(String result) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.progressText.setVisibility(View.INVISIBLE);
        fragment.listView.setEnabled(true);
        fragment.selectAllButton.setEnabled(true);
        fragment.clearSelectionButton.setEnabled(true);
        
        fragment.customers = fragment.loadCustomers(); 
 
        fragment.listAdapter  = new ArrayAdapter<CameraGroup>(fragment.activity,
                android.R.layout.select_dialog_multichoice, fragment.customers);
        fragment.listView.setAdapter(fragment.listAdapter);
        
        fragment.activity.progressBar.setProgress(100);
        fragment.activity.progressBar.setVisibility(View.GONE);
        
        fragment.activity.statusText.setText(result);
        Toast.makeText(fragment.activity, result, Toast.LENGTH_LONG).show();
        Log.i(CameraHebUploadFragment.TAG, "ImageUploadTask finished");

        
    }
    
    /**
     * values[0] is the percentage computed in uploadImages.
     */
    protected void updateProgress(Integer... values) {
        fragment.progressBar.setProgress(values[0]);
        fragment.progressText.setText("" + values[0] + "%");
    }
    
    
    @Override
    protected Object doInBackground(Object... params) {
        // The String[] given to executeOnExecutor arrives here as params, so the cast holds.
        return uploadImages((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showUploadResult((String)result);
    }
    
    @Override
    protected void onProgressUpdate(Object... values) {
        // publishProgress receives an Integer[], which arrives here as values.
        updateProgress((Integer[])values);
    }

}
