/*
 * Robolectric tests for how the app notices contacts deleted from the device, lists them and
 * restores them. setUp adds three contacts, lets the splash screen store its snapshot of them, and
 * starts ContactService, which the tests expect to move vanished contacts into the deleted table.
 * tearDown stops the service and waits for its thread to end, so it can't write into the next
 * test. The checks read the app's SQLite store directly and poll with DeviceContacts.waitFor,
 * because the service works on its own thread.
 */
package com.talverel.mycontacts.manager.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.job.JobInfo;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.mycontacts.manager.rs.classes.DeletedContactsData;
import com.talverel.mycontacts.manager.rs.services.ContactJobService;
import com.talverel.mycontacts.manager.rs.services.ContactService;
import com.talverel.mycontacts.manager.rs.sqlite.SQLiteContacts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeletedContactsTest {

    private ServiceController<ContactService> service;

    @Before
    public void setUp() throws Exception {
        DeviceContacts.install();
        // This static reference is cleared so that a screen left over from an earlier test isn't
        // reused.
        DeletedContactsActivity.deleted_contacts_activity = null;
        DeviceContacts.add("Ravi Kumar", "98765 43210");
        DeviceContacts.add("Anita Shah", "91234 56780");
        DeviceContacts.add("Sunil Rao", "99887 76655");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen moving on is taken as the sign that its snapshot is stored, and the
        // next line checks that all three contacts are in it.
        DeviceContacts.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(3, store().getAllContactsList().size());
        service = Robolectric.buildService(ContactService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        service.destroy();
        // Polls until no live thread carries the name ContactService.
        DeviceContacts.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("ContactService")));
    }

    @Test
    public void deletedContactIsListedAndRestored() throws Exception {
        // Deleting through the Contacts URI with the contact's id removes it the way a contacts
        // app would.
        DeviceContacts.app().getContentResolver().delete(
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, idOf("Anita Shah")), null, null);
        DeviceContacts.waitFor(() -> deletedNames().contains("Anita Shah"));

        DeletedContactsActivity screen = Robolectric.buildActivity(DeletedContactsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recovery_rv_contacts);
        // A RecyclerView creates no row views until it is measured and laid out, so a phone-sized
        // size is forced before row 0 is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Anita Shah", ((TextView) row.findViewById(R.id.recovery_raw_txt_name)).getText().toString());

        // With write permission denied, restoring must change nothing. The device keeps two
        // contacts, the screen stays open, and the record remains.
        shadowOf(DeviceContacts.app()).denyPermissions(Manifest.permission.WRITE_CONTACTS);
        row.findViewById(R.id.recovery_raw_img_restore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_rel_yes).performClick();
        assertEquals(2, DeviceContacts.all().size());
        assertFalse(screen.isFinishing());
        assertEquals(List.of("Anita Shah"), deletedNames());

        shadowOf(DeviceContacts.app()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        row.findViewById(R.id.recovery_raw_img_restore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_rel_yes).performClick();
        // Only the name and the first number are checked, so anything after them is allowed.
        assertTrue(DeviceContacts.all().stream().anyMatch(c -> c.startsWith("Anita Shah: 91234 56780")));
        assertEquals(3, DeviceContacts.all().size());
        // A successful restore finishes the screen and starts it again. The reloaded screen shows
        // its empty label, the snapshot grows back to three, and the record is gone.
        assertTrue(screen.isFinishing());
        Intent reload = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeletedContactsActivity.class.getName(), reload.getComponent().getClassName());
        DeletedContactsActivity reloaded = Robolectric.buildActivity(DeletedContactsActivity.class, reload).setup().get();
        assertEquals(View.VISIBLE, reloaded.findViewById(R.id.recovery_lbl_no_contacts).getVisibility());
        DeviceContacts.waitFor(() -> store().getAllContactsList().size() == 3);
        assertEquals(List.of(), deletedNames());
    }

    @Test
    public void addedContactIsNotListedAndTwoDeletedAtOnceAreBoth() throws Exception {
        // A contact added after the snapshot must only grow it to four, never show up as deleted.
        DeviceContacts.add("Meera Iyer", "90909 09090");
        DeviceContacts.waitFor(() -> store().getAllContactsList().size() == 4);
        assertEquals(List.of(), deletedNames());

        ArrayList<ContentProviderOperation> deletes = new ArrayList<>();
        for (String name : new String[]{"Ravi Kumar", "Meera Iyer"}) {
            deletes.add(ContentProviderOperation.newDelete(
                    Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, idOf(name))).build());
        }
        // Both deletes go in one batch, so a single change must yield two deleted records and a
        // snapshot of two.
        DeviceContacts.app().getContentResolver().applyBatch(ContactsContract.AUTHORITY, deletes);
        DeviceContacts.waitFor(() -> deletedNames().size() == 2 && store().getAllContactsList().size() == 2);
        assertEquals(List.of("Meera Iyer", "Ravi Kumar"), deletedNames());
    }

    @Test
    public void contactJobIsScheduledForContactChanges() {
        JobInfo job = ContactJobService.scheduleJob(DeviceContacts.app()).getPendingJob(ContactJobService.JOB_SERVICE_JOB_ID);
        // The scheduled job must be triggered by changes under the contacts URI.
        assertEquals(ContactsContract.Contacts.CONTENT_URI, job.getTriggerContentUris()[0].getUri());
    }

    private static SQLiteContacts store() {
        // No openToWrite is called here; the lookups use the static database opened earlier.
        return new SQLiteContacts(DeviceContacts.app());
    }

    private static List<String> deletedNames() {
        List<String> names = new ArrayList<>();
        for (DeletedContactsData contact : store().getDeletedContactsList()) {
            names.add(contact.contact_name);
        }
        // Sorted so the comparison doesn't depend on the order in which the service recorded the
        // contacts.
        names.sort(null);
        return names;
    }

    private static String idOf(String name) {
        try (Cursor cursor = DeviceContacts.app().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID}, ContactsContract.Contacts.DISPLAY_NAME + " = ?",
                new String[]{name}, null)) {
            // Takes the first contact with this exact display name. The names used in these tests
            // are unique.
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }
}
