package com.torbeno.android.frepat.om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torbeno.android.frepat.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProcessDownloadTest {

	private static Map<String, String> row(String flag, String itemNM) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("Flag", flag);
		map.put("CompanyID", "1");
		map.put("ItemID", "101");
		map.put("ItemNO", "P101");
		map.put("ItemNM", itemNM);
		map.put("StockQty", "48");
		return map;
	}

	private static int count(DatabaseHelper helper) {
		return (int) android.database.DatabaseUtils.queryNumEntries(helper.getDatabase(), "Products_1");
	}

	@Test
	public void rowsAreInsertedUpdatedAndDeletedByFlag() {
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication(), true, 1);

		assertTrue(new Products().processDownload(helper, row("N", "Green tea"), false));
		assertTrue(new Products().processDownload(helper, row("U", "Green tea 500ml"), false));
		Products p = new Products();
		p.setCompanyID(1);
		p.setItemID(101);
		p.findByKey(helper);
		assertEquals(0, p.getRid());
		assertEquals("Green tea 500ml", p.getItemNM());
		assertEquals(48d, p.getStockQty(), 0);
		assertEquals(1, count(helper));

		// a full reload inserts without looking the row up
		assertTrue(new Products().processDownload(helper, row("N", "Green tea"), true));
		assertEquals(2, count(helper));

		assertTrue(new Products().processDownload(helper, row("D", null), false));
		assertEquals(0, count(helper));

		// a delete of a row that isn't stored inserts nothing
		assertTrue(new Products().processDownload(helper, row("D", "Green tea"), false));
		assertEquals(0, count(helper));
	}
}
