/*
 * Reads lookup phrases from the Phrase table, grouped by a numeric kind (PhkindNO). findByKey and
 * findByDesc copy the first match of the kind plus code or description onto this object.
 * getPhraseByPhkindNO returns the whole kind as new objects, and all three go through query.
 * getOrderKindList builds the three order kinds in memory without touching the database. Set the
 * kind, and the code or description, before calling.
 */
package com.torbeno.core.om;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbeno.core.DbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A phrase of one kind, e.g. 1 pay types, 3 price grades, 4 note phrases, 5 order-screen
 * settings, 7 and 16 deal-kind names, 12 bank names, 13 the cheque's days to cash.
 */
public class Phrase extends BaseOM {
	public static final String TABLE_NAME = "Phrase";

	private int phkindNO;
	private String phraseNO;
	private String phraseDESC;

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getCreateCMD() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (SerialID INTEGER PRIMARY KEY AUTOINCREMENT, PhkindNO INTEGER, PhraseNO TEXT, PhraseDESC TEXT);";
	}

	@Override
	public String[] getCreateIndexCMD() {
		// The index's column order matches query's kind filter and its ordering by PhraseNO.
		return new String[] { "CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "P1 ON " + TABLE_NAME + " (PhkindNO, PhraseNO);" };
	}

	/** Key: PhkindNO + PhraseNO. */
	@Override
	public Phrase findByKey(DbHelper dh) {
		return findOne(dh, "PhkindNO=? and PhraseNO=?", phraseNO);
	}

	/** Key: PhkindNO + PhraseDESC. */
	public Phrase findByDesc(DbHelper dh) {
		return findOne(dh, "PhkindNO=? and PhraseDESC=?", phraseDESC);
	}

	/**
	 * Because query sorts by PhraseNO, a duplicate match resolves to the lowest code. The kind is
	 * bound as text and compared as a number by the INTEGER column.
	 */
	private Phrase findOne(DbHelper dh, String where, String value) {
		List<Phrase> list = query(dh, where, new String[] { String.valueOf(phkindNO), value });
		if (list.isEmpty()) {
			setRid(-1);
		} else {
			Phrase p = list.get(0);
			phraseNO = p.phraseNO;
			phraseDESC = p.phraseDESC;
			setRid(0);
		}
		return this;
	}

	public List<Phrase> getPhraseByPhkindNO(DbHelper dh) {
		List<Phrase> list = query(dh, "PhkindNO=?", new String[] { String.valueOf(phkindNO) });
		// A kind with no rows gives an empty list rather than null, with rid -1.
		setRid(list.isEmpty() ? -1 : 0);
		return list;
	}

	/** The order kinds: 1 sale, 2 refund, 3 write-off (ORDERKIND_* of OrderDetail). */
	public List<Phrase> getOrderKindList() {
		String[] descs = new String[] { "銷售", "退貨", "報廢" };
		List<Phrase> list = new ArrayList<Phrase>();
		for (int i = 0; i < descs.length; i++) {
			Phrase p = new Phrase();
			// Codes are "1", "2" and "3" in array order; phkindNO stays 0 on these objects.
			p.phraseNO = String.valueOf(i + 1);
			p.phraseDESC = descs[i];
			list.add(p);
		}
		return list;
	}

	private List<Phrase> query(DbHelper dh, String where, String[] args) {
		SQLiteDatabase db = getdb(dh);
		List<Phrase> list = new ArrayList<Phrase>();
		Cursor c = db.query(TABLE_NAME, new String[] { "PhkindNO", "PhraseNO", "PhraseDESC" },
				where, args, null, null, "PhraseNO");
		try {
			while (c.moveToNext()) {
				Phrase p = new Phrase();
				p.phkindNO = c.getInt(0);
				p.phraseNO = c.getString(1);
				p.phraseDESC = c.getString(2);
				list.add(p);
			}
		} finally {
			c.close();
		}
		closedb(dh);
		return list;
	}

	public String getPhraseNO() {
		return phraseNO;
	}

	public String getPhraseDESC() {
		return phraseDESC;
	}

	public void setPhkindNO(int phkindNO) {
		this.phkindNO = phkindNO;
	}

	public void setPhraseNO(String phraseNO) {
		this.phraseNO = phraseNO;
	}

	public void setPhraseDESC(String phraseDESC) {
		this.phraseDESC = phraseDESC;
	}
}
