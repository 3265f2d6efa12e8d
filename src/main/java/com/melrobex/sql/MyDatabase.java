/*
 * Reads bus line, stop location and stop code data from a prebuilt database named suzhou, which
 * SQLiteAssetHelper supplies from the app's assets. Line rows come from cnbusw, stop rows with
 * coordinates from cnbus (linked to lines through xid), and stop codes from standcode. Most public
 * lookups open a readable database, copy the results into plain objects or strings, then close the
 * cursor and the database. The two line-list methods instead get a cursor from a private helper
 * and hand it to convertToBusLine, which reads and closes it. Line names are converted between
 * stored forms such as "9路" or "快线3号" and shorter forms.
 */
package com.melrobex.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrobex.busline.BusLine;
import com.melrobex.busline.StopCode;
import com.melrobex.busline.StopLocation;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class MyDatabase extends SQLiteAssetHelper {
	/**
	 * These constants name the cnbusw columns that convertToBusLine reads into BusLine fields.
	 */
	public static final String KEY_NAME = "busw";
	public static final String KEY_FRSTOP = "fromstop";
	public static final String KEY_TOSTOP = "tostop";
	public static final String KEY_KIND = "kind";
	public static final String KEY_TIME = "shijian";
	public static final String KEY_GJGS = "gjgs";
	public static final String KEY_NOTE = "note";
	public static final String KEY_PIAO = "piao";

	private static final String DATABASE_NAME = "suzhou";
	private static final int DATABASE_VERSION = 1;
	
	public MyDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * Opens another asset database by name, still at version 1.
	 */
	public MyDatabase(Context context, String name) {
		super(context, name, null, DATABASE_VERSION);
	}

	/**
	 * Returns every cnbusw row, unordered, already positioned on the first row.
	 */
	private Cursor getBusLine(){
		SQLiteDatabase db = getReadableDatabase();
		String[] sqlSelect = {"id","busw", "fromstop", "tostop", "shijian", "kind", "gjgs", "note", "piao"};
		String sqlTables = "cnbusw";
		
		Cursor c = db.query(sqlTables, sqlSelect, null, null, null, null, null);
		c.moveToFirst();
		db.close();
		return c;			
	}
	
	/**
	 * Returns the version column of the first row of the version table.
	 */
	public String getDBVersion(){
		SQLiteDatabase db = getReadableDatabase();
		String[] sqlSelect = {"version"};
		String sqlTables = "version";
		
		Cursor c = db.query(sqlTables, sqlSelect, null, null, null, null, null);
		c.moveToFirst();
		String version = c.getString(c.getColumnIndex("version"));
		c.close();
		db.close();
		return version;			
	}	
	
	private Cursor getBusLikeLine(String line){
		SQLiteDatabase db = getReadableDatabase();
		String[] sqlSelect = {"id","busw", "fromstop", "tostop", "shijian", "kind", "gjgs", "note", "piao"};
		String sqlTables = "cnbusw";
		// Prefix match ordered by id: "8" binds "8%", which matches both "8路" and "80路".
		String[] sectionargs = new String[]{line+"%"};
		
		Cursor c = db.query(sqlTables, sqlSelect, "busw like ?", sectionargs, null, null, "id");
		c.moveToFirst();
		db.close();
		return c;			
	}
	
	/**
	 * Returns null, not an empty list, when there are no rows, so callers must check. The loop
	 * runs getCount times, moving one row forward after each copy, and the cursor is closed on
	 * both paths.
	 */
	private List<BusLine> convertToBusLine(Cursor cursor){
		int resultCounts = cursor.getCount();
		if (resultCounts == 0 || !cursor.moveToFirst()) {
			cursor.close();
			return null;
			}
		List<BusLine> buslines = new ArrayList<BusLine>();
		
		for (int i = 0; i < resultCounts; i++) {
			BusLine busline = new BusLine();
			busline._id = cursor.getInt(cursor.getColumnIndex("id"));
			busline.name = cursor.getString(cursor.getColumnIndex(MyDatabase.KEY_NAME));
			busline.fromStop = cursor.getString(cursor.getColumnIndex(MyDatabase.KEY_FRSTOP));
			busline.toStop = cursor.getString(cursor.getColumnIndex(MyDatabase.KEY_TOSTOP));
			busline.shijian = cursor.getString(cursor.getColumnIndex(MyDatabase.KEY_TIME));
			busline.kind = cursor.getString(cursor.getColumnIndex(MyDatabase.KEY_KIND));
			busline.gjgs = cursor.getString(cursor.getColumnIndex(MyDatabase.KEY_GJGS));
			busline.note = cursor.getString(cursor.getColumnIndex(MyDatabase.KEY_NOTE));
			busline.piao = cursor.getString(cursor.getColumnIndex(MyDatabase.KEY_PIAO));
			buslines.add(busline);
			cursor.moveToNext();
		}
		cursor.close();
		return buslines;		
	}
	
	public List<BusLine> getAllBusLine(){
		return convertToBusLine(getBusLine());
	}

	public List<BusLine> getBusLineByLine(String line){
		return convertToBusLine(getBusLikeLine(line));
	}

	public ArrayList<String> getLineByStop(String name){
		ArrayList<String> lineNames = new ArrayList<String>();
		SQLiteDatabase db = getReadableDatabase();
		// Keeps lines whose id appears as xid in any cnbus row for the given stop; distinct
		// removes repeated ids.
		String section = "id IN (SELECT distinct(xid) FROM cnbus WHERE zhan=?)";
		Cursor c = db.query("cnbusw", new String[] {"busw"}, section, new String[] {name}, null, null, null);
		// A stop that matches no line gives an empty list.
		if (c.moveToFirst()) {
			do {
				String lineName = c.getString(0);
				// Cuts the name at the first 路, so "9路" becomes "9"; a name without 路, such as
				// "快线3号", is kept whole.
				if (lineName.contains("路"))	
					lineName = lineName.substring(0, lineName.indexOf("路"));
				lineNames.add(lineName);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return lineNames;	
	}

	public String getGJGSByLine(String lineName){
		// Both replacements run only for names containing 快: "快3路" becomes "快线3号", while "快3"
		// becomes "快线3".
		if (lineName.contains("快"))	
			lineName = lineName.replace("快", "快线").replace("路", "号");
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query("cnbusw", new String[] {"gjgs"}, "busw=?", new String[] {lineName}, null, null, null);
		String gjgs = null;
		// When several rows match, the gjgs of the last row is returned; none gives null.
		if (c.moveToFirst()) {
			do {
				gjgs = c.getString(0);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return gjgs;
	}
	
	/*
	 * function: get stop location information by given stop name
	 * @param name: given name of the stop
	 */
	public StopLocation getStopLocationByName(String name){
		SQLiteDatabase db = getReadableDatabase();
		StopLocation stopLocation = null;
		Cursor c = db.query("cnbus",
				new String[] {"zhan", "xzhanbd", "yzhanbd"} , "zhan=?", new String[] {name},
				"zhan", null, null);
		
		// No matching stop leaves stopLocation null.
		boolean hasValue = c.moveToFirst();	
		if(hasValue){
			stopLocation = new StopLocation(c.getString(0), c.getString(1), c.getString(2));
		}
		c.close();
		db.close();
		return stopLocation;
	}
	
	/*
	 * function: get stop code and its direction by given stop name
	 * @param name: given name of the stop
	 */
	public ArrayList<StopCode> getStopCodeByStop(String name){
		ArrayList<StopCode> stopCodes = new ArrayList<StopCode>();
		SQLiteDatabase db = getReadableDatabase();
		// Every code and direction row for the stop is returned; a stop with none gives an empty
		// list.
		Cursor c = db.query("standcode", new String[] {"code", "direction"}, "stop=?", new String[] {name}, null, null, null);
		boolean hasValue = c.moveToFirst();
		if(hasValue){
			do {
				stopCodes.add(new StopCode(c.getString(0), c.getString(1)));
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return stopCodes;	
	}
}
