/*
 * Lists classifications for a company. loadData puts the default names from a string-array
 * resource first, then the classification of each row the company's product query returns, and
 * pads each name with full-width spaces so names of uneven length line up. getView shows only the
 * padded name, so loadData must run first.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.Products;
import com.torbeno.core.HostActivity;
import com.torbeno.core.DbHelper;
import com.torbeno.core.view.CountedListAdapter;

import java.util.ArrayList;
import java.util.List;

// 對應於商品分類
public class ClassifyAdapter extends CountedListAdapter
{
	protected static final String TAG = ClassifyAdapter.class.getName();
	
	public ClassifyAdapter(HostActivity activity, DbHelper helper)
	{
		super(activity, helper);
	}

	// 此函式職責是載入 ArrayList
	@Override
	public void loadData(String... args)
	{	
  dataList = new ArrayList<ClassifyItem>();
		
		// 系統內定分類
		String[] classifys = activity.getResources().getStringArray(R.array.subaddDefaultClassify);
		for (int i = 0; i < classifys.length; i++)
		{
   ClassifyItem classifyItem = new ClassifyItem();
			classifyItem.setName(classifys[i]);
			dataList.add(classifyItem);
		}
		
		// 商品原有之分類
  Products p = new Products();
  // args[0] must hold the company ID as decimal text; with no argument or non-numeric text this
  // throws.
  p.setCompanyID(Integer.parseInt(args[0]));
  List<String> listProductClassify = p.queryClassifyByCompanyID(dbHelper);
  Log.d(TAG, "ltP size=" + listProductClassify.size());
  
  // max is the length of the longest product classification only; the default names do not count
  // toward it.
  int max = 0;
  for (String c : listProductClassify)
  {
   // A null classification skips only the length check and is still added as a row.
   if (c != null)
   {
    int len = c.length(); 
    if (len > max)
     max = len;
   }
    
   ClassifyItem classifyItem = new ClassifyItem();       
   classifyItem.setName(c);
   dataList.add(classifyItem);    
  }
  
  // 重新格式化顯示分類, 讓空格對齊
  for (ClassifyItem cl : (List<ClassifyItem>) dataList)
  {
   if (cl.getName() == null)
   {
    cl.setPaddedName(null);
    continue;
   }
   int diff = max - cl.getName().length();
   String paddedName = cl.getName();
   // Appends diff - 1 spaces (U+3000): with max 4, a name of length 2 gets one space, and names of
   // length 3 or 4 get none. A default name longer than max gives a negative diff and stays as is.
   for (int i = 0; i < diff - 1; ++i)
    paddedName += "\u3000";      
      
   cl.setPaddedName(paddedName);
  }
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ClassifyHolder holder = null;		
		View view = convertView;		
		
		if (view == null)
		{
			view = activity.getLayoutInflater().inflate(R.layout.subaddquerykind, null);
			holder = new ClassifyHolder();
			holder.views[0] = (TextView) view.findViewById(R.id.subaddquerykind_textView1);
			view.setTag(holder);
		}

		holder = (ClassifyHolder) view.getTag();

		holder.views[0].setText(((ClassifyItem)dataList.get(position)).getPaddedName());		

		return view;
	}
}
