/*
 * Keeps two tables of the same shape in one SQLite database, all_contacts and deleted_contacts,
 * where each row holds a contact id, a name and a number under an autoincrement row_id.
 * openToWrite opens the database through the nested helper, which creates both tables on first
 * open, and stores it in a static field. Every other method reads that field, including the static
 * name check, so openToWrite must have run on some instance before any other call, and the
 * database opened last serves all instances. Rows go in through ContactValues and come out through
 * ReadContacts, and both tables share those two methods.
 */
package com.talverel.mycontacts.manager.rs.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talverel.mycontacts.manager.rs.classes.AllContactsData;
import com.talverel.mycontacts.manager.rs.classes.DeletedContactsData;

import java.util.ArrayList;

/**
 * The app's own store: a snapshot of the device's contacts that have a number, and the contacts
 * that ContactService found deleted from the device. The database opened last is shared, so the
 * static lookup works once any instance is open.
 */
public class SQLiteContacts {
    private static final String DATABASE_NAME = "MyContacts.db";
    private static final String TABLE_ALL_CONTACTS = "all_contacts";
    private static final String TABLE_DELETED_CONTACTS = "deleted_contacts";
    private static final String KEY_ROW_ID = "row_id";
    private static final String KEY_CONTACT_ID = "contact_id";
    private static final String KEY_CONTACT_NAME = "contact_name";
    private static final String KEY_CONTACT_NUMBER = "contact_number";

    /**
     * Static, so an instance that never called openToWrite, such as a bare new
     * SQLiteContacts(context), still reaches the database opened last. It is null until the first
     * openToWrite.
     */
    private static SQLiteDatabase sqLiteDatabase;
    private final Context context;

    public SQLiteContacts(Context context) {
        this.context = context;
    }

    public SQLiteContacts openToWrite() {
        sqLiteDatabase = new SQLiteHelper(context).getWritableDatabase();
        return this;
    }

    /**
     * Empties only the snapshot table. Because of AUTOINCREMENT, later row ids keep rising instead
     * of starting over.
     */
    public void DeleteAllContactsData() {
        sqLiteDatabase.delete(TABLE_ALL_CONTACTS, null, null);
    }

    public void InsertAllContactsData(AllContactsData data) {
        sqLiteDatabase.insert(TABLE_ALL_CONTACTS, null, ContactValues(data));
    }

    public ArrayList<AllContactsData> getAllContactsList() {
        // ReadContacts builds DeletedContactsData objects, and they are copied here into a list
        // typed as AllContactsData.
        return new ArrayList<AllContactsData>(ReadContacts(TABLE_ALL_CONTACTS));
    }

    public void InsertDeletedContactsData(AllContactsData data) {
        sqLiteDatabase.insert(TABLE_DELETED_CONTACTS, null, ContactValues(data));
    }

    public ArrayList<DeletedContactsData> getDeletedContactsList() {
        return ReadContacts(TABLE_DELETED_CONTACTS);
    }

    public void deleteContactByID(int row_id) {
        // Removes at most one row, since row_id is the primary key. An unknown id deletes nothing.
        sqLiteDatabase.delete(TABLE_DELETED_CONTACTS, KEY_ROW_ID + " = ?", new String[]{String.valueOf(row_id)});
    }

    public void deleteContactByName(String name) {
        // Removes every deleted-contact row with exactly this name, so two records that share a
        // name both go.
        sqLiteDatabase.delete(TABLE_DELETED_CONTACTS, KEY_CONTACT_NAME + " = ?", new String[]{name});
    }

    /**
     * True when a deleted contact of this name is recorded.
     */
    public static boolean CheckContactNameExist(String name) {
        // Only row_id is fetched, since only the number of matches matters. The match is an exact,
        // case-sensitive equality.
        Cursor cursor = sqLiteDatabase.query(TABLE_DELETED_CONTACTS, new String[]{KEY_ROW_ID}, KEY_CONTACT_NAME + " = ?", new String[]{name}, null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    private static ArrayList<DeletedContactsData> ReadContacts(String table) {
        ArrayList<DeletedContactsData> list = new ArrayList<>();
        // Ordered by row_id, which with AUTOINCREMENT is insertion order. An empty table gives an
        // empty list.
        Cursor cursor = sqLiteDatabase.query(table, null, null, null, null, null, KEY_ROW_ID);
        while (cursor.moveToNext()) {
            DeletedContactsData data = new DeletedContactsData();
            data.row_ID = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ROW_ID));
            data.contact_id = cursor.getString(cursor.getColumnIndexOrThrow(KEY_CONTACT_ID));
            data.contact_name = cursor.getString(cursor.getColumnIndexOrThrow(KEY_CONTACT_NAME));
            data.contact_number = cursor.getString(cursor.getColumnIndexOrThrow(KEY_CONTACT_NUMBER));
            list.add(data);
        }
        cursor.close();
        return list;
    }

    private static ContentValues ContactValues(AllContactsData data) {
        // row_id is left out so that SQLite assigns the next value.
        ContentValues values = new ContentValues();
        values.put(KEY_CONTACT_ID, data.contact_id);
        values.put(KEY_CONTACT_NAME, data.contact_name);
        values.put(KEY_CONTACT_NUMBER, data.contact_number);
        return values;
    }

    private static class SQLiteHelper extends SQLiteOpenHelper {

        SQLiteHelper(Context context) {
            // Version 1, so onCreate runs only when the database file doesn't exist yet.
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String table : new String[]{TABLE_ALL_CONTACTS, TABLE_DELETED_CONTACTS}) {
                // Both tables get identical columns, which is what lets ContactValues and
                // ReadContacts serve either one.
                db.execSQL("CREATE TABLE " + table + " (" + KEY_ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + KEY_CONTACT_ID + " TEXT, " + KEY_CONTACT_NAME + " TEXT, " + KEY_CONTACT_NUMBER + " TEXT)");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
