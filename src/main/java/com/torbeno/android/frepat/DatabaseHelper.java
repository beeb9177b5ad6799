/*
 * Gives DbHelper the app's list of tables and creates them. Both constructors only pass their
 * arguments on to DbHelper; the second also names the company whose tables are used. createTables
 * walks getTables in array order and stamps each table object with the helper's company ID. It
 * then runs that table's create statement, followed by its index statements, on the same database.
 */
package com.torbeno.android.frepat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torbeno.android.frepat.om.Allot;
import com.torbeno.android.frepat.om.AllotDetail;
import com.torbeno.android.frepat.om.Bulletin;
import com.torbeno.android.frepat.om.CashSales_AR;
import com.torbeno.android.frepat.om.ConsignSales;
import com.torbeno.android.frepat.om.CustBank;
import com.torbeno.android.frepat.om.Customers;
import com.torbeno.android.frepat.om.Distributions;
import com.torbeno.android.frepat.om.InstantMessages;
import com.torbeno.android.frepat.om.Limit;
import com.torbeno.android.frepat.om.MapTracker;
import com.torbeno.android.frepat.om.OrderCancel;
import com.torbeno.android.frepat.om.OrderCheck;
import com.torbeno.android.frepat.om.OrderDetail;
import com.torbeno.android.frepat.om.Orders;
import com.torbeno.android.frepat.om.PhotoProject;
import com.torbeno.android.frepat.om.PrdtPrice;
import com.torbeno.android.frepat.om.PrdtUnits;
import com.torbeno.android.frepat.om.Products;
import com.torbeno.android.frepat.om.Promotion;
import com.torbeno.android.frepat.om.Suppliers;
import com.torbeno.android.frepat.om.TemporaryCredit;
import com.torbeno.android.frepat.om.Warehouse;
import com.torbeno.core.DbHelper;
import com.torbeno.core.om.Account;
import com.torbeno.core.om.BaseOM;
import com.torbeno.core.om.Company;
import com.torbeno.core.om.DailySequence;
import com.torbeno.core.om.Phrase;
import com.torbeno.core.om.SiteIPList;
import com.torbeno.core.om.SiteInfo;
import com.torbeno.core.om.SysProfile;

/**
 * The app database. The boolean is DbHelper's createTables: the tables below are created, when
 * missing, for the helper's company on first use.
 */
public class DatabaseHelper extends DbHelper {

	public DatabaseHelper(Context context, boolean createTables) {
		super(context, createTables);
	}

	public DatabaseHelper(Context context, boolean createTables, int companyID) {
		super(context, createTables, companyID);
	}

	/** The tables of the app; per-company tables take the helper's current company. */
	protected BaseOM[] getTables() {
		// Each call returns a new array of new objects, so the company stamp set in createTables
		// stays on those instances only. Array order is creation order. DailySequence is the only
		// entry built with an argument, here null.
		return new BaseOM[] {
				new Company(),
				new SiteInfo(),
				new SiteIPList(),
				new Phrase(),
				new DailySequence(null),
				new Orders(),
				new OrderDetail(),
				new OrderCancel(),
				new OrderCheck(),
				new Allot(),
				new AllotDetail(),
				new Products(),
				new Customers(),
				new Suppliers(),
				new Warehouse(),
				new Bulletin(),
				new Promotion(),
				new Limit(),
				new PrdtUnits(),
				new PrdtPrice(),
				new PhotoProject(),
				new CustBank(),
				new CashSales_AR(),
				new InstantMessages(),
				new MapTracker(),
				new ConsignSales(),
				new Distributions(),
				new TemporaryCredit(),
				new Account(),
				new SysProfile(),
		};
	}

	@Override
	protected void createTables(SQLiteDatabase db) {
		for (BaseOM table : getTables()) {
			// Set before getCreateCMD is called, because for per-company tables the statement
			// built next depends on this ID.
			table.setTableCompanyID(getCompanyID());
			// The index statements for a table run right after its create statement, while that
			// table exists. A statement that fails in execSQL throws an SQLException, which ends
			// the loop and leaves the later tables uncreated.
			db.execSQL(table.getCreateCMD());
			for (String cmd : table.getCreateIndexCMD()) {
				db.execSQL(cmd);
			}
		}
	}
}
