/*
 * Supplies autocomplete rows of stops from the standcode table, matching the typed text as a
 * prefix of the stop, py or qp column. The row's display and the text placed in the input on
 * selection both come from the cursor column at columnIndex. Filtering runs in
 * runQueryOnBackgroundThread, and a null constraint yields no cursor.
 */
package com.melrobex.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

public class StopCursorAdapter extends CursorAdapter {

	private MyDatabase mDatabase;
	private SQLiteQueryBuilder builder;
	private static final String TABLE_NAME = "standcode";
	/**
	 * Index into the filter cursor, whose columns are _id 0, code 1, stop 2, py 3 and qp 4; 2
	 * shows the stop name.
	 */
	private int columnIndex;
	
	public StopCursorAdapter(Context context, Cursor c, int col) {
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
		String section;
		Cursor c = null;
		if (constraint != null) {
				section = "stop like ? or "
				+ "py like ? or "
				+ "qp like ?" ;
				// One pattern is bound to all three placeholders, so "sz" becomes "sz%" for stop,
				// py and qp alike.
				String pattern = constraint.toString() + "%";
				final SQLiteDatabase db = mDatabase.getReadableDatabase();
				builder.setTables(TABLE_NAME);
				c = builder.query(db, 
						new String[] {"0 _id", "code", "stop", "py", "qp"},
						section, new String[] {pattern, pattern, pattern}, "stop", null, null);
				c.moveToFirst();
				db.close();
		}
		// Stays null when the constraint is null, so no rows are offered.
		return c;
	}
}
