/*
 * Uploads saved orders to a server, one HTTP POST per order, for the order serial IDs and display
 * names passed comma-separated in the starting intent. onHandleIntent copies the intent extras
 * into fields and then calls uploadOrders. uploadOrders loads each order and its detail rows
 * through dbAdapter, writes them as an XML document and sends it. A response starting with "0000"
 * flags the order "Y" in the database and removes it from pendingSerialIDs. Progress and outcome
 * messages go out as broadcasts carrying CODE and DATA extras, and the running flag ends a
 * two-second poll loop.
 */
package com.torbeno.android.frepat;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.torbeno.android.frepat.om.Ordersa;
import com.torbeno.core.DbAdapter;
import com.torbeno.core.format.DateTimeFormatter;
import com.torbeno.core.format.ShortDateFormatter;
import com.torbeno.core.parse.ResponseParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class OrdersUploadServicea extends IntentService {
	private static final String TAG = OrdersUploadServicea.class.getName();
	
	/**
	 * Database handle taken from FrePatMainMenuActivity.dbHelper in onHandleIntent; it must be set
	 * before uploadOrders runs, because every order and detail query goes through it.
	 */
	private DbAdapter dbAdapter;
	
	/**
	 * Connection and account settings copied from the intent extras; a missing extra leaves its
	 * field null.
	 */
	String host;
	String siteName;
	String httpPort;
	String xmppPort;
	String processOrdersUpload;
	String accountNo;
	String serialIDs;
	String names;
	String companyNo;
	/**
	 * Keeps the poll loop in onHandleIntent going; cleared at the end of uploadOrders, after the
	 * last pending order is acknowledged, in onDestroy and on a stall.
	 */
	private boolean running = true;
	/**
	 * Grows by one per detail row written into XML, not per order, and before that order's POST is
	 * sent; the poll loop watches it for progress.
	 */
	private int uploadedCount = 0;
	/**
	 * Starts at -1 so the first poll comparison never matches a count of zero or more.
	 */
	private int lastUploadedCount = -1;
	/**
	 * Maps each serial ID string to its display name, used to prefix per-order messages.
	 */
	TreeMap serialNames = new TreeMap();
	/**
	 * Number of entries in serialIDs, including duplicates; the denominator of the progress
	 * percentage.
	 */
	int totalCount = 0;
	/**
	 * Serial IDs not yet acknowledged by the server; progress and the final "1000:" message are
	 * derived from its size.
	 */
	HashSet pendingSerialIDs = new HashSet();
		
	/**
	 * No-argument constructor that Android uses to create the service; TAG becomes the
	 * IntentService worker name.
	 */
	public OrdersUploadServicea() {
		super(TAG);
	}
	
	public OrdersUploadServicea(String name) {
		super(name);
	}
	
	/**
	 * Sends the orders strictly one after another on a single HttpClient; a failure on one order
	 * is broadcast and the loop moves on to the next.
	 */
	private void uploadOrders() {
		Log.d(TAG, "host:" + host);	
		Log.d(TAG, "siteName:" + siteName);
		Log.d(TAG, "XMPPPort:" + xmppPort);
		Log.d(TAG, "accountNo:" + accountNo);
		Log.d(TAG, "serialIDs:" + serialIDs);
		Log.d(TAG, "names:" + names);
		
		// names needs at least as many comma-separated entries as serialIDs, or the put below
		// throws ArrayIndexOutOfBoundsException.
		String[] serialArray = serialIDs.split(",");
		String[] nameArray = names.split(",");
		
		// Duplicate IDs collapse in the set but not in this count: for "5,5", totalCount is 2
		// while one acknowledgement empties the pending set.
		totalCount = serialArray.length;
		serialNames.clear();
		pendingSerialIDs.clear();
		for(int i=0; i<serialArray.length; i++) {
			serialNames.put(serialArray[i] ,nameArray[i]);
			pendingSerialIDs.add(serialArray[i]);
		}
		
		HttpClient httpClient = new DefaultHttpClient();
		
		// Broadcasts 0 percent before any work, so a receiver can reset its progress display.
		reportStatus("Progress:" + 0);
		for(int i=0; i<serialArray.length; i++) {
			Ordersa ordersa = new Ordersa();
			// Each entry must parse as a long; an empty serialIDs splits to one empty string, and
			// parseLong throws NumberFormatException on it.
			ordersa.setSerialID(Long.parseLong(serialArray[i]));
			ordersa.queryBySerialID(dbAdapter);
			// A negative rid means no row was found; that order is skipped without a message,
			// stays pending and triggers the "1000:" message at the end.
			if(ordersa.getRid() >=0) {
				//build xmltext begin
				StringBuffer xmlBuffer = new StringBuffer();
				
				xmlBuffer.append("<Root TableName='Ordersa'>").append("\n");
				
				//detail				
				com.torbeno.android.frepat.om.OrderDetaila orderDetailFilter = new com.torbeno.android.frepat.om.OrderDetaila();
				orderDetailFilter.setTabletSerialNO(ordersa.getTabletSerialNO());
				orderDetailFilter.setOrderID(ordersa.getOrderID());
				orderDetailFilter.setViewOrder(ordersa.getViewOrder());
				orderDetailFilter.setCompanyID(ordersa.getCompanyID());				
				// Detail rows are selected by the four key fields copied from the order above.
				List orderDetailList = orderDetailFilter.getOrderDetailByOrdersKey(dbAdapter);
				
				xmlBuffer.append("<DetailSize>").append(orderDetailList.size()).append("</DetailSize>").append("\n");
				
				xmlBuffer.append("<TabletSerialNO>").append(ordersa.getTabletSerialNO()).append("</TabletSerialNO>").append("\n");//1
				xmlBuffer.append("<OrderID>").append(ordersa.getOrderID()).append("</OrderID>").append("\n");//2
				xmlBuffer.append("<ViewOrder>").append(ordersa.getViewOrder()).append("</ViewOrder>").append("\n");//3
				xmlBuffer.append("<CompanyID>").append(ordersa.getCompanyID()).append("</CompanyID>").append("\n");//4
				xmlBuffer.append("<UserNO>").append(ordersa.getUserNO()).append("</UserNO>").append("\n");//5
				// Nullable fields are left out when null, while unchecked fields go through
				// StringBuffer.append, which writes a null object as the text null.
				if(ordersa.getOrderDT() != null)//6
					xmlBuffer.append("<OrderDT>").append(ShortDateFormatter.format(ordersa.getOrderDT())).append("</OrderDT>").append("\n");
				if(ordersa.getLastDT() != null)//7
					xmlBuffer.append("<LastDT>").append(ShortDateFormatter.format(ordersa.getLastDT())).append("</LastDT>").append("\n");
				if(ordersa.getSellDT() != null)//8
					xmlBuffer.append("<SellDT>").append(DateTimeFormatter.format(ordersa.getSellDT())).append("</SellDT>").append("\n");
				xmlBuffer.append("<CustomerID>").append(ordersa.getCustomerID()).append("</CustomerID>").append("\n");//9
				xmlBuffer.append("<PayKind>").append(ordersa.getPayKind()).append("</PayKind>").append("\n");//10
				if(ordersa.getPayNextMonth() != null)//11
					xmlBuffer.append("<PayNextMonth>").append(ordersa.getPayNextMonth()).append("</PayNextMonth>").append("\n");

				xmlBuffer.append("<SalesID>").append(ordersa.getSalesID()).append("</SalesID>").append("\n");//12
				xmlBuffer.append("<Status>").append(ordersa.getStatus()).append("</Status>").append("\n");//13
				if(ordersa.getNote1() != null)//14
					xmlBuffer.append("<Note1>").append("<![CDATA[").append(ordersa.getNote1()).append("]]>").append("</Note1>").append("\n");
				if(ordersa.getNote2() != null)//15
					xmlBuffer.append("<Note2>").append("<![CDATA[").append(ordersa.getNote2()).append("]]>").append("</Note2>").append("\n");
				xmlBuffer.append("<CustomerNO>").append(ordersa.getCustomerNO()).append("</CustomerNO>").append("\n");//16
				xmlBuffer.append("<PdaId>").append(ordersa.getPdaId()).append("</PdaId>").append("\n");//17
				if(ordersa.getUploadFlag() != null)//18
					xmlBuffer.append("<UploadFlag>").append(ordersa.getUploadFlag()).append("</UploadFlag>").append("\n");
				if(ordersa.getReplyFlag() != null)//19
					xmlBuffer.append("<ReplyFlag>").append(ordersa.getReplyFlag()).append("</ReplyFlag>").append("\n");
				if(ordersa.getCustomerStock() != null)//20
					xmlBuffer.append("<CustomerStock>").append(ordersa.getCustomerStock()).append("</CustomerStock>").append("\n");
				if(ordersa.getReceiveAmt() != null)//21
					xmlBuffer.append("<ReceiveAmt>").append(ordersa.getReceiveAmt()).append("</ReceiveAmt>").append("\n");
				if(ordersa.getDeliverViewOrder() != null)//22
					xmlBuffer.append("<DeliverViewOrder>").append(ordersa.getDeliverViewOrder()).append("</DeliverViewOrder>").append("\n");
				
				//detail
				if(orderDetailList.size() > 0) {
					// The DetailList element is written only when there is at least one row, and
					// its Size attribute repeats DetailSize.
					xmlBuffer.append("<DetailList TableName='OrderDetaila' Size='" + orderDetailList.size() + "'>").append("\n");
					
					Iterator iter = orderDetailList.iterator();
					while(iter.hasNext()) {
						com.torbeno.android.frepat.om.OrderDetaila detail = (com.torbeno.android.frepat.om.OrderDetaila)iter.next();
						// Overwrites each row's PdaId with the order's, so the PdaId written below
						// always matches the order header.
						detail.setPdaId(ordersa.getPdaId());
						xmlBuffer.append("<Detail>").append("\n");
						
						xmlBuffer.append("<TabletSerialNO>").append(detail.getTabletSerialNO()).append("</TabletSerialNO>").append("\n");//1
						xmlBuffer.append("<OrderID>").append(detail.getOrderID()).append("</OrderID>").append("\n");//2
						xmlBuffer.append("<ViewOrder>").append(detail.getViewOrder()).append("</ViewOrder>").append("\n");//3
						xmlBuffer.append("<CompanyID>").append(detail.getCompanyID()).append("</CompanyID>").append("\n");//4
						
						xmlBuffer.append("<OrderSEQ>").append(detail.getOrderSEQ()).append("</OrderSEQ>").append("\n");//5
						xmlBuffer.append("<OrderKind>").append(detail.getOrderKind()).append("</OrderKind>").append("\n");//6
						xmlBuffer.append("<PayKind>").append(detail.getPayKind()).append("</PayKind>").append("\n");//7
						xmlBuffer.append("<DealKind>").append(detail.getDealKind()).append("</DealKind>").append("\n");//8
						xmlBuffer.append("<ItemID>").append(detail.getItemID()).append("</ItemID>").append("\n");//9
						
						if(detail.getUnit1() != null)//10
							xmlBuffer.append("<Unit1>").append("<![CDATA[").append(detail.getUnit1()).append("]]>").append("</Unit1>").append("\n");
						if(detail.getUnit2() != null)//11
							xmlBuffer.append("<Unit2>").append("<![CDATA[").append(detail.getUnit2()).append("]]>").append("</Unit2>").append("\n");
						if(detail.getUnit3() != null)//12
							xmlBuffer.append("<Unit3>").append("<![CDATA[").append(detail.getUnit3()).append("]]>").append("</Unit3>").append("\n");

						xmlBuffer.append("<QTY11>").append(detail.getQTY11()).append("</QTY11>").append("\n");//13
						xmlBuffer.append("<QTY12>").append(detail.getQTY12()).append("</QTY12>").append("\n");//14
						xmlBuffer.append("<QTY13>").append(detail.getQTY13()).append("</QTY13>").append("\n");//15

						xmlBuffer.append("<QTY21>").append(detail.getQTY21()).append("</QTY21>").append("\n");//16
						xmlBuffer.append("<QTY22>").append(detail.getQTY22()).append("</QTY22>").append("\n");//17
						xmlBuffer.append("<QTY23>").append(detail.getQTY23()).append("</QTY23>").append("\n");//18

						xmlBuffer.append("<QTY31>").append(detail.getQTY31()).append("</QTY31>").append("\n");//19
						xmlBuffer.append("<QTY32>").append(detail.getQTY32()).append("</QTY32>").append("\n");//20
						xmlBuffer.append("<QTY33>").append(detail.getQTY33()).append("</QTY33>").append("\n");//21

						if(detail.getPriceUnit() != null)//22
							xmlBuffer.append("<PriceUnit>").append("<![CDATA[").append(detail.getPriceUnit()).append("]]>").append("</PriceUnit>").append("\n");
						if(detail.getUnitCost() != null)//23
							xmlBuffer.append("<UnitCost>").append(detail.getUnitCost()).append("</UnitCost>").append("\n");
						if(detail.getNote() != null)//24
							xmlBuffer.append("<Note>").append("<![CDATA[").append(detail.getNote()).append("]]>").append("</Note>").append("\n");
						
						xmlBuffer.append("<ItemNO>").append(detail.getItemNO()).append("</ItemNO>").append("\n");//25
						if(detail.getDiscRate() != null)//26
							xmlBuffer.append("<DiscRate>").append(detail.getDiscRate()).append("</DiscRate>").append("\n");
						xmlBuffer.append("<PdaId>").append(detail.getPdaId()).append("</PdaId>").append("\n");//27
						if(detail.getErrorID() != null)//28
							xmlBuffer.append("<ErrorID>").append(detail.getErrorID()).append("</ErrorID>").append("\n");
						if(detail.getRqty1() != null)//29
							xmlBuffer.append("<Rqty1>").append(detail.getRqty1()).append("</Rqty1>").append("\n");
						if(detail.getRqty2() != null)//30
							xmlBuffer.append("<Rqty2>").append(detail.getRqty2()).append("</Rqty2>").append("\n");
						if(detail.getRqty3() != null)//31
							xmlBuffer.append("<Rqty3>").append(detail.getRqty3()).append("</Rqty3>").append("\n");
						if(detail.getSunit() != null)//32
							xmlBuffer.append("<Sunit>").append("<![CDATA[").append(detail.getSunit()).append("]]>").append("</Sunit>").append("\n");
						xmlBuffer.append("<Sprice>").append(detail.getSprice()).append("</Sprice>").append("\n");//33
						xmlBuffer.append("<PriceMark>").append(detail.getPriceMark()).append("</PriceMark>").append("\n");//34

						
						xmlBuffer.append("</Detail>").append("\n");
						// Counts rows serialized, whether or not the POST later succeeds.
						uploadedCount++;
					}
					
					xmlBuffer.append("</DetailList>").append("\n");
				}				
				
				xmlBuffer.append("</Root>");
				
				//build xmltext end			
				
				String xmlStr = xmlBuffer.toString();
				// The complete XML, notes included, is written to the info log.
				Log.i(TAG , xmlStr);	
				
				Log.i(TAG , "start uploading ...");
				try {
					//build url begin
					StringBuffer urlBuffer = new StringBuffer();
					// The path comes from the processOrdersUploada string resource; siteName and
					// accountNo are URL-encoded, and String.valueOf turns a null into the text
					// null.
					urlBuffer.append("http://").append(host);
					urlBuffer.append(":").append(httpPort);
					urlBuffer.append(getText(R.string.processOrdersUploada));
					urlBuffer.append("?siteName=").append(URLEncoder.encode(String.valueOf(siteName), "UTF-8"));
					urlBuffer.append("&userNo=").append(URLEncoder.encode(String.valueOf(accountNo), "UTF-8"));
					urlBuffer.append("&systemNo=").append(getText(R.string.app_code));
					// systemNo and companyNo are appended without URL encoding.
					urlBuffer.append("&companyNo=").append(companyNo);
					
					Log.i(TAG , "url="+urlBuffer.toString());
					//build url end
					
					HttpPost post = new HttpPost(urlBuffer.toString());
					// Both the connect timeout and the read timeout are 10 seconds, set per
					// request on this POST.
					HttpConnectionParams.setConnectionTimeout(post.getParams(), 10000);
					HttpConnectionParams.setSoTimeout(post.getParams(), 10000);

					post.setEntity(new XmlRequestEntity(this, xmlStr));

		            ResponseHandler<String> responseHandler = new BasicResponseHandler();
		            // BasicResponseHandler returns the body for status codes below 300 and
		            // otherwise throws HttpResponseException, a ClientProtocolException caught
		            // below.
		            String responseBody = httpClient.execute(post, responseHandler);
		            responseBody = responseBody.trim();
					Log.i(TAG, "result=" + responseBody);					
					ResponseParser responseParser = ResponseParser.getInstance();
					TreeMap dataMap = new TreeMap();
									
					try {
						// Only a body starting with "0000" counts as success; any other body
						// leaves the order pending and unflagged.
						if(responseBody != null && responseBody.startsWith("0000")) {
							responseParser.parse(dataMap, responseBody);
							
							// The flag is saved before the order leaves pendingSerialIDs, so an
							// acknowledged order stays marked as uploaded in the database.
							ordersa.setUploadFlag("Y");
							ordersa.doUpdate(dbAdapter);
							if(ordersa.getRid() >=0) {
								Log.i(TAG, "Orders serialID=" + ordersa.getSerialID() + " updated!");
								
								reportStatus(serialNames.get(serialArray[i]) + getBaseContext().getResources().getString(R.string.Message18));
								pendingSerialIDs.remove(serialArray[i]);
								// Integer percentage of acknowledged entries: with 3 serials and 1
								// acknowledged, (3-2)*100/3 gives 33.
								reportStatus("Progress:" + ((totalCount - pendingSerialIDs.size())*100/totalCount));
							}
							// When the last pending order is acknowledged, the final success
							// message goes out with code 0000 and the prefix "0000:".
							if(pendingSerialIDs.size() == 0) {
								reportStatus("0000:" + getBaseContext().getResources().getString(R.string.Message18_a));
								running = false;
							}
						} else {
							// An E1003 response is broadcast with code 1103; any other failure
							// text goes out with code 0000 and only the order name marks which
							// order failed.
							if(responseBody != null && responseBody.startsWith("E1003")) {
								broadcastStatus("1103", serialNames.get(serialArray[i]) + "-" + getBaseContext().getResources().getString(R.string.Message18a_a));
							} else {
								reportStatus(serialNames.get(serialArray[i]) + "-" + getBaseContext().getResources().getString(R.string.Message18a_a));
							}
						}
					} catch(IOException e) {
						e.printStackTrace();
						reportStatus("1001-" + e.getMessage());
					}
				} catch (ClientProtocolException e) {
					Log.e(TAG, e.fillInStackTrace().toString());
					broadcastStatus("1104", "1001-" + e.getMessage());
				} catch (IOException e) {
					Log.e(TAG, e.fillInStackTrace().toString());
					broadcastStatus("1104", "1001-" + e.getMessage());
				}
			}
		}
		// Any order still pending after the loop, whether it was not found, rejected or failed,
		// produces a single "1000:" message.
		if(pendingSerialIDs.size() != 0) {
			reportStatus("1000:" + getBaseContext().getResources().getString(R.string.Message18b_a));
		}
		if(httpClient != null)
			httpClient.getConnectionManager().shutdown();
		running = false;
	}
	
	/**
	 * Always uses code 0000, even for failure and "1000:" texts, so receivers must tell outcomes
	 * apart by the DATA prefix.
	 */
	private void reportStatus(String data) {
		broadcastStatus("0000", data);
	}
	
	/**
	 * Every broadcast uses the action LIKSYS_COREDATA_UPLOAD_ACTION, with the message in DATA and
	 * the status code in CODE.
	 */
	private void broadcastStatus(String status, String data) {
		Intent coreDataUploadIntent = new Intent();
		coreDataUploadIntent.putExtra("DATA", data);
		coreDataUploadIntent.putExtra("CODE", status);
		coreDataUploadIntent.setAction("LIKSYS_COREDATA_UPLOAD_ACTION");
		getBaseContext().sendBroadcast(coreDataUploadIntent);
	}
	
	
	
	/**
	 * Stops the wait loop when the service is destroyed.
	 */
	@Override
	public void onDestroy() {
		// Clearing the flag lets a running poll loop exit on its next check.
		running = false;
		super.onDestroy();
		Log.i(TAG, "onDestroy called");
	}

	/**
	 * Reads the connection settings from the intent, uploads the orders and
	 * waits until the upload finishes or stops making progress.
	 *
	 * @param intent the intent carrying the upload settings
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// Static handle owned by the activity; it is null here if the activity has not set it.
		dbAdapter = FrePatMainMenuActivity.dbHelper;
		host = intent.getStringExtra("ip");
		siteName = intent.getStringExtra("siteName");
		httpPort = intent.getStringExtra("http_Port");
		xmppPort = intent.getStringExtra("xmpp_port");
		processOrdersUpload = intent.getStringExtra("processOrdersUpload");
		accountNo = intent.getStringExtra("accountNo");
		serialIDs = intent.getStringExtra("serialIDs");
		names = intent.getStringExtra("names");
		companyNo = intent.getStringExtra("companyNo");
		
		// Runs synchronously on the IntentService worker thread, so the poll loop starts only
		// after every order has been attempted.
		uploadOrders();

		int retryCount = 0;
		// Polls every two seconds while running stays true, and stops after about ten seconds in
		// which uploadedCount does not change.
		while(running) {
			try {
				Thread.sleep(2 * 1000);
			} catch(InterruptedException e) {
				e.printStackTrace();
			}
			
			if(uploadedCount == lastUploadedCount) {
				// Stops after five polls without change: a changed poll leaves retryCount at 1,
				// the unchanged polls see 1, 2, 3 and 4, and the fifth sees 5 and stops.
				if(retryCount >= 5) {
					Log.d(TAG, "Warning, data upload not finished in last 10 seconds!, ending service loop...");
					running = false;
					reportStatus("1000:" + getBaseContext().getResources().getString(R.string.Message17));					
				} 
			} else {
				// Set to 0 and then raised to 1 below, so counting starts again after each change.
				retryCount = 0;
			}
			
			lastUploadedCount = uploadedCount;
			retryCount++;
		}

	}

	
}
