/*
 * Exercises the suggestion provider through the app's ContentResolver, reaching it only by URI.
 * Inserts go to the suggests URI and return the new row's URI with its id. Reads use that row URI,
 * the whole table, or search_suggest_query with the search text in selectionArgs[0]. Search
 * matches the text, py or qp columns ignoring case. Update and delete on a row URI also apply the
 * given selection.
 */
package com.melrobex.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The suggestion provider, reached through the manifest's authority. */
@RunWith(RobolectricTestRunner.class)
public class MyContentProviderTest {
	/**
	 * Same URI as Suggestions.Suggests.CONTENT_URI.
	 */
	private static final Uri SUGGESTS = Uri.parse("content://com.melrobex.provider.Suggestions/suggests");
	private static final Uri SEARCH = Uri.parse("content://com.melrobex.provider.Suggestions/search_suggest_query");
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	private Uri insert(String text, String py, String qp) {
		ContentValues values = new ContentValues();
		values.put(SearchManager.SUGGEST_COLUMN_TEXT_1, text);
		values.put("py", py);
		values.put("qp", qp);
		return resolver.insert(SUGGESTS, values);
	}

	/** The suggest_text_1 of every row, or null for a null cursor. */
	private List<String> texts(Cursor c) {
		if (c == null) {
			return null;
		}
		List<String> texts = new ArrayList<String>();
		for (boolean more = c.moveToFirst(); more; more = c.moveToNext()) {
			// Column 1 is read as suggest_text_1 in every cursor the provider returns.
			texts.add(c.getString(1));
		}
		c.close();
		return texts;
	}

	private List<String> search(String text) {
		// The search text goes in selectionArgs[0], not in the URI.
		return texts(resolver.query(SEARCH, null, null, new String[] {text}, null));
	}

	@Test
	public void insertReadAndSearch() {
		Uri row = insert("火车站", "hcz", "huochezhan");
		// The first insert gets id 1, so each test starts with an empty table.
		assertEquals(SUGGESTS + "/1", row.toString());
		assertEquals(Arrays.asList("火车站"), texts(resolver.query(row, null, null, null, null)));
		// "HC" finds "hcz" in py, so matching ignores case and needs only a leading part.
		assertEquals(Arrays.asList("火车站"), search("HC"));
	}

	@Test
	public void insertWithoutTextAndList() {
		// An empty table gives a null cursor, not an empty one.
		assertNull(resolver.query(SUGGESTS, null, null, null, null));
		insert("观前街", "gqj", "guanqianjie");
		// A row with no values is still stored, and its text reads as the platform's unknownName
		// string.
		resolver.insert(SUGGESTS, new ContentValues());
		assertEquals(Arrays.asList("观前街", Resources.getSystem().getString(android.R.string.unknownName)),
				texts(resolver.query(SUGGESTS, null, null, null, null)));
	}

	@Test
	public void searchByTextPyAndQp() {
		insert("观前街", "gqj", "guanqianjie");
		insert("园区", "yq", "yuanqu");
		assertEquals(Arrays.asList("观前街"), search("观"));
		assertEquals(Arrays.asList("园区"), search("Yq"));
		assertEquals(Arrays.asList("观前街"), search("guanq"));
		// No match gives a null cursor.
		assertNull(search("x"));
		// An extra path segment after search_suggest_query is accepted, and column 4 is
		// suggest_intent_data.
		Cursor c = resolver.query(Uri.withAppendedPath(SEARCH, "y"), null, null, new String[] {"y"}, null);
		assertEquals("suggest_intent_data", c.getColumnName(4));
		c.close();
	}

	@Test
	public void updateAndDeleteByIdAndAll() {
		Uri first = insert("观前街", "gqj", "guanqianjie");
		insert("园区", "yq", "yuanqu");
		ContentValues values = new ContentValues();
		values.put("py", "x");
		// The row URI limits the update to row 1, whose py is "gqj", so the "yq" selection changes
		// nothing.
		assertEquals(0, resolver.update(first, values, "py=?", new String[] {"yq"}));
		assertEquals(1, resolver.update(first, values, "py=?", new String[] {"gqj"}));
		assertEquals(Arrays.asList("观前街"), search("x"));
		// The table URI with no selection updates both rows.
		assertEquals(2, resolver.update(SUGGESTS, values, null, null));

		assertEquals(0, resolver.delete(first, "qp=?", new String[] {"yuanqu"}));
		assertEquals(1, resolver.delete(first, "qp=?", new String[] {"guanqianjie"}));
		assertEquals(Arrays.asList("园区"), texts(resolver.query(SUGGESTS, null, null, null, null)));
		// Only 园区 remains, so deleting the whole table removes 1 row.
		assertEquals(1, resolver.delete(SUGGESTS, null, null));
	}

	@Test
	public void rejectsUnknownUriAndSearchWithoutText() {
		// A non-numeric segment after suggests is not a known URI, so query, delete and insert all
		// throw.
		Uri auto = Uri.withAppendedPath(SUGGESTS, "auto");
		assertThrows(IllegalArgumentException.class, () -> resolver.query(auto, null, null, null, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.delete(auto, null, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.insert(auto, new ContentValues()));
		// Search with no selectionArgs throws as well.
		assertThrows(IllegalArgumentException.class, () -> resolver.query(SEARCH, null, null, null, null));
	}
}
