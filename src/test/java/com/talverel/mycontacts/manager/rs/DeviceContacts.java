package com.talverel.mycontacts.manager.rs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import devicecontacts.DeviceContactsProvider;

/**
 * Test helper: the device's contacts, held by the contacts stand-in, and a wait for the app's
 * background work.
 */
final class DeviceContacts {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Registers the contacts stand-in and grants the contacts permission. FileProvider keeps the
     * files folder it saw first, while each Robolectric test has its own: it is made to look again.
     */
    static void install() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Robolectric.setupContentProvider(DeviceContactsProvider.class, ContactsContract.AUTHORITY);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    /** Adds a contact with these numbers, as a contacts app would. */
    static void add(String name, String... numbers) throws Exception {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).build());
        operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, name).build());
        for (String number : numbers) {
            operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, number)
                    .withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
        }
        app().getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
    }

    /** "name: number, number" for each contact on the device, by id. */
    static List<String> all() {
        List<String> contacts = new ArrayList<>();
        try (Cursor cursor = app().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                List<String> numbers = new ArrayList<>();
                try (Cursor phones = app().getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.NUMBER},
                        Phone.CONTACT_ID + " = ?", new String[]{cursor.getString(0)}, "_id")) {
                    while (phones.moveToNext()) {
                        numbers.add(phones.getString(0));
                    }
                }
                contacts.add(cursor.getString(1) + ": " + String.join(", ", numbers));
            }
        }
        return contacts;
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
