/*
 * Checks the favourites store through its public calls only, reading the table back as "line stop"
 * strings in table order.
 */
package com.melrobex.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrobex.busline.Favor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The favourites' rules. */
@RunWith(RobolectricTestRunner.class)
public class DBOpenHelperTest {
	private final DBOpenHelper favorites = new DBOpenHelper(RuntimeEnvironment.getApplication(), "favor.db", null, 1);

	private List<String> lines() {
		List<String> lines = new ArrayList<String>();
		for (Favor f : favorites.getFavorList()) {
			lines.add(f.favLine + " " + f.favStop);
		}
		return lines;
	}

	@Test
	public void existsOnExactPairOnly() {
		favorites.addToFavorite("B9路", "火车站");
		assertTrue(favorites.isBusExistInDB("B9路", "火车站"));
		// Existence needs both strings to match exactly, so a shorter line name or another stop
		// gives false.
		assertFalse(favorites.isBusExistInDB("B9", "火车站"));
		assertFalse(favorites.isBusExistInDB("B9路", "南门"));
	}

	@Test
	public void deletesExactThenLongName() {
		favorites.addToFavorite("B9", "南门");
		favorites.addToFavorite("B9路", "南门");
		favorites.addToFavorite("B9路", "火车站");
		favorites.addToFavorite("快线3号", "园区");
		// The first delete removes only the exact pair, and "B9路 南门" stays.
		favorites.deleteFromFavorite("B9", "南门");
		assertEquals(Arrays.asList("B9路 南门", "B9路 火车站", "快线3号 园区"), lines());
		// With no exact pair left, the same call now removes "B9路 南门", and "快3" likewise removes
		// "快线3号 园区".
		favorites.deleteFromFavorite("B9", "南门");
		favorites.deleteFromFavorite("快3", "园区");
		assertEquals(Arrays.asList("B9路 火车站"), lines());
	}

	@Test
	public void listsInTableOrder() {
		// The table is expected to start empty in each test.
		assertTrue(lines().isEmpty());
		favorites.addToFavorite("快线3号", "园区");
		favorites.addToFavorite("B90路", "观前街");
		assertEquals(Arrays.asList("快线3号 园区", "B90路 观前街"), lines());
	}
}
