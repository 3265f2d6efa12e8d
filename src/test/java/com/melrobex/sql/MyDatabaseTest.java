/*
 * Checks MyDatabase look-ups and the two drop-down adapters against the bundled database, which
 * holds three lines. The adapters' runQueryOnBackgroundThread is called directly on the test
 * thread, so no filter thread or looper is involved. Each cursor is read one column at a time and
 * then closed.
 */
package com.melrobex.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.melrobex.busline.BusLine;
import com.melrobex.busline.StopCode;
import com.melrobex.busline.StopLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Look-ups and drop-downs on the bundled suzhou database. */
@RunWith(RobolectricTestRunner.class)
public class MyDatabaseTest {
	private final MyDatabase db = new MyDatabase(RuntimeEnvironment.getApplication());

	/** Reads one column of every row, then closes the cursor. */
	private static List<String> column(Cursor c, String name) {
		List<String> values = new ArrayList<String>();
		for (boolean more = c.moveToFirst(); more; more = c.moveToNext()) {
			// Columns are found by name, since the two adapters return different column sets.
			values.add(c.getString(c.getColumnIndex(name)));
		}
		c.close();
		return values;
	}

	@Test
	public void lineLookUp() {
		List<BusLine> all = db.getAllBusLine();
		assertEquals(3, all.size());
		assertEquals("快线3号", all.get(2).name);

		// "B9" matches both B9路 and B90路, in id order.
		List<BusLine> b9 = db.getBusLineByLine("B9");
		assertEquals(2, b9.size());
		BusLine first = b9.get(0);
		assertEquals(1, first._id);
		assertEquals(Arrays.asList("B9路", "火车站", "南门", "05:30-22:00", "普通", "苏州公交一公司", "环线", "1元"),
				Arrays.asList(first.name, first.fromStop, first.toStop, first.shijian, first.kind,
						first.gjgs, first.note, first.piao));
		assertEquals("B90路", b9.get(1).name);
		// A line without a fare comes back with a null piao.
		assertNull(b9.get(1).piao);
		// No match gives null here, while getLineByStop gives an empty list.
		assertNull(db.getBusLineByLine("X"));

		assertEquals("苏州公交二公司", db.getGJGSByLine("B90路"));
		// "快3路" is not a line name in the table, yet it still yields the express line's company.
		assertEquals("苏州快线公司", db.getGJGSByLine("快3路"));
		assertNull(db.getGJGSByLine("X路"));
	}

	@Test
	public void stopLookUp() {
		// Lines through a stop are returned without the 路 suffix.
		assertEquals(Arrays.asList("B9", "快线3号"), db.getLineByStop("火车站"));
		assertTrue(db.getLineByStop("无此站").isEmpty());

		StopLocation location = db.getStopLocationByName("园区");
		assertEquals(Arrays.asList("园区", "120.7", "31.32"), Arrays.asList(location.name, location.x, location.y));
		assertNull(db.getStopLocationByName("无此站"));

		List<StopCode> codes = db.getStopCodeByStop("火车站");
		assertEquals(2, codes.size());
		// The stop has two codes, with 往火车站 as the direction of the second.
		assertEquals("HCZ1", codes.get(0).code);
		assertEquals("往火车站", codes.get(1).direction);
		assertTrue(db.getStopCodeByStop("无此站").isEmpty());
	}

	@Test
	public void dbVersion() {
		assertEquals("2026.12", db.getDBVersion());
	}

	@Test
	public void lineDropDown() {
		LineCursorAdapter adapter = new LineCursorAdapter(RuntimeEnvironment.getApplication(), null, 1);
		assertEquals(Arrays.asList("B9路", "B90路"), column(adapter.runQueryOnBackgroundThread("B9"), "busw"));
		// A null constraint returns all three lines.
		assertEquals(3, column(adapter.runQueryOnBackgroundThread(null), "busw").size());
		// Setting zhanID to {"2","3"} narrows the "B9" matches to B90路 alone.
		adapter.zhanID = new String[] {"2", "3"};
		assertEquals(Arrays.asList("B90路"), column(adapter.runQueryOnBackgroundThread("B9"), "busw"));
	}

	@Test
	public void stopDropDown() {
		StopCursorAdapter adapter = new StopCursorAdapter(RuntimeEnvironment.getApplication(), null, 2);
		// Stops match by Chinese name, by pinyin initials ("gq") or by full pinyin ("yuan").
		assertEquals(Arrays.asList("火车站"), column(adapter.runQueryOnBackgroundThread("火"), "stop"));
		assertEquals(Arrays.asList("观前街"), column(adapter.runQueryOnBackgroundThread("gq"), "stop"));
		assertEquals(Arrays.asList("园区"), column(adapter.runQueryOnBackgroundThread("yuan"), "stop"));
		// Unlike the line adapter, a null constraint gives a null cursor.
		assertNull(adapter.runQueryOnBackgroundThread(null));
	}
}
