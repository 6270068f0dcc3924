// Stand-in for the Android device's contacts provider (ContactsContract, authority
// com.android.contacts), which Robolectric does not have. It is registered by the tests and the
// start command with Robolectric.setupContentProvider(DeviceContactsProvider.class,
// ContactsContract.AUTHORITY); it is not part of the app's manifest.
package devicecontacts;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * In-memory contacts provider: one raw contact per contact (contact id = raw contact id), lookup
 * key "lookup" + id. All public methods are synchronized, so it may be used from any thread.
 */
public class DeviceContactsProvider extends ContentProvider {
    public static final String LOOKUP_PREFIX = "lookup";

    private static final String PHONE_TYPE = Phone.CONTENT_ITEM_TYPE;
    private static final String[] LOOKUP_COLUMNS = {"_id", "display_name", "lookup", "number"};
    private static final String[] DATA_COLUMNS =
            {"raw_contact_id", "mimetype", "data1", "data2", "data3"};

    private static final int CONTACTS = 1;
    private static final int CONTACTS_ID = 2;
    private static final int CONTACTS_LOOKUP = 3;
    private static final int CONTACTS_LOOKUP_ID = 4;
    private static final int PHONES = 5;
    private static final int DATA = 6;
    private static final int PHONE_LOOKUP = 7;
    private static final int RAW_CONTACTS = 8;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String a = ContactsContract.AUTHORITY;
        MATCHER.addURI(a, "contacts", CONTACTS);
        MATCHER.addURI(a, "contacts/#", CONTACTS_ID);
        MATCHER.addURI(a, "contacts/lookup/*", CONTACTS_LOOKUP);
        MATCHER.addURI(a, "contacts/lookup/*/#", CONTACTS_LOOKUP_ID);
        MATCHER.addURI(a, "data/phones", PHONES);
        MATCHER.addURI(a, "data", DATA);
        MATCHER.addURI(a, "phone_lookup/*", PHONE_LOOKUP);
        MATCHER.addURI(a, "raw_contacts", RAW_CONTACTS);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null name makes the database in-memory, so every provider instance starts empty and
        // nothing persists, unlike the device's stored contacts.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " display_name TEXT, account_name TEXT, account_type TEXT)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " raw_contact_id INTEGER, mimetype TEXT,"
                        + " data1 TEXT, data2 TEXT, data3 TEXT)");
                // photo_uri is always NULL and only these five columns exist, a small part of what
                // the device's contacts view offers.
                db.execSQL("CREATE VIEW view_contacts AS SELECT r._id AS _id,"
                        + " r.display_name AS display_name,"
                        + " EXISTS (SELECT 1 FROM data d WHERE d.raw_contact_id = r._id"
                        + " AND d.mimetype = '" + PHONE_TYPE + "') AS has_phone_number,"
                        + " NULL AS photo_uri, '" + LOOKUP_PREFIX + "' || r._id AS lookup"
                        + " FROM raw_contacts r");
                db.execSQL("CREATE VIEW view_data AS SELECT d._id AS _id,"
                        + " d.raw_contact_id AS raw_contact_id, d.raw_contact_id AS contact_id,"
                        + " d.mimetype AS mimetype, d.data1 AS data1, d.data2 AS data2,"
                        + " d.data3 AS data3, r.display_name AS display_name,"
                        + " r.display_name AS sort_key, '" + LOOKUP_PREFIX + "' || r._id AS lookup,"
                        + " r.account_name AS account_name, r.account_type AS account_type"
                        + " FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // Unlike insert and the device provider, no read permission is checked before querying.
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                builder.setTables("view_contacts");
                break;
            case PHONES:
                builder.setTables("view_data");
                builder.appendWhere("mimetype = '" + PHONE_TYPE + "'");
                break;
            case DATA:
                builder.setTables("view_data");
                break;
            case PHONE_LOOKUP:
                return phoneLookup(uri.getLastPathSegment(), projection);
            // Other URIs, such as contacts/# or raw_contacts, are not queryable here though the
            // device serves them.
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return builder.query(helper.getReadableDatabase(), projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @SuppressWarnings("deprecation") // compare(a, b) is what the device's lookup does
    private Cursor phoneLookup(String number, String[] projection) {
        String[] columns = projection != null ? projection : LOOKUP_COLUMNS;
        List<String> known = List.of(LOOKUP_COLUMNS);
        MatrixCursor result = new MatrixCursor(columns);
        try (Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT contact_id, display_name, lookup, data1 FROM view_data"
                        + " WHERE mimetype = ? ORDER BY _id", new String[] {PHONE_TYPE})) {
            while (c.moveToNext()) {
                if (!PhoneNumberUtils.compare(number, c.getString(3))) {
                    continue;
                }
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    int index = known.indexOf(columns[i]);
                    row[i] = index < 0 ? null : index == 0 ? c.getLong(0) : c.getString(index);
                }
                result.addRow(row);
            }
        }
        return result;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // As on a device, adding contacts needs the contacts write permission.
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: requires " + Manifest.permission.WRITE_CONTACTS);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues();
        Uri result;
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                row.put("account_name", values == null ? null : values.getAsString("account_name"));
                row.put("account_type", values == null ? null : values.getAsString("account_type"));
                long id = db.insertOrThrow("raw_contacts", null, row);
                result = ContentUris.withAppendedId(uri, id);
                break;
            case DATA:
                // Only these five columns are copied; any other, such as data4, is dropped, while
                // the device keeps all data columns.
                for (String column : DATA_COLUMNS) {
                    row.put(column, values.getAsString(column));
                }
                result = ContentUris.withAppendedId(uri, db.insertOrThrow("data", null, row));
                if (StructuredName.CONTENT_ITEM_TYPE.equals(row.getAsString("mimetype"))) {
                    refreshDisplayName(db, row.getAsLong("raw_contact_id"));
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        notifyContactsChanged();
        return result;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        // Only data rows can be updated here; the device also accepts contact and raw contact
        // URIs.
        if (MATCHER.match(uri) != DATA) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String where = "_id IN (SELECT _id FROM view_data"
                + (TextUtils.isEmpty(selection) ? "" : " WHERE " + selection) + ")";
        List<Long> rawContactIds = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT DISTINCT raw_contact_id FROM data WHERE " + where,
                selectionArgs)) {
            while (c.moveToNext()) {
                rawContactIds.add(c.getLong(0));
            }
        }
        int count = db.update("data", values, where, selectionArgs);
        for (Long id : rawContactIds) {
            refreshDisplayName(db, id);
        }
        if (count > 0) {
            notifyContactsChanged();
        }
        return count;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        long id;
        switch (MATCHER.match(uri)) {
            case CONTACTS_ID:
                id = ContentUris.parseId(uri);
                break;
            case CONTACTS_LOOKUP:
            case CONTACTS_LOOKUP_ID:
                String key = uri.getPathSegments().get(2);
                try {
                    id = key.startsWith(LOOKUP_PREFIX)
                            ? Long.parseLong(key.substring(LOOKUP_PREFIX.length())) : -1;
                } catch (NumberFormatException e) {
                    id = -1;
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // No write permission is checked before deleting, unlike insert and the device provider.
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] args = {String.valueOf(id)};
        db.delete("data", "raw_contact_id = ?", args);
        int count = db.delete("raw_contacts", "_id = ?", args);
        if (count > 0) {
            notifyContactsChanged();
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI, while the device reports a MIME type such as
        // vnd.android.cursor.dir/contact.
        return null;
    }

    /** Sets the raw contact's display_name from its latest structured name row, if it has one. */
    private static void refreshDisplayName(SQLiteDatabase db, Long rawContactId) {
        if (rawContactId == null) {
            return;
        }
        String[] args = {String.valueOf(rawContactId), StructuredName.CONTENT_ITEM_TYPE};
        try (Cursor c = db.rawQuery("SELECT data1, data2, data3 FROM data"
                + " WHERE raw_contact_id = ? AND mimetype = ? ORDER BY _id DESC LIMIT 1", args)) {
            if (!c.moveToFirst()) {
                // Without a name row display_name is left as is; the device instead falls back to
                // a nickname, email or phone number.
                return;
            }
            String name = c.getString(0);
            if (TextUtils.isEmpty(name)) {
                String given = TextUtils.isEmpty(c.getString(1)) ? "" : c.getString(1);
                String family = TextUtils.isEmpty(c.getString(2)) ? "" : c.getString(2);
                // Only given and family names are joined, whereas the device also uses prefix,
                // middle name and suffix.
                name = (given + " " + family).trim();
            }
            ContentValues values = new ContentValues();
            values.put("display_name", name);
            db.update("raw_contacts", values, "_id = ?", new String[] {args[0]});
        }
    }

    private void notifyContactsChanged() {
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
    }
}
