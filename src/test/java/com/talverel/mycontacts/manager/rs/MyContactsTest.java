/*
 * Robolectric tests for the contact list screen. Rows are selected by checkbox, and the selection
 * is then shared, texted, dialed or exported as a vCard file attached to an email intent. setUp
 * resets static state, seeds four device contacts, waits for the adapter and lays the list out at
 * 1080x1920 so that row view holders exist to click. An export runs through openNameDialog and
 * then save. The email icon opens a name dialog prefilled with "My Contacts 1", and OK writes the
 * file in the background. save waits for the success toast, checks the send intent and clears the
 * toast record, and readVcards parses the written file back.
 */
package com.talverel.mycontacts.manager.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.mycontacts.manager.rs.utils.TempContactHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ezvcard.Ezvcard;
import ezvcard.VCard;

@RunWith(RobolectricTestRunner.class)
public class MyContactsTest {
    private MyContactsActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Static fields outlive a single test. Resetting them keeps a selection or save type left
        // by an earlier test from leaking in.
        TempContactHandler.clear();
        MyContactsActivity.SAVE_TYPE = 0;
        DeviceContacts.install();
        DeviceContacts.add("Ravi Kumar", "98765 43210");
        DeviceContacts.add("No Number");
        // The "+91" prefix and the separators are dropped on export, so this contact is written as
        // 9123456780. Only her first number is used.
        DeviceContacts.add("Anita Shah", "+91 91234-56780", "99887 76655");
        DeviceContacts.add("Zoe Park", "555 0100");
        activity = Robolectric.buildActivity(MyContactsActivity.class).setup().get();
        list = activity.findViewById(R.id.rvContacts);
        DeviceContacts.waitFor(() -> list.getAdapter() != null);
        // Without a measure and layout pass, findViewHolderForAdapterPosition finds no rows to
        // click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void emailExportWritesCheckedContactsAsVcardAndSendsIt() throws Exception {
        // Four contacts are seeded but only three rows appear, because "No Number" is not listed.
        // The positions used below are 0 for Anita Shah, 1 for Ravi Kumar and 2 for Zoe Park.
        assertEquals(3, list.getAdapter().getItemCount());
        check(0);
        check(2);
        // Rows 0 and 2 give Anita Shah and Zoe Park. Each card holds that contact's first number
        // in digits only, for example "555 0100" becomes 5550100.
        assertEquals(List.of("Anita Shah: 9123456780", "Zoe Park: 5550100"), readVcards(save(openNameDialog(), "My Contacts 1")));

        // The call icon on row 1 (Ravi Kumar) asks for confirmation. Yes starts ACTION_DIAL with
        // "98765 43210" reduced to its digits.
        row(1).findViewById(R.id.contact_raw_img_call).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876543210", dial.getDataString());
    }

    @Test
    public void exportRefusesAnExistingFileName() throws Exception {
        check(0);
        save(openNameDialog(), "My Contacts 1");
        Dialog dialog = openNameDialog();
        // OK with the untouched prefill "My Contacts 1" collides with the file just written. The
        // toast reports the clash, no email intent starts, and the dialog stays open so another
        // name can be entered.
        dialog.findViewById(R.id.dialog_enter_rel_ok).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("File named \"My Contacts 1.vcf\" already exists"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void nothingCheckedShowsErrorsAndCheckedContactsAreSharedAndTexted() {
        // With nothing checked, each action only shows its own toast. No activity starts and no
        // name dialog opens.
        activity.findViewById(R.id.contact_img_share).performClick();
        assertEquals("Select at least one contact for sharing!", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.contact_img_sms).performClick();
        assertEquals("Select at least one contact for send sms!", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.contact_img_email).performClick();
        assertEquals("Select at least one contact for email!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(nameDialogOpen());

        check(1);
        check(2);
        activity.findViewById(R.id.contact_img_share).performClick();
        // Sharing is wrapped in a chooser. The inner intent in EXTRA_INTENT carries one "name :
        // number" line per checked contact, each line ending in a newline.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Ravi Kumar : 9876543210\nZoe Park : 5550100\n", share.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.contact_img_sms).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // SMS uses a single smsto URI in which every number is followed by a semicolon.
        assertEquals("smsto:9876543210;5550100;", sms.getDataString());
    }

    @Test
    public void exportTrimsTheNameReloadsAChangedSelectionAndSendsNoFailedFile() throws Exception {
        check(0);
        check(2);
        // Surrounding spaces are trimmed before ".vcf" is added, so " Trip " gives "Trip.vcf".
        assertEquals("Trip.vcf", save(openNameDialog(), " Trip "));
        // Clicking row 2 again unchecks Zoe Park, and row 1 adds Ravi Kumar. The second export
        // must reflect the new selection, not the one used for Trip.
        check(2);
        check(1);
        assertEquals(List.of("Anita Shah: 9123456780", "Ravi Kumar: 9876543210"), readVcards(save(openNameDialog(), "Second")));

        Dialog dialog = openNameDialog();
        ((EditText) dialog.findViewById(R.id.dialog_enter_et_save)).setText("Backup 16/12");
        dialog.findViewById(R.id.dialog_enter_rel_ok).performClick();
        DeviceContacts.waitFor(() -> "Backup of selected contacts failed!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(dialog.isShowing());
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void check(int position) {
        row(position).findViewById(R.id.contact_raw_chk_select).performClick();
    }

    private boolean nameDialogOpen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The name dialog is recognised by its text field, because the latest dialog may be some
        // other one, such as the call confirmation.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_enter_et_save) != null;
    }

    private Dialog openNameDialog() {
        activity.findViewById(R.id.contact_img_email).performClick();
        // The name dialog opens only after background work, so the helper polls for it before
        // reading the prefilled name.
        DeviceContacts.waitFor(this::nameDialogOpen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("My Contacts 1", ((EditText) dialog.findViewById(R.id.dialog_enter_et_save)).getText().toString());
        return dialog;
    }

    private String save(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.dialog_enter_et_save)).setText(name);
        dialog.findViewById(R.id.dialog_enter_rel_ok).performClick();
        DeviceContacts.waitFor(() -> "Successfully Backup selected contacts!".equals(ShadowToast.getTextOfLatestToast()));
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("application/x-vcard", email.getType());
        Uri uri = email.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.talverel.mycontacts.manager.rs.provider", uri.getAuthority());
        // The attached URI is a content URI from the app's provider, and its last segment is the
        // trimmed input plus ".vcf".
        assertEquals(name.trim() + ".vcf", uri.getLastPathSegment());
        // Clearing the toast makes the next save wait for a fresh success toast rather than match
        // this one.
        ShadowToast.reset();
        return uri.getLastPathSegment();
    }

    private List<String> readVcards(String name) throws Exception {
        List<String> contacts = new ArrayList<>();
        // Reads the named file from ContactsManager/VCFFiles in the app's external files
        // directory. Each card becomes "Name: n1, n2" in file order.
        for (VCard card : Ezvcard.parse(new File(activity.getExternalFilesDir("ContactsManager/VCFFiles"), name)).all()) {
            List<String> numbers = new ArrayList<>();
            card.getTelephoneNumbers().forEach(t -> numbers.add(t.getText()));
            contacts.add(card.getFormattedName().getValue() + ": " + String.join(", ", numbers));
        }
        return contacts;
    }

}
