/*
 * Background service that keeps a snapshot of the device's contacts with numbers in SQLiteContacts
 * and logs the ones that vanish. onCreate opens the database for writing, starts a dedicated
 * HandlerThread and registers a contacts observer whose callbacks run on that thread, so each
 * check runs off the main thread, one at a time. On each change, the stored snapshot is compared
 * by contact id with a fresh read; ids that are missing are stored as deleted, then the snapshot
 * is cleared and refilled. onDestroy unregisters the observer before stopping the thread.
 */
package com.talverel.mycontacts.manager.rs.services;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.talverel.mycontacts.manager.rs.classes.AllContactsData;
import com.talverel.mycontacts.manager.rs.sqlite.SQLiteContacts;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Detects deleted contacts: while it runs it watches the device's contacts, and on each change,
 * off the main thread, records the snapshot rows that are no longer on the device as deleted, then
 * takes the snapshot again.
 */
public class ContactService extends Service {

    SQLiteContacts SQLite_contacts;
    HandlerThread thread;
    ContentObserver contacts_observer;

    @Override
    public void onCreate() {
        super.onCreate();
        SQLite_contacts = new SQLiteContacts(this);
        // The database stays open for the service's lifetime, since every change writes to it.
        SQLite_contacts.openToWrite();
        thread = new HandlerThread("ContactService");
        thread.start();
        // The Handler binds onChange to the worker thread's looper, so provider and database work
        // never blocks the UI and changes are handled in order.
        contacts_observer = new ContentObserver(new Handler(thread.getLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                CheckDeletedContacts();
            }
        };
        // With notifyForDescendants set to true, changes under sub-URIs of the contacts table also
        // trigger a check.
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contacts_observer);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, so watching
        // resumes.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound; binding returns null.
        return null;
    }

    @Override
    public void onDestroy() {
        // The observer is removed before the thread quits so no further checks are posted to a
        // looper that is shutting down.
        getContentResolver().unregisterContentObserver(contacts_observer);
        // quitSafely lets messages already due, such as a pending check, run before the looper
        // stops.
        thread.quitSafely();
        super.onDestroy();
    }

    private void CheckDeletedContacts() {
        Map<String, AllContactsData> device_contacts = ReadDeviceContacts();
        // Contacts are compared by id only, so a contact whose name or number changed keeps its id
        // and is not reported. For example, snapshot ids {1, 2, 3} against device ids {1, 3} store
        // id 2 as deleted.
        for (AllContactsData snapshot_contact : SQLite_contacts.getAllContactsList()) {
            if (!device_contacts.containsKey(snapshot_contact.contact_id)) {
                SQLite_contacts.InsertDeletedContactsData(snapshot_contact);
            }
        }
        // The snapshot is cleared only after the comparison, because the loop above reads it. It
        // is then rebuilt from the current device, so each vanished contact is stored as deleted
        // once.
        SQLite_contacts.DeleteAllContactsData();
        for (AllContactsData contact : device_contacts.values()) {
            SQLite_contacts.InsertAllContactsData(contact);
        }
    }

    /**
     * The device's contacts that have a number, by id, each with its first number, as
     * SplashActivity stores them.
     */
    private Map<String, AllContactsData> ReadDeviceContacts() {
        Map<String, AllContactsData> contacts = new LinkedHashMap<>();
        // The query reads phone rows sorted by name, so a contact with several numbers comes back
        // once per number.
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME + " ASC");
        if (cursor == null) {
            return contacts;
        }
        while (cursor.moveToNext()) {
            String id = cursor.getString(0);
            String name = cursor.getString(1);
            String number = cursor.getString(2);
            // Only the first row per id is kept, with that row's number. Rows with a blank name or
            // number are skipped, so a contact without a number is never in the snapshot.
            if (!contacts.containsKey(id) && name != null && number != null && name.trim().length() > 0 && number.trim().length() > 0) {
                AllContactsData contact = new AllContactsData();
                contact.contact_id = id.trim();
                contact.contact_name = name.trim();
                contact.contact_number = number.trim();
                contacts.put(contact.contact_id, contact);
            }
        }
        cursor.close();
        return contacts;
    }
}
