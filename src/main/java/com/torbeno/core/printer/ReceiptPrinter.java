/*
 * Turns a PrintData job into paged, column-aligned receipts on one shared printer connection and
 * tracks that connection's state. startConnect() opens the connection and attaches a
 * PrinterHandler, whose messages update the static status and icon. checkStatus() probes the link
 * before each job, and doPrint() lays out type 1 jobs as pages of table rows, printing every page
 * once per entry of the printer_form2_sheet array. The static width helpers count columns so
 * padding and truncation line up on paper. status holds -1 when unavailable, 1 when ready and 2
 * while a job prints.
 */
package com.torbeno.core.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.printer.sdk.core.PrinterConnection;
import com.printer.sdk.core.PrintMode;
import com.printer.sdk.core.ReceiptCanvas;
import com.printer.sdk.core.TextColumns;
import com.torbeno.android.frepat.R;
import com.torbeno.core.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ReceiptPrinter extends LikBasePrinter {
	
	/**
	 * Shared by every ReceiptPrinter. startConnect() closes it and replaces it, so only the latest
	 * connection is kept.
	 */
	public static PrinterConnection printerConnection = null;
	
	/**
	 * Built with the printer, so it uses the constructing thread's Looper; startConnect() passes
	 * it to the connection so link events reach PrinterHandler.
	 */
	private final Handler handler = new PrinterHandler(this);

	static final String TAG = ReceiptPrinter.class.getName();
	
	public ReceiptPrinter(Context context) {
		super(context);
	}
	
	/**
	 * 取得字串寬度（以全形字為單位）
	 */
	private static int getCharWidth(String charString) {
		// Printable ASCII counts as half a unit and everything else as one, then the fraction is
		// dropped: "AB中" gives 0.5+0.5+1 = 2, "A中" gives 1.5, which becomes 1; null gives 0.
		double length=0D;
		int len = 0;
		if (null != charString) {
			for(int i=0;i<charString.length();i++){
				if(isHalfWidth(charString.charAt(i))){
					length+=0.5;
				}else{
					length+=1;
				}
			}
			
			
			len = (int)length;
		}		
		return len;
	}
	
	/**
	 * 取得橫線
	 */
	private static String makeLine(int len){
		// Zero or negative len gives an empty string; doPrint draws the rule under each table
		// column with widths 3, 20, 8, 8 and 7.
		StringBuffer line = new StringBuffer();
		for(int i=0;i<len;i++){
			line.append("=");
		}
		return line.toString();
	}
	
	/**
	 * 截取固定長度之字串
	 */
	private static String truncateToWidth(String str,int charWidth){
		// Drops the last character until the getByteWidth column count fits: "中文ABC" is 7 columns,
		// so with charWidth 5 it loses C and B and returns "中文A". Null has width 0 and comes back
		// unchanged.
		while(getByteWidth(str)>charWidth){
			str = str.substring(0,str.length()-1);
		}
		return str;
	}
	
	/**
	 * 於字串後補齊至固定寬度
	 */
	private static String centerText(String str,int charWidth,boolean isLine){
		// Pads only after the text, so the text stays left-aligned: an odd gap first gets one
		// half-width filler, then half the gap is filled with U+3000 ideographic spaces, two
		// columns each. "AB" in 20 leaves 18 columns, filled by 9; "ABC" leaves 17, so one filler
		// plus 8.
		StringBuffer txt = new StringBuffer();
		txt.append(str);
		if((charWidth-getByteWidth(str))%2!=0){
			
			// A gap of exactly 1 gets "_" when isLine is true and a space otherwise; larger odd
			// gaps get a space either way.
			if((charWidth-getByteWidth(str))==1){
				if(isLine){
					txt.append("_");
				}else{
					txt.append(" ");
				}
			}else{
				txt.append(" ");
			}
		}
		for(int i=0;i<(charWidth-getByteWidth(str))/2;i++){
			txt.append("\u3000");
		}
		return txt.toString();
	}
	
	/**
	 * 是否為半形字元
	 */
	private static boolean isHalfWidth(char c){
		// Only printable ASCII, from space up to '~', is half width; control characters, DEL and
		// every non-ASCII character count as full width.
		if(c >= ' ' && c < 0x7f){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 計算列印字串長度
	 */
	private static int getByteWidth(String charString){
		// Counts printer columns under the BIG5 charset set in startConnect(): one per ASCII character
		// and two for everything else, matching Big5's double-byte CJK encoding. Null gives 0.
		int length=0;
		if (null != charString) {
			for(int i=0;i<charString.length();i++){
				if(isHalfWidth(charString.charAt(i))){
					length+=1;
				}else{
					length+=2;
				}
			}
		}
		return length;
	}
	
	/**
	 * 依長度增加空白
	 */
	private static String padLeft(String charString,int targetLength){
		StringBuffer spaceStr = new StringBuffer();
		
		// Prepends one space per missing column, right-aligning the text: "123" with targetLength
		// 7 gets 4 spaces. Text already at or past the target gets none.
		for(int i=0;i<targetLength-getByteWidth(charString);i++){
			spaceStr.append(" ");
		}
		spaceStr.append(charString);
		
		return spaceStr.toString();
	}
	
	/**
	 * 對齊
	 */
	private static String centerLine(String charString,int charWidth){
		// Used for the 20-column item-name and section-header cells of the table.
		return centerText(charString,charWidth,true);
	}
	
	/**
	 * 取得列印圖片
	 * 
	 * @param printMode
	 *            PrintMode
	 * @param title
	 *            String
	 * @param logo
	 *            Bitmap
	 * @param subTitle
	 *            String
	 * @return Bitmap
	 */
	public Bitmap createImage(PrintMode printMode, String title, Bitmap logo, String subTitle) {
		
		ReceiptCanvas receiptCanvas = new ReceiptCanvas();
		receiptCanvas.setPrinterType(printMode);

		// 印標題
		float widthText = 0.0f;
		// Starts at size 40 and shrinks one step at a time until title.length() times the line
		// spacing fits beside the logo; every character counts as one unit here, whatever its
		// width.
		if (title != null) {
			int size = 40;
			widthText = title.length() * receiptCanvas.getLineSpacing(size);
			while (widthText > receiptCanvas.getWidth() - (logo != null ? logo.getWidth() : 0)) {
				widthText = title.length() * receiptCanvas.getLineSpacing(--size);
			}
			receiptCanvas.setTextSize(size);
		}

		// 印圖片＆標題
		if (logo != null) {
			if (title != null) {
				// Centres logo and title as one block: the logo's x is half the space left after
				// both, and the title starts 5 pixels to the logo's right at y = logo height + 5.
				receiptCanvas.drawBitmap((receiptCanvas.getWidth() - logo.getWidth() - widthText) / 2, 10, logo);
				receiptCanvas.drawText((receiptCanvas.getWidth() - logo.getWidth() - widthText) / 2 + logo.getWidth() + 5, logo.getHeight() + 5, title);
			} else {
				receiptCanvas.drawBitmap((receiptCanvas.getWidth() - logo.getWidth()) / 2, 0, logo);
			}
		} else {
			if (title != null) {
				receiptCanvas.drawText((receiptCanvas.getWidth() - widthText) / 2, 40, title);
			}
		}
		
		// 印副標
		if (subTitle != null) {
			int size = 25;
			// Same shrink loop from size 25, but sized with getCharWidth so half-width characters
			// count half; the subtitle sits at logo height + 35, or at y 75 without a logo.
			widthText =  getCharWidth(subTitle) * receiptCanvas.getLineSpacing(size);
			while (widthText > receiptCanvas.getWidth()) {
				widthText = getCharWidth(subTitle) * receiptCanvas.getLineSpacing(--size);
			}
			receiptCanvas.setTextSize(size);
			receiptCanvas.drawText((receiptCanvas.getWidth() - widthText) / 2, (logo != null ? logo.getHeight() + 35 : 75), subTitle);
			receiptCanvas.setTextSize(size / 2);
			receiptCanvas.drawText((receiptCanvas.getWidth() - widthText) / 2, 90, " ");
		}
		
		return receiptCanvas.getBitmap();
	}
	

	
	@Override
	protected void doPrint(PrintData data) {
		Log.i(TAG, "doPrint...");
		
		// On -1 the printer is marked unavailable and the connect-failed dialog replaces the job;
		// nothing is printed.
		if (checkStatus()==-1) {
			status = -1;
			if(statusIcon != null)
				statusIcon.setImageResource(R.drawable.noprinter);
			new AlertHelper(this).showMessageDialog(getResources().getString(R.string.printer_tab), getResources().getString(R.string.printer_connectfailed), host );
		} else {
			
			host.progressDialog.setTitle(getResources().getString(R.string.printer_printing));
			if(!host.progressDialog.isShowing())
				host.progressDialog.show();
			
			// Set before printing so checkStatus() returns at once instead of reading from the
			// printer while the job runs; other job types only show and dismiss the dialog.
			status = 2;
			switch (data.getType()) {
			case 1:
				// The sale and refund lists must be present, since size() is called on both, and
				// the total list too whenever either has items. The total item carries the sale
				// subtotal in price, the refund subtotal in quantity and the grand total in
				// itemName.
				Map<String, List<PrintItem>> dataItems = data.getItems();
				List<PrintItem> itemsSale = dataItems.get("LikBasePrinter.TabKey1");
				List<PrintItem> itemsRefund = dataItems.get("LikBasePrinter.TabKey2");
				List<PrintItem> itemsTotal = dataItems.get("LikBasePrinter.TabKey6");
				// line numbers rows across both sections, so refunds continue after the last sale;
				// linage counts rows used so far; lines holds one list of rows per page.
				int line = 0;
				int linage;
				List<List<String>> lines = new ArrayList<List<String>>();
				List<String> sheetSale = null;
				
				if(itemsSale.size()>0){
					int count = 0;
					for(PrintItem item:itemsSale){
						line++;
						count++;
						// 每頁24列
						if(count%24==1){
							sheetSale = new ArrayList<String>();
							lines.add(sheetSale);
						}
						
						// The section header takes the first row and bumps count: with 3 sales,
						// the header and item 1 reach 2, items 2 and 3 reach 4, and the rule below
						// makes 5.
						if(count==1){
							String column = getResources().getString(R.string.printer_form2_table_sale);
							StringBuffer colLine = new StringBuffer();
							// Header row puts the resource's first character in the number cell
							// and its second in the name cell, so the string needs at least two
							// characters.
							colLine.append(column.charAt(0)).append("|").append(centerLine(String.valueOf(column.charAt(1)),20)).append("|").append("|").append("|");
							sheetSale.add(colLine.toString());
							count++;
						}
						StringBuffer saleLine=new StringBuffer();
						saleLine.append(line).append("|");
						saleLine.append(centerLine(truncateToWidth(item.getItemName().replaceAll("\\|", ""),20),20)).append("|");
						
						saleLine.append(item.getPrice()).append("|"); 
						
						// Quantity and subtotal cells stay empty unless showDetail is set; the
						// price is always printed.
						saleLine.append(!showDetail?"":item.getQuantity()).append("|");
						
						saleLine.append(!showDetail?"":item.getSubtotal());
						
						sheetSale.add(saleLine.toString());
					}
					String subTotal = itemsTotal.size()==0? "":itemsTotal.get(0).getPrice();
					
					StringBuffer headLine = new StringBuffer();
					headLine.append(makeLine(3)).append("|").append(makeLine(20)).append("|").append(makeLine(8)).append("|").append(makeLine(8)).append("|").append(makeLine(7));
					sheetSale.add(headLine.toString());
					count++;
					
					StringBuffer words = new StringBuffer();
					words.append("").append("|").append("").append("|").append("")
					.append("|").append(getResources().getString(R.string.printer_form2_word6)).append("|")
					.append(!showDetail?"":subTotal);
					sheetSale.add(words.toString());
					
					// Adds the subtotal row that count skipped, so linage is rows used: 6 in the
					// 3-sale example.
					linage = count + 1;
				} else {
					linage = 0;
				}
				if(itemsRefund.size()>0){
					int countRefund = 0;
					for(PrintItem item:itemsRefund){
						line++;
						linage++;
						countRefund++;
						// Refund rows continue the sale section's row count and open a new page
						// when linage reaches 25, 49 and so on; with no sales linage starts at 0,
						// so the first refund opens page 1.
						if(linage%24==1){
							sheetSale = new ArrayList<String>();
							lines.add(sheetSale);
						}
						
						if(countRefund==1){
							String column = getResources().getString(R.string.printer_form2_table_refund);
							StringBuffer colLine = new StringBuffer();
							colLine.append(column.charAt(0)).append("|").append(centerLine(String.valueOf(column.charAt(1)),20)).append("|").append("|").append("|");
							sheetSale.add(colLine.toString());
							linage++;
						}
						StringBuffer saleLine=new StringBuffer();
						saleLine.append(line).append("|");
						saleLine.append(centerLine(truncateToWidth(item.getItemName().replaceAll("\\|", ""),20),20)).append("|");
						
						saleLine.append(item.getPrice()).append("|");
						
						saleLine.append(!showDetail?"":item.getQuantity()).append("|");
						
						saleLine.append(!showDetail?"":item.getSubtotal()).append("|");
						
						sheetSale.add(saleLine.toString());
					}
					// The refund subtotal is the total item's quantity with a "-" in front.
					String subTotal = itemsTotal.size()==0? "":"-"+itemsTotal.get(0).getQuantity();
					
					StringBuffer headLine = new StringBuffer();
					headLine.append(makeLine(3)).append("|").append(makeLine(20)).append("|").append(makeLine(8)).append("|").append(makeLine(8)).append("|").append(makeLine(7));
					sheetSale.add(headLine.toString());
					linage++;
					
					StringBuffer words = new StringBuffer();
					words.append("").append("|").append("").append("|").append("")
					.append("|").append(getResources().getString(R.string.printer_form2_word6)).append("|")
					.append(!showDetail?"":subTotal);
					sheetSale.add(words.toString());
					linage++;
				}
				
				// 補滿最後一頁的空白列
				for(int i=0;i<(24-linage%24)%24;i++){
					sheetSale.add("|||||");
				}
				
				
				// Each entry of the sheet array reprints every page and ends each page with that
				// entry's text, so the cutter runs pages times entries times.
				for(String reprint:getResources().getStringArray(R.array.printer_form2_sheet)){
					int sheetNo=0;
					for(List<String> sheetData:lines){
						sheetNo++;
						StringBuffer sheetMark = new StringBuffer();
						// Page mark such as "(2/3)": this page's number over the total page count.
						sheetMark.append("(").append(sheetNo).append("/").append(lines.size()).append(")");
						
						printerConnection.printHeader(data.getTitle(), data.getSubtitle(), null);
						printerConnection.printImage(createImage(printerConnection.getPrintMode(), data.getTitle(), null, data.getSubtitle()));
						
						printerConnection.setStyle(true, false, false, false);
						printerConnection.setAttribute(10, 30);
						printerConnection.setAttribute(13, 0);
						
						StringBuffer buffer = new StringBuffer();
						buffer.append(getResources().getString(R.string.printer_form2_word1));
						buffer.append(StringUtils.formatDate(new Date(), host.settings.getDateFormat())).append(" ");
						buffer.append(getResources().getString(R.string.printer_form2_word3));
						buffer.append(data.getCashier()).append("\n");
						buffer.append(getResources().getString(R.string.printer_form2_word2));
						// The amount is followed by padding to 10 columns, then the currency.
						buffer.append(centerText(data.getAmount(),10,false)).append(data.getCurrency());
						
						
						printerConnection.printText(buffer.toString());
						printerConnection.feed(4);
						printerConnection.printText("==============================================\n");
						printerConnection.feed(4);
						
						String columns = getResources().getString(R.string.printer_form2_table_column);
						
						// Splits each row on "|" into cells of 3, 20, 8, 8 and 7 columns, the same
						// widths as the makeLine rules.
						TextColumns textColumns = new TextColumns(columns, "\\|", new int[]{3,20,8,8,7});
						
						for(String lineStr : sheetData){
							textColumns.addLine(lineStr);
						}
						printerConnection.printColumns(textColumns);
						buffer = new StringBuffer();
						
						// The page mark replaces the rule's tail: "(1/2)" has 5 characters, so the
						// last four '=' and the newline are cut to make room.
						buffer.append(("==============================================\n").substring(0,"==============================================\n".length()-sheetMark.length())).append(sheetMark);
						printerConnection.printText(buffer.toString());
						printerConnection.feed(4);
						
						buffer = new StringBuffer();
						String total = getResources().getString(R.string.printer_form2_word4);
						String allTotal = getResources().getString(R.string.printer_form2_word5);
						// The grand total is "0" without a total item and blank without
						// showDetail, then right-aligned in 7 columns.
						String ptTotal = itemsTotal.size()==0 ? "0":itemsTotal.get(0).getItemName();
						ptTotal = !showDetail?"":ptTotal;
						ptTotal = padLeft(ptTotal,7);
						buffer.append(total);
						
						// 總計僅印在最後一頁
						if(sheetNo==lines.size()){
							// Runs (rule length including newline) - 1 - the three widths times,
							// so label, gap, second label and value span exactly the rule's width
							// without its newline.
							for(int i=1;i<"==============================================\n".length()-getByteWidth(ptTotal)-getByteWidth(total)-getByteWidth(allTotal);i++){
								buffer.append(" ");
							}
							buffer.append(allTotal);
							buffer.append(ptTotal);
						}
						
						printerConnection.printText(buffer.toString());
						printerConnection.feed(4);
						buffer = new StringBuffer();
						buffer.append("\n").append("\n").append(reprint);
						printerConnection.setAttribute(13, 1);
						printerConnection.printText(buffer.toString());
						printerConnection.feed(4);
						printerConnection.cut();
					}
				}
				
				break;
			default:
				break;
			}
			// Back to ready once every copy of every page has been sent.
			host.progressDialog.dismiss();
			status = 1;
		}
	}

	@Override
	public void disconnect() {
		
		Log.i(TAG, "doDisConnect..." + deviceAddress);
		// Does nothing without an open connection, so startConnect() can call it first.
		if(printerConnection!=null){
			if(printerConnection.isConnected()){
				printerConnection.disconnect();
			}
		}
	}
	@Override
	protected int checkStatus() {
		// Returns 2 during a job without reading. Otherwise a one-byte read that returns 0 means
		// ready (1), and any other result disconnects and gives -1. A missing or closed connection
		// is -1.
		if (printerConnection != null) {
			if (printerConnection.isConnected()) {
				if (status == 2) {
					return status;
				} else {
					byte[] buffer = new byte[1];
					int flag = 0;
					flag = printerConnection.read(buffer);
					if (0 == flag) {
						return 1;
					} else {
						printerConnection.disconnect();
						return -1;
					}
				}
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}
	@Override
	protected void startConnect() {
		Log.i(TAG, "doConnect..." + deviceAddress);
		
		// The dialog shown here is dismissed by PrinterHandler when the connection reports
		// success, failure, closing or loss.
		host.progressDialog.setTitle(getResources().getString(R.string.printer_connecting));
		if(!host.progressDialog.isShowing()){
			host.progressDialog.show();
		}
		disconnect();
		
		printerConnection = new PrinterConnection(deviceAddress);
		printerConnection.open();
		printerConnection.setPrintMode(PrintMode.T9);
		// From here on the connection reports its events to this printer's PrinterHandler, which
		// sets status and calls onConnected().
		printerConnection.setHandler(handler);
		printerConnection.initialize();
		
		printerConnection.setCharset("BIG5");
		printerConnection.setOffset(0, 0);
		
		printerConnection.setStyle(true, false, false, false);
		printerConnection.setAttribute(10, 12);
	}

}
