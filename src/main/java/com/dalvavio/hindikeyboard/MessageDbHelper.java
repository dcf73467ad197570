/*
 * Keeps saved messages in a SQLite table, messages(id, message), in a database named
 * messageManager at version 1. Writers and readers each get a database from the helper;
 * insertMessage and deleteMessage close it when done. onCreate builds the table on first open, and
 * onUpgrade drops and rebuilds it, so a version bump loses every stored row.
 */
package com.dalvavio.hindikeyboard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageDbHelper extends SQLiteOpenHelper {

	    void insertMessage(HistoryEntry entry){
	        SQLiteDatabase db = this.getWritableDatabase();
	        ContentValues values = new ContentValues();
	        // Only the text is put; id is left to SQLite, which fills an INTEGER PRIMARY KEY with
	        // a new row id.
	        values.put("message", entry.getMessage());
	        db.insert("messages", null, values);
	        db.close(); // Closing database connection
	    }
	    public void deleteMessage(HistoryEntry message) {
	        SQLiteDatabase db = this.getWritableDatabase();
	        // Matches on the text, not the id, so every row with the same message is deleted
	        // together.
	        db.delete("messages", "message = ?",
	                new String[] { String.valueOf(message.getMessage())});
	        db.close();
	    }
	    public List<HistoryEntry> getAllMessages() {
	        List<HistoryEntry> messageList = new ArrayList<HistoryEntry>();
	        // Select All Query
	        String selectQuery = "SELECT  * FROM messages";

	        // The cursor is closed once read; an empty table returns an empty list.
	        SQLiteDatabase db = this.getWritableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, null);

	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	            do {
	                HistoryEntry entry = new HistoryEntry();
	                // SELECT * returns columns in table order, so index 0 is id and index 1 is
	                // message; id is read as a string and parsed.
	                entry.setId(Integer.parseInt(cursor.getString(0)));
	                entry.setMessage(cursor.getString(1));
	                messageList.add(entry);
	            } while (cursor.moveToNext());
	        }
	        cursor.close();

	        // return message list
	        return messageList;
	    }

	    // database name and version
	    public MessageDbHelper(Context context) {
	        super(context, "messageManager", null, 1);
	    }

	    @Override
	    public void onCreate(SQLiteDatabase db) {
	        //Now we create messages table
	        String CREATE_TABLE = "CREATE TABLE messages(id INTEGER PRIMARY KEY,message TEXT)";
	        db.execSQL(CREATE_TABLE);
	    }

	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	        db.execSQL("DROP TABLE IF EXISTS messages");

	        onCreate(db);
	    }
	}
