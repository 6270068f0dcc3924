/*
 * Robolectric tests for finding and deleting duplicate contacts, by shared number and by shared
 * name. Each test adds device contacts and opens DuplicateActivity through the matching entry of
 * the tools screen. It reads each row as name, number and check state, deletes through the menu
 * and its confirm dialog, then compares what stays on the device. The first contact of a group
 * shows unchecked and is kept, while later copies show checked for deletion.
 */
package com.talverel.mycontacts.manager.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.mycontacts.manager.rs.utils.SmoothCheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DuplicateTest {

    @Before
    public void setUp() throws Exception {
        DeviceContacts.install();
        // Static state of DuplicateActivity, reset so that a choice or the lists from another test
        // don't carry over.
        DuplicateActivity.type = null;
        DuplicateActivity.deleteNameList.clear();
        DuplicateActivity.deleteNumberList.clear();
    }

    @Test
    public void duplicatesByNumberAndByNameAreListedAndLaterCopiesDeleted() throws Exception {
        DeviceContacts.add("Ravi Kumar", "98765 43210");
        DeviceContacts.add("Anita Shah", "91234 56780");
        // Ravi K shares Ravi Kumar's number, while the two Meera Iyer entries share only a name.
        DeviceContacts.add("Ravi K", "98765 43210");
        DeviceContacts.add("Meera Iyer", "99887 76655");
        DeviceContacts.add("Meera Iyer", "90909 09090");

        DuplicateActivity byNumber = open(R.id.duplicate_rel_by_contact);
        // By number, rows show the number normalised, so 98765 43210 appears as +919876543210, and
        // the later copy is checked.
        assertEquals(List.of("Ravi Kumar +919876543210 false", "Ravi K +919876543210 true"), rows(byNumber));
        delete(byNumber);
        assertEquals(List.of("Anita Shah: 91234 56780", "Meera Iyer: 90909 09090",
                "Meera Iyer: 99887 76655", "Ravi Kumar: 98765 43210"), sortedDeviceContacts());

        DuplicateActivity byName = open(R.id.duplicate_rel_by_name);
        // By name, rows keep the number as it was entered. The second Meera Iyer, with 90909
        // 09090, is the one removed.
        assertEquals(List.of("Meera Iyer 99887 76655 false", "Meera Iyer 90909 09090 true"), rows(byName));
        delete(byName);
        assertEquals(List.of("Anita Shah: 91234 56780", "Meera Iyer: 99887 76655",
                "Ravi Kumar: 98765 43210"), sortedDeviceContacts());
    }

    @Test
    public void uncheckedCopyIsKeptAndNoDuplicatesShowsLabelWithoutDelete() throws Exception {
        DeviceContacts.add("Ravi A", "98765 43210");
        // One number written three ways, with a space, a dash and brackets, normalises to
        // +919876543210 each time and forms one group.
        DeviceContacts.add("Ravi B", "98765-43210");
        DeviceContacts.add("Ravi C", "(98765) 43210");
        DeviceContacts.add("Anita Shah", "91234 56780");

        DuplicateActivity byNumber = open(R.id.duplicate_rel_by_contact);
        assertEquals(List.of("Ravi A +919876543210 false", "Ravi B +919876543210 true",
                "Ravi C +919876543210 true"), rows(byNumber));
        SmoothCheckBox box = row(byNumber, 1).findViewById(R.id.check_item_select);
        // Pressed is set only around the click, as during a real tap. The click unchecks Ravi B,
        // so Ravi B is kept.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
        delete(byNumber);
        // Unsorted, in the device's id order, and only Ravi C is gone.
        assertEquals(List.of("Ravi A: 98765 43210", "Ravi B: 98765-43210", "Anita Shah: 91234 56780"),
                DeviceContacts.all());

        DuplicateActivity byName = open(R.id.duplicate_rel_by_name);
        RecyclerView list = byName.findViewById(R.id.recycler_view_duplicate);
        // With no duplicate names, the list gets no adapter, the no-data label shows and the
        // delete item is hidden.
        assertNull(list.getAdapter());
        assertEquals(View.VISIBLE, byName.findViewById(R.id.lbl_no_data).getVisibility());
        assertFalse(shadowOf(byName).getOptionsMenu().findItem(R.id.action_duplicate_delete).isVisible());
    }

    @Test
    public void overlappingGroupsAndThreeNumberCopiesKeepTheFirstContactAndDeleteOnce() throws Exception {
        DeviceContacts.add("Ravi Kumar", "98765 43210", "91234 56780");
        DeviceContacts.add("Ravi K", "98765 43210");
        DeviceContacts.add("Ravi C", "91234 56780");
        DeviceContacts.add("Meera Iyer", "99887 76655", "90909 09090", "95555 00000");
        DeviceContacts.add("Meera I", "99887 76655", "90909 09090", "95555 00000");
        DeviceContacts.add("Sunil Rao", "97777 22222");
        DeviceContacts.add("Sunil Rao", "97777 22222");

        DuplicateActivity byNumber = open(R.id.duplicate_rel_by_contact);
        List<String> kept = List.of("Meera Iyer: 99887 76655, 90909 09090, 95555 00000", "Ravi C: 91234 56780",
                "Ravi Kumar: 98765 43210, 91234 56780", "Sunil Rao: 97777 22222");
        assertTrue(rows(byNumber).contains("Meera I +919988776655 true"));
        delete(byNumber);
        assertEquals(kept, sortedDeviceContacts());
        // A second delete on the same screen must change nothing, so each contact is deleted at
        // most once.
        delete(byNumber);
        assertEquals(kept, sortedDeviceContacts());
    }

    private static List<String> sortedDeviceContacts() {
        List<String> contacts = DeviceContacts.all();
        Collections.sort(contacts);
        return contacts;
    }

    private DuplicateActivity open(int entry) {
        DuplicateToolsActivity tools = Robolectric.buildActivity(DuplicateToolsActivity.class).setup().get();
        tools.findViewById(entry).performClick();
        Intent intent = shadowOf(tools).getNextStartedActivity();
        assertEquals(DuplicateActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DuplicateActivity.class, intent).setup().get();
    }

    private void delete(DuplicateActivity activity) {
        // Delete is possible only while the menu item is visible and the no-data label is gone.
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_duplicate_delete).isVisible());
        assertEquals(View.GONE, activity.findViewById(R.id.lbl_no_data).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_duplicate_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.rltv_btn_yes).performClick();
    }

    private View row(DuplicateActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_duplicate);
        // Rows exist only after the list is measured and laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> rows(DuplicateActivity activity) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.recycler_view_duplicate);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(activity, i);
            rows.add(((TextView) row.findViewById(R.id.txt_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txt_number)).getText() + " "
                    + ((SmoothCheckBox) row.findViewById(R.id.check_item_select)).isChecked());
        }
        return rows;
    }
}
