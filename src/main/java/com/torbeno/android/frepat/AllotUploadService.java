/*
 * Uploads allot records with their detail rows to an HTTP server, one POST per serial ID, and
 * reports each step as a broadcast. onHandleIntent reads the server address, account and
 * comma-separated serial IDs and names from the starting intent into fields, then calls
 * uploadAllots, which loads each allot and its details from the database, builds an XML body and
 * posts it. A successful response marks the allot uploaded and removes it from pendingSerials.
 * Progress, per-allot results and a final status all go out through sendProgress. After
 * uploadAllots, a polling loop runs while running is true.
 */
package com.torbeno.android.frepat;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.torbeno.android.frepat.om.Allot;
import com.torbeno.android.frepat.om.AllotDetail;
import com.torbeno.core.DbHelper;
import com.torbeno.core.StringUtils;
import com.torbeno.core.parser.ResponseParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class AllotUploadService extends IntentService {

    private static final String TAG = AllotUploadService.class.getName();
    /**
     * Taken from FrePatMainMenuActivity.dbHelper in onHandleIntent, so that static field must be
     * set before the service is started.
     */
    private DbHelper db;
    //控制上传状态loop
    private boolean running = true;
    /**
     * uploadCount counts detail rows written into request bodies, not finished uploads.
     * lastUploadCount starts at -1 so the first watchdog check always sees a change.
     */
    private int uploadCount = 0, lastUploadCount = -1;

    String serverIp, siteName, httpPort, xmppPort, accountNo, serialIDs, names, companyNo;
    /**
     * Maps each serial ID string to its display name, used to prefix per-allot messages.
     */
    TreeMap namesBySerial = new TreeMap();
    /**
     * Counts entries in serialIDs including duplicates, while pendingSerials holds each serial
     * once.
     */
    int totalCount = 0;
    HashSet pendingSerials = new HashSet();


    /**
     * Android creates services through this no-arg constructor; the class name becomes the worker
     * thread name.
     */
    public AllotUploadService() {
        super(TAG);
    }

    public AllotUploadService(String name) {
        super(name);
    }

    /**
     * 上传配货信息
     */
    private void uploadAllots() {
        Log.d(TAG, "host:" + serverIp);
        Log.d(TAG, "siteName:" + siteName);
        Log.d(TAG, "XMPPPort:" + xmppPort);
        Log.d(TAG, "accountNo:" + accountNo);
        Log.d(TAG, "serialIDs:" + serialIDs);
        Log.d(TAG, "names:" + names);
        // names must split into at least as many entries as serialIDs, or the fill loop throws
        // ArrayIndexOutOfBoundsException.
        String[] arrSerials = serialIDs.split(",");
        String[] arrNames = names.split(",");
        totalCount = arrSerials.length;
        namesBySerial.clear();
        pendingSerials.clear();
        for (int i = 0; i < arrSerials.length; i++) {
            namesBySerial.put(arrSerials[i],arrNames[i]);
            pendingSerials.add(arrSerials[i]);

        }
        HttpClient httpClient = new DefaultHttpClient();
        sendProgress("Progress:0");
        // Serials are handled in order and a failure on one does not stop the rest. parseLong
        // throws uncaught NumberFormatException on a non-numeric entry, such as the single empty
        // entry from an empty serialIDs.
        for (int i = 0; i < arrSerials.length; i++) {
            Allot allot = new Allot();
            allot.setSerialID(Long.parseLong(arrSerials[i]));
            allot.queryBySerialID(db);
            // A negative rid after the lookup skips this serial entirely, so it stays pending and
            // triggers the 1000 message after the loop.
            if (allot.getRid() >= 0) {
                //build the XML content to upload
                StringBuffer bufferSql = new StringBuffer();
                bufferSql.append("<Root TableName='Allot'>").append("\n");
                AllotDetail detail = new AllotDetail();
                detail.setCompanyID(allot.getCompanyID());
                detail.setPdaId(allot.getPdaId());
                detail.setAllotID(allot.getAllotID());
                List result = detail.getAllotDetailByAllotKey(db);
                // DetailSize is sent even when zero; the DetailList element is only added when
                // there is at least one detail.
                bufferSql.append("<DetailSize>").append(result.size()).append("</DetailSize>").append("\n");
                bufferSql.append("<CompanyID>").append(allot.getCompanyID()).append("</CompanyID>").append("\n");
                bufferSql.append("<PdaId>").append(allot.getPdaId()).append("</PdaId>").append("\n");
                bufferSql.append("<AllotID>").append(allot.getAllotID()).append("</AllotID>").append("\n");
                bufferSql.append("<AllotDate>").append(StringUtils.dateFormat.format(allot.getAllotDate())).append("</AllotDate>").append("\n");
                bufferSql.append("<UserNO>").append(allot.getUserNO()).append("</UserNO>").append("\n");
                bufferSql.append("<ViewOrder>").append(allot.getViewOrder()).append("</ViewOrder>").append("\n");
                bufferSql.append("<Kind>").append(allot.getKind()).append("</Kind>").append("\n");
                bufferSql.append("<WarehouseID>").append(allot.getWarehouseID()).append("</WarehouseID>").append("\n");
                if (result.size() > 0) {
                    bufferSql.append("<DetailList TableName='AllotDetail' Size='" + result.size() + "'>").append("\n");
                    for (AllotDetail detailInList : (List<AllotDetail>) result) {
                        bufferSql.append("<Detail>").append("\n");
                        bufferSql.append("<CompanyID>").append(detailInList.getCompanyID()).append("</CompanyID>").append("\n");
                        bufferSql.append("<PdaId>").append(detailInList.getPdaId()).append("</PdaId>").append("\n");
                        bufferSql.append("<AllotID>").append(detailInList.getAllotID()).append("</AllotID>").append("\n");
                        bufferSql.append("<AllotSEQ>").append(detailInList.getAllotSEQ()).append("</AllotSEQ>").append("\n");
                        bufferSql.append("<ViewOrder>").append(detailInList.getViewOrder()).append("</ViewOrder>").append("\n");
                        bufferSql.append("<ItemID>").append(detailInList.getItemID()).append("</ItemID>").append("\n");
                        // Only the unit texts are wrapped in CDATA and omitted when null; every
                        // other value is appended without escaping.
                        if (detailInList.getUnit1() != null) bufferSql.append("<Unit1>").append("<![CDATA[").append(detailInList.getUnit1()).append("]]>").append("</Unit1>").append("\n");
                        if (detailInList.getUnit2() != null) bufferSql.append("<Unit2>").append("<![CDATA[").append(detailInList.getUnit2()).append("]]>").append("</Unit2>").append("\n");
                        if (detailInList.getUnit3() != null) bufferSql.append("<Unit3>").append("<![CDATA[").append(detailInList.getUnit3()).append("]]>").append("</Unit3>").append("\n");
                        bufferSql.append("<QTY1>").append(detailInList.getQTY1()).append("</QTY1>").append("\n");
                        bufferSql.append("<QTY2>").append(detailInList.getQTY2()).append("</QTY2>").append("\n");
                        bufferSql.append("<QTY3>").append(detailInList.getQTY3()).append("</QTY3>").append("\n");
                        bufferSql.append("</Detail>").append("\n");
                        uploadCount++;
                    }
                    bufferSql.append("</DetailList>").append("\n");
                }
                bufferSql.append("</Root>");
                String sql = bufferSql.toString();
                Log.i(TAG, sql);
                Log.i(TAG, "start uploading ...");
                try {
                    // siteName and accountNo are URL-encoded; systemNo and companyNo are appended
                    // as they are.
                    StringBuffer urlSb = new StringBuffer();
                    urlSb.append("http://").append(serverIp);
                    urlSb.append(":").append(httpPort);
                    urlSb.append(getText(R.string.processAllotUpload));
                    urlSb.append("?siteName=").append(URLEncoder.encode(siteName, "UTF-8"));
                    urlSb.append("&userNo=").append(URLEncoder.encode(accountNo, "UTF-8"));
                    urlSb.append("&systemNo=").append((CharSequence) getText(R.string.app_code));
                    urlSb.append("&companyNo=").append(companyNo);
                    Log.i(TAG, "url=" + urlSb.toString());
                    HttpPost request = new HttpPost(urlSb.toString());
                    // Both the connect and the read timeouts are 10 seconds, so a stalled server
                    // costs at most about that much per phase for each allot.
                    HttpConnectionParams.setConnectionTimeout(request.getParams(),
                            10000); //Set connection time out
                    HttpConnectionParams.setSoTimeout(request.getParams(), 10000); //Set socket time out
                    UploadEntity postEntity = new UploadEntity(this, sql);
                    request.setEntity(postEntity);
                    // BasicResponseHandler returns the body as a string and throws
                    // HttpResponseException, a ClientProtocolException, for status codes of 300 or
                    // above, which lands in the catch below.
                    String result_ = (String) (httpClient.execute(request,
                            new BasicResponseHandler())).trim();
                    Log.i(TAG, "result=" + result_);
                    ResponseParser parser = ResponseParser.getInstance();
                    TreeMap resultMap = new TreeMap();
                    try {
                        // Only a body starting with "0000" counts as success; anything else sends
                        // the allot name with a failure text and leaves it pending.
                        if (result_ == null || !result_.startsWith("0000")) {
                            sendProgress((String) namesBySerial.get(arrSerials[i]) + "-"+getBaseContext().getResources().getString(R.string.Message18a));
                        } else {
                            parser.parse(resultMap, result_);
                            allot.setUploadFlag(Allot.UPLOADFLAG_Y);
                            allot.doUpdate(db);
                            if (allot.getRid() >= 0) {
                                Log.i(TAG, "Orders serialID=" + allot.getSerialID() + " updated!");
                                // The serial leaves pendingSerials only if rid is still
                                // non-negative after the update.
                                sendProgress((String) this.namesBySerial.get(arrSerials[i]) + getBaseContext().getResources().getString(R.string.Message18));
                                pendingSerials.remove(arrSerials[i]);
                                // Percent uses integer division, e.g. 1 of 3 done gives 100/3 =
                                // 33, and 2 of 3 gives 66.
                                sendProgress("Progress:"+(totalCount-pendingSerials.size())*100/totalCount);
                            }
                            // Once every distinct serial has succeeded, the "0000:" completion
                            // message is sent.
                            if ( pendingSerials.size()==0) {
                                sendProgress("0000:" + getBaseContext().getResources().getString(R.string.Message18));
                                running = false;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        sendProgress("1001-" + e.getMessage());
                    }
                } catch (ClientProtocolException e) {
                    Log.e(TAG, e.fillInStackTrace().toString());
                    sendProgress("1001-" + e.getMessage());
                } catch (IOException e) {
                    Log.e(TAG, e.fillInStackTrace().toString());
                    sendProgress("1001-" + e.getMessage());
                }
            }//end of if rid >= 0
        }
        // Any serial still pending after the loop, whether skipped or failed, produces one "1000:"
        // summary message.
        if (pendingSerials.size()!=0){
            if(!StringUtils.isEmpty(null))  sendProgress("1000:" + null);
            else sendProgress("1000:" + getBaseContext().getResources().getString(R.string.Message18b));

        }

        if (httpClient != null) {
            // Shutting down the connection manager releases all connections opened for this batch.
            httpClient.getConnectionManager().shutdown();
        }
        running = false;
    }

    /**
     * Messages share one broadcast action and carry their text in the DATA extra. Receivers tell
     * them apart by prefix: "Progress:", "0000:", "1000:", "1001-", or an allot name.
     */
    private void sendProgress(String data) {
        Intent intent = new Intent();
        intent.putExtra("DATA", data);
        intent.setAction("LIKSYS_COREDATA_UPLOAD_ACTION");
        getBaseContext().sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Clearing running ends the polling loop in onHandleIntent at its next check.
        running = false;
        super.onDestroy();
        Log.i(TAG, "onDestroy called");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        this.db = FrePatMainMenuActivity.dbHelper;
        serverIp = intent.getStringExtra("ip");
        siteName = intent.getStringExtra("siteName");
        httpPort = intent.getStringExtra("http_Port");
        xmppPort = intent.getStringExtra("xmpp_port");
        accountNo = intent.getStringExtra("accountNo");
        serialIDs = intent.getStringExtra("serialIDs");
        names = intent.getStringExtra("names");
        companyNo = intent.getStringExtra("companyNo");
        uploadAllots();
        int count = 0;
        // Polls every 2 seconds. Each check without a change in uploadCount raises count, and a
        // change resets it. When count reaches 5 the loop stops and sends the Message17 timeout
        // notice; otherwise it ends when running is cleared elsewhere.
        while (running) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (uploadCount == lastUploadCount) {
                if (count >= 5) {
                    Log.d(TAG, "Warning, data upload not finished in last 10 seconds!, ending service loop...");
                    running = false;
                    sendProgress("1000:" + getBaseContext().getResources().getString(R.string.Message17));
                }
            } else {
                count = 0;
            }
            lastUploadCount = uploadCount;
            count++;
        }

    }
}
