/*
 * Keeps rows that link a user, company and customer to an item in a local SQLite table, and maps
 * them to and from this object's fields. Status is reported through rid: 0 or a row count for
 * success, -1 when nothing matched. processDownload sets the four fields from a downloaded map and
 * runs findByKey unless the download is an IMEI download. It then inserts, deletes or updates, and
 * the update and delete act on the SerialID that the lookup loaded. Readers rely on cursor
 * positions 0 to 4 matching READ_DISTRIBUTIONS_PROJECTION.
 */
package com.torbeno.android.frepat.om;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.torbeno.core.DbHelper;
import com.torbeno.core.om.ProcessDownloadInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Distributions extends BaseDistributions implements ProcessDownloadInterface {

    /**
     * Removes the row with this SerialID. rid becomes the number of rows deleted, or -1 when none;
     * deleting the same SerialID twice gives 1, then -1.
     */
    @Override
    public Distributions doDelete(DbHelper dba) {
        String where;
        SQLiteDatabase db = getdb(dba);

        where = "SerialID" + "=" + getSerialID();
        if (isDebug) Log.d(TAG, where);
        int deleted = db.delete(getTableName(), where, null);
        setRid(deleted);

        if (deleted == 0) setRid(-1L);

        closedb(dba);
        return this;
    }

    /**
     * Binding starts at index 2, so the first column is left unbound here. rid is set to 0 only
     * when execute succeeds; otherwise it keeps its earlier value.
     */
    @Override
    public Distributions doInsert(DbHelper dba) {
        getdb(dba);

        // Create a new row of values to insert.
        DatabaseUtils.InsertHelper helper = dba.getInsertHelper(getTableName());
        helper.prepareForInsert();

        // Add the data for each column
        helper.bind(2, getUserNO());
        helper.bind(3, getCompanyID());
        helper.bind(4, getCustomerID());
        helper.bind(5, getItemID());

        long result = helper.execute();

        if (result != -1L) {
            setRid(0L);
        }

        return this;
    }

    /**
     * Every column written here is also part of findByKey's key. After a lookup in
     * processDownload, the update therefore rewrites the same values it matched, and rid becomes 1
     * when one row exists.
     */
    @Override
    public Distributions doUpdate(DbHelper dba) {
        SQLiteDatabase db = getdb(dba);
        ContentValues values = new ContentValues();
        values.put("UserNO", getUserNO());
        values.put("CompanyID", getCompanyID());
        values.put("CustomerID", getCustomerID());
        values.put("ItemID", getItemID());

        String where;
        where = "SerialID=?";
        String[] whereargs = {String.valueOf(getSerialID())};
        long updated = db.update(getTableName(), values, where, whereargs);
        setRid(updated);
        if (updated == 0) setRid(-1L);

        closedb(dba);
        return this;
    }    

    /**
     * All four fields form the lookup key: the integer IDs are added unquoted and UserNO is quoted
     * by sqlEscapeString. The first match's SerialID is copied, so a later update or delete
     * targets that row.
     */
    @Override
    public Distributions findByKey(DbHelper dba) {
        SQLiteDatabase db = getdb(dba);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(getTableName());
        qb.setProjectionMap(projectionMap);
        qb.appendWhere("UserNO=" + DatabaseUtils.sqlEscapeString(String.valueOf(getUserNO())));
        qb.appendWhere(" and " + "CompanyID=" + getCompanyID());
        qb.appendWhere(" and " + "CustomerID=" + getCustomerID());
        qb.appendWhere(" and " + "ItemID=" + getItemID());
        Cursor c = qb.query(db, READ_DISTRIBUTIONS_PROJECTION, null, null, null, null,
                null);

        if (c == null) {
            setRid(-1L);
        } else {
            if (c.moveToFirst()) {
                setSerialID(c.getInt(0));
                setUserNO(c.getString(1));
                setCompanyID(c.getInt(2));
                setCustomerID(c.getInt(3));
                setItemID(c.getInt(4));
                setRid(0L);
            } else {
                setRid(-1L);
            }
            c.close();
            closedb(dba);
        }
        return this;
    }    

    /**
     * Returns new objects for every item of the current UserNO, CompanyID and CustomerID, ordered
     * by SerialID. With no rows the list is empty and this object's rid is set to -1.
     */
    public List getDistributionsByCustomer(DbHelper dba) {
        List result = new ArrayList();
        SQLiteDatabase db = getdb(dba);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(getTableName());
        qb.setProjectionMap(projectionMap);
        qb.appendWhere("UserNO=" + DatabaseUtils.sqlEscapeString(String.valueOf(getUserNO())));
        qb.appendWhere(" and " + "CompanyID=" + getCompanyID());
        qb.appendWhere(" and " + "CustomerID=" + getCustomerID());
        Cursor c = qb.query(db, READ_DISTRIBUTIONS_PROJECTION, null, null, null, null,
                "SerialID");

        if (c != null && c.moveToFirst()) {
            do {
                Distributions vo = new Distributions();
                vo.setSerialID(c.getInt(0));
                vo.setUserNO(c.getString(1));
                vo.setCompanyID(c.getInt(2));
                vo.setCustomerID(c.getInt(3));
                vo.setItemID(c.getInt(4));
                result.add(vo);
            } while(c.moveToNext());
        }else{
            setRid(-1L);
        }
        c.close();
        closedb(dba);
        return result;
    }    

    @Override
    public boolean processDownload(DbHelper dba, Map dataMap, boolean isImeiDownload) {

        String Flag = dataMap.get("Flag") == null ? "N" : (String) dataMap.get("Flag");
        setUserNO((String) dataMap.get("UserNO"));
        // parseInt throws NumberFormatException if CompanyID, CustomerID or ItemID is missing or
        // not numeric.
        setCompanyID(Integer.parseInt((String) dataMap.get("CompanyID")));
        setCustomerID(Integer.parseInt((String) dataMap.get("CustomerID")));
        setItemID(Integer.parseInt((String) dataMap.get("ItemID")));

        // 如果是IMEI下載,則新增資料前不需查找是否有該筆資料存在
        if (!isImeiDownload) findByKey(dba);


        // An IMEI download inserts without a lookup. Otherwise a missing row is inserted unless
        // the Flag is "D", and "D" only deletes existing rows.
        if (isImeiDownload) {
            doInsert(dba);
        } else {
            // For example, Flag "D" with a found row deletes it, sets rid to 1 and returns true.
            // Flag "D" with no row leaves rid at -1 and returns false.
            if(getRid()<0)     { if(!Flag.equals("D"))     doInsert(dba); }
            else if(Flag.equals("D"))     doDelete(dba);
            else  doUpdate(dba);
        }

        return (this.getRid() >= 0);
    }

    /**
     * Loads every field from the row with this SerialID. rid is 0 when the row is found and -1
     * otherwise.
     */
    @Override
    public Distributions queryBySerialID(DbHelper dba)
    {
        SQLiteDatabase db = getdb(dba);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(getTableName());
        qb.setProjectionMap(projectionMap);
        qb.appendWhere("SerialID=" + getSerialID());
        Cursor c = qb.query(db, READ_DISTRIBUTIONS_PROJECTION, null, null, null, null,null);
        
        if (c == null) {
            setRid(-1L);
        } else {
            if (c.moveToFirst()) {
                setSerialID(c.getInt(0));
                setUserNO(c.getString(1));
                setCompanyID(c.getInt(2));
                setCustomerID(c.getInt(3));
                setItemID(c.getInt(4));
                setRid(0L);
            } else {
                setRid(-1L);
            }
            c.close();
            closedb(dba);
        }
        
        return this;
    }

}
