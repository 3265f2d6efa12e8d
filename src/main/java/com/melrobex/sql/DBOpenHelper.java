/*
 * Stores favourite line and stop pairs in a local SQLite table named favor, and offers check, add,
 * delete and list operations on it. Each of the four data methods opens the database with
 * getWritableDatabase, runs its statements and closes it before returning, so callers get plain
 * values rather than cursors. Deleting tries the exact pair first and, only if nothing matched,
 * retries once with a rewritten line name. A version change drops the table and recreates it,
 * discarding every stored favourite.
 */
package com.melrobex.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;

import com.melrobex.busline.Favor;

import java.util.ArrayList;

public class DBOpenHelper extends SQLiteOpenHelper {
	
	private static final String DB_TABLE = "favor";
	private static final String KEY_ID = BaseColumns._ID;
	
	/** SQL Statement to create a new database. */
    private static final String DB_CREATE = "CREATE TABLE " + DB_TABLE + " ("
		+ KEY_ID + " int(5) primary key, " +
					"line varchar(40), stop varchar(40));";
	  
	/**
	 * The version passed here is compared with the stored one, and a higher value makes the
	 * framework call onUpgrade.
	 */
	public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}


	@Override
	public void onCreate(final SQLiteDatabase db) {
		db.execSQL(DB_CREATE);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {

			// Any upgrade discards all favourites rather than migrating them.
			db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);

			onCreate(db);
	}
	
	/**
	 * True when at least one row matches both names exactly; the cursor and database are closed
	 * before returning.
	 */
	public boolean isBusExistInDB(String lineName, String stopName){
		boolean returnValue = false;
		final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		final SQLiteDatabase db = getWritableDatabase();
		builder.setTables(DB_TABLE);
		final Cursor c = builder.query(db,
			new String[] {"line", "stop"},
			"line=? and stop=?",
			new String[] {lineName, stopName},
			null, null, null);
		
	    // moveToFirst is false on an empty result, which leaves returnValue false.
	    if (c != null && c.moveToFirst()) {
	    	returnValue = true; 
	    } 
	    c.close();
	    db.close();
		return returnValue;	
	}
	/**
	 * Duplicates are not rejected, so adding the same pair twice stores two rows; isBusExistInDB
	 * can be checked first.
	 */
	public void addToFavorite(String line, String stop){
		final SQLiteDatabase db = getWritableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put("line", line);
		cv.put("stop", stop);
		db.insert(DB_TABLE, null, cv);
		db.close();
	}	
	
	public void deleteFromFavorite(String line, String stop){
		final SQLiteDatabase db = getWritableDatabase();
        int deleteCount = db.delete(DB_TABLE, "line=? and stop=?", new String[] {line, stop});
        // The fallback runs only when the exact pair removed nothing, and its own delete count is
        // not checked.
        if (deleteCount==0) {
    		if(line.contains("快")){ 	//('快3' => '快线3号')
    			db.delete(DB_TABLE, "line=? and stop=?",
    				new String[]{"快线"+line.substring(1)+"号", stop} );
    		}else{ 						//('B9' => 'B9路')
    			db.delete(DB_TABLE, "line=? and stop=?",
    				new String[]{line+"路", stop} );
    		}
        }
		db.close();			
	}
	
	/**
	 * Returns rows in whatever order the unordered query yields; an empty table gives an empty
	 * list, never null.
	 */
	public ArrayList<Favor> getFavorList(){
		ArrayList<Favor> favorList = new ArrayList<Favor>();
		final SQLiteDatabase db = getWritableDatabase();
		
		final Cursor c = db.query(DB_TABLE,
	    		new String[] {"line", "stop"},
	    		null, null, null, null, null);
		
		if (c.moveToFirst()) {
			do {
				final Favor f = new Favor();
				f.favLine = c.getString(0);
				f.favStop = c.getString(1);
				favorList.add(f);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return favorList;
	}
}
