/*
 * Shows the sales history of one customer: a date spinner, a header row of ten column titles and a
 * detail list. The customer comes from the CustomerBundleKey argument. The spinner lists dates by
 * company and customer, and picking one makes SpinnerSelectListener reload the detail adapter. The
 * column headers follow the adapter's stored order and widths. A tap widens a column by 10 pixels,
 * and a long press starts a drag that carries the adapter.
 */
package com.torbeno.android.frepat;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbeno.android.frepat.adapter.OrderItem;
import com.torbeno.android.frepat.adapter.SellDateAdapter;
import com.torbeno.android.frepat.adapter.SellDetailAdapter;
import com.torbeno.core.ContentFragment;
import com.torbeno.core.view.CountedListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class QueryHistoryFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {

    protected final static String TAG = QueryHistoryFragment.class.getName();
    /**
     * Adapter for the detail list. It is created only when a customer is present, and
     * SpinnerSelectListener reloads it.
     */
    CountedListAdapter adapter;
    /**
     * Format for the date heading, using Chinese year, month and day markers.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy 年 MM 月 dd 日", Locale.CHINESE);
    /**
     * Customer order passed in by the caller. SpinnerSelectListener reads its customer ID from
     * here.
     */
    OrderItem customer;
    
    private View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = null;
        Bundle savedData = getArguments();
        // Without this argument, the else branch inflates the bare layout and leaves adapter and
        // customer null.
        customer = (OrderItem) savedData.getSerializable("CustomerBundleKey");
        if (customer != null) {
            Log.d(TAG, "UI_FPRMAT:" +activity.settings.getDateFormat());
            v = inflater.inflate(R.layout.main_queryhistory, container, false); 
            // The detail adapter starts empty here. It is filled only when the spinner's selection
            // listener calls loadData.
            adapter = new SellDetailAdapter(activity, database);
            // Every header gets both listeners. onClick parses each header's content description
            // as its column number.
            TextView head1 = (TextView) v.findViewById(R.id.queryhistory_header_textView1);
            head1.setOnLongClickListener(this);
            head1.setOnClickListener(this);
            TextView head2 = (TextView) v.findViewById(R.id.queryhistory_header_textView2);
            head2.setOnLongClickListener(this);
            head2.setOnClickListener(this);
            TextView head3 = (TextView) v.findViewById(R.id.queryhistory_header_textView3);
            head3.setOnLongClickListener(this);
            head3.setOnClickListener(this);
            TextView head4 = (TextView) v.findViewById(R.id.queryhistory_header_textView4);
            head4.setOnLongClickListener(this);
            head4.setOnClickListener(this);
            TextView head5 = (TextView) v.findViewById(R.id.queryhistory_header_textView5);
            head5.setOnLongClickListener(this);
            head5.setOnClickListener(this);
            TextView head6 = (TextView) v.findViewById(R.id.queryhistory_header_textView6);
            head6.setOnLongClickListener(this);
            head6.setOnClickListener(this);
            TextView head7 = (TextView) v.findViewById(R.id.queryhistory_header_textView7);
            head7.setOnLongClickListener(this);
            head7.setOnClickListener(this);
            TextView head8 = (TextView) v.findViewById(R.id.queryhistory_header_textView8);
            head8.setOnLongClickListener(this);
            head8.setOnClickListener(this);
            TextView head9 = (TextView) v.findViewById(R.id.queryhistory_header_textView9);
            head9.setOnLongClickListener(this);
            head9.setOnClickListener(this);
            TextView head10 = (TextView) v.findViewById(R.id.queryhistory_header_textView10);
            head10.setOnLongClickListener(this);
            head10.setOnClickListener(this);
            
            // All ten headers share one parent. Emptying it lets the loop below rebuild the row in
            // the adapter's stored order.
            ViewGroup headerView = (ViewGroup) head1.getParent();
            headerView.removeAllViews();
            // Column numbers 0 to 9 map to head1 to head10. Other numbers are skipped, and a
            // column missing from the list stays out of the row. Example: order 2, 0, 1 shows
            // head3, head1, head2 and nothing else.
            for (Integer column : (List<Integer>) adapter.getColumnOrder()) {
                switch (column) {
                case 0: headerView.addView(head1); break;
                case 1: headerView.addView(head2); break;
                case 2: headerView.addView(head3); break;
                case 3: headerView.addView(head4); break;
                case 4: headerView.addView(head5); break;
                case 5: headerView.addView(head6); break;
                case 6: headerView.addView(head7); break;
                case 7: headerView.addView(head8); break;
                case 8: headerView.addView(head9); break;
                case 9: headerView.addView(head10); break;
                }
            }
            // A stored width of 0 keeps the layout's own width; any other value overrides it. The
            // cast requires the header parent to be a LinearLayout.
            TreeMap<Integer, Integer> widths = adapter.getColumnWidths();
            for (Integer column : widths.keySet()) {
                Integer width = widths.get(column);
                if (width != 0) {
                    switch (column) {
                    case 0: ((LinearLayout.LayoutParams) head1.getLayoutParams()).width = width; break;
                    case 1: ((LinearLayout.LayoutParams) head2.getLayoutParams()).width = width; break;
                    case 2: ((LinearLayout.LayoutParams) head3.getLayoutParams()).width = width; break;
                    case 3: ((LinearLayout.LayoutParams) head4.getLayoutParams()).width = width; break;
                    case 4: ((LinearLayout.LayoutParams) head5.getLayoutParams()).width = width; break;
                    case 5: ((LinearLayout.LayoutParams) head6.getLayoutParams()).width = width; break;
                    case 6: ((LinearLayout.LayoutParams) head7.getLayoutParams()).width = width; break;
                    case 7: ((LinearLayout.LayoutParams) head8.getLayoutParams()).width = width; break;
                    case 8: ((LinearLayout.LayoutParams) head9.getLayoutParams()).width = width; break;
                    case 9: ((LinearLayout.LayoutParams) head10.getLayoutParams()).width = width; break;
                    }
                }
            }
            TextView time = (TextView) v.findViewById(R.id.queryhistory_textView4);
            // The current date comes from the activity's clock and is shown with dateFormat.
            Date rightNow = FrePatMainMenuActivity.getCurrentDate();
            time.setText(dateFormat.format(rightNow));
            TextView customerName = (TextView) v.findViewById(R.id.queryhistory_textView5);
            customerName.setText(customer.getShortName());
            ListView listView = (ListView) v.findViewById(R.id.queryhistory_listView1);
            listView.setAdapter(adapter);
            Log.d(TAG, "getHeaderViewsCount=" + listView.getHeaderViewsCount());
            Spinner spinner = (Spinner) v.findViewById(R.id.queryhistory_spinner1);
            CountedListAdapter spinnerAdapter = new SellDateAdapter(activity, database);
            // Dates are loaded by company ID and then customer ID, both passed as strings.
            spinnerAdapter.loadData(String.valueOf(activity.companyInfo.getCompanyID()), String.valueOf(customer.getCustomerID()));
            spinner.setAdapter(spinnerAdapter);
            // The listener gets the spinner's adapter so it can map the selected position to a
            // SellDate.
            spinner.setOnItemSelectedListener(new SpinnerSelectListener(this, spinnerAdapter));
        } else {
            v = inflater.inflate(R.layout.main_queryhistory, container, false);            
        }
        return v;
    }

    /**
     * Only the index goes into the arguments. Callers such as NoteListListener add
     * CustomerBundleKey to the returned bundle before showing the fragment.
     */
    public static ContentFragment newInstance(int index){
        Log.v(TAG, "in QueryHistoryFragment newInstance(" + index + ")");
        QueryHistoryFragment f = new QueryHistoryFragment();
       
        Bundle savedData = new Bundle();
        savedData.putInt("index", index); 

        f.setArguments(savedData);
        return f;
    }

    public void onClick(View view) {
        // TextView
        TextView tv = (TextView) view;
        Log.d("LikSys", "onClick index=" + tv.getText() + tv.getContentDescription() + ",width=" + tv.getWidth());
        // Each tap adds 10 pixels to the measured width: a 120-pixel column becomes 130. The
        // content description must parse as an int, and the adapter records the new width under
        // that column number.
        int oldWidth = tv.getWidth();
        int newWidth = oldWidth + 10;
        adapter.setColumnWidth(Integer.parseInt(tv.getContentDescription().toString()), newWidth);
        // The new params carry only the width and the current height, so any weight or margins
        // from the old params are dropped.
        tv.setLayoutParams(new LinearLayout.LayoutParams(newWidth, tv.getHeight()));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The superclass's view is discarded; the view returned always comes from createView.
        super.onCreateView(inflater, container, savedInstanceState);
        return createView(inflater, container, savedInstanceState);
    }

    public boolean onLongClick(View view) {
        // TextView
        TextView tv = (TextView) view;
        Log.d("LikSys", "onLongClick index=" + tv.getText() + tv.getContentDescription() + ",width=" + tv.getWidth());
        // The adapter travels in the view's tag and the view itself is the drag's local state, so
        // a drop handler can reach both.
        tv.setTag(adapter);
        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
        tv.startDrag(null, shadowBuilder, view, 0);
        // Returning true consumes the long press, so onClick does not also widen the column.
        return true;
    }

}
