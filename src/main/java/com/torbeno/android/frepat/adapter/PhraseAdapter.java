/*
 * Lists phrase texts. loadData ignores its arguments, queries the phrases of phrase kind 4 through
 * dbHelper and wraps each description in a PhraseItem, keeping the order returned. getView then
 * shows the description of the item at each position in a recycled row.
 */
package com.torbeno.android.frepat.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.frepat.FrePatMainMenuActivity;
import com.torbeno.android.frepat.R;
import com.torbeno.core.DbHelper;
import com.torbeno.core.om.Phrase;
import com.torbeno.core.view.CountedListAdapter;

import java.util.ArrayList;
import java.util.List;

// 對應於選擇常用語句
public class PhraseAdapter extends CountedListAdapter
{
	protected static final String TAG = PhraseAdapter.class.getName();
	
	public PhraseAdapter(FrePatMainMenuActivity activity, DbHelper helper)
	{
		super(activity, helper);		
	}

	@Override
	public void loadData(String... args)
	{	
  // A new list replaces any earlier one, so calling loadData again does not duplicate rows.
  dataList = new ArrayList<PhraseItem>();
		
  // 常用語句
  Phrase aPhrase = new Phrase();
  aPhrase.setPhkindNO(4);
  List<Phrase> list = aPhrase.getPhraseByPhkindNO(dbHelper);		
  for (Phrase phrase : list)
  {
   PhraseItem item = new PhraseItem();
   item.setDescription(phrase.getPhraseDESC());
     
   dataList.add(item);
  }
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		PhraseHolder holder = null;		
		View view = convertView;		
		
		// Only a fresh row is inflated; a recycled row already carries its holder in the tag.
		if (view == null)
		{
			view = activity.getLayoutInflater().inflate(R.layout.selectphrase_row, null);
			holder = new PhraseHolder();
			holder.views[0] = (TextView) view.findViewById(R.id.selectphrase_row_textView1);
			view.setTag(holder);
		}

		holder = (PhraseHolder) view.getTag();

		holder.views[0].setText(((PhraseItem) dataList.get(position)).getDescription());

		return view;
	}
}
