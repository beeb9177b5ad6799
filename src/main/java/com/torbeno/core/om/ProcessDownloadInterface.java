package com.torbeno.core.om;

import com.torbeno.core.DbHelper;

import java.util.Map;

/**
 * One downloaded row: the map holds column values as strings plus "Flag" ("D" deletes). With
 * insertOnly the row is inserted without a lookup. Returns true when rid >= 0.
 */
public interface ProcessDownloadInterface {
	boolean processDownload(DbHelper dbHelper, Map map, boolean insertOnly);
}
