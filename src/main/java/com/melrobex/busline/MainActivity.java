/*
 * Launcher screen that looks up the bundled bus data. onCreate opens the line database and the
 * favourites store, then wires three actions that each overwrite the one shared text area, so the
 * last action wins. Picking a line lists every line row matching the completed name. Picking a
 * stop lists the lines through it. The favourite button toggles the current line and stop pair,
 * then lists all saved pairs.
 */
package com.melrobex.busline;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.melrobex.sql.DBOpenHelper;
import com.melrobex.sql.LineCursorAdapter;
import com.melrobex.sql.MyDatabase;
import com.melrobex.sql.StopCursorAdapter;

/**
 * The launcher: a line field and a stop field that drop down matching names, a favourite button
 * and a text area showing what was picked.
 */
public class MainActivity extends Activity {
	private MyDatabase mDatabase;
	private DBOpenHelper mFavorites;
	private AutoCompleteTextView mLine;
	private AutoCompleteTextView mStop;
	private TextView mText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mDatabase = new MyDatabase(this);
		mFavorites = new DBOpenHelper(this, "favor.db", null, 1);
		mLine = findViewById(R.id.line);
		mStop = findViewById(R.id.stop);
		mText = findViewById(R.id.text);
		// The adapters start with no cursor, and their drop-down rows come from the filter query
		// run as the user types.
		mLine.setAdapter(new LineCursorAdapter(this, null, 1));
		mStop.setAdapter(new StopCursorAdapter(this, null, 2));
		// Item clicks fire after completion has replaced the typed text, so the look-up uses the
		// full name, e.g. "B9路" rather than "B9".
		mLine.setOnItemClickListener((parent, view, position, id) -> showLine());
		// The stop's lines are joined with spaces, e.g. ["B9", "快线3号"] gives "B9 快线3号", and an
		// empty list gives an empty text.
		mStop.setOnItemClickListener((parent, view, position, id) -> mText.setText(
				TextUtils.join(" ", mDatabase.getLineByStop(mStop.getText().toString()))));
		findViewById(R.id.favor).setOnClickListener(v -> toggleFavorite());
	}

	private void showLine() {
		StringBuilder text = new StringBuilder();
		for (BusLine line : mDatabase.getBusLineByLine(mLine.getText().toString())) {
			// One row per line as name, from-to, times and fare, e.g. "B9路 火车站-南门 05:30-22:00
			// 1元\n".
			text.append(line.name).append(' ').append(line.fromStop).append('-').append(line.toStop)
					.append(' ').append(line.shijian).append(' ').append(line.piao).append('\n');
		}
		mText.setText(text);
	}

	private void toggleFavorite() {
		String line = mLine.getText().toString();
		String stop = mStop.getText().toString();
		// The pair matches only when both strings match exactly, so a second press on the same
		// pair undoes the first.
		if (mFavorites.isBusExistInDB(line, stop)) {
			mFavorites.deleteFromFavorite(line, stop);
		} else {
			mFavorites.addToFavorite(line, stop);
		}
		// The whole favourites table is rebuilt into the text after each toggle, giving an empty
		// text once the last pair is removed.
		StringBuilder text = new StringBuilder();
		for (Favor favor : mFavorites.getFavorList()) {
			text.append(favor.favLine).append(' ').append(favor.favStop).append('\n');
		}
		mText.setText(text);
	}
}
