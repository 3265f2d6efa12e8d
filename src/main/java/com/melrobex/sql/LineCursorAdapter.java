/*
 * Supplies autocomplete rows of line names from the cnbusw table of the bundled MyDatabase. Each
 * row is shown in a one-line dropdown TextView, and the same cursor column becomes the text placed
 * in the input when a row is picked. Filtering goes through runQueryOnBackgroundThread, which
 * matches names starting with the typed text and, when zhanID is set, keeps only the listed ids.
 */
package com.melrobex.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

public class LineCursorAdapter extends CursorAdapter {

	/**
	 * When non-null, the entries are joined with commas straight into an SQL IN list, so each must
	 * already be a valid SQL value; null leaves every line eligible.
	 */
	public String[] zhanID;
	private MyDatabase mDatabase;
	private SQLiteQueryBuilder builder;
	private static final String TABLE_NAME = "cnbusw";
	/**
	 * Index into the filter cursor, whose columns are _id at 0 and busw at 1, so 1 selects the
	 * line name.
	 */
	private int columnIndex;
	
	public LineCursorAdapter(Context context, Cursor c, int col) {
		super(context, c);
		columnIndex = col;
		mDatabase = new MyDatabase(context);
		builder = new SQLiteQueryBuilder();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
	    final TextView view = (TextView) inflater.inflate(
	            android.R.layout.simple_dropdown_item_1line, parent, false);
	    // The text is set here as well as in bindView, so a freshly inflated row shows the name at
	    // once.
	    view.setText(cursor.getString(columnIndex));
	    return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view).setText(cursor.getString(columnIndex));
	}
	
	@Override
	//format the string to put into EditText view
	public String convertToString(final Cursor cursor) {
	    return cursor.getString(columnIndex);
	}

	
	//query on other background thread
	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		final SQLiteDatabase db = mDatabase.getReadableDatabase();
		String section;
		Cursor c;
		if (constraint != null) {
				// Prefix match: typing "5" binds the pattern "5%", which matches "5路" and "50路".
				section = "busw like ?";
				if (zhanID != null) {
					section = "id IN (" + TextUtils.join(",", zhanID) + ") and " + section;
				}
				builder.setTables(TABLE_NAME);
				c = builder.query(db, 
						new String[] {"0 _id", "busw"},
						section, new String[] {constraint.toString() + "%"}, null, null, null);
				c.moveToFirst();
				db.close();
		}else{
			// With no constraint and no zhanID, the selection stays empty and every line is
			// returned.
			section = "";
			if (zhanID != null) {
				section = "id IN (" + TextUtils.join(",", zhanID) + ")";
			}
			builder.setTables(TABLE_NAME);
			c = builder.query(db, 
					new String[] {"0 _id", "busw"},
					section, null, null, null, null);
			c.moveToFirst();
			db.close();
		}

		return c;
	}
}
