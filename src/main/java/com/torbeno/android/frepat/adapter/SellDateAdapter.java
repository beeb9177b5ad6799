/*
 * Lists the sale dates that have detail files. loadData takes two path parts, scans that directory
 * under the external-storage detail root and strips each file's extension. It sorts the base names
 * in descending string order through this class's own compare, then parses each name with
 * fileDateFormat into a SellDate item. getView shows each item's date in the settings' date
 * format.
 */
package com.torbeno.android.frepat.adapter;

import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.frepat.FrePatMainMenuActivity;
import com.torbeno.android.frepat.R;
import com.torbeno.core.DbHelper;
import com.torbeno.core.StringUtils;
import com.torbeno.core.view.CountedListAdapter;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * 顯示銷貨日期的適配器
 */
public class SellDateAdapter extends CountedListAdapter implements Comparator {
    protected static final String TAG = SellDateAdapter.class.getName();
    String dirPath;
	
	public SellDateAdapter(FrePatMainMenuActivity context, DbHelper helper) {
		super(context, helper);
    	dateFormat = context.settings.getDateFormat();
    	// 銷貨明細的目錄
    	dirPath = Environment.getExternalStorageDirectory()+context.getResources().getString(R.string.SellDetalFileDir);
	}

    private void loadSellDates(String... params) {
    	dataList = new ArrayList();
    	// At least two params are required, and they are joined as dirPath + params[0] + "/" +
    	// params[1].
    	String fileDir = dirPath+params[0]+"/"+params[1];
    	Log.d(TAG, "fileDir="+fileDir);
		File f = new File(fileDir);
		// When the directory is missing, dataList stays a new empty list rather than null, so the
		// view shows no rows.
		if ( !f.exists() || !f.isDirectory() ) {
			Log.e(TAG, "not found file="+fileDir);
			return;
		}
		// The set orders names with compare below, so two files with the same base name but
		// different extensions give one entry.
		TreeSet<String> fileList = new TreeSet(SellDateAdapter.this);
		for ( File file : f.listFiles() ) {
			// 排除不合格式的檔案名稱
			if ( file.getName().startsWith("summary") ) {
				continue;
			}
			// The base name stops at the first dot, so "a.b.xml" becomes "a".
			fileList.add(file.getName().substring(0, file.getName().indexOf(".")));
		}
		Iterator iter = fileList.iterator();
		while( iter.hasNext() ) {
			String dateStr = (String)iter.next();
			SellDate sellDate = new SellDate();
			try {
				// Names that do not parse as dates are printed and skipped, so other files in the
				// directory do not stop the list.
				sellDate.setDate(StringUtils.fileDateFormat.parse(dateStr));
				dataList.add(sellDate);
			} catch (ParseException ex) {
				ex.printStackTrace();
			}
		}
    	
    }
    
    @Override
    public int compare(Object object1, Object object2) {
    	// Arguments are swapped to reverse the order, e.g. compare("1", "2") returns
    	// "2".compareTo("1") > 0, so "2" sorts first.
    	return compareReverse((String)object1, (String)object2);
    }
    
    public int compareReverse(String string1, String string2) {
    	return string2.compareTo(string1);
    }
    
    @Override
	public void loadData(String... params) {
		loadSellDates(params);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
        SellDateViewHolder holder;
        
        // Only a new row inflates the layout and looks up its TextView; recycled rows reuse the
        // holder stored in the tag.
        if ( view==null ) {
			LayoutInflater inflater = activity.getLayoutInflater();
        	view = inflater.inflate(R.layout.queryhistory_selldate, null);
        	holder = new SellDateViewHolder();
        	holder.dateView = (TextView)view.findViewById(R.id.queryhistory_selldate_textView1);

        	view.setTag(holder);
        } else {
        	holder = (SellDateViewHolder)view.getTag();
        }

		holder.dateView.setText(StringUtils.formatDate(((SellDate) dataList.get(position)).getDate(), dateFormat));
		return view;
	}
}
