/*
 * Stores consignment sales detail rows in a local SQLite table and maps them to and from this
 * object's fields. Methods take their keys from the object's own fields and write results back
 * into them. They report status through rid: 0 or a positive row count means success, and -1 means
 * nothing was found or changed. processDownload ties the pieces together: it fills the key fields
 * from a downloaded map, optionally looks the row up with findByKey, then inserts, updates or
 * deletes. Dates are kept as text formatted and parsed with sdf2, and every reader depends on
 * cursor column positions matching the projection arrays.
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

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 代銷明細檔
 */
public class ConsignSales extends BaseConsignSales implements ProcessDownloadInterface {

    /**
     * Deletes by SerialID alone, so SerialID must already be set, for example by findByKey or
     * queryBySerialID. rid ends as the number of rows removed, or -1 when none matched; deleting
     * the same SerialID twice gives 1, then -1.
     */
    @Override
    public ConsignSales doDelete(DbHelper dba) {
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
     * Binding starts at index 2, so the first column is never bound here. rid is set to 0 only
     * when execute succeeds; when execute returns -1, rid keeps the value it already had.
     */
    @Override
    public ConsignSales doInsert(DbHelper dba) {
        getdb(dba);

        // Create a new row of values to insert.
        DatabaseUtils.InsertHelper helper = dba.getInsertHelper(getTableName());
        helper.prepareForInsert();

        // Add the data for each column
        helper.bind(2, getUserNO());
        helper.bind(3, getCompanyID());
        helper.bind(4, getCustomerID());
        helper.bind(5, getSType());
        // SellDT is written as text in sdf2's format. findByKey and the list readers parse it back
        // with the same sdf2, so changing one side breaks the round trip.
        helper.bind(6, sdf2.format(getSellDT()));
        helper.bind(7, getSellNO());
        helper.bind(8, getViewOrder());
        helper.bind(9, getItemID());
        helper.bind(10, getQty());
        helper.bind(11, getUnit());
        helper.bind(12, getUprice());

        long result = helper.execute();

        if (result != -1L) {
            setRid(0L);
        }

        return this;
    }

    /**
     * Rewrites every non-key column of the row whose SerialID matches, with SerialID bound as an
     * argument. rid becomes the number of rows changed, or -1 when none matched. In
     * processDownload the SerialID comes from the findByKey that runs before it.
     */
    @Override
    public ConsignSales doUpdate(DbHelper dba) {
        SQLiteDatabase db = getdb(dba);
        ContentValues values = new ContentValues();
        values.put("UserNO", getUserNO());
        values.put("CompanyID", getCompanyID());
        values.put("CustomerID", getCustomerID());
        values.put("SType", getSType());
        values.put("SellDT", sdf2.format(getSellDT()));
        values.put("SellNO", getSellNO());
        values.put("ViewOrder", getViewOrder());
        values.put("ItemID", getItemID());
        values.put("Qty", getQty());
        values.put("Unit", getUnit());
        values.put("Uprice", getUprice());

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
     * Looks up the row by UserNO, CompanyID, CustomerID, SellNO and ViewOrder and copies the first
     * match into this object. SerialID is copied too, so doUpdate or doDelete can act on that row
     * afterwards. rid is 0 when a row is found and -1 otherwise.
     */
    @Override
    public ConsignSales findByKey(DbHelper dba) {
        SQLiteDatabase db = getdb(dba);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(getTableName());
        qb.setProjectionMap(projectionMap);
        // sqlEscapeString quotes text values, while the integer IDs are added unquoted.
        // String.valueOf turns a null UserNO into the text "null", not SQL NULL.
        qb.appendWhere("UserNO=" + DatabaseUtils.sqlEscapeString(String.valueOf(getUserNO())));
        qb.appendWhere(" and " + "CompanyID=" + getCompanyID());
        qb.appendWhere(" and " + "CustomerID=" + getCustomerID());
        qb.appendWhere(" and " + "SellNO=" + DatabaseUtils.sqlEscapeString(String.valueOf(getSellNO())));
        qb.appendWhere(" and " + "ViewOrder=" + getViewOrder());
        Cursor c = qb.query(db, READ_CONSIGNSALES_PROJECTION, null, null, null, null,
                null);

        if (c == null) {
            setRid(-1L);
        } else {
            // Indexes 0 to 11 must follow the column order of READ_CONSIGNSALES_PROJECTION. Only
            // the first row is read when several match.
            if (c.moveToFirst()) {
                setSerialID(c.getInt(0));
                setUserNO(c.getString(1));
                setCompanyID(c.getInt(2));
                setCustomerID(c.getInt(3));
                setSType(c.getString(4));
                try {
                    // A date that sdf2 cannot parse becomes null instead of failing the lookup.
                    setSellDT(sdf2.parse(c.getString(5)));
                } catch (ParseException e) {
                    setSellDT(null);
                }
                setSellNO(c.getString(6));
                setViewOrder(c.getInt(7));
                setItemID(c.getInt(8));
                setQty(c.getDouble(9));
                setUnit(c.getString(10));
                setUprice(c.getDouble(11));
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
     * Returns new objects for every row with the current UserNO, CompanyID, CustomerID and SType,
     * ordered by SerialID. With no rows the list is empty and this object's rid is set to -1.
     */
    public List getConsignSalesByCustomer(DbHelper dba) {
        List result = new ArrayList();
        SQLiteDatabase db = getdb(dba);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(getTableName());
        qb.setProjectionMap(projectionMap);
        qb.appendWhere("UserNO=" + DatabaseUtils.sqlEscapeString(String.valueOf(getUserNO())));
        qb.appendWhere(" and " + "CompanyID=" + getCompanyID());
        qb.appendWhere(" and " + "CustomerID=" + getCustomerID());
        qb.appendWhere(" and " + "SType=" + DatabaseUtils.sqlEscapeString(String.valueOf(getSType())));
        // A null, empty or all-space SellNO, for example "  ", skips this filter, so all of the
        // customer's sales of that SType are returned.
        if (getSellNO() != null && !getSellNO().trim().equals("")) {
            qb.appendWhere(" and " + "SellNO=" + DatabaseUtils.sqlEscapeString(getSellNO()));
        }
        Cursor c = qb.query(db, READ_CONSIGNSALES_PROJECTION, null, null, null, null,
                "SerialID");

        if (c != null && c.moveToFirst()) {
            do {
                ConsignSales vo = new ConsignSales();
                vo.setSerialID(c.getInt(0));
                vo.setUserNO(c.getString(1));
                vo.setCompanyID(c.getInt(2));
                vo.setCustomerID(c.getInt(3));
                vo.setSType(c.getString(4));
                try {
                    vo.setSellDT(sdf2.parse(c.getString(5)));
                } catch (ParseException e) {
                    vo.setSellDT(null);
                }
                vo.setSellNO(c.getString(6));
                vo.setViewOrder(c.getInt(7));
                vo.setItemID(c.getInt(8));
                vo.setQty(c.getDouble(9));
                vo.setUnit(c.getString(10));
                vo.setUprice(c.getDouble(11));
                result.add(vo);
            } while(c.moveToNext());
        }else{
            setRid(-1L);
        }
        c.close();
        closedb(dba);
        return result;
    }    

    /**
     * Groups by SellNO using READ_CONSIGNSALES_PROJECTION1, which gives one entry per sale number.
     * Only positions 0 to 6, up to SellNO, are copied, so item, quantity, unit and price stay
     * unset in the returned objects. No ordering is requested.
     */
    public List getConsignSalesByCustomer1(DbHelper dba) {
        List result = new ArrayList();
        SQLiteDatabase db = getdb(dba);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(getTableName());
        qb.setProjectionMap(projectionMap);
        qb.appendWhere("UserNO=" + DatabaseUtils.sqlEscapeString(String.valueOf(getUserNO())));
        qb.appendWhere(" and " + "CompanyID=" + getCompanyID());
        qb.appendWhere(" and " + "CustomerID=" + getCustomerID());
        qb.appendWhere(" and " + "SType=" + DatabaseUtils.sqlEscapeString(String.valueOf(getSType())));
        Cursor c = qb.query(db, READ_CONSIGNSALES_PROJECTION1, null, null, "SellNO", null,
                null);

        if (c != null && c.moveToFirst()) {
            do {
                ConsignSales vo = new ConsignSales();
                vo.setSerialID(c.getInt(0));
                vo.setUserNO(c.getString(1));
                vo.setCompanyID(c.getInt(2));
                vo.setCustomerID(c.getInt(3));
                vo.setSType(c.getString(4));
                try {
                    vo.setSellDT(sdf2.parse(c.getString(5)));
                } catch (ParseException e) {
                    vo.setSellDT(null);
                }
                vo.setSellNO(c.getString(6));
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

        // A missing Flag counts as "N", which leads to an insert or an update below; only "D"
        // deletes.
        String Flag = dataMap.get("Flag") == null ? "N" : (String) dataMap.get("Flag");
        setUserNO((String) dataMap.get("UserNO"));
        // Integer.parseInt throws NumberFormatException when a numeric field is missing or not a
        // number, and that ends this call.
        setCompanyID(Integer.parseInt((String) dataMap.get("CompanyID")));
        setCustomerID(Integer.parseInt((String) dataMap.get("CustomerID")));
        setSellNO((String) dataMap.get("SellNO"));
        // The key fields are set before the lookup because findByKey reads them. When a row is
        // found, findByKey overwrites every field, SerialID included, with the stored values.
        setViewOrder(Integer.parseInt((String) dataMap.get("ViewOrder")));


        // 如果是IMEI下載,則新增資料前不需查找是否有該筆資料存在
        if (!isImeiDownload) findByKey(dba);

        // The remaining fields are assigned after the lookup, so the downloaded values replace the
        // ones findByKey loaded, and the later update writes them.
        setSType((String) dataMap.get("SType"));
        try {
            // When SellDT is missing or cannot be parsed, the field keeps its previous value. That
            // is the stored date if findByKey found the row, otherwise whatever the object already
            // held.
            if (dataMap.get("SellDT") != null) {
                setSellDT(sdf2.parse((String) dataMap.get("SellDT")));
            }
        } catch (ParseException e) {
            Log.e(TAG, e.getMessage());
        }
        setItemID(Integer.parseInt((String) dataMap.get("ItemID")));
        setQty(Double.parseDouble((String) dataMap.get("Qty")));
        setUnit((String) dataMap.get("Unit"));
        setUprice(Double.parseDouble((String) dataMap.get("Uprice")));

        // An IMEI download inserts without a lookup. Otherwise a missing row is inserted unless
        // the Flag is "D", and "D" only deletes rows already present.
        if (isImeiDownload) {
            doInsert(dba);
        } else {
            // For example, if no row is found (rid -1) and Flag is "D", nothing runs and the
            // method returns false. A found row with Flag "N" is updated through the SerialID that
            // findByKey loaded.
            if(getRid()<0)     { if(!Flag.equals("D"))     doInsert(dba); }
            else if(Flag.equals("D"))     doDelete(dba);
            else  doUpdate(dba);
        }

        // After an IMEI insert that fails, rid still holds its earlier value, so the result
        // reflects that value.
        return (this.getRid() >= 0);
    }

    /**
     * Loads the row whose SerialID matches into every field, with the same column order as
     * findByKey. rid is 0 when the row is found and -1 otherwise.
     */
    @Override
    public ConsignSales queryBySerialID(DbHelper dba)
    {
        SQLiteDatabase db = getdb(dba);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(getTableName());
        qb.setProjectionMap(projectionMap);
        qb.appendWhere("SerialID=" + getSerialID());
        Cursor c = qb.query(db, READ_CONSIGNSALES_PROJECTION, null, null, null, null,null);
        
        if (c == null) {
            setRid(-1L);
        } else {
            if (c.moveToFirst()) {
                setSerialID(c.getInt(0));
                setUserNO(c.getString(1));
                setCompanyID(c.getInt(2));
                setCustomerID(c.getInt(3));
                setSType(c.getString(4));
                try {
                    setSellDT(sdf2.parse(c.getString(5)));
                } catch (ParseException e) {
                    setSellDT(null);
                }
                setSellNO(c.getString(6));
                setViewOrder(c.getInt(7));
                setItemID(c.getInt(8));
                setQty(c.getDouble(9));
                setUnit(c.getString(10));
                setUprice(c.getDouble(11));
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
