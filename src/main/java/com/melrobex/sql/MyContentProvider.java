/*
 * Serves a suggests table in SzBusLines.db through content URIs under the
 * com.melrobex.provider.Suggestions authority, both for search-dialog suggestions and for plain
 * reads and writes. A static UriMatcher turns each incoming URI into an integer code, and every
 * operation switches on that code, throwing IllegalArgumentException for codes it does not handle.
 * Suggestion lookups match the lowercased typed text as a prefix of the display text or of the py
 * and qp columns. All database access goes through the nested DatabaseHelper built in onCreate;
 * delete and insert notify observers, and update does not.
 */
package com.melrobex.sql;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.melrobex.busline.Suggestions;

import java.util.HashMap;

public class MyContentProvider extends ContentProvider {
	private static final String TAG = "MyContentProvider";
	private static final String DATABASE_NAME = "SzBusLines.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "suggests";
	/**
	 * Maps each allowed column to itself; it is installed only for single-row queries, where it
	 * limits which columns may be requested.
	 */
	private static HashMap<String, String> sSuggestsProjectionMap;
	private DatabaseHelper mOpenHelper;
	/**
	 * suggest_text_1 and suggest_intent_data use the column names SearchManager reads for the
	 * display line and the data of the launched intent.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE suggests(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "suggest_text_1 TEXT,py TEXT,qp TEXT,suggest_intent_data TEXT);";

	private static final String AUTHORITY = "com.melrobex.provider.Suggestions";
	private static final UriMatcher sUriMatcher;
	private static final int SUGGEST = 1;
	private static final int SUGGEST_ID = 2;
	private static final int SEARCH_SUGGEST = 3;
	private static final int AUTO_SUGGEST = 4;

	static {
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(AUTHORITY, "suggests", SUGGEST);
		// "#" matches a numeric segment only, while "*" below matches any text segment.
		sUriMatcher.addURI(AUTHORITY, "suggests/#", SUGGEST_ID);
		sUriMatcher.addURI(AUTHORITY, "suggests/auto", AUTO_SUGGEST);
		sUriMatcher.addURI(AUTHORITY, "search_suggest_query",
				SEARCH_SUGGEST);
		sUriMatcher.addURI(AUTHORITY, "search_suggest_query/*",
				SEARCH_SUGGEST);
		sSuggestsProjectionMap = new HashMap<String, String>();
		sSuggestsProjectionMap.put(BaseColumns._ID, BaseColumns._ID);
		sSuggestsProjectionMap.put(SearchManager.SUGGEST_COLUMN_TEXT_1,
				SearchManager.SUGGEST_COLUMN_TEXT_1);
		sSuggestsProjectionMap.put("py", "py");
		sSuggestsProjectionMap.put("qp", "qp");
		
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch (sUriMatcher.match(uri)) {
		case SUGGEST:
			count = db.delete(TABLE_NAME, selection, selectionArgs);
			break;

		case SUGGEST_ID:
			// Segment 1 is the id, so "suggests/7" gives "7"; prependArg puts it first so it binds
			// the leading ?, and any caller selection is ANDed after it.
			String suggestId = uri.getPathSegments().get(1);
			count = db.delete(TABLE_NAME,
					BaseColumns._ID + "=?"
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""),
					prependArg(suggestId, selectionArgs));
			break;

		default:
			throw new IllegalArgumentException("Unnown URI" + uri);
		}
		// Observers of the given URI are notified even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		// Only the whole-table URI accepts inserts; an id URI is rejected.
		if (sUriMatcher.match(uri) != SUGGEST) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		ContentValues values;
		if (initialValues != null) {
			// Copying leaves the caller's values unchanged when the default display text is added
			// below.
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}
		// A row without display text gets the system "unknown name" string, so suggest_text_1 is
		// never missing.
		if (values.containsKey(SearchManager.SUGGEST_COLUMN_TEXT_1) == false) {
			values.put(SearchManager.SUGGEST_COLUMN_TEXT_1, Resources
					.getSystem().getString(android.R.string.unknownName));
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		long rowId = db.insert(TABLE_NAME, SearchManager.SUGGEST_COLUMN_TEXT_1,
				values);
		// insert returns -1 on failure, which falls through to the SQLException.
		if (rowId > 0) {
			Uri suggestUri = ContentUris.withAppendedId(
					Suggestions.Suggests.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(suggestUri, null);
			return suggestUri;
		}
		throw new SQLException("Failed to insert row into" + uri);
	}

	@Override
	public boolean onCreate() {
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The default columns leave out suggest_intent_data; only the search branch adds it.
		String[] columns = new String[] { "_id", "suggest_text_1", "py", "qp" };
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		SQLiteDatabase db;
		Cursor c = null;
		switch (sUriMatcher.match(uri)) {
		case SEARCH_SUGGEST:
			if (selectionArgs == null || selectionArgs.length == 0) {
				throw new IllegalArgumentException(
						"selectionArgs must be provided for the Uri: " + uri);
			}
			columns = new String[] { "_id", "suggest_text_1", "py", "qp",
					"suggest_intent_data" };
			// The typed text comes from selectionArgs, not the URI path; "SZ" becomes "sz%" and is
			// bound to all three placeholders.
			String query = selectionArgs[0].toLowerCase();
			// Perform the search
			final String SEARCH_SUGGEST_SELECT = "suggest_text_1 like ? or py like ? or qp like ?";
			
			Log.d(TAG, "selection1: " + SEARCH_SUGGEST_SELECT);
			String[] SEARCH_SUGGEST_ARGS = new String[] { query + "%",
					query + "%", query + "%" };
			qb.setTables(TABLE_NAME);
			db = mOpenHelper.getReadableDatabase();
			Log.d(TAG, "db: " + db.getPath());
			c = qb.query(db, columns, SEARCH_SUGGEST_SELECT,
					SEARCH_SUGGEST_ARGS, null, null, null);
			// An empty result is closed and returned as null rather than as an empty cursor.
			if (c != null) {
				if (!c.moveToFirst()) {
					Log.d(TAG, "cursor.moveToFirst(): " + c.moveToFirst());
					c.close();
					c = null;
				}
				return c;
			}
			return c;

		case SUGGEST:
			qb.setTables(TABLE_NAME);
			db = mOpenHelper.getReadableDatabase();
			c = qb.query(db, columns, null, null, null, null, null);
			if (c != null) {
				if (!c.moveToFirst()) {
					Log.d(TAG, "cursor.moveToFirst(): " + c.moveToFirst());
					c.close();
					c = null;
				}
				return c;
			}
			return c;
		case SUGGEST_ID:
			qb.setTables(TABLE_NAME);
			// appendWhereEscapeString quotes the path segment, so "suggests/7" yields the
			// condition _id='7'.
			qb.setProjectionMap(sSuggestsProjectionMap);
			qb.appendWhere(BaseColumns._ID + "=");
			qb.appendWhereEscapeString(uri.getPathSegments().get(1));
			c = qb.query(mOpenHelper.getReadableDatabase(), columns, null, null, null, null, null);
			// Unlike the other branches, an empty cursor here is returned as it is.
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch (sUriMatcher.match(uri)) {
		case SUGGEST:
			count = db.update(TABLE_NAME, values, selection, selectionArgs);
			break;
		case SUGGEST_ID:
			String id = uri.getPathSegments().get(1);
			count = db.update(TABLE_NAME, values,
					BaseColumns._ID
							+ "=?"
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""),
					prependArg(id, selectionArgs));
			break;
		default:
			throw new IllegalArgumentException("Unknow URI " + uri);
		}
		return count;
	}

	/**
	 * Handles null args: prependArg("7", null) gives {"7"}, and prependArg("7", {"a"}) gives {"7",
	 * "a"}.
	 */
	private static String[] prependArg(String first, String[] args) {
		int length = args == null ? 0 : args.length;
		String[] result = new String[length + 1];
		result[0] = first;
		if (length > 0) {
			System.arraycopy(args, 0, result, 1, length);
		}
		return result;
	}

	/**
	 * Fixed to SzBusLines.db at version 1; upgrading drops the suggests table and recreates it
	 * empty.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS suggests");
			onCreate(db);
		}
	}

}
