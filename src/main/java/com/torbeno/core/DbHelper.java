package com.torbeno.core;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app database for one company. The database is opened lazily and reopened after
 * close(), so one helper can be used for the whole session.
 */
public class DbHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "frepat.db";
	private static final int DATABASE_VERSION = 1;

	/** The company of the helper set up last; om tables without their own company use it. */
	private static int currentCompanyID;

	protected Context context;
	private int companyID;
	/** true: the app's tables are created (if missing) for the current company on first use. */
	private boolean createTables;
	private int tablesCompanyID = -1;
	/** om calls between getdb and closedb; close() waits for them to end. */
	private int users;
	private boolean closePending;
	private final Map<String, DatabaseUtils.InsertHelper> insertHelpers = new HashMap<String, DatabaseUtils.InsertHelper>();

	/** A helper for no company (the login's): it leaves the current company as it is. */
	public DbHelper(Context context, boolean createTables) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		this.createTables = createTables;
	}

	public DbHelper(Context context, boolean createTables, int companyID) {
		this(context, createTables);
		setCompanyID(companyID);
	}

	public static int getCurrentCompanyID() {
		return currentCompanyID;
	}

	public int getCompanyID() {
		return companyID;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
		currentCompanyID = companyID;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public synchronized SQLiteDatabase getDatabase() {
		SQLiteDatabase db = getWritableDatabase();
		if (createTables && tablesCompanyID != companyID) {
			tablesCompanyID = companyID;
			createTables(db);
		}
		return db;
	}

	/** Creates the app's tables; subclasses list them. */
	protected void createTables(SQLiteDatabase db) {
	}

	/** An insert helper on the database that getDatabase() returns, kept until close(). */
	public synchronized DatabaseUtils.InsertHelper getInsertHelper(String table) {
		SQLiteDatabase db = getDatabase();
		DatabaseUtils.InsertHelper ih = insertHelpers.get(table);
		if (ih == null) {
			ih = new DatabaseUtils.InsertHelper(db, table);
			insertHelpers.put(table, ih);
		}
		return ih;
	}

	/** BaseOM.getdb: the database stays open until the matching endUse. */
	public synchronized SQLiteDatabase beginUse() {
		users++;
		return getDatabase();
	}

	/** BaseOM.closedb: a close() asked for meanwhile happens when the last use ends. */
	public synchronized void endUse() {
		users--;
		if (users == 0 && closePending) {
			close();
		}
	}

	public void closeDatabase() {
		close();
	}

	@Override
	public synchronized void close() {
		if (users > 0) {
			closePending = true;
			return;
		}
		closePending = false;
		for (DatabaseUtils.InsertHelper ih : insertHelpers.values()) {
			ih.close();
		}
		insertHelpers.clear();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
