/*
 * Holds the schema and one row's values for the Allot table, the header that AllotDetail lines
 * refer to through CompanyID, PdaId and AllotID. Static strings carry the create, index and drop
 * statements, and the BaseOM overrides return them along with the table name. The constructor
 * fills projectionMap for SQLiteQueryBuilder lookups, and READ_ALLOT_PROJECTION with its index
 * constants fixes the column order for reading cursors.
 */
package com.torbeno.android.frepat.om;

import com.torbeno.core.om.BaseOM;

import java.util.Date;
import java.util.HashMap;

/**
 * 調撥資料
 */
public abstract class BaseAllot extends BaseOM {
	
	// columns
	public static final String TABLE_NAME = "Allot"; // table name
	public static final String TABLE_CH_NAME = "調撥資料"; // table 中文名稱
	public static final String COLUMN_NAME_SERIALID = "SerialID"; // 流水號
	public static final String COLUMN_NAME_COMPANYID = "CompanyID"; // 業務員服務公司ID
	public static final String COLUMN_NAME_PDAID = "PdaId"; // 掌機編號
	public static final String COLUMN_NAME_ALLOTID = "AllotID"; // 掌機產生的調撥單號
	public static final String COLUMN_NAME_USERNO = "UserNO"; // 業務員編號
	public static final String COLUMN_NAME_ALLOTDATE = "AllotDate"; // 調撥日期時間
	public static final String COLUMN_NAME_VIEWORDER = "ViewOrder"; // 調撥資料瀏覽順序
	public static final String COLUMN_NAME_KIND = "Kind"; // 進貨或出貨 (1出貨 2進貨)
	public static final String COLUMN_NAME_UPLOADFLAG = "UploadFlag"; // 是否完成上傳(Y)或尚未上傳或上傳失敗(N)
	public static final String COLUMN_NAME_WAREHOUSEID = "WarehouseID"; // 倉庫ＩＤ

	/**
	 * Text stored in the UploadFlag column, following that column's comment: Y means uploaded, and
	 * N means not yet uploaded or failed.
	 */
	public static final String UPLOADFLAG_N = "N";
	public static final String UPLOADFLAG_Y = "Y";

	// 進銷存狀態 1：出貨  2：進貨
	public static final int KIND_OUT = 1; 
	public static final int KIND_IN = 2; 
	
	/**
	 * SerialID is an AUTOINCREMENT key, so SQLite assigns increasing ids. Nothing makes CompanyID,
	 * PdaId and AllotID unique, so the table accepts duplicate headers. AllotDate is TEXT and
	 * needs converting to and from Date.
	 */
	public static final String CREATE_CMD = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME + " (" 
		+ COLUMN_NAME_SERIALID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ COLUMN_NAME_COMPANYID + " INTEGER,"
		+ COLUMN_NAME_PDAID + " INTEGER,"
		+ COLUMN_NAME_ALLOTID + " INTEGER,"
		+ COLUMN_NAME_USERNO + " TEXT,"
		+ COLUMN_NAME_ALLOTDATE + " TEXT,"
		+ COLUMN_NAME_VIEWORDER + " INTEGER,"
		+ COLUMN_NAME_KIND + " INTEGER,"
		+ COLUMN_NAME_UPLOADFLAG + " TEXT,"
		+ COLUMN_NAME_WAREHOUSEID + " INTEGER);";
	
	/**
	 * IF EXISTS makes this a no-op when the table is absent.
	 */
	public static final String DROP_CMD = "DROP TABLE IF EXISTS "
		+ TABLE_NAME;
	
	/**
	 * P1 covers the three-column key used to join detail lines; the other indexes serve
	 * single-column filters. IF NOT EXISTS makes rerunning these statements harmless.
	 */
	public static final String CREATE_INDEX_CMD[] = {
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P1 ON " + TABLE_NAME + " (" + COLUMN_NAME_COMPANYID + "," + COLUMN_NAME_PDAID + "," + COLUMN_NAME_ALLOTID + ");",
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P2 ON " + TABLE_NAME + " (" + COLUMN_NAME_USERNO + ");",
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P3 ON " + TABLE_NAME + " (" + COLUMN_NAME_ALLOTDATE + ");",
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P4 ON " + TABLE_NAME + " (" + COLUMN_NAME_UPLOADFLAG + ");",
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P5 ON " + TABLE_NAME + " (" + COLUMN_NAME_WAREHOUSEID + ");"
	};

	/**
	 * The index constants below must track this order. For example, UserNO is fifth, so it is read
	 * at index 4, and inserting a column in the middle means renumbering every later index.
	 */
	protected static final String READ_ALLOT_PROJECTION[] = { // 查詢要回傳的欄位順序
		COLUMN_NAME_SERIALID,
		COLUMN_NAME_COMPANYID,
		COLUMN_NAME_PDAID,
		COLUMN_NAME_ALLOTID,
		COLUMN_NAME_USERNO,
		COLUMN_NAME_ALLOTDATE,
		COLUMN_NAME_VIEWORDER,
		COLUMN_NAME_KIND,
		COLUMN_NAME_UPLOADFLAG,
		COLUMN_NAME_WAREHOUSEID
	};
	
	// READ_ALLOT_PROJECTION 各欄位的索引
	protected static final int READ_ALLOT_SERIALID_INDEX = 0;
	protected static final int READ_ALLOT_COMPANYID_INDEX = 1;
	protected static final int READ_ALLOT_PDAID_INDEX = 2;
	protected static final int READ_ALLOT_ALLOTID_INDEX = 3;
	protected static final int READ_ALLOT_USERNO_INDEX = 4;
	protected static final int READ_ALLOT_ALLOTDATE_INDEX = 5;
	protected static final int READ_ALLOT_VIEWORDER_INDEX = 6;
	protected static final int READ_ALLOT_KIND_INDEX = 7;
	protected static final int READ_ALLOT_UPLOADFLAG_INDEX = 8;
	/**
	 * WarehouseID is last, so the projection has ten columns.
	 */
	protected static final int READ_ALLOT_WAREHOUSEID_INDEX = 9;

	// fields
	private long serialID; // 流水號
	private int companyID; // 業務員服務公司ID
	private int pdaId; // 掌機編號
	private int allotID; // 掌機產生的調撥單號
	private String userNO; // 業務員編號
	private Date allotDate; // 調撥日期時間
	private int viewOrder; // 調撥資料瀏覽順序
	private int kind; // 進貨或出貨 (1出貨 2進貨)
	private String uploadFlag; // 是否完成上傳(Y)或尚未上傳或上傳失敗(N)
	private int warehouseID; // 倉庫ID

	/**
	 * Maps each column name to itself. Passed to SQLiteQueryBuilder.setProjectionMap, it limits
	 * queries to these ten names; it has package access.
	 */
	HashMap projectionMap;

	/**
	 * Each instance builds its own map with all ten columns.
	 */
	public BaseAllot() {
		super();
		projectionMap = new HashMap();
		projectionMap.put(COLUMN_NAME_SERIALID, COLUMN_NAME_SERIALID);
		projectionMap.put(COLUMN_NAME_COMPANYID, COLUMN_NAME_COMPANYID);
		projectionMap.put(COLUMN_NAME_PDAID, COLUMN_NAME_PDAID);
		projectionMap.put(COLUMN_NAME_ALLOTID, COLUMN_NAME_ALLOTID);
		projectionMap.put(COLUMN_NAME_USERNO, COLUMN_NAME_USERNO);
		projectionMap.put(COLUMN_NAME_ALLOTDATE, COLUMN_NAME_ALLOTDATE);
		projectionMap.put(COLUMN_NAME_VIEWORDER, COLUMN_NAME_VIEWORDER);
		projectionMap.put(COLUMN_NAME_KIND, COLUMN_NAME_KIND);
		projectionMap.put(COLUMN_NAME_UPLOADFLAG, COLUMN_NAME_UPLOADFLAG);
		projectionMap.put(COLUMN_NAME_WAREHOUSEID, COLUMN_NAME_WAREHOUSEID);
	}
	
	public Date getAllotDate() {
		return allotDate;
	}

	public int getAllotID() {
		return allotID;
	}

	public int getCompanyID() {
		return companyID;
	}

	/**
	 * Return the static statements and table name through the BaseOM methods, so code that works
	 * with BaseOM can create, index and drop this table.
	 */
	@Override
	public String getCreateCMD() {
		return CREATE_CMD;
	}

	@Override
	public String[] getCreateIndexCMD() {
		return CREATE_INDEX_CMD;
	}

	@Override
	public String getDropCMD() {
		return DROP_CMD;
	}

	public int getKind() {
		return kind;
	}

	public int getPdaId() {
		return pdaId;
	}

	/**
	 * SerialID is held as a long, matching the INTEGER PRIMARY KEY row id, while the other ids are
	 * ints.
	 */
	public long getSerialID() {
		return serialID;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	public String getUploadFlag() {
		return uploadFlag;
	}

	public String getUserNO() {
		return userNO;
	}
	
	public int getViewOrder() {
		return viewOrder;
	}

	public int getWarehouseID() {
		return warehouseID;
	}

	public void setAllotDate(Date allotDate) {
		this.allotDate = allotDate;
	}
	
	public void setAllotID(int allotID) {
		this.allotID = allotID;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}
	
	public void setKind(int kind) {
		this.kind = kind;
	}
	
	public void setPdaId(int pdaId) {
		this.pdaId = pdaId;
	}

	public void setSerialID(long serialID) {
		this.serialID = serialID;
	}

	public void setUploadFlag(String uploadFlag) {
		this.uploadFlag = uploadFlag;
	}

	public void setUserNO(String userNO) {
		this.userNO = userNO;
	}

	public void setViewOrder(int viewOrder) {
		this.viewOrder = viewOrder;
	}

	public void setWarehouseID(int warehouseID) {
		this.warehouseID = warehouseID;
	}
	
}
