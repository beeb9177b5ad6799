package com.torbeno.android.frepat.om;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.torbeno.core.DbHelper;
import com.torbeno.core.om.BaseOM;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Applies one downloaded row (column name to text, plus "Flag") to a master-data table, with the
 * rules of the processDownload methods of PrdtUnits and the other download tables: with
 * insertOnly the row is inserted without a lookup; otherwise a row found by the key columns is
 * deleted when Flag is "D" and updated otherwise, and a row that isn't found is inserted
 * unless Flag is "D".
 * An empty cell is stored as null; downloaded dates are parsed with sdf2 but stored with sdf.
 */
final class DownloadRow {

	private DownloadRow() {
	}

	static boolean process(BaseOM om, DbHelper dbHelper, String[] columns, String[] keys,
			String[] dateColumns, DateFormat sdf2, DateFormat sdf, Map map, boolean insertOnly) {
		SQLiteDatabase db = dbHelper.getDatabase();
		List dates = Arrays.asList(dateColumns);
		ContentValues values = new ContentValues();
		for (String column : columns) {
			if (column.equals("SerialID") || !map.containsKey(column))
				continue;
			String value = (String) map.get(column);
			if (value != null && value.length() == 0)
				value = null;
			if (value != null && dates.contains(column)) {
				try {
					value = sdf.format(sdf2.parse(value));
				} catch (ParseException e) {
					// kept as it came
				}
			}
			values.put(column, value);
		}
		om.setRid(-1);
		if (!insertOnly) {
			StringBuilder where = new StringBuilder();
			String[] args = new String[keys.length];
			for (int i = 0; i < keys.length; i++) {
				where.append(i == 0 ? "" : " and ").append(keys[i]).append("=?");
				args[i] = String.valueOf(map.get(keys[i]));
			}
			int n = "D".equals(map.get("Flag"))
					? db.delete(om.getTableName(), where.toString(), args)
					: db.update(om.getTableName(), values, where.toString(), args);
			if (n > 0 || "D".equals(map.get("Flag"))) {
				om.setRid(n);
				return true;
			}
		}
		if (db.insert(om.getTableName(), null, values) != -1)
			om.setRid(0);
		return om.getRid() >= 0;
	}
}
