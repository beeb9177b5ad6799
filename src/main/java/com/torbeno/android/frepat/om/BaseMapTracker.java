/*
 * Describes a per-company table of time-stamped longitude and latitude rows keyed by SerialID, and
 * holds one such row in memory. The column-name constants feed the projection array and its index
 * constants, the identity map filled by the constructor, and the SQL built by getCreateCMD,
 * getCreateIndexCMD and getDropCMD. Every statement names its table through getTableName, so the
 * BaseOM company value decides which physical table is created, indexed or dropped.
 */
package com.torbeno.android.frepat.om;

import com.torbeno.core.om.BaseOM;

import java.util.HashMap;

public abstract class BaseMapTracker extends BaseOM {	
	public static final String TABLE_NAME = "MapTracker";
	public static final String TABLE_CH_NAME = "業務員位置資訊";
	public static final String COLUMN_NAME_SERIALID = "SerialID";
	public static final String COLUMN_NAME_SERIALNO = "SerialNo";
	public static final String COLUMN_NAME_USERNO = "UserNo";
	public static final String COLUMN_NAME_TIMESTRING = "TimeString";
	public static final String COLUMN_NAME_LONGITUDE = "Longitude";
	public static final String COLUMN_NAME_LATITUDE = "Latitude";
	
	/**
	 * Each constant is its column's position in READ_MAPTRACKER_PROJECTION. Reordering the array
	 * without updating these makes a read by index return a different column.
	 */
	protected static final int READ_MAPTRACKER_SERIALID_INDEX = 0;
	protected static final int READ_MAPTRACKER_SERIALNO_INDEX = 1;
	protected static final int READ_MAPTRACKER_USERNO_INDEX = 2;
	protected static final int READ_MAPTRACKER_TIMESTRING_INDEX = 3;
	protected static final int READ_MAPTRACKER_LONGITUDE_INDEX = 4;
	protected static final int READ_MAPTRACKER_LATITUDE_INDEX = 5;

	protected static final String[] READ_MAPTRACKER_PROJECTION = new String[] {
		COLUMN_NAME_SERIALID, // 0
		COLUMN_NAME_SERIALNO, // 1
		COLUMN_NAME_USERNO, // 2
		COLUMN_NAME_TIMESTRING, // 3
		COLUMN_NAME_LONGITUDE, // 4
		COLUMN_NAME_LATITUDE, // 5
	};

	/**
	 * serialID maps to the autoincrement key and stays 0 until setSerialID is called.
	 */
	private long serialID;
	private String serialNo;
	private String userNo;
	private String timeString;
	private double longitude;
	private double latitude;
	/**
	 * Package-visible raw map whose keys and values are both column names.
	 */
	HashMap projectionMap = new HashMap();
	
	/**
	 * Maps each of the six column names to itself, so a lookup through projectionMap returns the
	 * name unchanged.
	 */
	public BaseMapTracker(){

		projectionMap.put(COLUMN_NAME_SERIALID, COLUMN_NAME_SERIALID);
		projectionMap.put(COLUMN_NAME_SERIALNO, COLUMN_NAME_SERIALNO);
		projectionMap.put(COLUMN_NAME_USERNO, COLUMN_NAME_USERNO);
		projectionMap.put(COLUMN_NAME_TIMESTRING, COLUMN_NAME_TIMESTRING);
		projectionMap.put(COLUMN_NAME_LONGITUDE, COLUMN_NAME_LONGITUDE);
		projectionMap.put(COLUMN_NAME_LATITUDE, COLUMN_NAME_LATITUDE);
	}
	
	/**
	 * SerialID as INTEGER PRIMARY KEY AUTOINCREMENT lets the database assign keys. IF NOT EXISTS
	 * makes repeated calls harmless once the table exists.
	 */
	public String getCreateCMD(){

	    StringBuilder CreateCMD = new StringBuilder();

	    CreateCMD.append("CREATE TABLE IF NOT EXISTS ")
	    .append(getTableName())
	    .append(" (")
	    .append(COLUMN_NAME_SERIALID)
	    .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")	    
	    .append(COLUMN_NAME_SERIALNO).append(" TEXT,")
	    .append(COLUMN_NAME_USERNO).append(" TEXT,")
	    .append(COLUMN_NAME_TIMESTRING).append(" TEXT,")
	    .append(COLUMN_NAME_LONGITUDE).append(" REAL,")
	    .append(COLUMN_NAME_LATITUDE).append(" REAL")
	    .append(")"
	    		+ ";");
	    
	    return CreateCMD.toString();
	}

	/**
	 * The pre-incremented counter names the indexes P1 to P3 after the table. For example, a
	 * company value of 7 gives MapTracker_7P1 on SerialNo. Adding an index means enlarging the
	 * fixed array of three.
	 */
	public String[] getCreateIndexCMD(){

		int index=0;
		String[] idxCmd = new String[3];

	    StringBuilder idx1 = new StringBuilder();
	    idx1.append("CREATE ").append(" INDEX").append(" IF NOT EXISTS ")
	    			.append(getTableName())
	    			.append("P").append(++index)
	    			.append(" ON ").append(getTableName())
	    			.append(" (").append(COLUMN_NAME_SERIALNO)
	    			.append(");");
	    idxCmd[0]=idx1.toString();

		StringBuilder idx2 = new StringBuilder();
		idx2.append("CREATE ").append(" INDEX").append(" IF NOT EXISTS ")
					.append(getTableName())
					.append("P").append(++index)
					.append(" ON ").append(getTableName())
					.append(" (").append(COLUMN_NAME_USERNO)
					.append(");");
		idxCmd[1]=idx2.toString();

		StringBuilder idx3 = new StringBuilder();

		idx3.append("CREATE ").append(" INDEX").append(" IF NOT EXISTS ")
					.append(getTableName())
					.append("P").append(++index)
					.append(" ON ").append(getTableName())
					.append(" (").append(COLUMN_NAME_TIMESTRING)
					.append(");");
		idxCmd[2]=idx3.toString();
		
	    return idxCmd;
	}
	
	public String getDropCMD(){
		
	    StringBuilder DropCMD = new StringBuilder();

	    DropCMD.append("DROP TABLE IF EXISTS ").append(getTableName());

	    return DropCMD.toString();
	}
	
	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public long getSerialID() {
		return serialID;
	}

	public String getSerialNo() {
		return serialNo;
	}	
	
	/**
	 * Appends "_" and getTableCompanyID to the base name, so each company gets its own table.
	 */
	@Override
	public String getTableName() {
		return TABLE_NAME+"_"+getTableCompanyID();
	}

	public String getTimeString() {
		return timeString;
	}

	public String getUserNo() {
		return userNo;
	}
	
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setSerialID(long serialID) {
		this.serialID = serialID;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}
	
	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

}
