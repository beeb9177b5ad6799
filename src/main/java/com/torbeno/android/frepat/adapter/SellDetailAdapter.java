/*
 * Shows one day's sale line items as a ten-column table. The constructor builds number formats
 * from settings and a code map, takes deal-kind names from the fragment in main_frameLayout1, and
 * loads pay-type descriptions from the database. loadData reads the XML file for two path parts
 * and a date, turning each SellDetail element into a SellDetail2. getView rebuilds each row's
 * cells in columnOrder, applies nonzero columnWidths and fills the ten cells from that item.
 * getView reads dataList by position, so loadData must run before the list is drawn.
 */
package com.torbeno.android.frepat.adapter;

import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.frepat.BaseFragment;
import com.torbeno.android.frepat.FrePatMainMenuActivity;
import com.torbeno.android.frepat.R;
import com.torbeno.core.DbHelper;
import com.torbeno.core.StringUtils;
import com.torbeno.core.om.Phrase;
import com.torbeno.core.view.CountedListAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 顯示銷貨明細的適配器
 */
public class SellDetailAdapter extends CountedListAdapter {
	private NumberFormat discountFormat;	// 折扣格式
	private NumberFormat priceFormat;		// 单价小数位数
	private NumberFormat quantityFormat;	// 数量小数位数
	/**
	 * Root directory of the detail files, from external storage plus a string resource.
	 */
	String sellDetailDir;
	/**
	 * Code map 7, keyed by the string form of a deal kind.
	 */
	TreeMap dealKindNames;
	/**
	 * Phrase number to description for phrase kind 1, filled once in the constructor. Field
	 * initializers run after super returns, so this map exists when loadPhrases runs.
	 */
	TreeMap phraseDescs = new TreeMap();
	
	public SellDetailAdapter(FrePatMainMenuActivity context, DbHelper helper) {
		super(context, helper);
    	// Matches the ten TextViews held by SellDetailViewHolder.
    	setColumnCount(10);	// 有10个子视图
		loadPhrases();
		priceFormat = NumberFormat.getInstance();
		// Equal minimum and maximum fix the decimals, e.g. priceDigits 2 shows 12.5 as "12.50".
		priceFormat.setMinimumFractionDigits(context.settings.getPriceDigits());
		priceFormat.setMaximumFractionDigits(context.settings.getPriceDigits());
		
		discountFormat = NumberFormat.getInstance();
		discountFormat.setMinimumFractionDigits(context.settings.getDiscountDigits());
		discountFormat.setMaximumFractionDigits(context.settings.getDiscountDigits());
		
		// The frame must hold a BaseFragment; with no fragment there, getCodeMap below fails with
		// a NullPointerException.
		BaseFragment theFragment = (BaseFragment)context.getFragmentManager().findFragmentById(R.id.main_frameLayout1);
		dealKindNames = theFragment.getCodeMap(7);
		
		// Entry "6" of code map 5 gives the quantity decimals. A missing or non-numeric entry
		// means 0, so 3.7 shows as "4", while "3" shows 1.5 as "1.500".
		String quantityText = (String)theFragment.getCodeMap(5).get("6");
		int quantityScale = 0;
		if (quantityText != null) {
			try {
				quantityScale = Integer.parseInt(quantityText);
			} catch (NumberFormatException ex) {
				quantityScale = 0;
			}
		}
		quantityFormat = NumberFormat.getInstance();
		quantityFormat.setMaximumFractionDigits(quantityScale);
		quantityFormat.setMinimumFractionDigits(quantityScale);
		
		// 銷貨明細的目錄
    	sellDetailDir = Environment.getExternalStorageDirectory()+context.getResources().getString(R.string.SellDetalFileDir);
	}
	
	private void loadPhrases() {
    	Phrase filter = new Phrase();
    	filter.setPhkindNO(1);
    	List<Phrase> phrases = filter.getPhraseByPhkindNO(dbHelper);
    	// When the filter's rid is negative after the query, phraseDescs stays empty and every
    	// pay-type cell shows blank.
    	if ( filter.getRid()<0 ) {
    		return;
    	}
    	for ( int i=0 ; i<phrases.size() ; i++ ) {
    		Phrase phrase = (Phrase)phrases.get(i);
    		// A repeated phrase number keeps the description of the later phrase.
    		phraseDescs.put(phrase.getPhraseNO(), phrase.getPhraseDESC());
    	}
	}

    private void loadSellDetails(String... params) {
    	dataList = new ArrayList();
		FileReader reader = null;
    	try {
	    	// params[2] is parsed with dateFormat and reformatted with fileDateFormat, giving
	    	// sellDetailDir + p0 + "/" + p1 + "/" + that date + ".xml". An unparseable date is
	    	// caught below and leaves the list empty.
	    	String fileDir = sellDetailDir+params[0]+"/"+params[1]+"/"+StringUtils.fileDateFormat.format(StringUtils.dateFormat.parse(params[2]))+".xml";
	    	Log.d(logTag, "fileDir="+fileDir);
			File f = new File(fileDir);
			// A missing file returns before any reader is opened, leaving dataList empty.
			if ( !f.exists() ) {
				Log.e(logTag, "not found file="+fileDir);
				return;
			}
			
    		reader = new FileReader(fileDir);
			InputSource is = new InputSource(reader);
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = db.parse(is);
			
			Element root = doc.getDocumentElement();
			Log.d(logTag, "root name="+root.getNodeName());
			NodeList childNodes = root.getChildNodes();
			// Only direct children named Size or SellDetail are used. Size is just logged, and the
			// row count comes from the SellDetail elements found.
			for ( int i=0 ; i<childNodes.getLength() ; i++ ) {
				Node child = childNodes.item(i);
				if ( child.getNodeName().equals("Size") ) {
					Log.d(logTag, "size="+child.getFirstChild().getNodeValue());
				} else if ( child.getNodeName().equals("SellDetail") ) {
					SellDetail2 sellDetail = new SellDetail2();
					NodeList sellDetailElements = child.getChildNodes();
					for ( int j=0 ; j<sellDetailElements.getLength() ; j++ ) {
						Node detailElement = sellDetailElements.item(j);
						// Empty elements are skipped, so their fields keep the defaults 0 or null.
						if ( detailElement.getFirstChild()==null ) {
							continue;
						}
						if ( detailElement.getNodeName().equals("SerialID") ) {
							// Number fields use parseInt or parseDouble. A NumberFormatException
							// is not among the caught types, so it leaves this method with only
							// the rows added so far.
							sellDetail.setSerialId(Integer.parseInt(detailElement.getFirstChild().getNodeValue()));
						} else if ( detailElement.getNodeName().equals("PrdtName") ) {
							sellDetail.setPrdtName(detailElement.getFirstChild().getNodeValue());
						} else if ( detailElement.getNodeName().equals("ItemNo") ) {
							sellDetail.setItemNo(detailElement.getFirstChild().getNodeValue());
						} else if ( detailElement.getNodeName().equals("DealKind") ) {
							sellDetail.setDealKind(Integer.parseInt(detailElement.getFirstChild().getNodeValue()));
						} else if ( detailElement.getNodeName().equals("Quantity") ) {
							sellDetail.setQuantity(Double.parseDouble(detailElement.getFirstChild().getNodeValue()));
						} else if ( detailElement.getNodeName().equals("QTUnit") ) {
							sellDetail.setQtUnit(detailElement.getFirstChild().getNodeValue());
						} else if ( detailElement.getNodeName().equals("UPrice") ) {
							sellDetail.setUnitPrice(Double.parseDouble(detailElement.getFirstChild().getNodeValue()));
						} else if ( detailElement.getNodeName().equals("DiscRate") ) {
							sellDetail.setDiscRate(Double.parseDouble(detailElement.getFirstChild().getNodeValue()));
						} else if ( detailElement.getNodeName().equals("SellPayType") ) {
							sellDetail.setSellPayType(detailElement.getFirstChild().getNodeValue());
						} else if ( detailElement.getNodeName().equals("PriceMark") ) {
							sellDetail.setPriceMark(Integer.parseInt(detailElement.getFirstChild().getNodeValue()));
						} else if ( detailElement.getNodeName().equals("Note") ) {
							// This also skips a first child whose node value is null, such as a
							// nested element.
							if ( detailElement.getFirstChild()==null
							  || detailElement.getFirstChild().getNodeValue()==null ) 
							{
								continue;
							}
							// The parser has already decoded entities once, so this undoes a
							// second level, e.g. "&amp;amp;" in the file becomes "&amp;" and then
							// "&".
							sellDetail.setNote(detailElement.getFirstChild().getNodeValue().replaceAll("&amp;", "&"));
						}
					}	// end of for j
					// Items keep the order of their elements in the file.
					dataList.add(sellDetail);
				}
			}	// end of for i
			
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch( ParseException ex) {
			ex.printStackTrace();
		} catch (SAXException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (ParserConfigurationException ex) {
			ex.printStackTrace();
		} finally {
			// The reader is closed on every path that opened it.
			if ( reader!=null ) {
				try {
					reader.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
    }
    
    @Override
	public void loadData(String... params) {
		loadSellDetails(params);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
        SellDetailViewHolder holder;
        
        if ( view==null ) {
			LayoutInflater inflater = activity.getLayoutInflater();
        	view = inflater.inflate(R.layout.queryhistory_row, null);
        	holder = new SellDetailViewHolder();
        	holder.textViews[0] = (TextView)view.findViewById(R.id.queryhistory_row_textView1);
        	holder.textViews[1] = (TextView)view.findViewById(R.id.queryhistory_row_textView2);
        	holder.textViews[2] = (TextView)view.findViewById(R.id.queryhistory_row_textView3);
        	holder.textViews[3] = (TextView)view.findViewById(R.id.queryhistory_row_textView4);
        	holder.textViews[4] = (TextView)view.findViewById(R.id.queryhistory_row_textView5);
        	holder.textViews[5] = (TextView)view.findViewById(R.id.queryhistory_row_textView6);
        	holder.textViews[6] = (TextView)view.findViewById(R.id.queryhistory_row_textView7);
        	holder.textViews[7] = (TextView)view.findViewById(R.id.queryhistory_row_textView8);
        	holder.textViews[8] = (TextView)view.findViewById(R.id.queryhistory_row_textView9);
        	holder.textViews[9] = (TextView)view.findViewById(R.id.queryhistory_row_textView10);
        	view.setTag(holder);
        } else {
        	holder = (SellDetailViewHolder)view.getTag();
        }
        
        // 移除旧的子项目
        ViewGroup viewParent = (ViewGroup)holder.textViews[0].getParent();
        viewParent.removeAllViews();
        
        // 重新加入新的子项目
        Iterator iterator = columnOrder.iterator();
        int childIndex = 0;
        while (iterator.hasNext()) {
        	childIndex = (Integer)iterator.next();
        	viewParent.addView(holder.textViews[childIndex]);
        }
        
        // 设定各个字段的宽度
        iterator = columnWidths.keySet().iterator();
        int fieldWidth;
        while (iterator.hasNext()) {
        	childIndex = (Integer)iterator.next();
        	if ((fieldWidth = (Integer) columnWidths.get(childIndex))!=0 ) {
        		((LinearLayout.LayoutParams) holder.textViews[childIndex].getLayoutParams()).width = fieldWidth;
        	}
        }

		holder.textViews[0].setText(((SellDetail2) dataList.get(position)).getItemNo());
		holder.textViews[1].setText(((SellDetail2) dataList.get(position)).getPrdtName());
		// Deal kind 0 shows a single space instead of a looked-up name.
		holder.textViews[2].setText(((SellDetail2) dataList.get(position)).getDealKind()==0 ? " "
								  : (String)dealKindNames.get(String.valueOf(((SellDetail2) dataList.get(position)).getDealKind())));
		holder.textViews[3].setText(quantityFormat.format(((SellDetail2) dataList.get(position)).getQuantity()));
		// A null unit shows as a single space.
		holder.textViews[4].setText(((SellDetail2) dataList.get(position)).getQtUnit()==null ? " " : ((SellDetail2) dataList.get(position)).getQtUnit());
		holder.textViews[5].setText(priceFormat.format(((SellDetail2) dataList.get(position)).getUnitPrice()));
		// A rate of exactly 0 shows blank, otherwise it uses the discount digits, e.g. 2 digits
		// show 0.9 as "0.90".
		holder.textViews[6].setText(((SellDetail2) dataList.get(position)).getDiscRate()==(double)0 ? " " : discountFormat.format(((SellDetail2) dataList.get(position)).getDiscRate()));
		// A pay type with no phrase description shows a single space.
		holder.textViews[7].setText(phraseDescs.get(((SellDetail2) dataList.get(position)).getSellPayType())==null ? " "
	  										  : (String)phraseDescs.get(((SellDetail2) dataList.get(position)).getSellPayType()));
		// priceMark 1 shows "Y", and any other value leaves the cell empty.
		holder.textViews[8].setText(((SellDetail2) dataList.get(position)).getPriceMark()==1 ? "Y" : "");
		holder.textViews[9].setText(((SellDetail2) dataList.get(position)).getNote());
		return view;
	}

}
