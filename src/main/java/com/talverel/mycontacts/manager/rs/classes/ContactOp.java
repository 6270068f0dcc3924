package com.talverel.mycontacts.manager.rs.classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * Lookups and the replace action that the restore uses on the device's contacts.
 */
public class ContactOp {

    /**
     * True when a device contact has this number and, ignoring case, this name.
     */
    public static boolean isExistsinContacts(Context context, String number, String name) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            while (cursor.moveToNext()) {
                if (name.equalsIgnoreCase(cursor.getString(0))) {
                    return true;
                }
            }
        } finally {
            cursor.close();
        }
        return false;
    }

    /**
     * The id of the device contact with this display name, or -1 when there is none.
     */
    public static int isNameExists(Context context, String name) {
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID}, ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[]{name}, null);
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * Replace: the phone number of the contact with this id becomes the given number.
     */
    public static void updateContact(Context context, String name, String number, String contactId) {
        ContentValues values = new ContentValues();
        values.put(Phone.NUMBER, number);
        context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values,
                ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{contactId, Phone.CONTENT_ITEM_TYPE});
    }
}
