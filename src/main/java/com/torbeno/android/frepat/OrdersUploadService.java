/*
 * Uploads selected orders from the local database to a server, one HTTP POST per order, and
 * reports how it is going through broadcasts. onHandleIntent copies connection settings and
 * comma-separated serial IDs and names from the intent, then calls uploadOrders. uploadOrders
 * loads each order with its detail, cancel and check rows, builds one XML document for it and
 * posts it. When the response starts with 0000 it sets the order's upload flag to Y. The fields
 * nameBySerialID, pendingSerialIDs and totalOrders are rebuilt at the start of each run and drive
 * the progress percentages and the final result message, while mContinue and mRecCount steer a
 * polling loop that runs after the upload.
 */
package com.torbeno.android.frepat;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.torbeno.android.frepat.om.OrderCancel;
import com.torbeno.android.frepat.om.OrderCheck;
import com.torbeno.android.frepat.om.OrderDetail;
import com.torbeno.android.frepat.om.Orders;
import com.torbeno.core.DbHelper;
import com.torbeno.core.StringUtils;
import com.torbeno.core.parser.ResponseParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * Broadcasts use a small text protocol in the DATA extra: Progress:N for a percentage, 0000: when
 * every order is uploaded, 1000: when the run ends with work left or stalls, and 1001- for a
 * request or response error. Per-order results are sent as the order's name followed by a resource
 * text.
 */
public class OrdersUploadService extends IntentService {
	
	private static final String TAG=OrdersUploadService.class.getName();
	
	/**
	 * Android creates services through a no-argument constructor, and IntentService needs a name
	 * for its worker thread, so the class name held in TAG is passed.
	 */
	public OrdersUploadService() {
		super(TAG);
	}
	
    public OrdersUploadService(String name) {
		super(name);
	}
    
    /**
     * Taken from FrePatMainMenuActivity.dbHelper in onHandleIntent, so the service works on the
     * same helper object the activity exposes, and it is only set once an intent is handled.
     */
    private DbHelper database;
    
    String host;
    
    String siteName;
    
    String httpPort;
    
    String xmppPort;
    
    String processOrdersUploadPath;
    
    String accountNo;
    
    String serialIDs;
    
    String names;
    
    String companyNo;
    
	/**
	 * Keeps the wait loop in onHandleIntent running; it is cleared when all orders are confirmed,
	 * at the end of uploadOrders, by the loop's own timeout and in onDestroy.
	 */
	private boolean mContinue=true;
	
	/**
	 * Counts OrderDetail rows written into XML so far; the wait loop treats an unchanged count as
	 * no progress.
	 */
	private int mRecCount=0;
	
	/**
	 * Starts at -1 so the first comparison in the wait loop always sees a change, since mRecCount
	 * is never negative.
	 */
	private int mLastRecCount=-1;
    
    /**
     * Maps each serial ID to its display name, which prefixes the per-order broadcasts; with
     * duplicate serial IDs the last name wins.
     */
    TreeMap nameBySerialID = new TreeMap();
    
    /**
     * Number of entries in the serialIDs list, duplicates included; it is the denominator of the
     * progress percentage.
     */
    int totalOrders=0;
    
    /**
     * Serial IDs not yet confirmed by the server. An order leaves this set only after a 0000
     * response and a successful flag update, so orders missing from the database stay here and
     * cause the 1000 message at the end.
     */
    HashSet pendingSerialIDs=new HashSet();
    
    /**
     * Works through the orders in list order on the calling thread. A failure for one order is
     * broadcast and the loop goes on to the next, so one bad response does not stop the run.
     */
    private void uploadOrders() {
    	Log.d(TAG,  "host:" + host);
    	Log.d(TAG,  "siteName:" + siteName);
    	Log.d(TAG,  "XMPPPort:" + xmppPort);
    	Log.d(TAG,  "accountNo:" + accountNo);
    	Log.d(TAG,  "serialIDs:" + serialIDs);
    	Log.d(TAG,  "names:" + names);
    	
    	// serialIDs and names must be non-null, and names needs at least as many comma-separated
    	// entries as serialIDs, or the put in the loop below throws
    	// ArrayIndexOutOfBoundsException.
    	String[] serialIDArray = serialIDs.split(",");
    	String[] nameArray=names.split(",");
    	
    	totalOrders=serialIDArray.length;
    	// The map and set are fields reused across intents, so they are cleared before being
    	// refilled. With serialIDs 1,1, totalOrders is 2 but the set holds one ID, so the first
    	// success already makes the progress 100.
    	nameBySerialID.clear();
    	pendingSerialIDs.clear();
    	
    	// map each serial ID to its name and keep all non-processed serial IDs,
    	// used to report progress and the final result
    	for (int i=0;i<serialIDArray.length;i++) {
    		nameBySerialID.put(serialIDArray[i], nameArray[i]);
    		pendingSerialIDs.add(serialIDArray[i]);
    	}
    	
        // One client serves every order's request, and its connection manager is shut down after
        // the loop.
        HttpClient httpclient = new DefaultHttpClient();
        
        // Sends a progress of 0 before any request is made.
        broadcastMessage("Progress:0");
        
        for (int i=0;i<serialIDArray.length;i++) {
        		Orders o = new Orders();
        		// Long.parseLong throws NumberFormatException for a non-numeric entry; it is not
        		// caught here and ends uploadOrders.
        		o.setSerialID(Long.parseLong(serialIDArray[i]));
        		o.queryBySerialID(database);
        		
        		// A negative rid after the query means the order was not found. Such an order is
        		// skipped with no broadcast and stays pending.
        		if (o.getRid()>=0) {
        			// found
        			StringBuffer xmlBuff = new StringBuffer();
        			xmlBuff.append("<Root TableName='Orders'>").append("\n");
        			
        			// The detail lookup is keyed on the four values copied from the order, not on
        			// the order's serial ID.
        			OrderDetail od = new OrderDetail();
        			od.setTabletSerialNO(o.getTabletSerialNO());
        			od.setOrderID(o.getOrderID());
        			od.setViewOrder(o.getViewOrder());
        			od.setCompanyID(o.getCompanyID());
        			List lod = od.getOrderDetailByOrdersKey(database);
        			
        			// DetailSize is always written, even when it is zero, while the DetailList
        			// block below appears only when there is at least one row.
        			xmlBuff.append("<DetailSize>").append(lod.size()).append("</DetailSize>").append("\n");
        			xmlBuff.append("<TabletSerialNO>").append(o.getTabletSerialNO()).append("</TabletSerialNO>").append("\n");
        			xmlBuff.append("<OrderID>").append(o.getOrderID()).append("</OrderID>").append("\n");
        			xmlBuff.append("<ViewOrder>").append(o.getViewOrder()).append("</ViewOrder>").append("\n");
        			xmlBuff.append("<CompanyID>").append(o.getCompanyID()).append("</CompanyID>").append("\n");
        			xmlBuff.append("<UserNO>").append(o.getUserNO()).append("</UserNO>").append("\n");
        			// Optional values are left out entirely when null instead of being sent empty.
        			// Free-text fields are wrapped in CDATA so markup characters in them do not
        			// break the XML.
        			if (o.getOrderDT()!=null) {
        				// OrderDT and LastDT use the date-time format, while SellDT uses only the
        				// date format.
        				xmlBuff.append("<OrderDT>").append(StringUtils.DATE_TIME_FORMAT.format(o.getOrderDT())).append("</OrderDT>").append("\n");
        			}
             
        			if (o.getLastDT()!=null) {
        				xmlBuff.append("<LastDT>").append(StringUtils.DATE_TIME_FORMAT.format(o.getLastDT())).append("</LastDT>").append("\n");
        			}
        			if (o.getSellDT()!=null) {
        				xmlBuff.append("<SellDT>").append(StringUtils.DATE_FORMAT.format(o.getSellDT())).append("</SellDT>").append("\n");
        			}
        			xmlBuff.append("<CustomerID>").append(o.getCustomerID()).append("</CustomerID>").append("\n");
        			xmlBuff.append("<PayKind>").append(o.getPayKind()).append("</PayKind>").append("\n");
        			if (o.getPayNextMonth()!=null) {
        				xmlBuff.append("<PayNextMonth>").append(o.getPayNextMonth()).append("</PayNextMonth>").append("\n");
        			}
        			xmlBuff.append("<SalesID>").append(o.getSalesID()).append("</SalesID>").append("\n");
        			xmlBuff.append("<Status>").append(o.getStatus()).append("</Status>").append("\n");
        			if (o.getNote1()!=null) {
        				xmlBuff.append("<Note1>").append("<![CDATA[").append(o.getNote1()).append("]]>").append("</Note1>").append("\n");
        			}
        			if (o.getNote2()!=null) {
        				xmlBuff.append("<Note2>").append("<![CDATA[").append(o.getNote2()).append("]]>").append("</Note2>").append("\n");
        			}
        			xmlBuff.append("<CustomerNO>").append(o.getCustomerNO()).append("</CustomerNO>").append("\n");
        			xmlBuff.append("<PdaId>").append(o.getPdaId()).append("</PdaId>").append("\n");
        			if (o.getUploadFlag()!=null) {
        				xmlBuff.append("<UploadFlag>").append(o.getUploadFlag()).append("</UploadFlag>").append("\n");
        			}
        			if (o.getReplyFlag()!=null) {
        				xmlBuff.append("<ReplyFlag>").append(o.getReplyFlag()).append("</ReplyFlag>").append("\n");
        			}
        			if (o.getCustomerStock()!=null) {
        				xmlBuff.append("<CustomerStock>").append(o.getCustomerStock()).append("</CustomerStock>").append("\n");
        			}
        			xmlBuff.append("<PaidAmount>").append(o.getPaidAmount()).append("</PaidAmount>").append("\n");
        			xmlBuff.append("<DiscAmount>").append(o.getDiscAmount()).append("</DiscAmount>").append("\n");
        			xmlBuff.append("<DueAmount>").append(o.getDueAmount()).append("</DueAmount>").append("\n");
        			
        			if (lod.size()>0) {
        				xmlBuff.append("<DetailList TableName='OrderDetail' Size='"+lod.size()+"'>").append("\n");
        				
        				Iterator itod = lod.iterator();
        				while (itod.hasNext()) {
        					OrderDetail odtl = (OrderDetail) itod.next();
        					// Each detail row is sent with the parent order's PdaId, which
        					// overwrites the value loaded for the row.
        					odtl.setPdaId(o.getPdaId());
        					
        					xmlBuff.append("<Detail>").append("\n");
        					xmlBuff.append("<TabletSerialNO>").append(odtl.getTabletSerialNO()).append("</TabletSerialNO>").append("\n");
                  xmlBuff.append("<OrderID>").append(odtl.getOrderID()).append("</OrderID>").append("\n");
                  xmlBuff.append("<ViewOrder>").append(odtl.getViewOrder()).append("</ViewOrder>").append("\n");
                  xmlBuff.append("<CompanyID>").append(odtl.getCompanyID()).append("</CompanyID>").append("\n");
                  xmlBuff.append("<OrderSEQ>").append(odtl.getOrderSEQ()).append("</OrderSEQ>").append("\n");
                  xmlBuff.append("<OrderKind>").append(odtl.getOrderKind()).append("</OrderKind>").append("\n");
                  xmlBuff.append("<PayKind>").append(odtl.getPayKind()).append("</PayKind>").append("\n");
                  xmlBuff.append("<DealKind>").append(odtl.getDealKind()).append("</DealKind>").append("\n");
                  xmlBuff.append("<ItemID>").append(odtl.getItemID()).append("</ItemID>").append("\n");
                  if (odtl.getUnit1()!=null) {
                  	xmlBuff.append("<Unit1>").append("<![CDATA[").append(odtl.getUnit1()).append("]]>").append("</Unit1>").append("\n");
                  }
                  if (odtl.getUnit2()!=null) {
                  	xmlBuff.append("<Unit2>").append("<![CDATA[").append(odtl.getUnit2()).append("]]>").append("</Unit2>").append("\n");
                  }
                  if (odtl.getUnit3()!=null) {
                  	xmlBuff.append("<Unit3>").append("<![CDATA[").append(odtl.getUnit3()).append("]]>").append("</Unit3>").append("\n");
                  }
                  xmlBuff.append("<QTY11>").append(odtl.getQTY11()).append("</QTY11>").append("\n");
                  xmlBuff.append("<QTY12>").append(odtl.getQTY12()).append("</QTY12>").append("\n");
                  xmlBuff.append("<QTY13>").append(odtl.getQTY13()).append("</QTY13>").append("\n");
                  xmlBuff.append("<QTY21>").append(odtl.getQTY21()).append("</QTY21>").append("\n");
                  xmlBuff.append("<QTY22>").append(odtl.getQTY22()).append("</QTY22>").append("\n");
                  xmlBuff.append("<QTY23>").append(odtl.getQTY23()).append("</QTY23>").append("\n");
                  xmlBuff.append("<QTY31>").append(odtl.getQTY31()).append("</QTY31>").append("\n");
                  xmlBuff.append("<QTY32>").append(odtl.getQTY32()).append("</QTY32>").append("\n");
                  xmlBuff.append("<QTY33>").append(odtl.getQTY33()).append("</QTY33>").append("\n");
                  if (odtl.getPriceUnit()!=null) {
                  	xmlBuff.append("<PriceUnit>").append("<![CDATA[").append(odtl.getPriceUnit()).append("]]>").append("</PriceUnit>").append("\n");
                  }
                  if (odtl.getUnitCost()!=null) {
                  	xmlBuff.append("<UnitCost>").append(odtl.getUnitCost()).append("</UnitCost>").append("\n");	
                  }
                  if (odtl.getNote()!=null) {
                  	xmlBuff.append("<Note>").append("<![CDATA[").append(odtl.getNote()).append("]]>").append("</Note>").append("\n");
                  }
                  xmlBuff.append("<ItemNO>").append(odtl.getItemNO()).append("</ItemNO>").append("\n");
                  
                  if (odtl.getDiscRate()!=null) {
                  	xmlBuff.append("<DiscRate>").append(odtl.getDiscRate()).append("</DiscRate>").append("\n");
                  }
                  
                  xmlBuff.append("<PdaId>").append(odtl.getPdaId()).append("</PdaId>").append("\n");
                  if (odtl.getErrorID()!=null) {
                  	xmlBuff.append("<ErrorID>").append(odtl.getErrorID()).append("</ErrorID>").append("\n");
                  }
                  if (odtl.getRqty1()!=null) {
                  	xmlBuff.append("<Rqty1>").append(odtl.getRqty1()).append("</Rqty1>").append("\n");
                  }
                  if (odtl.getRqty2()!=null) {
                  	xmlBuff.append("<Rqty2>").append(odtl.getRqty2()).append("</Rqty2>").append("\n");
                  }
                  if (odtl.getRqty3()!=null) {
                  	xmlBuff.append("<Rqty3>").append(odtl.getRqty3()).append("</Rqty3>").append("\n");
                  }
                  if (odtl.getSunit()!=null) {
                  	xmlBuff.append("<Sunit>").append("<![CDATA[").append(odtl.getSunit()).append("]]>").append("</Sunit>").append("\n");
                  }
                  xmlBuff.append("<Sprice>").append(odtl.getSprice()).append("</Sprice>").append("\n");
                  xmlBuff.append("<Amount>").append(odtl.getAmount()).append("</Amount>").append("\n");
                  xmlBuff.append("<VersionNo>").append(odtl.getVersionNo()).append("</VersionNo>").append("\n");
                  
                  if (odtl.getPriceMark()!=null) {
                  	xmlBuff.append("<PriceMark>").append(odtl.getPriceMark()).append("</PriceMark>").append("\n");
                  }
                  
                  xmlBuff.append("</Detail>").append("\n");
                  // Counted per detail row, not per order; this is the progress signal the wait
                  // loop in onHandleIntent watches.
                  mRecCount++;
        				}
        				xmlBuff.append("</DetailList>").append("\n");
        			}
        			// Output OrderCancel
              OrderCancel oc = new OrderCancel();
              // Cancel and check rows are looked up by the order's serial ID, and each is written
              // with the order's PdaId and OrderID rather than values of its own.
              oc.setOrdersSerialID(o.getSerialID());
              
              List locs = oc.queryByOrdersSerialID(database);
              if (locs.size()>0) {
                xmlBuff.append("<DetailList TableName='OrderCancel' Size='"+locs.size()+"'>").append("\n");
                
                Iterator itocs = locs.iterator();
                while(itocs.hasNext()) {
                	OrderCancel ocl = (OrderCancel) itocs.next();
                	xmlBuff.append("<Detail>").append("\n");
                  xmlBuff.append("<CompanyID>").append(ocl.getCompanyID()).append("</CompanyID>").append("\n");
                  xmlBuff.append("<PdaId>").append(o.getPdaId()).append("</PdaId>").append("\n");
                  xmlBuff.append("<OrderID>").append(o.getOrderID()).append("</OrderID>").append("\n");
                  xmlBuff.append("<CancelNo>").append("<![CDATA[").append(ocl.getCancelNo()).append("]]>").append("</CancelNo>").append("\n");
                  xmlBuff.append("<CancelID>").append(ocl.getCancelID()).append("</CancelID>").append("\n");
                  xmlBuff.append("<ActAmount>").append(ocl.getActAmount()).append("</ActAmount>").append("\n");
                  xmlBuff.append("<DiscAmount>").append(ocl.getDiscAmount()).append("</DiscAmount>").append("\n");
                  xmlBuff.append("<BadAmount>").append(ocl.getBadAmount()).append("</BadAmount>").append("\n");
                  // The cancel row's own serial ID is sent under the CancelSEQ tag; check rows do
                  // the same with CheckSEQ.
                  xmlBuff.append("<CancelSEQ>").append(ocl.getSerialID()).append("</CancelSEQ>").append("\n");
                  if (ocl.getReceiveDate()!=null) {
                  	xmlBuff.append("<ReceiveDate>").append(StringUtils.DATE_FORMAT.format(ocl.getReceiveDate())).append("</ReceiveDate>").append("\n");
                  }
                  if (ocl.getNote()!=null) {
                  	xmlBuff.append("<Note>").append("<![CDATA[").append(ocl.getNote()).append("]]>").append("</Note>").append("\n");
                  }
                  xmlBuff.append("</Detail>").append("\n");
                }
        				xmlBuff.append("</DetailList>").append("\n");
              }
              
              // Output OrderCheck
              OrderCheck oc1 = new OrderCheck();
              oc1.setOrdersSerialID(o.getSerialID());
              
              List locs1 = oc1.queryByOrdersSerialID(database);
              if (locs1.size()>0) {
                xmlBuff.append("<DetailList TableName='OrderCheck' Size='"+locs1.size()+"'>").append("\n");
                
                Iterator itoc1 = locs1.iterator();
                while(itoc1.hasNext()) {
                	OrderCheck oc1p = (OrderCheck) itoc1.next();
                	xmlBuff.append("<Detail>").append("\n");
                  xmlBuff.append("<CompanyID>").append(oc1p.getCompanyID()).append("</CompanyID>").append("\n");
                  xmlBuff.append("<PdaId>").append(o.getPdaId()).append("</PdaId>").append("\n");
                  xmlBuff.append("<OrderID>").append(o.getOrderID()).append("</OrderID>").append("\n");
                  xmlBuff.append("<CheckNo>").append("<![CDATA[").append(oc1p.getCheckNo()).append("]]>").append("</CheckNo>").append("\n");
                  xmlBuff.append("<Amount>").append(oc1p.getAmount()).append("</Amount>").append("\n");
                  if (oc1p.getDueDate()!=null) {
                  	xmlBuff.append("<DueDate>").append(StringUtils.DATE_FORMAT.format(oc1p.getDueDate())).append("</DueDate>").append("\n");
                  }
                  if (oc1p.getCashDate()!=null) {
                  	xmlBuff.append("<CashDate>").append(StringUtils.DATE_FORMAT.format(oc1p.getCashDate())).append("</CashDate>").append("\n");
                  }
                  // Bank and AccountNo are skipped whenever StringUtils.isEmpty reports them
                  // empty, not only when they are null.
                  if (!StringUtils.isEmpty(oc1p.getBank())) {
                    xmlBuff.append("<Bank>").append("<![CDATA[").append(oc1p.getBank()).append("]]>").append("</Bank>").append("\n");
                  }
                  if (!StringUtils.isEmpty(oc1p.getAccountNo())) {
                    xmlBuff.append("<AccountNo>").append("<![CDATA[").append(oc1p.getAccountNo()).append("]]>").append("</AccountNo>").append("\n");
                  }
                  xmlBuff.append("<CheckSEQ>").append(oc1p.getSerialID()).append("</CheckSEQ>").append("\n");
                  if (oc1p.getNote()!=null) {
                  	xmlBuff.append("<Note>").append("<![CDATA[").append(oc1p.getNote()).append("]]>").append("</Note>").append("\n");
                  }
                  xmlBuff.append("</Detail>").append("\n");
                }
        				xmlBuff.append("</DetailList>").append("\n");
              }
              // Each document holds one order: its fields, then up to three DetailList sections in
              // the order OrderDetail, OrderCancel, OrderCheck.
              xmlBuff.append("</Root>");
        			
        			String xml = xmlBuff.toString();
        			Log.i(TAG,xml);
        			
        			Log.i(TAG,"start uploading ...");
              try {	
              	StringBuffer urlStr = new StringBuffer();
                urlStr.append("http://").append(host);
                urlStr.append(":").append(httpPort);
                urlStr.append(getText(R.string.processOrdersUpload));
                urlStr.append("?siteName=").append(URLEncoder.encode(String.valueOf(siteName), "UTF-8"));
                urlStr.append("&userNo=").append(URLEncoder.encode(String.valueOf(accountNo), "UTF-8"));
        				urlStr.append("&systemNo=").append(getText(R.string.app_code));
                urlStr.append("&companyNo=").append(URLEncoder.encode(String.valueOf(companyNo), "UTF-8"));
                
                Log.i(TAG, "url=" + urlStr.toString());
                        
    
        				HttpPost httppost = new HttpPost(urlStr.toString());
        				// Connecting and waiting for data each time out after 10000 ms, ten
        				// seconds; a timeout surfaces as an IOException and is caught below.
        				HttpConnectionParams.setConnectionTimeout(httppost.getParams(), 10000);
        				HttpConnectionParams.setSoTimeout(httppost.getParams(), 10000);
        				httppost.setEntity(new UploadEntity(this, xml));             
             
        				// BasicResponseHandler returns the body as a string and throws
        				// HttpResponseException, a ClientProtocolException, for status codes of
        				// 300 or more.
        				String responseStr = (String) httpclient.execute(httppost, new BasicResponseHandler());
        				responseStr = responseStr.trim();
        				
            	  Log.i(TAG, "result=" + responseStr);
         	  
          		ResponseParser rp = ResponseParser.getInstance();
          		TreeMap attribs = new TreeMap();
             
	        		try {
        		   	// Only a body starting with 0000 counts as success. Any other body is reported
        		   	// for this order with Message18a, and the order stays pending.
        		   	if (responseStr != null && responseStr.startsWith("0000")) {
        		   		rp.parse(attribs, responseStr);
        		   		
        		   		// mark the order as uploaded
     	        		o.setUploadFlag("Y");
     	        		// The Y flag is written to the local database, so the order is recorded as
     	        		// uploaded only after the server accepted it.
     	        		o.doUpdate(database);
                     	
     	        		// rid is checked again after the update, and only then is the order
     	        		// removed from pending and the progress advanced.
     	        		if (o.getRid()>=0) {
     	        			Log.i(TAG,"Orders serialID="+o.getSerialID()+" updated!");
     	        			// update success, broadcast it
     	        			broadcastMessage((String)nameBySerialID.get(serialIDArray[i]) + getBaseContext().getResources().getString(R.string.Message18));
     	        			
     	        			// remove the element from the hashset of pending serialIDs
     	        			pendingSerialIDs.remove(serialIDArray[i]);
     	        			
     	        			// Percentage of distinct orders done, using integer division. With 3
     	        			// orders and 1 confirmed: (3-2)*100/3 = 33.
     	        			broadcastMessage("Progress:" + (totalOrders-pendingSerialIDs.size())*100/totalOrders);
     	        		}
     	        		
     	        		// Once the pending set is empty, the 0000 result is broadcast and
     	        		// mContinue is cleared so the wait loop in onHandleIntent ends.
     	        		if (pendingSerialIDs.size()==0) {
     	        			broadcastMessage("0000:" + getBaseContext().getResources().getString(R.string.Message18));
     	        			mContinue = false;
     	        		}
        		   	} else {
        		   		broadcastMessage((String)nameBySerialID.get(serialIDArray[i])+ "-" + getBaseContext().getResources().getString(R.string.Message18a));
        		 	}
	        			
          } catch (IOException e) {
          	// An IOException raised while handling the response is reported with the 1001 prefix,
          	// and the loop continues with the next order.
          	e.printStackTrace();
          	broadcastMessage("1001-" + e.getMessage());
          }
        } catch (ClientProtocolException e) {
        	// ClientProtocolException is a subclass of IOException, so it must be caught first.
        	// Both report the message with the 1001 prefix and let the next order proceed.
        	Log.e(TAG,e.fillInStackTrace().toString());  
        	broadcastMessage("1001-" + e.getMessage());
        } catch (IOException e) {
        	Log.e(TAG,e.fillInStackTrace().toString());
        	broadcastMessage("1001-" + e.getMessage());
        }
     }
  }
     
  // some orders could not be uploaded
  if (pendingSerialIDs.size()!=0) {
	   
	  if (StringUtils.isEmpty(null)==false) {
		  broadcastMessage("1000:" + null); 
	  } else {
		  // Reports, with the 1000 prefix, that at least one order is still pending, carrying the
		  // Message18b text.
		  broadcastMessage("1000:" + getBaseContext().getResources().getString(R.string.Message18b));
	  }
  }
      
  // When HttpClient instance is no longer needed, 
  // shut down the connection manager to ensure
  // immediate deallocation of all system resources
  	if (httpclient!=null)
       httpclient.getConnectionManager().shutdown();
    mContinue=false;
    }
    
    /**
     * Sends a broadcast with action LIKSYS_COREDATA_UPLOAD_ACTION and the text in the DATA extra.
     * Any receiver registered for that action gets it, and nothing comes back to this service.
     */
    private void broadcastMessage(String msgToBroadcast) {
    	// Step 1: Create a broadcast object
   		Intent newIntent = new	Intent();

   		// Step 2: attach the message
   		newIntent.putExtra("DATA", msgToBroadcast);
    
   		// Step 3: Set Action
   		newIntent.setAction("LIKSYS_COREDATA_UPLOAD_ACTION");
    
   		// Step 4 : Send broadcast to relevant application
   		getBaseContext().sendBroadcast(newIntent);   
    }
    
    @Override
  	public void onDestroy() {
    	// Clearing mContinue here lets the wait loop in onHandleIntent stop at its next two-second
    	// check.
    	mContinue=false;
  		super.onDestroy();
    	Log.i(TAG, "onDestroy called");
  	}
    
	@Override
	protected void onHandleIntent(Intent intent) {
        	// IntentService runs this on its worker thread, one intent at a time, so the network
        	// calls in uploadOrders stay off the main thread. The extras are copied into the
        	// fields that uploadOrders reads.
        	database = FrePatMainMenuActivity.dbHelper;
        	
        	host = intent.getStringExtra("ip");
        	siteName = intent.getStringExtra("siteName");
        	httpPort = intent.getStringExtra("http_Port");
        	xmppPort = intent.getStringExtra("xmpp_port");
        	processOrdersUploadPath = intent.getStringExtra("processOrdersUpload");
        	accountNo = intent.getStringExtra("accountNo");
          serialIDs = intent.getStringExtra("serialIDs");
          names = intent.getStringExtra("names");
          companyNo = intent.getStringExtra("companyNo");
        
        	// call the uploading
        	uploadOrders();
        
        	// Trace with no new detail rows: the first round sees mLastRecCount -1 differ and
        	// resets timeElapsed, then the counter climbs from 1 to 5. The sixth round, about 12
        	// seconds in, ends the loop with a 1000 broadcast of Message17.
        	int timeElapsed=0;
        	int threshold=5;

        	// stop waiting once no progress was made for threshold rounds
        	while (mContinue) {
        		try {
        			Thread.sleep(2000); //Sleep for 2 seconds
        		} catch (InterruptedException e) {
        			e.printStackTrace();
        		}
        		
        		// Any change in mRecCount restarts the count, so the loop only ends on timeout
        		// after five quiet checks in a row.
        		if (mRecCount==mLastRecCount) {
        			if (timeElapsed>=threshold) {
        				Log.d(TAG, "Warning, data upload not finished in last " + threshold*2 + " seconds!, ending service loop...");
        				mContinue = false;
        				broadcastMessage("1000:" + getBaseContext().getResources().getString(R.string.Message17));
        			} 
        		} else {
        			timeElapsed=0;
        		}
        		// The current count is stored for the next round's comparison, and timeElapsed
        		// then advances by one per two-second sleep.
        		mLastRecCount=mRecCount;
        		timeElapsed++;
        	}
    }
    
}
