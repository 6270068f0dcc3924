/*
 * Robolectric tests for MyFilesActivity, which lists files from the PDFFiles, VCFFiles and
 * TEXTFiles folders under ContactsManager in the app's external files directory, one tab per
 * folder. Tests create one-byte files with file(), build the activity and switch tabs by clicking.
 * They then check which list and tab indicator are visible and what the empty label says. Rows
 * exist only after row() forces measure and layout. The row menu opens an option dialog whose
 * buttons press() clicks on the latest dialog.
 */
package com.talverel.mycontacts.manager.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MyFilesTest {

    /**
     * Writes a single byte only so the file exists. Its content is never checked.
     */
    private File file(String folder, String name) throws Exception {
        File dir = DeviceContacts.app().getExternalFilesDir("ContactsManager/" + folder);
        File file = new File(dir, name);
        Files.write(file.toPath(), "x".getBytes());
        return file;
    }

    @Before
    public void setUp() throws Exception {
        DeviceContacts.install();
    }

    private static View row(RecyclerView list, int position) {
        // Exact 1080x1920 specs give the RecyclerView a size to lay its children out in. Without
        // this, findViewHolderForAdapterPosition returns no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void press(int id) {
        // Acts on the most recent dialog, so each press must follow the step that opened that
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void tabsListFilesAndRowMenuDeletesAndShares() throws Exception {
        file("PDFFiles", "contacts.pdf");
        File one = file("VCFFiles", "one.vcf");
        File two = file("VCFFiles", "two.vcf");
        // The TEXTFiles folder exists but stays empty. This produces the tab-specific message "No
        // Text files available!" instead of the generic one.
        DeviceContacts.app().getExternalFilesDir("ContactsManager/TEXTFiles").mkdirs();
        MyFilesActivity activity = Robolectric.buildActivity(MyFilesActivity.class).setup().get();
        TextView noData = activity.findViewById(R.id.lbl_no_data);
        RecyclerView pdfs = activity.findViewById(R.id.rv_pdflist);
        RecyclerView vcfs = activity.findViewById(R.id.rv_vcflist);
        // The initial state has files to show, so the empty label starts hidden.
        assertEquals(View.GONE, noData.getVisibility());

        activity.findViewById(R.id.my_files_rel_text).performClick();
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("No Text files available!", noData.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_text).getVisibility());

        activity.findViewById(R.id.my_files_rel_pdf).performClick();
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals(View.VISIBLE, pdfs.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.view_text).getVisibility());
        assertEquals("contacts.pdf", ((TextView) row(pdfs, 0).findViewById(R.id.tv_pdfname)).getText().toString());

        activity.findViewById(R.id.my_files_rel_vcf).performClick();
        assertEquals(View.VISIBLE, vcfs.getVisibility());
        assertEquals(View.GONE, pdfs.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_vcf).getVisibility());
        assertEquals(2, vcfs.getAdapter().getItemCount());

        // The order of the two vcf rows is not fixed. The test reads row 0's name and derives from
        // it which file will be deleted and which kept.
        String first = ((TextView) row(vcfs, 0).findViewById(R.id.tv_vcfname)).getText().toString();
        File deleted = first.equals("one.vcf") ? one : two;
        File kept = deleted == one ? two : one;
        row(vcfs, 0).findViewById(R.id.rl_menu).performClick();
        press(R.id.vcf_option_dialog_rel_delete);
        // Delete needs a second confirmation dialog. After yes, the file is gone from disk and the
        // list shrinks to the one remaining row.
        press(R.id.rltv_btn_yes);
        assertFalse(deleted.exists());
        assertTrue(kept.exists());
        assertEquals(1, vcfs.getAdapter().getItemCount());
        assertEquals(kept.getName(), ((TextView) row(vcfs, 0).findViewById(R.id.tv_vcfname)).getText().toString());

        row(vcfs, 0).findViewById(R.id.rl_menu).performClick();
        press(R.id.vcf_option_dialog_rel_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser. The inner intent's EXTRA_STREAM is a content URI from
        // the app's provider whose path ends with the folder and file name.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.talverel.mycontacts.manager.rs.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/VCFFiles/" + kept.getName()));
    }

    @Test
    public void emptyFoldersShowNoFilesAvailable() {
        // No folders or files are created here, so the generic "No files available!" label is
        // shown.
        MyFilesActivity activity = Robolectric.buildActivity(MyFilesActivity.class).setup().get();
        TextView noData = activity.findViewById(R.id.lbl_no_data);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("No files available!", noData.getText().toString());
    }
}
