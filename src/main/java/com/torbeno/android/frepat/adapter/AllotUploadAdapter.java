/*
 * Lists the allot records that still wait for upload. loadData queries the allots of the
 * activity's company, PDA and logged-in account whose upload flag is N. It copies each one into a
 * ProjectRecord, looks up its warehouse and appends the record to dataList. getView shows three
 * columns from those records, placed in columnOrder order and sized from columnWidths, both
 * inherited fields. The date pattern and the in/out names are read in the constructor, before
 * either method runs.
 */
package com.torbeno.android.frepat.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.frepat.FrePatMainMenuActivity;
import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.Allot;
import com.torbeno.android.frepat.om.Warehouse;
import com.torbeno.core.DbHelper;
import com.torbeno.core.StringUtils;
import com.torbeno.core.view.CountedListAdapter;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 調貨上傳清單.
 */
public class AllotUploadAdapter extends CountedListAdapter {

  /**
   * TAG.
   */
  protected static final String TAG = AllotUploadAdapter.class.getName();

  /**
   * 主畫面.
   */
  FrePatMainMenuActivity activity;

  /**
   * 日期格式.
   */
  String formatPattern;
	
  /**
   * 調入調出選項.
   */
	String[] inOutNames;

  /**
   * 建構子.
   * @param activity 主畫面物件
   * @param dbHelper 資料庫物件
   */
  public AllotUploadAdapter(FrePatMainMenuActivity activity, DbHelper dbHelper) {
    super(activity, dbHelper);
    this.activity = activity;

    setColumnCount(3);
    formatPattern = activity.settings.getDateFormat();
    // Index 0 holds the name for kind 1, because loadData subtracts one from each allot's kind.
    inOutNames = activity.getResources().getStringArray(R.array.suballotdetail_inout);
  }

  @Override
  public void loadData(String... params) {
    // The params are not read; the query depends only on the activity's company, PDA id, account
    // number and the not-uploaded flag.
    Allot allot = new Allot();
    allot.setCompanyID(activity.settings.getCompanyID());
		allot.setPdaId(activity.pdaId);
    allot.setUserNO(activity.userInfo.getAccountNo());
    allot.setUploadFlag(Allot.UPLOADFLAG_N);
    List<Allot> allotList = (List<Allot>) allot.getAllotByUserNO(dbHelper);

    for (Allot item : allotList) {
      ProjectRecord record = new ProjectRecord();
      // ProjectRecord fields carry the allot values as the trailing notes say; getView reads only
      // companyId, date and folder.
      record.setStartTime(item.getSerialID()); //調貨單流水號
      record.setYear(item.getCompanyID());//公司編號
			record.setFolder(String.valueOf(item.getPdaId()));//PDA 編號
			record.setName(String.valueOf(item.getAllotID()));//調貨單號
			record.setHour(item.getViewOrder());
			record.setMinute(item.getWarehouseID());//倉庫編號
			record.setSecond(item.getKind());//單據別
			// Kind must lie between 1 and the array length. Kind 1 gives inOutNames[0], while 0 or
			// a kind past the end throws ArrayIndexOutOfBoundsException.
			record.setCompanyId(inOutNames[item.getKind() - 1]);//单据别名称
			record.setDate(item.getAllotDate());//調貨日期
			
			//倉別代號
			Warehouse warehouse = new Warehouse();
			warehouse.setCompanyID(record.getYear());
			warehouse.setWarehouseID(record.getMinute());
			warehouse.findByKey(dbHelper);
			
			// These writes replace the folder and name set above, so the third column shows the
			// warehouse name and not the PDA number.
			record.setUserNo(warehouse.getWarehouseNO());
			record.setFolder(warehouse.getWarehouseName());//倉別名稱
			record.setName(item.getUploadFlag());//上傳狀態
      
			// Every loaded row starts out selected.
			record.setSelected(true);
      
      dataList.add(record);
    }
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = activity.getLayoutInflater().inflate(R.layout.allot_upload_row, null);
      PhotoRowHolder photoRowHolder = new PhotoRowHolder();
      photoRowHolder.textViews[0] = (TextView) convertView.findViewById(R.id.allotupload_row_textView1);
      photoRowHolder.textViews[1] = (TextView) convertView.findViewById(R.id.allotupload_row_textView2);
      photoRowHolder.textViews[2] = (TextView) convertView.findViewById(R.id.allotupload_row_textView3);
      convertView.setTag(photoRowHolder);
    }

    PhotoRowHolder photoRowHolder = (PhotoRowHolder) convertView.getTag();
    // All three text views share one parent row. Its children are removed so a recycled row can be
    // refilled in the current order, and Android rejects adding a view that already has a parent.
    ViewGroup rowView = (ViewGroup) photoRowHolder.textViews[0].getParent();
    rowView.removeAllViews();

    // Example: columnOrder [2, 0, 1] shows the warehouse name, then the kind name, then the date.
    // Indices other than 0 to 2 are skipped.
    for (int displayColumnIndex : (LinkedList<Integer>) columnOrder) {
      switch (displayColumnIndex) {
        case 0:
          rowView.addView(photoRowHolder.textViews[displayColumnIndex]);
          break;
        case 1:
          rowView.addView(photoRowHolder.textViews[displayColumnIndex]);
          break;
        case 2:
          rowView.addView(photoRowHolder.textViews[displayColumnIndex]);
          break;
        default:
          break;
      }
    }

    for (int displayColumnIndex : (Set<Integer>) columnWidths.keySet()) {
      int currentColumnWidth = (Integer) columnWidths.get(displayColumnIndex);
      // A width of zero keeps the width the layout was inflated with.
      if (currentColumnWidth != 0) {
        switch (displayColumnIndex) {
          case 0:
            ((LinearLayout.LayoutParams) photoRowHolder.textViews[displayColumnIndex].getLayoutParams()).width =
                currentColumnWidth;
            break;
          case 1:
            ((LinearLayout.LayoutParams) photoRowHolder.textViews[displayColumnIndex].getLayoutParams()).width =
                currentColumnWidth;
            break;
          case 2:
            ((LinearLayout.LayoutParams) photoRowHolder.textViews[displayColumnIndex].getLayoutParams()).width =
                currentColumnWidth;
            break;
          default:
            break;
        }
      }
    }

    photoRowHolder.textViews[0].setText(((ProjectRecord) dataList.get(position)).getCompanyId());
    photoRowHolder.textViews[1].setText(StringUtils.formatDate(((ProjectRecord) dataList.get(position)).getDate(), formatPattern));
    photoRowHolder.textViews[2].setText(((ProjectRecord) dataList.get(position)).getFolder());
    return convertView;
  }

} // end class AllotUploadAdapter
