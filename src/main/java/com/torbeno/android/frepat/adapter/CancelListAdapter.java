/*
 * Drives a nine-column list of receivables for one customer. loadData merges OrderCancel rows and
 * CashSales_AR receivables into dataList, sorted by cancel number, and getView lays out each row's
 * cells in the adapter's column order and widths. Three amount editors are built once in the
 * constructor and shared by all rows. A tap on an amount cell goes to a CellEditorClickListener;
 * date and note cells go to DateClickListener and EditClickListener, which call resetView to pull
 * the editors back out and selectRow to mark one row as selected. Each clickable cell carries the
 * row's SummaryRecord as its tag, which is how these handlers find the record.
 */
package com.torbeno.android.frepat.adapter;

import android.app.DatePickerDialog;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.frepat.BaseFragment;
import com.torbeno.android.frepat.FrePatMainMenuActivity;
import com.torbeno.android.frepat.MainFragment;
import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.SubCancelFragment;
import com.torbeno.android.frepat.om.CashSales_AR;
import com.torbeno.android.frepat.om.OrderCancel;
import com.torbeno.core.DbHelper;
import com.torbeno.core.HostActivity;
import com.torbeno.core.StringUtils;
import com.torbeno.core.Util;
import com.torbeno.core.view.CountedListAdapter;
import com.torbeno.core.view.LikEditText;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CancelListAdapter extends CountedListAdapter {
    protected static final String TAG = CancelListAdapter.class.getName();
    private FrePatMainMenuActivity mainActivity;
    /**
     * Used for every amount cell and for the double-tap fill in AmountDoubleTapListener. The
     * constructor fixes its fraction digits to the configured count; e.g. with 2 digits, 1234.5
     * formats as "1,234.50" in a locale with comma grouping.
     */
    NumberFormat amountFormat = NumberFormat.getInstance();
    /**
     * Shown in place of a zero amount or a null note, so such cells display this prompt instead of
     * a formatted 0.
     */
    String subDetailMessage;
    com.torbeno.core.util.IdGenerator idGenerator = com.torbeno.core.util.IdGenerator.getInstance();
    /**
     * detailFragment is set only if the fragment in main_frameLayout1 at construction time is a
     * MainFragment, and listHolder only if that fragment's subFragment is also a
     * SubCancelFragment. Otherwise both stay null, while selectRow and the click listeners use
     * both.
     */
    MainFragment detailFragment;
    SubCancelFragment listHolder;
    
    FocusTracker focusListener;
    ActAmountWatcher dateTextWatcher;
    /**
     * A View can have only one parent, so only one row can hold this editor at a time. resetView
     * takes it out and restores the cell that amountClickHolder recorded as replaced.
     */
    EditText amountEditText;
    /**
     * Fed by GestureTouchListener with the amount editor's touches; only that editor is wired to
     * it.
     */
    GestureDetector gestureDetector;
    CellEditorClickListener amountClickHolder;
    
    FocusTracker focusListener2;
    DiscAmountWatcher textWatcher2;
    EditText receivedEditText;
    CellEditorClickListener receivedClickHolder;
    
    FocusTracker focusListener3;
    BadAmountWatcher textWatcher3;
    EditText discEditText;
    CellEditorClickListener discClickHolder;
    
    public CancelListAdapter(FrePatMainMenuActivity activity, DbHelper dbHelper) {
        super(activity, dbHelper);
        setColumnCount(9);
        mainActivity = activity;
        // Setting minimum and maximum to the same count makes every amount show exactly that many
        // decimals, padding or rounding as needed.
        amountFormat.setMinimumFractionDigits(activity.settings.getAmountDigits());
        amountFormat.setMaximumFractionDigits(activity.settings.getAmountDigits());
        subDetailMessage = activity.getResources().getString(R.string.subdetailDialogMessage1a);
        // The fragment lookup happens once here, so a fragment swapped in later is not seen by
        // this adapter.
        BaseFragment oldfragment = (BaseFragment) activity.getFragmentManager().findFragmentById(
                R.id.main_frameLayout1);
        if (oldfragment instanceof MainFragment) {
            detailFragment = (MainFragment) oldfragment;
            if (detailFragment.subFragment instanceof SubCancelFragment) {
                listHolder = (SubCancelFragment) detailFragment.subFragment;
            }
        }
        
        focusListener = new FocusTracker(this);
        dateTextWatcher = new ActAmountWatcher(this);
        amountEditText = new LikEditText(activity);
        amountEditText.setId(idGenerator.nextId());
        amountEditText.setSingleLine(true);
        amountEditText.setTextColor(activity.getResources().getColor(R.color.blue));
        amountEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_large));
        amountEditText.setTypeface(null, Typeface.BOLD);
        amountEditText.setOnFocusChangeListener(focusListener);
        amountEditText.addTextChangedListener(dateTextWatcher);
        // Only the amount editor gets a touch listener, which routes its touches into this
        // detector so a double tap runs AmountDoubleTapListener.
        gestureDetector = new GestureDetector(activity, new AmountDoubleTapListener(this));
        amountEditText.setOnTouchListener(new GestureTouchListener(this));
        // Each click holder is bound to its own editor, and getView attaches it to the matching
        // amount cell of every row.
        amountClickHolder = new CellEditorClickListener(this, amountEditText);
        
        focusListener2 = new FocusTracker(this);
        textWatcher2 = new DiscAmountWatcher(this);
        receivedEditText = new LikEditText(activity);
        receivedEditText.setId(idGenerator.nextId());
        receivedEditText.setSingleLine(true);
        receivedEditText.setTextColor(activity.getResources().getColor(R.color.blue));
        receivedEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_large));
        receivedEditText.setTypeface(null, Typeface.BOLD);
        receivedEditText.setOnFocusChangeListener(focusListener2);
        receivedEditText.addTextChangedListener(textWatcher2);
        receivedClickHolder = new CellEditorClickListener(this, receivedEditText);
        
        focusListener3 = new FocusTracker(this);
        textWatcher3 = new BadAmountWatcher(this);
        discEditText = new LikEditText(activity);
        discEditText.setId(idGenerator.nextId());
        discEditText.setSingleLine(true);
        discEditText.setTextColor(activity.getResources().getColor(R.color.blue));
        discEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_large));
        discEditText.setTypeface(null, Typeface.BOLD);
        discEditText.setOnFocusChangeListener(focusListener3);
        discEditText.addTextChangedListener(textWatcher3);
        discClickHolder = new CellEditorClickListener(this, discEditText);
    }
    
    /**
     * Scans only the direct children and returns the first index whose id matches, or -1. E.g.
     * with child ids a, b, c and viewId c, it returns 2.
     */
    int indexOfChildById(ViewGroup parent, int viewId) {
        for (int i=0; i<parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getId() == viewId)
                return i;
        }
        return -1;
    }

    /**
     * The receive date shown in the row that holds an amount editor, or null when the row has no
     * date cell.
     */
    Date receiveDateIn(ViewGroup row) {
        // sub_cancel_row_textView8 is the cell that getView fills with the receive date as
        // cells[7].
        int position = indexOfChildById(row, R.id.sub_cancel_row_textView8);
        return position == -1 ? null : Util.parseDate(((TextView) row.getChildAt(position)).getText().toString(), dateFormat);
    }
    
    // The range check is disabled: it always reports false.
    boolean isWithinRange(double v1, double v2, double min, double max) {
        return false;
    }
    
    /**
     * The picker opens on the date parsed from the cell's text with dateFormat, or on
     * HostActivity's current date when the text is null or does not parse. Calendar.MONTH is
     * zero-based, which is the month form DatePickerDialog takes.
     */
    DatePickerDialog buildDatePicker(String title, String message, View omview, SummaryRecord item) 
    {
        DatePickerDialog.OnDateSetListener receiveDateListener = new ReceiveDateSetListener(this, omview, item);
        
        TextView textview = (TextView) omview;
        Date oldDate = HostActivity.getCurrentDate();
        
        if (textview.getText()!=null) {
            Date d = StringUtils.parseDate(textview.getText().toString(), dateFormat);
            if (d!=null)
                oldDate = d;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(oldDate);
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH);
        int d = c.get(Calendar.DATE);
        DatePickerDialog dlg = new DatePickerDialog(activity, receiveDateListener, y, m, d);

        return dlg;
    }
    
    /**
     * Makes the record tagged on view the only enabled row, copies its note to the detail fragment
     * and hides the amount layout. A view without a record tag is ignored.
     */
    void selectRow(View view) {
        SummaryRecord omrp = (SummaryRecord) view.getTag();
        if (omrp==null)
            return;
        Log.d(TAG, "old ssf.lastSelectedLVposition=" + listHolder.selectedPosition);
        
        int givenIndex = 0;
        // Only the rows on screen are walked, and child i of the ListView shows adapter position
        // firstPosition + i; e.g. first visible 10 and a match at child 2 give givenIndex 12.
        // Records scrolled out of view keep their enabled flag, and givenIndex stays 0 when no
        // visible row matches.
        int firstPosition = listHolder.listView.getFirstVisiblePosition();
        for (int i=0; i<listHolder.listView.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) listHolder.listView.getChildAt(i);
            SummaryRecord omrpx = (SummaryRecord) listHolder.listView.getItemAtPosition(firstPosition + i);
            omrpx.setEnabled(false);
            row.dispatchSetActivated(false);
            if (omrp.getRecordId() == omrpx.getRecordId()) {
                givenIndex = firstPosition + i;
            }
        }

        // These are the cells the editors last stood in for. The null checks cover holders that
        // have not yet recorded a replaced view.
        if (amountClickHolder != null && amountClickHolder.getReplacedView() != null) {
            amountClickHolder.getReplacedView().setActivated(false);
        }
        if (receivedClickHolder != null && receivedClickHolder.getReplacedView() != null) {
            receivedClickHolder.getReplacedView().setActivated(false);
        }
        if (discClickHolder != null && discClickHolder.getReplacedView() != null) {
            discClickHolder.getReplacedView().setActivated(false);
        }
        
        // The enabled flag makes getView draw all nine cells of this row activated the next time
        // it is bound.
        omrp.setEnabled(true);
        detailFragment.selectedCancelRow = omrp;
        detailFragment.barCodeEdit.setText(omrp.getNote());
        detailFragment.amountLayout.setVisibility(View.GONE);
        
        listHolder.selectedPosition = givenIndex;
        
        Log.d(TAG, "new ssf.lastSelectedLVposition=" + listHolder.selectedPosition);
        
        ((ViewGroup)view.getParent()).dispatchSetActivated(true);
    }
    
    /**
     * For each editor that sits in a row, removes it and reinserts the cell its click holder
     * recorded, at the recorded index. Removal comes first so that index counts the row's children
     * without the editor. An editor with no parent is skipped, so a second call in a row does
     * nothing.
     */
    public void resetView() {
        
        Log.d(TAG, "resetView called!");
        
        ViewGroup parent = (ViewGroup) amountEditText.getParent();
        if (parent!=null) {
            parent.removeView(amountEditText);
            parent.addView(amountClickHolder.getReplacedView(), amountClickHolder.getReplacedIndex());
        }
        ViewGroup parent1 = (ViewGroup) receivedEditText.getParent();
        if (parent1!=null) {
            parent1.removeView(receivedEditText);
            parent1.addView(receivedClickHolder.getReplacedView(), receivedClickHolder.getReplacedIndex());
        }
        ViewGroup parent2 = (ViewGroup) discEditText.getParent();
        if (parent2!=null) {
            parent2.removeView(discEditText);
            parent2.addView(discClickHolder.getReplacedView(), discClickHolder.getReplacedIndex());
        }
        
    }
    
    @Override
    public void loadData(String... params) {
        // params must hold company id, customer id and orders serial id as decimal strings, in
        // that order. Fewer than three, or a non-number, throws before dataList is cleared.
        int CompanyID =Integer.parseInt(params[0]);
        int CustomerID= Integer.parseInt(params[1]);
        int ordersSerialID = Integer.parseInt(params[2]);
        
        
        dataList.clear();

        // The set orders rows by cancel number and drops any row whose cancel number equals one
        // already added. OrderCancel rows go in first, so a receivable whose number matches an
        // existing cancel number is listed only once. A null cancel number throws.
        Set<SummaryRecord> st = new TreeSet<SummaryRecord>(new NameComparator(this));
        
        // Queried by orders serial id only. Each OrderCancel becomes a SummaryRecord carrying its
        // amounts, dates, note and ids.
        OrderCancel omc = new OrderCancel();
        omc.setOrdersSerialID(ordersSerialID);
        List<OrderCancel> ltOC = omc.queryByOrdersSerialID(dbHelper);
        Log.d(TAG, "ltOC.size()=" + ltOC.size());
        for (OrderCancel oc : ltOC) {
        
            SummaryRecord srp = null;
            srp = new SummaryRecord();
            srp.setRecordId(oc.getSerialID());
            srp.setCompanyId(oc.getCompanyID());
            srp.setCustomerId(oc.getCustomerID());
            srp.setCancelNo(oc.getCancelNo());
            srp.setIssueDate(oc.getIssueDate());
            srp.setSettleDate(oc.getSettleDate());
            srp.setReceiveAmount(oc.getReceiveAmount());
            srp.setActAmount(oc.getActAmount());
            srp.setDiscAmount(oc.getDiscAmount());
            srp.setBadAmount(oc.getBadAmount());
            srp.setReceiveDate(oc.getReceiveDate());
            srp.setOrdersSerialId(oc.getOrdersSerialID());
            srp.setNote(oc.getNote());
            srp.setCancelId(oc.getCancelID());
            st.add(srp);

        }
        
        // Receivables are queried by company, customer and the signed-in user's account number.
        // Only cancel number, issue date, receive amount and ids are copied from each one.
        CashSales_AR cs = new CashSales_AR();
        cs.setCompanyID(CompanyID);
        cs.setCustomerID(CustomerID);
        cs.setUserNO(mainActivity.userInfo.getAccountNo());
        List<CashSales_AR> ltCI =cs.getARByCustomer(dbHelper);
        Log.d(TAG, "ltCI.size()=" + ltCI.size());
        for (CashSales_AR cs_ar : ltCI) {
            Log.d(TAG, "DeleteFlag=" + cs_ar.getDeleteFlag());
            SummaryRecord srp = null;
            srp = new SummaryRecord();
            srp.setRecordId(cs_ar.getSerialID());
            srp.setCompanyId(cs_ar.getCompanyID());
            srp.setCustomerId(cs_ar.getCustomerID());
            srp.setCancelNo(cs_ar.getArNO());
            srp.setIssueDate(cs_ar.getArDate());
            srp.setReceiveAmount(cs_ar.getArAmt());
            // -1 marks a receivable that has no OrderCancel row yet
            srp.setOrdersSerialId(-1L);
            srp.setCancelId(cs_ar.getArID());
            // Shown as the receive date; it is stored with the row's first OrderCancel insert.
            srp.setReceiveDate(StringUtils.truncate(new Date(), 5));
            st.add(srp);
              
        }
        
        // Copies the set in ascending cancel-number order, so the list shows rows in that order
        // whichever query they came from.
        Iterator<SummaryRecord> itre = st.iterator();
        for (; itre.hasNext();) {
            SummaryRecord srp = (SummaryRecord) itre.next();
            dataList.add(srp);
        }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row is inflated only when no recycled view is given; its nine cells are looked up once
        // and kept in a RowViews tag for reuse.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.sub_cancel_row, null);
            RowViews holder = new RowViews();
            holder.cells[0] = (TextView) convertView.findViewById(R.id.sub_cancel_row_textView1);
            holder.cells[1] = (TextView) convertView.findViewById(R.id.sub_cancel_row_textView2);
            holder.cells[2] = (TextView) convertView.findViewById(R.id.sub_cancel_row_textView3);
            holder.cells[3] = (TextView) convertView.findViewById(R.id.sub_cancel_row_textView4);
            holder.cells[4] = (TextView) convertView.findViewById(R.id.sub_cancel_row_textView5);
            holder.cells[5] = (TextView) convertView.findViewById(R.id.sub_cancel_row_textView6);
            holder.cells[6] = (TextView) convertView.findViewById(R.id.sub_cancel_row_textView7);
            holder.cells[7] = (TextView) convertView.findViewById(R.id.sub_cancel_row_textView8);
            holder.cells[8] = (TextView) convertView.findViewById(R.id.sub_cancel_row_textView9);
            convertView.setTag(holder);
        }
        
        RowViews holder = (RowViews) convertView.getTag();

        

        // All cells are detached from the row layout and re-added in columnOrder's sequence, so a
        // column missing from columnOrder is left out of the row. Only indexes 0 to 8 are added,
        // and the cast requires columnOrder to be a LinkedList.
        ViewGroup parentView = ((ViewGroup) holder.cells[0].getParent());
        parentView.removeAllViews();
        for (int colIndex : (LinkedList<Integer>) columnOrder) {
            switch (colIndex) {
                case 0:
                    parentView.addView(holder.cells[colIndex]);
                    break;
                case 1:
                    parentView.addView(holder.cells[colIndex]);
                    break;
                case 2:
                    parentView.addView(holder.cells[colIndex]);
                    break;
                case 3:
                    parentView.addView(holder.cells[colIndex]);
                    break;
                case 4:
                    parentView.addView(holder.cells[colIndex]);
                    break;
                case 5:
                    parentView.addView(holder.cells[colIndex]);
                    break;
                case 6:
                    parentView.addView(holder.cells[colIndex]);
                    break;
                case 7:
                    parentView.addView(holder.cells[colIndex]);
                    break;
                case 8:
                    parentView.addView(holder.cells[colIndex]);
                    break;
            }
        }
        
        // A stored width of 0 leaves that cell's layout width as inflated; any other value sets
        // LayoutParams.width in pixels, for keys 0 to 8 only.
        Set<Integer> ks = columnWidths.keySet();
        for (int colIndex : ks) {
            int colw = (Integer) columnWidths.get(colIndex);
            if (colw!=0) {
                switch (colIndex) {
                    case 0:
                        ((LinearLayout.LayoutParams) holder.cells[colIndex].getLayoutParams()).width = colw;
                        break;
                    case 1:
                        ((LinearLayout.LayoutParams) holder.cells[colIndex].getLayoutParams()).width = colw;
                        break;
                    case 2:
                        ((LinearLayout.LayoutParams) holder.cells[colIndex].getLayoutParams()).width = colw;
                        break;
                    case 3:
                        ((LinearLayout.LayoutParams) holder.cells[colIndex].getLayoutParams()).width = colw;
                        break;
                    case 4:
                        ((LinearLayout.LayoutParams) holder.cells[colIndex].getLayoutParams()).width = colw;
                        break;
                    case 5:
                        ((LinearLayout.LayoutParams) holder.cells[colIndex].getLayoutParams()).width = colw;
                        break;
                    case 6:
                        ((LinearLayout.LayoutParams) holder.cells[colIndex].getLayoutParams()).width = colw;
                        break;
                    case 7:
                        ((LinearLayout.LayoutParams) holder.cells[colIndex].getLayoutParams()).width = colw;
                        break;
                    case 8:
                        ((LinearLayout.LayoutParams) holder.cells[colIndex].getLayoutParams()).width = colw;
                        break;
                }
            }
        }
        
        
        holder.cells[0].setText(((SummaryRecord) dataList.get(position))
                .getCancelNo());
        
        holder.cells[1].setText(StringUtils.formatDate(
                (((SummaryRecord) dataList.get(position))
                        .getIssueDate()),mainActivity.settings.getDateFormat()));

        holder.cells[2].setText( amountFormat
                .format(((SummaryRecord) dataList.get(position)).getReceiveAmount()));
        
        // Cells 3 to 5 carry the row's record as their tag and share one click holder each across
        // all rows. selectRow reads the record back from that tag.
        holder.cells[3].setTag(dataList.get(position));
        holder.cells[3].setOnClickListener(amountClickHolder);
        // A zero amount shows subDetailMessage instead of a formatted value; e.g. act amount 0
        // shows the prompt, while 800 shows its formatted value.
        if (((SummaryRecord) dataList.get(position)).getActAmount() != 0) {
            holder.cells[3].setText( amountFormat
                    .format(((SummaryRecord) dataList.get(position)).getActAmount()));
        } else {
            holder.cells[3].setText(subDetailMessage);
        }
        
        holder.cells[4].setTag(dataList.get(position));
        holder.cells[4].setOnClickListener(receivedClickHolder);
        if (((SummaryRecord) dataList.get(position)).getDiscAmount() != 0) {
            holder.cells[4].setText( amountFormat
                    .format(((SummaryRecord) dataList.get(position)).getDiscAmount()));
        } else {
            holder.cells[4].setText(subDetailMessage);
        }
        
        holder.cells[5].setTag(dataList.get(position));
        holder.cells[5].setOnClickListener(discClickHolder);
        if (((SummaryRecord) dataList.get(position)).getBadAmount() != 0) {
            holder.cells[5].setText( amountFormat
                    .format(((SummaryRecord) dataList.get(position)).getBadAmount()));
        } else {
            holder.cells[5].setText(subDetailMessage);
        }
        
        
        // Balance = receive amount − act amount − disc amount − bad amount, as the amount watchers
        // show it. E.g. 1000 − 800 − 30 − 50 = 120.
        holder.cells[6].setText(amountFormat
                .format(((SummaryRecord) dataList.get(position)).getReceiveAmount()
                        - ((SummaryRecord) dataList.get(position)).getActAmount()
                        - ((SummaryRecord) dataList.get(position)).getDiscAmount()
                        -((SummaryRecord) dataList.get(position)).getBadAmount()));
        

        
        holder.cells[7].setTag(dataList.get(position));
        // A new DateClickListener is made on each bind so that it holds this row's RowViews.
        holder.cells[7].setOnClickListener(new DateClickListener(this, holder));
        // A stored receive date is formatted with dateFormat; without one, today's date is shown
        // using the settings' date format.
        if (((SummaryRecord) dataList.get(position)).getReceiveDate() != null) {
            holder.cells[7].setText(StringUtils.formatDate(
                    (((SummaryRecord) dataList.get(position))
                            .getReceiveDate()), dateFormat));
        } else {
            holder.cells[7].setText(StringUtils.formatDate(
                    new Date(), mainActivity.settings.getDateFormat()));
        }
        
        
        holder.cells[8].setTag(dataList.get(position));
        holder.cells[8].setOnClickListener(new EditClickListener(this, holder));
        if (((SummaryRecord) dataList.get(position)).getNote() != null) {
            holder.cells[8].setText(((SummaryRecord) dataList.get(position)).getNote());
        } else {
            holder.cells[8].setText(subDetailMessage);
        }
        
        // isEnabled, which selectRow sets, decides whether all nine cells are drawn activated. It
        // is applied on every bind because a recycled view keeps the previous row's state.
        if (((SummaryRecord) dataList.get(position)).isEnabled()) {
            for (int colIndex=0; colIndex<9; colIndex++)
                holder.cells[colIndex].setActivated(true);
        } else {
            for (int colIndex=0; colIndex<9; colIndex++)
                holder.cells[colIndex].setActivated(false);
        }
        
        // Lets the click listeners log which position the row currently shows.
        holder.index = position;
        return convertView;
    }
}
