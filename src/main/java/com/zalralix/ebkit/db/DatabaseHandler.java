/*
 * Opens the app's SQLite file, ebkit.db, through SQLiteOpenHelper at schema version 5. onCreate
 * only prints a line to standard output, and onUpgrade does nothing. resetIncremental clears the
 * AUTOINCREMENT counter of a named table.
 */
package com.zalralix.ebkit.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

	// database version
	private static final int DATABASE_VERSION = 5;

	// databases name
	private static final String DATABASE_NAME = "ebkit.db";

	// table names

	// user details
	private static final String USER_DETAILS = "userdetails";

	// table keys

	// users table keys
	private static final String KEY_USERNAME = "username";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_FNAME = "fname";
	private static final String KEY_LNAME = "lname";
	private static final String KEY_CITY = "city";

	public DatabaseHandler(Context context) {
		// SQLiteOpenHelper opens the file lazily. When a file already on disk has a stored version
		// lower than DATABASE_VERSION, onUpgrade runs on the first open.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println(" begin of table creation...");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void resetIncremental(String params) {
		SQLiteDatabase db = this.getWritableDatabase();
		// SQLite keeps one row per AUTOINCREMENT table in SQLITE_SEQUENCE, and params is bound as
		// that table's name. Deleting the row makes the next id the table's current largest rowid
		// plus 1, for example 1 for an empty table.
		db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME=?", new Object[]{params});
	}
}
