/*
 * Lists the device's contacts that have a phone number in a checkable list, and sends the checked
 * ones by SMS, shares them as plain text, or exports them as a vCard file attached to an email. A
 * BackgroundTask reads the contacts provider into contactVOList, and only when it finishes is the
 * AllContactsAdapter built; every action reads the adapter's checked items. The email path runs
 * startProcess, then ContactsLoadingTask (copies the checked contacts into tempContactHandler),
 * then getUserInputForFile, then saveContacts, then ContactsSavingTask (writes the .vcf), and
 * finally an ACTION_SEND intent carrying a FileProvider URI. The static SAVE_TYPE must be 2 for
 * anything to be written, and contactsChangePossible decides whether tempContactHandler is
 * rebuilt. Each resume loads ads, and back navigation goes through an interstitial ad manager
 * before the screen closes.
 */
package com.talverel.mycontacts.manager.rs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.mycontacts.manager.rs.adapters.AllContactsAdapter;
import com.talverel.mycontacts.manager.rs.appads.AdNetworkClass;
import com.talverel.mycontacts.manager.rs.appads.MyInterstitialAdsManager;
import com.talverel.mycontacts.manager.rs.classes.ContactsData;
import com.talverel.mycontacts.manager.rs.utils.BackgroundTask;
import com.talverel.mycontacts.manager.rs.utils.SavedFile;
import com.talverel.mycontacts.manager.rs.utils.TempContactHandler;
import com.talverel.mycontacts.manager.rs.utils.VCardCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyContactsActivity extends AppCompatActivity {
    RecyclerView rvContacts;
    ImageView img_sms, img_email, img_share;
    /**
     * Parallel arrays rebuilt on each sendSMS or ShareProcess call, so index i holds the name and
     * the space-free number of the same checked contact.
     */
    public String[] mContactNumber;
    public String[] mContactName;
    /**
     * Filled on the background thread by getAllContacts and handed to the adapter in
     * onPostExecute, so it is complete before any view reads it.
     */
    List<ContactsData> contactVOList;
    /**
     * Set false by an email export and true again when a contact is checked or unchecked. While
     * false, exports skip reloading tempContactHandler and go straight to the file-name dialog,
     * reusing the contacts gathered last.
     */
    boolean contactsChangePossible = true;
    /**
     * Created empty in SetView and read through getSavedFileArrayList when getUserInputForFile
     * picks a file name that is not already listed.
     */
    ArrayList<SavedFile> savedFileArrayList;
    /**
     * Holds the contacts that the next vCard write uses: ContactsLoadingTask fills it and
     * ContactsSavingTask reads its tempContacts.
     */
    TempContactHandler tempContactHandler;
    AllContactsAdapter contactAdapter;
    ContactsLoadingTask contactsLoadingTask;
    /**
     * Selects the output format: getExt maps 0, 1 and 2 to .pdf, .txt and .vcf. The email button
     * sets it to 2, and saveContacts and ContactsSavingTask write only when it is 2. Because it is
     * static, every instance of the activity shares it.
     */
    public static int SAVE_TYPE;
    /**
     * Display size in pixels, filled in SetView and used to make the file-name dialog 100 px
     * narrower than the screen.
     */
    Point screenInfo;
    Animation push_animation;
    MyInterstitialAdsManager interstitialAdManager;
    ProgressDialog progressBar;
    TextView txt_actionTitle;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    /**
     * The layout must be set before the findViewById calls, and the button views must be found
     * before getAllContacts, because it attaches their click listeners.
     */
    private void SetView() {
        setContentView(R.layout.activity_my_contacts);
        EUGeneralHelper.is_show_open_ad = true;
        setUpActionBar();

        // Declare Animation
        push_animation = AnimationUtils.loadAnimation(
                MyContactsActivity.this,
                R.anim.view_push);

        tempContactHandler = new TempContactHandler();
        savedFileArrayList = new ArrayList<SavedFile>();
        contactVOList = new ArrayList<>();
        rvContacts = findViewById(R.id.rvContacts);
        img_sms = findViewById(R.id.contact_img_sms);
        img_email = findViewById(R.id.contact_img_email);
        img_share = findViewById(R.id.contact_img_share);

        screenInfo = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenInfo);

        getAllContacts();
    }

    /**
     * Shows a spinner that cannot be cancelled, loads the contacts off the main thread, and
     * attaches the button listeners at once. Until loading finishes contactAdapter is still null,
     * so the SMS, email and share handlers check it before use.
     */
    private void getAllContacts() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(false);
        progressBar.setMessage("Loading contact list");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        new BackgroundTask(MyContactsActivity.this) {

            @Override
            public void doInBackground() {

                ContentResolver contentResolver = getContentResolver();
                // Sorting by display name in ascending order makes the list appear alphabetical
                // without any sorting in the adapter.
                Cursor cursor = contentResolver.query(
                        ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        // Contacts whose HAS_PHONE_NUMBER parses to 0 are skipped, so the list
                        // holds only contacts with at least one number.
                        int hasPhoneNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                        if (hasPhoneNumber > 0) {
                            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            String imageUri = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                            ContactsData contactsData = new ContactsData();
                            contactsData.setContactName(contactName);

                            // One extra query per contact, matching phone rows by CONTACT_ID, so
                            // load time grows with the number of contacts.
                            Cursor phoneCursor = contentResolver.query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{contactId},
                                    null);
                            // only the first number of the contact is kept
                            if (phoneCursor.moveToNext()) {
                                String phoneNumber = phoneCursor.getString(
                                        phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                contactsData.setContactNumber(phoneNumber);
                            }
                            phoneCursor.close();
                            // The contact is added even when no phone row was returned.
                            contactVOList.add(contactsData);
                        }
                    }
                }
                cursor.close();
            }

            @Override
            public void onPostExecute() {
                // Closing the spinner comes first, so the list appears only once the dialog is
                // gone. Any error while dismissing is rethrown unchecked.
                try {
                    if (progressBar != null && progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                // The adapter is created on the main thread after loading is complete, and it
                // receives this activity as its second argument.
                contactAdapter = new AllContactsAdapter(contactVOList, MyContactsActivity.this);
                rvContacts.setLayoutManager(new LinearLayoutManager(MyContactsActivity.this));
                rvContacts.setAdapter(contactAdapter);
            }
        }.execute();


        img_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSMS();
            }
        });
        img_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SAVE_TYPE is set before startProcess, so the later name suggestion, saveContacts
                // and the saving task all take the vCard path.
                SAVE_TYPE = 2;
                startProcess();
            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareProcess();
            }
        });

    }

    /**
     * Sends the checked contacts as plain text, one line per contact in the form name, colon,
     * number. For example, "Ann" with "555 0100" becomes "Ann : 5550100" followed by a newline.
     * Any error is printed and nothing is sent.
     */
    private void ShareProcess() {

        try {
            if (contactAdapter != null) {
                ArrayList<Object> items = contactAdapter.getCheckedItems();
                mContactName = new String[items.size()];
                mContactNumber = new String[items.size()];
                if (items.size() > 0) {
                    Log.v("items", String.valueOf(items));

                    for (int i = 0; i < items.size(); i++) {
                        ContactsData contact = (ContactsData) items.get(i);
                        mContactName[i] = contact.getContactName();
                        String number = contact.getContactNumber();
                        // Removes every whitespace character, so "555 01 00" becomes "5550100".
                        mContactNumber[i] = number.replaceAll("\\s+", "");
                    }

                    String mail = "";
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < mContactName.length; i++) {
                        builder.append(mContactName[i] + " : " + mContactNumber[i] + "\n");
                        // mail is reassigned on each pass, so after the loop it holds the full
                        // text of all lines.
                        mail = builder.toString();
                    }
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, mail);
                    startActivity(Intent.createChooser(sharingIntent, "Send email..."));
                } else {
                    EUGeneralClass.ShowErrorToast(MyContactsActivity.this, "Select at least one contact for sharing!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the names of the currently checked contacts.
     */
    public void showSelectButton() {
        contactsChangePossible = true;
        ArrayList<Object> items = contactAdapter.getCheckedItems();
        Log.v("items", String.valueOf(items));

        for (int i = 0; i < items.size(); i++) {
            ContactsData contact = (ContactsData) items.get(i);
            Log.v("Check", String.valueOf(contact.getContactName()));
        }


    }

    /**
     * Opens the SMS app addressed to all checked numbers. For "555 0100" and "5550199", the
     * builder yields "5550100;5550199;", so the URI is "smsto:5550100;5550199;". The trailing
     * semicolon is kept.
     */
    protected void sendSMS() {
        try {
            Log.i("Send SMS", "");
            if (contactAdapter != null) {
                ArrayList<Object> items = contactAdapter.getCheckedItems();
                Log.v("items", String.valueOf(items));
                mContactName = new String[items.size()];
                mContactNumber = new String[items.size()];
                if (items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        ContactsData contact = (ContactsData) items.get(i);
                        Log.v("Check", String.valueOf(contact.getContactName()));
                        mContactName[i] = contact.getContactName();
                        String number = contact.getContactNumber();
                        mContactNumber[i] = number.replaceAll("\\s+", "");
                    }

                    // The starting "0" is always replaced, because this branch runs only when at
                    // least one contact is checked.
                    String number = "0";
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < mContactName.length; i++) {
                        Log.v("abc", mContactName[i]);
                    }
                    for (int i = 0; i < mContactNumber.length; i++) {
                        number = mContactNumber[i];
                        Log.e("Selected Numbers: ", String.valueOf(number));
                        builder.append(number + ";");
                        // After the last pass, number holds the whole semicolon-separated list,
                        // not only the last number.
                        number = builder.toString();
                    }

                    Uri uri = Uri.parse("smsto:" + number);
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // An empty body opens the composer with no prefilled text.
                    smsIntent.putExtra("sms_body", "");
                    startActivity(smsIntent);
                } else {
                    EUGeneralClass.ShowErrorToast(MyContactsActivity.this, "Select at least one contact for send sms!");
                }
            } else {
                EUGeneralClass.ShowErrorToast(MyContactsActivity.this, "Some issue occur!");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call after a change of the checked contacts copies them into tempContactHandler,
     * and that task opens the file dialog when done. Other calls open the dialog directly.
     */
    public void startProcess() {
        if (contactAdapter != null) {
            ArrayList<Object> items = contactAdapter.getCheckedItems();
            Log.v("items", String.valueOf(items));

            if (items.size() > 0) {
                if (contactsChangePossible) {
                    loadContacts();
                    contactsChangePossible = false;
                } else {
                    getUserInputForFile();
                }
            } else {
                EUGeneralClass.ShowErrorToast(MyContactsActivity.this, "Select at least one contact for email!");
            }
        }
    }

    /**
     * Clearing tempContactHandler before refilling it keeps contacts from an earlier export from
     * being written twice. The dialog opens from the task's onPostExecute, not here.
     */
    public void loadContacts() {
        if (contactsChangePossible) {
            tempContactHandler.clear();
            contactsLoadingTask = new ContactsLoadingTask();
            contactsLoadingTask.execute();
            contactsChangePossible = false;
        } else {
            getUserInputForFile();
        }
    }

    /**
     * Opens the file-name dialog with a suggested name that is not yet listed. OK saves the file
     * and sends it, Cancel only closes the dialog.
     */
    public void getUserInputForFile() {

        //get input of file name
        final Dialog input_dialog = new Dialog(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_eneter_name, null, false);
        // requestFeature must run before setContentView adds content to the window, or the
        // framework throws.
        input_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);// hide window title.
        input_dialog.setContentView(dialogView);
        Window window = input_dialog.getWindow();
        // The width is the screen width minus 100 px, so a 1080 px wide screen gives a 980 px
        // dialog. The height fits the content.
        window.setLayout(screenInfo.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.card));
        input_dialog.setCanceledOnTouchOutside(false);//no cancel when touched outside
        input_dialog.setCancelable(true);
        input_dialog.show();

        final String SAVE_FOLDER_VCFILE = "ContactsManager" + File.separator + "VCFFiles";
        RelativeLayout rel_ok, rel_cancel;
        rel_ok = input_dialog.findViewById(R.id.dialog_enter_rel_ok);
        rel_cancel = input_dialog.findViewById(R.id.dialog_enter_rel_cancel);
        boolean nameExists;


        //get number for suggestion of file name
        int fileNameCount = 1;
        // Starts at 1 and goes up while a listed file already has that name plus getExt(). With
        // "My Contacts 1.vcf" and "My Contacts 2.vcf" listed, the suggestion is "My Contacts 3".
        // Only savedFileArrayList is checked; a clash on disk is caught later by saveContacts.
        do {
            StringBuilder suggestions = new StringBuilder("My Contacts " + fileNameCount);
            nameExists = false;
            ArrayList<SavedFile> allFiles = getSavedFileArrayList();
            for (SavedFile file : allFiles) {
                if (file.getFileName().equals(suggestions.toString() + getExt())) {
                    nameExists = true;
                }
            }
            if (nameExists) {
                //again suggestion will be created
                fileNameCount += 1;
            }
        } while (nameExists);

        // number takes the count found by the loop, so the text matches the name just checked.
        int number = fileNameCount++;
        String defaultName = "My Contacts " + number;
        EditText et_file_name = input_dialog.findViewById(R.id.dialog_enter_et_save);
        et_file_name.setText(defaultName);
        // Puts the cursor at the end of the suggested name so the user can append to it.
        et_file_name.setSelection(et_file_name.getText().length());

        rel_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);

                // The name is trimmed here, so the attached path is the one saveContacts writes.
                String file_name = et_file_name.getText().toString().trim();
                // An empty name does nothing. saveContacts returns false, and the dialog stays
                // open, when the file exists, SAVE_TYPE is not 2 or the write fails. On true the
                // file has been written.
                if (!file_name.equals("") && saveContacts(file_name)) {

                    // Builds the same path that saveContacts wrote: the app-specific external
                    // folder, then the trimmed name plus ".vcf".
                    File root = getExternalFilesDir(SAVE_FOLDER_VCFILE);
                    if (!root.exists()) {
                        root.mkdirs();
                    }
                    File destination = new File(root.getAbsolutePath(), file_name + ".vcf");

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("vnd.android.cursor.dir/email");
                    // This second setType replaces the first, so the intent is sent with the type
                    // application/x-vcard.
                    intent.setType("application/x-vcard");

                    // FileProvider turns the file into a content URI under the authority
                    // packageName + ".provider", which must match the authority declared for the
                    // provider; a raw file path is not passed.
                    intent.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(MyContactsActivity.this,
                                    getPackageName() + ".provider", destination));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");

                    // prefer the Gmail app when it is installed
                    final PackageManager pm = getPackageManager();
                    // When several activities match, the last matching one in the list is the one
                    // chosen.
                    final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
                    ResolveInfo best = null;
                    for (final ResolveInfo info : matches)
                        if (info.activityInfo.packageName.endsWith(".gm") ||
                                info.activityInfo.name.toLowerCase().contains("gmail"))
                            best = info;
                    if (best != null)
                        intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                    startActivity(intent);
                    // The dialog closes only after the intent has started, so a failed save leaves
                    // the dialog open for another name.
                    input_dialog.dismiss();
                }
            }
        });

        rel_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                input_dialog.dismiss();
            }
        });
    }

    /**
     * Returns the list itself, not a copy.
     */
    public ArrayList<SavedFile> getSavedFileArrayList() {
        return savedFileArrayList;
    }

    /**
     * Creates both the ContactsManager folder and its VCFFiles subfolder if needed, then writes
     * only when SAVE_TYPE is 2. An existing file is never overwritten: it shows an error and
     * returns false.
     */
    public boolean saveContacts(String file_name) {
        file_name = file_name.trim();

        final String SAVE_FOLDER = "ContactsManager";
        final String SAVE_FOLDER_VCFILE = "ContactsManager" + File.separator + "VCFFiles";

        //create save folders
        File root = getExternalFilesDir(SAVE_FOLDER);
        if (!root.exists()) {
            root.mkdirs();
        }
        File root1 = getExternalFilesDir(SAVE_FOLDER_VCFILE);
        if (!root1.exists()) {
            root1.mkdirs();
        }
        if (SAVE_TYPE == 2) {
            File destination = new File(root1.getAbsolutePath(), file_name + ".vcf");

            if (destination.exists()) {
                EUGeneralClass.ShowErrorToast(MyContactsActivity.this, "File named \"" + destination.getName() + "\" already exists\n" + "Type another name!");
                return false;
            } else {
                ContactsSavingTask savingTask = new ContactsSavingTask();
                // The result is waited for, so the file is complete before it is sent.
                try {
                    // get() blocks the calling thread, which is the main thread when called from
                    // the dialog, until the write ends. Because the main thread is blocked, the
                    // task's toast shows only after the click handler returns. Interruption or an
                    // execution error returns false.
                    return savingTask.execute(destination).get();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Asks the media scanner to index the new file so other apps can see it. It is called from the
     * saving task's background thread.
     */
    public void notifySystemForFileUpdate(File file) {
        //notify system for file is created
        MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
    }

    /**
     * Maps SAVE_TYPE to the extension used when checking suggested names. Any value other than 0,
     * 1 or 2 gives ".any".
     */
    public String getExt() {
        if (SAVE_TYPE == 0) {
            return ".pdf";
        } else if (SAVE_TYPE == 1) {
            return ".txt";
        } else if (SAVE_TYPE == 2) {
            return ".vcf";
        }
        return ".any";
    }

    /**
     * Copies the adapter's checked contacts into tempContactHandler off the main thread, then
     * opens the file-name dialog on the main thread.
     */
    private class ContactsLoadingTask extends AsyncTask<Void, Void, Void> {

        public ContactsLoadingTask() {
            Log.e("one", "ContactsLoadingTask");
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                if (contactAdapter != null) {
                    ArrayList<Object> items = contactAdapter.getCheckedItems();
                    Log.v("items", String.valueOf(items));

                    for (int i = 0; i < items.size(); i++) {
                        ContactsData contact = (ContactsData) items.get(i);
                        Log.v("Check", String.valueOf(contact.getContactName()));

                        // The regex removes each '-', ' ', '(' and ')' and each "+91" sequence, so
                        // "(555) 010-0199" is stored as "5550100199".
                        tempContactHandler.addContact(contact.getContactName(), contact.getContactNumber().replaceAll("([- )(]|\\+91)", ""));
                    }
                }

            } catch (Exception e) {
                // An error here is printed and the dialog still opens, keeping whatever contacts
                // were added before the failure.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(null);

            // onPostExecute runs on the main thread, which the dialog needs in order to be created
            // and shown.
            getUserInputForFile();
        }
    }

    /**
     * Writes tempContactHandler's contacts to the File passed as the first argument and returns
     * whether the VCardCreator call finished without throwing.
     */
    private class ContactsSavingTask extends AsyncTask<File, Void, Boolean> {

        public ContactsSavingTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(File... files) {
            boolean status = false;
            if (SAVE_TYPE == 2) {
                try {
                    // Errors from VCardCreator are printed and leave the status false.
                    new VCardCreator(files[0], tempContactHandler.tempContacts).createVCFFile();
                    status = true;
                } catch (Throwable err) {
                    err.printStackTrace();
                }

                // The scan runs whether or not the write succeeded, as long as SAVE_TYPE is 2.
                notifySystemForFileUpdate(files[0]);
            }
            return status;
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(Boolean status) {
            super.onPostExecute(status);
            // Toasts appear only for the vCard type: success when the status is true, an error
            // otherwise.
            if (SAVE_TYPE == 2 && status) {
                Toast.makeText(MyContactsActivity.this, "Successfully Backup selected contacts!", Toast.LENGTH_SHORT).show();
            } else if (SAVE_TYPE == 2) {
                EUGeneralClass.ShowErrorToast(MyContactsActivity.this, "Backup of selected contacts failed!");
            }
        }
    }

    /**
     * The built-in title is hidden because the toolbar's own TextView shows "My Contacts". The
     * back arrow is handled in onOptionsItemSelected.
     */
    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);

        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("My Contacts");

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back_arrow);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow goes through onBackPressed, so it follows the same ad and
        // finish logic as the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is requested again and a new interstitial manager
        // replaces the old one.
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        RelativeLayout rel_banner_ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(MyContactsActivity.this, rel_banner_ad_layout);
    }

    private void LoadInterstitialAd() {
        interstitialAdManager = new MyInterstitialAdsManager(MyContactsActivity.this) {
            @Override
            public void onSuccessInterstitialAd() {
                // Closes the screen once the interstitial ad reports success.
                BackScreen();
            }

            @Override
            public void onFailedInterstitialAd() {
            }
        };
    }

    /**
     * Shows the interstitial when a manager exists, and otherwise calls BackScreen.
     * super.onBackPressed runs in both branches.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(MyContactsActivity.this);
        } else {
            BackScreen();
        }
        super.onBackPressed();
        // Zero animation resources turn off the transition animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Sets the shared is_show_open_ad flag, then finishes the activity with no transition
     * animation.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
