/*
 * Stores saved messages in one SQLite table of numbered ids and message text, through
 * SQLiteOpenHelper, which calls onCreate when the database is first opened. insertMessage and
 * deleteMessage each open a writable database, run one statement and close it. getAllMessages
 * reads every row back into HistoryEntry objects.
 */
package com.dalvavio.hindikeyboard.voicekeyboard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvavio.hindikeyboard.HistoryEntry;

import java.util.ArrayList;
import java.util.List;

public class MessageStore extends SQLiteOpenHelper {

    public MessageStore(Context context) {
        // Database file name and schema version 1; opening the database with a higher version runs
        // onUpgrade.
        super(context, "vtb_messageManager", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        final String CREATE_TABLE = "CREATE TABLE vtb_messages"
                + "(id INTEGER PRIMARY KEY,message TEXT)";
        db.execSQL(CREATE_TABLE);
    }

    void insertMessage(HistoryEntry message) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("message", message.getMessage());
        // The id is left out, so the INTEGER PRIMARY KEY column takes the next rowid SQLite
        // assigns.
        db.insert("vtb_messages", null, values);
        db.close();
    }

    public void deleteMessage(HistoryEntry historyEntry) {
        SQLiteDatabase database = this.getWritableDatabase();
        // Rows match by text, not by id, so every row holding the same message is deleted.
        database.delete("vtb_messages", "message = ?", new String[]{String.valueOf(historyEntry.getMessage())});
        database.close();
    }

    public List getAllMessages() {
        List list = new ArrayList();
        String selectQuery = "SELECT  * FROM vtb_messages";

        SQLiteDatabase db = getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // An empty table skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                HistoryEntry message = new HistoryEntry();
                // Column indexes follow the CREATE TABLE order (id, then message); with no ORDER
                // BY, row order is left to SQLite.
                message.setId(Integer.parseInt(cursor.getString(0)));
                message.setMessage(cursor.getString(1));
                list.add(message);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String DROP_TABLE = "DROP TABLE IF EXISTS vtb_messages";

        // An upgrade drops the table and every saved message before rebuilding it empty.
        db.execSQL(DROP_TABLE);
        onCreate(db);
    }
}
