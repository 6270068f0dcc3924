/*
 * Robolectric tests for restoring contacts from vCard backups, covering both the backup list in
 * RestoreContactsActivity and the import done by RestoreProgressActivity. card() builds vCard 3.0
 * text and backup() writes it to ContactsManager/VCFFiles as backup.vcf. restore() picks that
 * file's restore option, hands the started intent to a new RestoreProgressActivity and waits for
 * the summary dialog. closeSummary dismisses the summary, after which a dialog for a contact whose
 * name matches but whose number differs offers replace or merge. setUp fixes GeneralHelper's
 * static restore options before every test.
 */
package com.talverel.mycontacts.manager.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talverel.mycontacts.manager.rs.classes.AllContactsData;
import com.talverel.mycontacts.manager.rs.sqlite.SQLiteContacts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RestoreTest {

    @Before
    public void setUp() throws Exception {
        DeviceContacts.install();
        // These are static fields, so they are set for every test: restore mode "oneByOne", an
        // empty options string, and CHECK_FOR_GOOGLE_DRIVE set to 1.
        GeneralHelper.restore_result = "oneByOne";
        GeneralHelper.restore_result_options = "";
        GeneralHelper.CHECK_FOR_GOOGLE_DRIVE = 1;
    }

    private static String card(String name, String... numbers) {
        // Uses CRLF line ends and one TEL;TYPE=CELL line per number. A card built with no numbers
        // has no TEL line at all.
        StringBuilder card = new StringBuilder("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:" + name + "\r\n");
        for (String number : numbers) {
            card.append("TEL;TYPE=CELL:").append(number).append("\r\n");
        }
        return card.append("END:VCARD\r\n").toString();
    }

    private static File backup(String... cards) throws Exception {
        // The file name never changes, so each call overwrites the previous backup.
        File file = new File(DeviceContacts.app().getExternalFilesDir("ContactsManager/VCFFiles"), "backup.vcf");
        Files.write(file.toPath(), String.join("", cards).getBytes());
        return file;
    }

    private static void chooseFirstFile(RestoreContactsActivity activity, int option) {
        ListView list = activity.findViewById(R.id.restore_list_files);
        // Builds row 0's view from the adapter and clicks it as if tapped. That opens the options
        // dialog, and the given option is then clicked on the latest dialog.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    private static Dialog shown(int id) {
        // Searches every shown dialog rather than only the latest, because several can be open at
        // once. It returns the first one that is still showing and contains the view, or null.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        // Collapses runs of whitespace and trims, so multi-line text compares as one line. For
        // example, "Total 1\nnew" becomes "Total 1 new".
        return ((TextView) dialog.findViewById(id)).getText().toString().replaceAll("\\s+", " ").trim();
    }

    /** Restores the cards through the list's restore option and waits for the summary. */
    private static RestoreProgressActivity restore(String... cards) throws Exception {
        backup(cards);
        RestoreContactsActivity list = Robolectric.buildActivity(RestoreContactsActivity.class).setup().get();
        chooseFirstFile(list, R.id.fun_dialog_rel_restore);
        Intent started = shadowOf(list).getNextStartedActivity();
        // Robolectric records the intent but does not start the activity, so the intent from the
        // list screen is fed into a new progress activity by hand.
        RestoreProgressActivity activity = Robolectric.buildActivity(RestoreProgressActivity.class, started).setup().get();
        DeviceContacts.waitFor(() -> shown(R.id.okForAllResults) != null);
        return activity;
    }

    @Test
    public void listShowsFileWithCardCountAndDeletesIt() throws Exception {
        File file = backup(card("A", "1"), card("B", "2"), card("C", "3"));
        // Pins the file's modification time in the local zone. The row is expected to show that
        // time to the second.
        file.setLastModified(LocalDateTime.of(2024, 3, 5, 9, 30, 15).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        RestoreContactsActivity activity = Robolectric.buildActivity(RestoreContactsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.restore_list_files);
        assertEquals(View.GONE, activity.findViewById(R.id.lbl_no_files).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("backup.vcf", ((TextView) row.findViewById(R.id.restore_raw_txt_file_name)).getText().toString());
        assertEquals("2024-03-05 09:30:15", ((TextView) row.findViewById(R.id.restore_raw_txt_file_date)).getText().toString());
        // The count shown is the number of cards in the file, three here.
        assertEquals("3", ((TextView) row.findViewById(R.id.restore_raw_txt_contacts_no)).getText().toString());

        chooseFirstFile(activity, R.id.fun_dialog_rel_delete);
        // Delete asks for confirmation. Yes removes the file, empties the list and shows a toast,
        // and a freshly built list screen then shows the no-files label.
        ShadowDialog.getLatestDialog().findViewById(R.id.rltv_btn_yes).performClick();
        assertFalse(file.exists());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("File is deleted", ShadowToast.getTextOfLatestToast());
        RestoreContactsActivity reopened = Robolectric.buildActivity(RestoreContactsActivity.class).setup().get();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.lbl_no_files).getVisibility());
    }

    @Test
    public void unreadableFileCountsNoCards() throws Exception {
        backup(card("A", "1"), card("B", "2"));
        // old.vcf is created as a directory, so it holds no cards. It is still listed, with a
        // count of 0.
        new File(DeviceContacts.app().getExternalFilesDir("ContactsManager/VCFFiles"), "old.vcf").mkdir();
        RestoreContactsActivity activity = Robolectric.buildActivity(RestoreContactsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.restore_list_files);
        Map<String, String> counts = new HashMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            counts.put(((TextView) row.findViewById(R.id.restore_raw_txt_file_name)).getText().toString(),
                    ((TextView) row.findViewById(R.id.restore_raw_txt_contacts_no)).getText().toString());
        }
        assertEquals(Map.of("backup.vcf", "2", "old.vcf", "0"), counts);
    }

    /** Closes the summary, which goes on to the first partly matching contact. */
    private static void closeSummary(RestoreProgressActivity activity) {
        // Closing the summary must not finish the activity, because the queued partial match still
        // needs a choice.
        shown(R.id.okForAllResults).findViewById(R.id.okForAllResults).performClick();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void restoreAddsNewSkipsDuplicatesAndQueuesNameMatches() throws Exception {
        DeviceContacts.add("Ravi Kumar", "98765 43210");
        DeviceContacts.add("Anita Shah", "91234 56780");
        // Ravi Kumar's card has the same name and number, so it is ignored. Meera Iyer is new and
        // is added. Anita Shah's card has the same name but another number, so it is queued, and
        // she keeps 91234 56780 until a choice is made.
        RestoreProgressActivity activity = restore(card("Ravi Kumar", "98765 43210"), card("Anita Shah", "90000 11111"),
                card("Meera Iyer", "97777 22222"), card("No Number"));

        assertEquals(List.of("Ravi Kumar: 98765 43210", "Anita Shah: 91234 56780",
                "Meera Iyer: 97777 22222", "No Number: "), DeviceContacts.all());
        assertEquals("Total 1 new contacts added 1 duplicates ignored 1 partially matching contacts need action",
                text(shown(R.id.okForAllResults), R.id.currentProcessResultForAllResults));
        // The replace dialog appears only after the summary is closed. It then becomes the latest
        // dialog and shows the card's name and number.
        assertNull(shown(R.id.replcaeBtn));
        closeSummary(activity);
        assertEquals(ShadowDialog.getLatestDialog(), shown(R.id.replcaeBtn));
        assertEquals("Name: Anita Shah Number: 90000 11111", text(shown(R.id.replcaeBtn), R.id.currentProcessResult));
    }

    @Test
    public void replaceGivesQueuedContactTheCardsNumber() throws Exception {
        DeviceContacts.add("Anita Shah", "91234 56780");
        closeSummary(restore(card("Anita Shah", "90000 11111")));
        // Replace gives the existing contact the card's number, so one contact remains, and then
        // closes the dialog.
        shown(R.id.replcaeBtn).findViewById(R.id.replcaeBtn).performClick();
        assertEquals(List.of("Anita Shah: 90000 11111"), DeviceContacts.all());
        assertNull(shown(R.id.replcaeBtn));
    }

    @Test
    public void restoredNameLeavesDeletedContactsAndMergeAddsSecondContact() throws Exception {
        DeviceContacts.add("Anita Shah", "91234 56780");
        // Seeds the deleted-contacts table with two rows that share id "7" and a number. Restoring
        // a card named Anita Shah removes her deleted row and leaves Gone Person in place.
        SQLiteContacts store = new SQLiteContacts(DeviceContacts.app()).openToWrite();
        for (String name : new String[]{"Anita Shah", "Gone Person"}) {
            AllContactsData data = new AllContactsData();
            data.contact_id = "7";
            data.contact_name = name;
            data.contact_number = "95555 00000";
            store.InsertDeletedContactsData(data);
        }
        RestoreProgressActivity activity = restore(card("Anita Shah", "90000 11111"));

        assertEquals(1, store.getDeletedContactsList().size());
        assertEquals("Gone Person", store.getDeletedContactsList().get(0).contact_name);
        closeSummary(activity);
        // Merge keeps the existing contact and adds the card as a second Anita Shah with the new
        // number, then closes the dialog.
        shown(R.id.mergeBtn).findViewById(R.id.mergeBtn).performClick();
        assertEquals(List.of("Anita Shah: 91234 56780", "Anita Shah: 90000 11111"), DeviceContacts.all());
        assertNull(shown(R.id.mergeBtn));
    }
}
