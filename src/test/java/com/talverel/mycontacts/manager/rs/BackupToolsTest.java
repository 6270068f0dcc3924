/*
 * Robolectric tests that drive the backup screen through its buttons and file-name dialog, then
 * read back what the PDF, text and vCard backups wrote. Each test starts from three device
 * contacts, one of them with two numbers. It clicks a backup button, answers the name dialog, and
 * polls with DeviceContacts.waitFor until the file written in the background has all its content.
 * The helpers treat a missing or unreadable file as empty, so the polling simply tries again.
 */
package com.talverel.mycontacts.manager.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.talverel.mycontacts.manager.rs.utils.TempContactHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ezvcard.Ezvcard;
import ezvcard.VCard;

@RunWith(RobolectricTestRunner.class)
public class BackupToolsTest {
    /**
     * Two digits, slash, two digits, slash, four digits, three spaces, two digits, colon, two
     * digits, a space, then any further text.
     */
    private static final String DATE = "\\d\\d/\\d\\d/\\d{4} {3}\\d\\d:\\d\\d .+";
    private BackupToolsActivity activity;

    @Before
    public void setUp() throws Exception {
        // Both are static and outlive a test, so they are reset before the activity is built.
        TempContactHandler.clear();
        BackupToolsActivity.SAVE_TYPE = 0;
        DeviceContacts.install();
        DeviceContacts.add("Ravi Kumar", "98765 43210");
        // Anita Shah has two numbers, and Zoe Park is added last. The expected output therefore
        // checks both the joining of numbers and the sorting by name.
        DeviceContacts.add("Anita Shah", "+91 91234-56780", "99887 76655");
        DeviceContacts.add("Zoe Park", "(555) 010-0100");
        activity = Robolectric.buildActivity(BackupToolsActivity.class).setup().get();
    }

    @Test
    public void backsUpAllContactsAsPdfTextAndVcard() throws Exception {
        save(R.id.backup_rel_backup_pdf);
        File pdfFile = file("PDFFiles", "My Contacts 1.pdf");
        // The PDF is written off the main thread. Six lines means the total, the date, the header
        // and all three rows are present.
        DeviceContacts.waitFor(() -> pdfLines(pdfFile).size() == 6);
        List<String> pdf = pdfLines(pdfFile);
        assertEquals("Total contacts  3", pdf.get(0));
        assertTrue(pdf.get(1), pdf.get(1).matches("Date Created {4}" + DATE));
        // Numbers come out as bare digits, so +91 91234-56780 becomes 9123456780 and (555)
        // 010-0100 becomes 5550100100. Rows are sorted by name, although Ravi Kumar was added
        // first.
        assertEquals(List.of("Srno Name Phone number", "1 Anita Shah 9123456780, 9988776655",
                "2 Ravi Kumar 9876543210", "3 Zoe Park 5550100100"), pdf.subList(2, pdf.size()));

        save(R.id.backup_rel_backup_text);
        File text = file("TEXTFiles", "My Contacts 1.txt");
        DeviceContacts.waitFor(() -> lines(text).size() == 8);
        assertText(text);

        save(R.id.backup_rel_backup_vcf);
        // Unlike the other two formats, the vCard backup's completion is awaited through this
        // second toast rather than through the file's content.
        DeviceContacts.waitFor(() -> "Successfully Backup all contacts!".equals(ShadowToast.getTextOfLatestToast()));

        List<String> cards = new ArrayList<>();
        for (VCard card : Ezvcard.parse(file("VCFFiles", "My Contacts 1.vcf")).all()) {
            List<String> numbers = new ArrayList<>();
            card.getTelephoneNumbers().forEach(t -> numbers.add(t.getText()));
            cards.add(card.getFormattedName().getValue() + ": " + String.join(", ", numbers));
        }
        assertEquals(List.of("Anita Shah: 9123456780, 9988776655", "Ravi Kumar: 9876543210",
                "Zoe Park: 5550100100"), cards);
    }

    @Test
    public void refusesEmptyAndExistingNamesAndDropsContactsOfAnEarlierLoad() throws Exception {
        // Ravi Kumar is already in the gathered list. If the backup kept that list, addContact
        // would give him 9876543210 twice, so the single number asserted later shows the earlier
        // list is dropped.
        TempContactHandler.addContact("Ravi Kumar", "9876543210");
        File existing = file("TEXTFiles", "My Contacts 1.txt");
        existing.getParentFile().mkdirs();
        Files.writeString(existing.toPath(), "earlier backup");

        activity.findViewById(R.id.backup_rel_backup_text).performClick();
        Dialog dialog = nameDialog();
        EditText name = dialog.findViewById(R.id.dialog_enter_et_save);
        assertEquals("My Contacts 1", name.getText().toString());
        dialog.findViewById(R.id.dialog_enter_rel_ok).performClick();
        // An existing name shows the already-exists toast and then the empty-name toast, and the
        // empty-name toast ends up as the latest.
        assertTrue(ShadowToast.showedToast("File named \"My Contacts 1.txt\" already exists\nType another name!"));
        assertEquals("Please enter file name!", ShadowToast.getTextOfLatestToast());
        name.setText("");
        dialog.findViewById(R.id.dialog_enter_rel_ok).performClick();
        assertEquals("Please enter file name!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The refused names wrote nothing: the folder still holds only the earlier file, and its
        // text is unchanged.
        assertEquals(List.of("My Contacts 1.txt"), List.of(existing.getParentFile().list()));
        assertEquals("earlier backup", Files.readString(existing.toPath()));

        name.setText("Again");
        dialog.findViewById(R.id.dialog_enter_rel_ok).performClick();
        assertFalse(dialog.isShowing());
        File again = file("TEXTFiles", "Again.txt");
        DeviceContacts.waitFor(() -> lines(again).size() == 8);
        assertText(again);
    }

    @Test
    public void failedVcardAndPdfBackupsAreReported() {
        for (int button : new int[]{R.id.backup_rel_backup_vcf, R.id.backup_rel_backup_pdf}) {
            ShadowToast.reset();
            activity.findViewById(button).performClick();
            Dialog dialog = nameDialog();
            ((EditText) dialog.findViewById(R.id.dialog_enter_et_save)).setText("Backup 16/12");
            dialog.findViewById(R.id.dialog_enter_rel_ok).performClick();
            DeviceContacts.waitFor(() -> "Contacts backup failed!".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowToast.showedToast("Successfully Backup all contacts!"));
        }
    }

    private void save(int button) {
        activity.findViewById(button).performClick();
        Dialog dialog = nameDialog();
        assertEquals("My Contacts 1", ((EditText) dialog.findViewById(R.id.dialog_enter_et_save)).getText().toString());
        dialog.findViewById(R.id.dialog_enter_rel_ok).performClick();
        // This toast appears as soon as OK is pressed, before the background write has finished.
        assertEquals("All Contact Backup Successfully!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    private Dialog nameDialog() {
        // The dialog shows only after queued main-thread work runs, so it is polled for rather
        // than read at once.
        DeviceContacts.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private File file(String folder, String name) {
        // Each format has its own folder under ContactsManager in the app's external files
        // directory.
        return new File(activity.getExternalFilesDir("ContactsManager/" + folder), name);
    }

    private static List<String> lines(File file) {
        try {
            return Files.readAllLines(file.toPath());
        } catch (IOException e) {
            return List.of();
        }
    }

    private static List<String> pdfLines(File file) {
        try {
            PdfReader reader = new PdfReader(file.getPath());
            // Only page 1 is read, and the extracted text is split on newlines into the lines
            // compared above.
            List<String> lines = List.of(PdfTextExtractor.getTextFromPage(reader, 1).split("\n"));
            reader.close();
            return lines;
        } catch (IOException e) {
            return List.of();
        }
    }

    private void assertText(File file) {
        List<String> lines = lines(file);
        // Name and each contact name are padded to 14 characters, the longest name's 10 plus 4
        // spaces. Zoe Park, for example, gets 6 spaces.
        assertEquals("\tTotal Contacts      3", lines.get(0));
        assertTrue(lines.get(1), lines.get(1).matches("\tDate Created {8}" + DATE));
        assertEquals(List.of("", "\tName          Number", "", "\tAnita Shah    9123456780, 9988776655",
                "\tRavi Kumar    9876543210", "\tZoe Park      5550100100"), lines.subList(2, lines.size()));
    }
}
