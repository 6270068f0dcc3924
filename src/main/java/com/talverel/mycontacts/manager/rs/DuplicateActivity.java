/*
 * Finds contacts that duplicate each other, either by phone number or by display name, lists them,
 * and deletes the extra copies on request. onResume reads the "type" extra and runs
 * findDuplicateByNumber or findDuplicateByName. Each finder reads every phone data row, groups
 * contact ids, fills duplicateContactList for the adapter, and fills the static deleteNameList and
 * deleteNumberList with the name and number pairs to remove. The delete menu item opens a confirm
 * dialog whose yes button calls deleteDuplicate, which passes each pair to deleteContact, then
 * reruns the same finder to refresh the list.
 */
package com.talverel.mycontacts.manager.rs;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.mycontacts.manager.rs.adapters.DuplicateContactListAdapter;
import com.talverel.mycontacts.manager.rs.appads.AdNetworkClass;
import com.talverel.mycontacts.manager.rs.classes.ContactItem;
import com.talverel.mycontacts.manager.rs.classes.DuplicateContactItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DuplicateActivity extends AppCompatActivity {

    ActionBar actionBar;
    TextView txt_actionTitle;

    Animation push_animation;

    RecyclerView recycler_view_duplicate;

    DuplicateContactListAdapter duplicateContactListAdapter;

    MenuItem menu_delete;
    TextView lbl_no_data;
    /**
     * One ContactItem per contact id, in cursor order, appended by both finders; it is read only
     * to count the ids that landed in tempDuplicateIDs.
     */
    ArrayList<ContactItem> duplicateList = new ArrayList<>();
    /**
     * Rows handed to the adapter: one per contact in each duplicate group, with ids ascending
     * inside a group. Its size decides whether the delete menu item or the no-data label shows.
     */
    ArrayList<DuplicateContactItem> duplicateContactList = new ArrayList<>();

    /**
     * Scan mode, "number" or "name", read again from the intent in SetView, setUpActionBar and
     * onResume; the confirm dialog uses it to pick which finder reruns after deleting.
     */
    public static String type;
    /**
     * The finders read these columns by index, so reordering the array changes what each index
     * reads. For a phone row, DATA1, DATA2 and DATA3 hold the number, its type and its label.
     */
    public static final String[] projection = {ContactsContract.Data.CONTACT_ID,
            ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.DATA2,
            ContactsContract.Data.DATA3, ContactsContract.Data.DATA1
            , ContactsContract.Data.LOOKUP_KEY,
            "account_name",
            "account_type"};

    /**
     * Running total of contacts that are not the one kept in their group, added to by each finder
     * run.
     */
    int duplicateCount;
    /**
     * Scratch list of values already seen: numbers within one group in number mode, and names
     * across the whole run in name mode.
     */
    ArrayList<String> numberList = new ArrayList<>();
    /**
     * Names of the contacts to delete. Entry i pairs with entry i of deleteNumberList because the
     * finders always append to both together.
     */
    public static ArrayList<String> deleteNameList = new ArrayList<>();
    public static ArrayList<String> deleteNumberList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and swallowed, so the activity stays open either
        // way.
        try {
            super.onCreate(savedInstanceState);
            SetView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setup only. The scan itself runs in onResume, so it repeats each time the screen comes back
     * to the foreground.
     */
    private void SetView() {
        setContentView(R.layout.activity_duplicate);
        EUGeneralHelper.is_show_open_ad = true;
        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);
        recycler_view_duplicate = findViewById(R.id.recycler_view_duplicate);
        recycler_view_duplicate.hasFixedSize();
        recycler_view_duplicate.setLayoutManager(new LinearLayoutManager(this));
        type = getIntent().getStringExtra("type");
        setUpActionBar();

        lbl_no_data = findViewById(R.id.lbl_no_data);
        // The label stays hidden until a finder returns an empty result.
        lbl_no_data.setVisibility(View.GONE);

    }

    /**
     * Contacts are keyed by id. A contact's group is every id that owns all of that contact's
     * numbers, found by intersecting the per-number id lists. The method ends by updating views,
     * so it has to run on the UI thread, as it does from onResume and from the dialog.
     */
    public void findDuplicateByNumber() {
        // Reset the outputs so a rerun after deleting starts from scratch. The delete lists are
        // static, so every instance shares them.
        duplicateContactList.clear();
        numberList.clear();
        deleteNameList.clear();
        deleteNumberList.clear();
        // Contact item (with its key set of numbers) for each Contact ID
        Map<String, ContactItem> contactMap = new HashMap<String, ContactItem>();

        // Maps each normalized number to the contact ids that have it. Each id appears at most
        // once per number, in cursor order.
        Map<String, ArrayList<Long>> contactMapByNumber = new HashMap<String, ArrayList<Long>>();

        // set of duplicate contact id lists.  using a set so no list is repeated
        Set<ArrayList<Long>> duplicateContacts = new HashSet<ArrayList<Long>>();
        // Ids in a group other than the kept one, which is the first id with the most numbers.
        Set<Long> tempDuplicateIDs = new HashSet<Long>();
        Set<Long> allDuplicateIDs = new HashSet<Long>();
        // Order by display name.

        Cursor cursor = getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                projection,
                ContactsContract.Data.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'",
                null,
                projection[1]);

        // A null cursor ends the scan and leaves the list, label and menu as they were.
        if (cursor == null) {
            return;
        }


        // With no phone rows at all, the cursor is closed and the method returns before the
        // no-data label is shown.
        if (cursor.moveToFirst()) {
            int idColumn = cursor.getColumnIndexOrThrow(projection[0]);
            int nameColumn = cursor.getColumnIndexOrThrow(projection[1]);
            int numtypeColumn = cursor.getColumnIndexOrThrow(projection[2]);
            int labelColumn = cursor.getColumnIndexOrThrow(projection[3]);
            int numberColumn = cursor.getColumnIndexOrThrow(projection[4]);


            int lookupColumn = cursor.getColumnIndexOrThrow(projection[5]);

            int accountColumn = cursor.getColumnIndexOrThrow(projection[6]);
            int accountTypeColumn = cursor.getColumnIndexOrThrow(projection[7]);
            do {
                String id = cursor.getString(idColumn);
                String name = cursor.getString(nameColumn);
                int numtype = cursor.getInt(numtypeColumn);
                String label = cursor.getString(labelColumn);
                String number = cursor.getString(numberColumn);

                String lookup_key = cursor.getString(lookupColumn);

                String account = cursor.getString(accountColumn);
                String accountType = cursor.getString(accountTypeColumn);

                // Rows with a null or empty number are skipped, so a contact made up only of such
                // rows never enters contactMap.
                if (number != null && number.length() > 0) {

                    // Strip dashes, spaces and parentheses, so "(555) 123-4567" and "555 1234567"
                    // both become "5551234567". A leading "+" is kept, so "+15551234567" stays
                    // distinct from "5551234567".
                    number = number.replaceAll("-", "");
                    number = number.replaceAll(" ", "");
                    number = number.replaceAll("\\(", "");
                    number = number.replaceAll("\\)", "");

                    // Second and later numbers of a known id go into its existing item. Errors
                    // from setContactData are dropped.
                    if (contactMap.containsKey(id)) {
                        try {
                            contactMap.get(id).setContactData(numtype, label, number);
                        } catch (Exception e) {
                            e.toString();
                        }
                    } else {

                        ContactItem item = new ContactItem(id, name, numtype, label, number, lookup_key);

                        contactMap.put(id, item);
                        duplicateList.add(item);
                    }

                    // The id is recorded under this number only once, even when the contact lists
                    // the same number twice.
                    if (contactMapByNumber.containsKey(number)) {
                        ArrayList<Long> tempList = contactMapByNumber.get(number);
                        if (!tempList.contains(Long.parseLong(id))) {
                            tempList.add(Long.parseLong(id));
                        }
                    } else {
                        ArrayList<Long> tempList = new ArrayList<>();
                        tempList.add(Long.parseLong(id));
                        contactMapByNumber.put(number, tempList);
                    }


                }
            } while (cursor.moveToNext());

        } else {
            cursor.close();
            return;
        }
        cursor.close();

        // For each element in the contact map
        for (Map.Entry<String, ContactItem> outerEntry : contactMap.entrySet()) {

            // Null until the first number is seen. That first list is copied, so retainAll never
            // changes the lists stored in contactMapByNumber.
            ArrayList<Long> duplicates = null;

            // keep only the ids that share every number of this contact

            for (String key : outerEntry.getValue().getKeySet()) {
                if (duplicates == null) {
                    duplicates = new ArrayList<Long>(contactMapByNumber.get(key));
                } else {
                    // Example: contact 7 has numbers A and B, A maps to [7, 9, 12] and B to [7,
                    // 9], so the result is [7, 9]. A contact always owns its own numbers, so its
                    // own id survives.
                    duplicates.retainAll(contactMapByNumber.get(key));
                }
            }
            // We now have a list of duplicate contact ids; a set is used
            // so that the same list is only added once
            if (duplicates.size() > 1) {

                // Two contacts with the same set of numbers produce equal lists, and the set
                // stores that group only once.
                duplicateContacts.add(duplicates);
            }
        }


        /* build the list of duplicate contacts to display */
        Iterator<ArrayList<Long>> it = duplicateContacts.iterator();
        // Any exception ends the build early. Rows already added stay in duplicateContactList and
        // are still shown.
        try {
            while (it.hasNext()) {
                ArrayList<Long> data = it.next();

                // With ids ascending, the lowest id in a group comes first and is never marked for
                // deletion by number.
                Collections.sort(data);
                // numberList is cleared for each group, so the same number in two different groups
                // is not counted as a duplicate.
                numberList.clear();
                int max = 0;
                for (int i = 0; i < data.size(); i++) {
                    ContactItem item = contactMap.get(String.valueOf(data.get(i)));
                    // The set's string form is "[a, b, c]". With a comma, the text runs from after
                    // "[" to the first comma: "[111, 222, 333]" gives "111". Without a comma,
                    // "[111]" gives "111".
                    String str = String.valueOf(item.getKeySet());
                    String number = "";
                    if (str.contains(",")) {
                        number = str.substring(1, str.indexOf(","));
                        // "+91" is prepended unless the text already contains it anywhere, so
                        // "9876543210" becomes "+919876543210". This keeps numbers stored with and
                        // without that prefix comparable in numberList.
                        if (!number.contains("+91")) {
                            number = "+91" + number;
                        }
                    } else {
                        number = str.substring(1, str.length() - 1);
                        if (!number.contains("+91")) {
                            number = "+91" + number;
                        }
                    }

                    duplicateContactList.add(new DuplicateContactItem(item.getContactId(),
                            item.getContactName(), number));


                    // numberList holds the numbers seen earlier in this group. A number already
                    // seen marks this contact's name and number for deletion.
                    if (numberList.contains(number)) {
                        deleteNameList.add(item.getContactName());
                        deleteNumberList.add(number);
                    }
                    numberList.add(number);
                    // After the loop, max is the largest count of numbers held by any contact in
                    // the group.
                    if (item != null && item.getKeySet().size() > max) {
                        max = item.getKeySet().size();
                    }
                }

                for (int i = 0; i < data.size(); i++) {
                    allDuplicateIDs.add(data.get(i));

                    // The first id, in ascending order, whose count equals max is kept. Setting
                    // max to Integer.MAX_VALUE stops any later id from matching. Example: ids [5,
                    // 9, 12] with 1, 2 and 2 numbers give max 2; 5 goes to tempDuplicateIDs, 9 is
                    // kept, and 12 goes to tempDuplicateIDs.
                    if (contactMap.get(String.valueOf(data.get(i))).getKeySet().size() == max) {
                        max = Integer.MAX_VALUE;
                    } else {
                        tempDuplicateIDs.add(data.get(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //To find count of duplicate contacts
        for (int i = 0; i < duplicateList.size(); i++) {
            if (tempDuplicateIDs.contains(Long.parseLong(duplicateList.get(i).getContactId()))) {
                duplicateCount++;
            }
        }

        // A non-empty result gets a fresh adapter over duplicateContactList and shows the delete
        // item. Otherwise the no-data label shows and the delete item hides.
        if (duplicateContactList.size() > 0) {
            lbl_no_data.setVisibility(View.GONE);
            duplicateContactListAdapter = new DuplicateContactListAdapter(this, duplicateContactList);
            recycler_view_duplicate.setAdapter(duplicateContactListAdapter);
            ShowMenuItem();
        } else {
            lbl_no_data.setVisibility(View.VISIBLE);
            HideMenuItem();
        }

    }

    /**
     * Runs the same scan as findDuplicateByNumber but groups contacts by exact display name. Rows
     * are not filtered on an empty number here, and the number shown is the first key with no
     * prefix added.
     */
    public void findDuplicateByName() {

        duplicateContactList.clear();
        // numberList holds names in this method and is cleared once per run, not per group.
        numberList.clear();
        deleteNameList.clear();
        deleteNumberList.clear();
        // Contact item (with its key set of numbers) for each Contact ID
        Map<String, ContactItem> contactMap = new HashMap<String, ContactItem>();

        // Contact ids grouped by display name
        Map<String, ArrayList<Long>> contactMapByName = new HashMap<String, ArrayList<Long>>();

        // set of duplicate contact id lists.  using a set so no list is repeated
        Set<ArrayList<Long>> duplicateContacts = new HashSet<ArrayList<Long>>();
        Set<Long> tempDuplicateIDs = new HashSet<Long>();
        Set<Long> allDuplicateIDs = new HashSet<Long>();
        // Order by display name.

        Cursor cursor = getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                projection,
                ContactsContract.Data.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'",
                null,
                projection[1]);

        if (cursor == null) {
            return;
        }


        if (cursor.moveToFirst()) {
            int idColumn = cursor.getColumnIndexOrThrow(projection[0]);
            int nameColumn = cursor.getColumnIndexOrThrow(projection[1]);
            int numtypeColumn = cursor.getColumnIndexOrThrow(projection[2]);
            int labelColumn = cursor.getColumnIndexOrThrow(projection[3]);
            int numberColumn = cursor.getColumnIndexOrThrow(projection[4]);

            int lookupColumn = cursor.getColumnIndexOrThrow(projection[5]);

            int accountColumn = cursor.getColumnIndexOrThrow(projection[6]);
            int accountTypeColumn = cursor.getColumnIndexOrThrow(projection[7]);
            do {
                String id = cursor.getString(idColumn);
                String name = cursor.getString(nameColumn);
                int numtype = cursor.getInt(numtypeColumn);
                String label = cursor.getString(labelColumn);
                String number = cursor.getString(numberColumn);

                String lookup_key = cursor.getString(lookupColumn);

                String account = cursor.getString(accountColumn);
                String accountType = cursor.getString(accountTypeColumn);

                // Unlike the number scan, every phone row counts here, including one whose number
                // is null.
                if (contactMap.containsKey(id)) {
                    try {
                        contactMap.get(id).setContactData(numtype, label, number);
                    } catch (Exception e) {
                        e.toString();
                    }
                } else {

                    ContactItem item = new ContactItem(id, name, numtype, label, number, lookup_key);

                    contactMap.put(id, item);
                    duplicateList.add(item);
                }

                // Names match exactly, including case and spacing. A null name is a valid HashMap
                // key, so contacts with no name are grouped together.
                if (contactMapByName.containsKey(name)) {
                    ArrayList<Long> tempList = contactMapByName.get(name);
                    if (!tempList.contains(Long.parseLong(id))) {
                        tempList.add(Long.parseLong(id));
                    }
                } else {
                    ArrayList<Long> tempList = new ArrayList<>();
                    tempList.add(Long.parseLong(id));
                    contactMapByName.put(name, tempList);
                }

            } while (cursor.moveToNext());

        } else {
            cursor.close();
            return;
        }
        cursor.close();

        // For each element in the contact map
        for (Map.Entry<String, ContactItem> outerEntry : contactMap.entrySet()) {

            ArrayList<Long> duplicates = null;


            String key = outerEntry.getValue().getContactName();

            // The list for a contact's own name always contains its id, so it is never null. Every
            // member of a name group yields an equal list, which the set stores once.
            duplicates = new ArrayList<Long>(contactMapByName.get(key));

            // We now have a list of duplicate contact ids; a set is used
            // so that the same list is only added once
            if (duplicates.size() > 1) {

                duplicateContacts.add(duplicates);
            }

        }

        /* build the list of duplicate contacts to display */
        Iterator<ArrayList<Long>> it = duplicateContacts.iterator();
        try {
            while (it.hasNext()) {
                ArrayList<Long> data = it.next();

                Collections.sort(data);
                int max = 0;
                for (int i = 0; i < data.size(); i++) {
                    ContactItem item = contactMap.get(String.valueOf(data.get(i)));
                    String str = String.valueOf(item.getKeySet());
                    String number = "";
                    if (str.contains(",")) {
                        number = str.substring(1, str.indexOf(","));
                    } else {
                        number = str.substring(1, str.length() - 1);
                    }
                    duplicateContactList.add(new DuplicateContactItem(item.getContactId(),
                            item.getContactName(), number));


                    // Each group holds a single name, so every contact after the lowest id in a
                    // group is marked, paired with its own first number. Example: "Ann" with ids
                    // [3, 8, 15] marks 8 and 15.
                    if (numberList.contains(item.getContactName())) {
                        deleteNameList.add(item.getContactName());
                        deleteNumberList.add(number);
                    }
                    numberList.add(item.getContactName());
                    if (item != null && item.getKeySet().size() > max) {
                        max = item.getKeySet().size();
                    }
                }

                for (int i = 0; i < data.size(); i++) {
                    allDuplicateIDs.add(data.get(i));

                    // Same keep rule as the number scan: the first id with the most numbers is
                    // kept, and the rest go to tempDuplicateIDs.
                    if (contactMap.get(String.valueOf(data.get(i))).getKeySet().size() == max) {
                        max = Integer.MAX_VALUE;
                    } else {
                        tempDuplicateIDs.add(data.get(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //To find count of duplicate contacts
        for (int i = 0; i < duplicateList.size(); i++) {
            if (tempDuplicateIDs.contains(Long.parseLong(duplicateList.get(i).getContactId()))) {
                duplicateCount++;
            }
        }

        if (duplicateContactList.size() > 0) {
            lbl_no_data.setVisibility(View.GONE);
            duplicateContactListAdapter = new DuplicateContactListAdapter(this, duplicateContactList);
            recycler_view_duplicate.setAdapter(duplicateContactListAdapter);
            ShowMenuItem();
        } else {
            lbl_no_data.setVisibility(View.VISIBLE);
            HideMenuItem();
        }
    }


    /**
     * Walks the pairs from the last finder run, matching name i with number i. The result of
     * deleteContact is ignored, so a pair with no match is skipped without notice.
     */
    public void deleteDuplicate() {
        if (deleteNameList != null && deleteNameList.size() > 0) {
            for (int i = 0; i < deleteNameList.size(); i++) {
                if (deleteNumberList != null && deleteNumberList.size() > 0) {
                    if (deleteNumberList.get(i) != null) {
                        deleteContact(getApplicationContext(), deleteNumberList.get(i), deleteNameList.get(i));
                    }
                }
            }
        }
    }

    /**
     * Looks contacts up by phone through PhoneLookup and deletes the first one whose display name
     * equals contactName, ignoring case, then returns true. Returns false when nothing matches or
     * an error occurs. Copies share the same name and number, so the contact removed is whichever
     * matching row the lookup returns first, not a particular contact id.
     */
    public boolean deleteContact(Context ctx, String phone, String contactName) {
        try {
            // Uri.encode keeps "+" and other characters in the number from breaking the path
            // segment.
            Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
            Cursor cur = ctx.getContentResolver().query(contactUri, null, null, null, null);
            try {
                if (cur.moveToFirst()) {
                    do {
                        if (cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)).equalsIgnoreCase(contactName)) {
                            String lookupKey = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.LOOKUP_KEY));
                            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
                            // Deleting through the lookup URI removes the whole aggregated
                            // contact. The method returns after one delete, so each pair removes
                            // at most one contact.
                            ctx.getContentResolver().delete(uri, null, null);
                            return true;
                        }

                    } while (cur.moveToNext());
                }

            } catch (Exception e) {
                System.out.println(e.getStackTrace());
            } finally {
                // The finally block closes the cursor on every path, including the early return
                // after a delete.
                cur.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void setUpActionBar() {
        Toolbar tb = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        type = getIntent().getStringExtra("type");
        // A type other than "number" or "name" leaves the title as the layout set it.
        if (type.equalsIgnoreCase("number")) {
            txt_actionTitle.setText("Duplicate By Number");
        } else if (type.equalsIgnoreCase("name")) {
            txt_actionTitle.setText("Duplicate By Name");
        }

        setSupportActionBar(tb);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back_arrow);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.duplicate_menu, menu);
        menu_delete = menu.findItem(R.id.action_duplicate_delete);
        menu_delete.setVisible(true);

        // A finder may already have run in onResume before the menu existed, while menu_delete was
        // still null. This call brings the item's visibility in line with the current list.
        if (duplicateContactList.size() > 0) {
            ShowMenuItem();
        } else {
            HideMenuItem();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // This only asks for confirmation. Nothing is removed until the dialog's yes button is
            // tapped.
            case R.id.action_duplicate_delete:

                ConformDeleteDialog();

                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void ShowMenuItem() {
        if (menu_delete != null) {
            menu_delete.setVisible(true);
        }
    }

    private void HideMenuItem() {
        if (menu_delete != null) {
            menu_delete.setVisible(false);
        }
    }

    private void ConformDeleteDialog() {

        // Builds a transparent custom dialog. The no button only closes it.
        final Dialog dialog_delete = new Dialog(this, R.style.TransparentBackground);
        dialog_delete.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog_delete.setContentView(R.layout.dialog_conform_delete);
        TextView txt_message_delete = dialog_delete.findViewById(R.id.dialog_conform_txt_message);
        RelativeLayout rltv_btn_yes = dialog_delete.findViewById(R.id.rltv_btn_yes);
        RelativeLayout rltv_btn_no = dialog_delete.findViewById(R.id.rltv_btn_no);

        txt_message_delete.setText("Do you want to delete duplicate contacts?");
        rltv_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both outcomes dismiss the dialog, even when deleteDuplicate throws. The finder
                // then runs again, so the delete lists hold only copies still on the device.
                v.startAnimation(push_animation);

                try {
                    deleteDuplicate();
                    if (type.equalsIgnoreCase("number")) {
                        findDuplicateByNumber();
                    } else if (type.equalsIgnoreCase("name")) {
                        findDuplicateByName();
                    }
                    dialog_delete.dismiss();
                } catch (Exception e) {
                    dialog_delete.dismiss();
                    e.printStackTrace();
                }

            }
        });

        rltv_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                dialog_delete.dismiss();
            }
        });

        dialog_delete.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // type is static and shared, so reading the extra on each resume keeps it matched to this
        // activity's own intent before the finder is chosen.
        type = getIntent().getStringExtra("type");

        if (type.equalsIgnoreCase("number")) {
            findDuplicateByNumber();
        } else if (type.equalsIgnoreCase("name")) {
            findDuplicateByName();
        }

        // Only loads the banner ad into ad_layout.
        AdMobConsent();

    }

    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        RelativeLayout rl_ad = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this, rl_ad);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    /**
     * Sets the static open-ad flag, then finishes with no transition animation.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
