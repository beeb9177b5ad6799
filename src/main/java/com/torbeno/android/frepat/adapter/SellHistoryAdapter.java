/*
 * Lists past sales of one item to one customer, one eleven-cell row per sale. The constructor
 * reads number precision from the activity settings, takes lookup tables from the fragment in the
 * main frame, and loads phrase descriptions. loadData turns each queried sale detail into a
 * SellRecord. getView reorders and sizes the cells by the inherited column order and widths, then
 * formats the record's fields, using the lookup tables to turn codes into text.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.frepat.BaseFragment;
import com.torbeno.android.frepat.FrePatMainMenuActivity;
import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.SellDetail;
import com.torbeno.core.DbHelper;
import com.torbeno.core.StringUtils;
import com.torbeno.core.om.Phrase;
import com.torbeno.core.view.CountedListAdapter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class SellHistoryAdapter extends CountedListAdapter {

    /**
     * Phrase number to description, filled once by loadPhrases and used to show the sale pay type.
     */
    TreeMap phraseDescs = new TreeMap();

    NumberFormat amountFormat = NumberFormat.getInstance();
    NumberFormat quantityFormat = NumberFormat.getInstance();
    NumberFormat priceFormat = NumberFormat.getInstance();

    /**
     * Code map 7 from the fragment, keyed by the deal kind written as a string.
     */
    TreeMap payTypeNames;

    public SellHistoryAdapter(FrePatMainMenuActivity activity, DbHelper dbHelper) {

        super(activity, dbHelper);
        setColumnCount(11);
        loadPhrases();

        amountFormat.setMinimumFractionDigits(activity.settings
                .getPriceDigits());
        amountFormat.setMaximumFractionDigits(activity.settings
                .getPriceDigits());

        priceFormat.setMinimumFractionDigits(activity.settings
                .getRateDigits());
        priceFormat.setMaximumFractionDigits(activity.settings
                .getRateDigits());

        // Needs a BaseFragment in main_frameLayout1 when the adapter is built; otherwise the cast
        // or the call on null fails.
        BaseFragment bf = (BaseFragment) activity
                .getFragmentManager().findFragmentById(R.id.main_frameLayout1);
        payTypeNames = bf.getCodeMap(7);

        TreeMap tmSetting = bf.getCodeMap(5);
        // Quantity decimals come from entry "6" of code map 5; a missing or non-numeric value
        // leaves 0, so with "2" a quantity of 3.25 keeps both decimals, while with no entry it
        // shows as 3.
        String qtyDigits = (String) tmSetting.get("6");
        int nDigit = 0;
        if (qtyDigits != null) {
            try {
                nDigit = Integer.parseInt(qtyDigits);
            } catch (NumberFormatException e) {
            }

        }
        quantityFormat.setMaximumFractionDigits(nDigit);
        quantityFormat.setMinimumFractionDigits(nDigit);
    }

    private void loadPhrases() {
        Phrase ph = new Phrase();
        ph.setPhkindNO(1);
        List ltPh = (List) ph.getPhraseByPhkindNO(dbHelper);
        // The phrase table is filled only when getRid on the query object is not negative after
        // the query.
        if (ph.getRid() >= 0) {

            for (int i = 0; i < ltPh.size(); i++) {
                Phrase p = (Phrase) ltPh.get(i);
                phraseDescs.put(p.getPhraseNO(), p.getPhraseDESC());
            }
        }
    }

    @Override
    public void loadData(String... args) {
        // Replaced on each call, so a reload does not keep rows from the previous customer or
        // item.
        dataList = new ArrayList();

        SellDetail sd = new SellDetail();
        // args holds, in order, the company ID, the customer ID and the item number; the first two
        // must parse as integers.
        sd.setCompanyID(Integer.parseInt(args[0]));
        sd.setCustomerID(Integer.parseInt(args[1]));
        sd.setItemNo(args[2]);
        List ltSD = (List) sd.getSellDetailOrderBySellDateXML(dbHelper);
        Log.d(logTag, "ltSD size=" + ltSD.size());
        for (SellDetail sellDetail : (List<SellDetail>) ltSD) {
            SellRecord sellRecord = new SellRecord();
            sellRecord.setSerialID(sellDetail.getSerialID());
            sellRecord.setSellDate(sellDetail.getSellDate());
            // The item number is taken from the query argument, so every row shows the same one.
            sellRecord.setItemNo(args[2]);
            sellRecord.setPrdtName(sellDetail.getPrdtName());
            sellRecord.setDealKind(sellDetail.getDealKind());
            sellRecord.setQuantity(sellDetail.getQuantity());
            sellRecord.setQtUnit(sellDetail.getqTUnit());
            sellRecord.setUPrice(sellDetail.getuPrice());
            sellRecord.setDiscRate(sellDetail.getDiscRate());
            sellRecord.setSellPayType(sellDetail.getSellPayType());
            sellRecord.setNote(sellDetail.getNote());
            sellRecord.setPriceMark(sellDetail.getPriceMark());
            dataList.add(sellRecord);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        SellHistoryHolder holder = null;

        if (row == null) {
            row = activity.getLayoutInflater().inflate(
                    R.layout.subqueryhistory_row, null);

            holder = new SellHistoryHolder();
            holder.cells[0] = (TextView) row
                    .findViewById(R.id.subqueryhistory_row_textView1);
            holder.cells[1] = (TextView) row
                    .findViewById(R.id.subqueryhistory_row_textView2);
            holder.cells[2] = (TextView) row
                    .findViewById(R.id.subqueryhistory_row_textView3);
            holder.cells[3] = (TextView) row
                    .findViewById(R.id.subqueryhistory_row_textView4);
            holder.cells[4] = (TextView) row
                    .findViewById(R.id.subqueryhistory_row_textView5);
            holder.cells[5] = (TextView) row
                    .findViewById(R.id.subqueryhistory_row_textView6);
            holder.cells[6] = (TextView) row
                    .findViewById(R.id.subqueryhistory_row_textView7);
            holder.cells[7] = (TextView) row
                    .findViewById(R.id.subqueryhistory_row_textView8);
            holder.cells[8] = (TextView) row
                    .findViewById(R.id.subqueryhistory_row_textView9);
            holder.cells[9] = (TextView) row
                    .findViewById(R.id.subqueryhistory_row_textView10);
            holder.cells[10] = (TextView) row
                    .findViewById(R.id.subqueryhistory_row_textView11);

            row.setTag(holder);

        }

        holder = (SellHistoryHolder) row.getTag();

        // Re-add the cells in the configured column order
        ViewGroup vg = (ViewGroup) holder.cells[0].getParent();
        vg.removeAllViews();

        for (int i : (LinkedList<Integer>) columnOrder) {

            vg.addView(holder.cells[i]);
        }

        // A stored width of 0 leaves the layout's own width; any other value overrides that cell's
        // width.
        for (int i : (Set<Integer>) columnWidths.keySet()) {
            int nW = (Integer) columnWidths.get(i);
            if (nW != 0) {
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.cells[i]
                        .getLayoutParams();
                param.width = nW;
            }

        }

        // A null date shows as blank.
        if (((SellRecord) dataList.get(position)).getSellDate() != null) {
            holder.cells[0].setText(StringUtils.formatDate(
                    ((SellRecord) dataList.get(position)).getSellDate(), dateFormat));
        } else {
            holder.cells[0].setText("");
        }
        holder.cells[1].setText(((SellRecord) dataList.get(position)).getItemNo());
        holder.cells[2].setText(((SellRecord) dataList.get(position)).getPrdtName());

        // Deal kind 0 shows a blank; otherwise kind 3, for example, is looked up as "3" in the
        // code map, and a missing entry leaves the cell with no text.
        String dealKindDesc = ((SellRecord) dataList.get(position)).getDealKind() == 0 ? " "
                : (String) payTypeNames.get(String
                        .valueOf(((SellRecord) dataList.get(position)).getDealKind()));
        holder.cells[3].setText(dealKindDesc);

        holder.cells[4].setText(quantityFormat.format(((SellRecord) dataList
                .get(position)).getQuantity()));
        holder.cells[5].setText(((SellRecord) dataList.get(position)).getQtUnit() == null ? " "
                : ((SellRecord) dataList.get(position)).getQtUnit());
        holder.cells[6].setText(amountFormat.format(((SellRecord) dataList
                .get(position)).getUPrice()));

        // A zero discount rate shows blank; other rates use the rate-digit precision set in the
        // constructor.
        String discDesc = ((SellRecord) dataList.get(position)).getDiscRate() == 0.0 ? " "
                : priceFormat.format(((SellRecord) dataList.get(position))
                        .getDiscRate());
        holder.cells[7].setText(discDesc);

        // The null test comes first because a TreeMap lookup with a null key throws; an unknown
        // pay type also shows blank.
        String sellPayType = ((SellRecord) dataList.get(position)).getSellPayType() == null
                || phraseDescs.get(((SellRecord) dataList.get(position))
                .getSellPayType()) == null ? " " : (String) phraseDescs
                .get(((SellRecord) dataList.get(position)).getSellPayType());
        holder.cells[8].setText(sellPayType);

        // Only a mark of exactly 1 shows "Y".
        String priceMark = ((SellRecord) dataList.get(position)).getPriceMark() == 1 ? "Y"
                : "";
        holder.cells[9].setText(priceMark);

        holder.cells[10].setText(((SellRecord) dataList.get(position)).getNote());

        return row;
    }


}
