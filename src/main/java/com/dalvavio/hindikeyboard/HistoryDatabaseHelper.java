/*
 * Keeps saved messages in the hindish table of a local SQLite database, with an integer id key and
 * a text message column. saveEntry inserts a row, deleteEntry removes rows by message text and
 * getAllEntries reads every row back as HistoryEntry objects; the first opening of the database
 * runs onCreate.
 */
package com.dalvavio.hindikeyboard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores saved messages in a local SQLite table.
 */

public class HistoryDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Only message is stored; SQLite assigns id because an INTEGER PRIMARY KEY column takes the
	 * next rowid.
	 */
	void saveEntry(HistoryEntry entry) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("message", entry.getMessage());
				
		db.insert("hindish", null, values);
		db.close();

	}

	public void deleteEntry(HistoryEntry entry) {
		SQLiteDatabase db = this.getWritableDatabase();
		
		// Matching is on message text, so every row with that text is deleted, not only one.
		db.delete("hindish", "message = ?", new String[] { String.valueOf(entry.getMessage()) });
		db.close();

	}

	
	public List getAllEntries() {
		List entryList = new ArrayList();

		String selectQuery = "SELECT  * FROM hindish";

		// The cursor is closed once read. An empty table gives an empty list.
		SQLiteDatabase db = this.getWritableDatabase();
		
		
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		if (cursor.moveToFirst()) {
			do {
				HistoryEntry entry = new HistoryEntry();
				// Column 0 is id and column 1 message, following the column order of the CREATE
				// TABLE statement.
				entry.setId(Integer.parseInt(cursor.getString(0)));
				entry.setMessage(cursor.getString(1));
				// Adding entry to list
				entryList.add(entry);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return entry list
		return entryList;
	}

	private static final String DATABASE_NAME = "hindishManager";

	/**
	 * Raising this makes the next opening call onUpgrade, which drops the table and every saved
	 * message.
	 */
	private static final int DATABASE_VERSION = 1;

	public HistoryDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	public void onCreate(SQLiteDatabase db) {
		String CREATE_TABLE = "CREATE TABLE hindish(id INTEGER PRIMARY KEY,message TEXT)";
		db.execSQL(CREATE_TABLE);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS hindish");
		onCreate(db);
	}

}
