/*
 * Restores contacts from a vCard file whose path arrives as the "path" intent extra. All cards are
 * parsed on the main thread, then an AsyncTask sorts each one on a worker thread: it is inserted,
 * skipped as a full match, or queued as a partial match by name. Progress flows through
 * publishProgress to onProgressUpdate, which moves a bar, a percentage and a counter from shared
 * fields. When the task ends, a summary dialog appears, and closing it either leaves the screen or
 * works through the queued partial matches, per entry or in bulk by a mode kept in static
 * GeneralHelper fields.
 */
package com.talverel.mycontacts.manager.rs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.OperationApplicationException;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.talverel.mycontacts.manager.rs.appads.AdNetworkClass;
import com.talverel.mycontacts.manager.rs.classes.AndroidCustomFieldScribe;
import com.talverel.mycontacts.manager.rs.classes.ContactOp;
import com.talverel.mycontacts.manager.rs.classes.ContactOperations;
import com.talverel.mycontacts.manager.rs.classes.DuplicateVCardInfo;
import com.talverel.mycontacts.manager.rs.sqlite.SQLiteContacts;

import ezvcard.VCard;
import ezvcard.io.text.VCardReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RestoreProgressActivity extends AppCompatActivity
{

    /**
     * Amount the bar advances per progress update, set to 1 divided by the card count, because the
     * bar's full value is 1.
     */
    float ProgressBarUpdateValue = 0;
    /**
     * Every card read from the file, in file order. It is filled before the background task
     * starts, and the task only reads it.
     */
    public ArrayList<VCard> VCards = new ArrayList<VCard>();
    ProgressBarIndicator restore_progress_bar;
    /**
     * Cards that have a phone number and were inserted as new contacts. Its size is the "new
     * contacts added" figure in the summary.
     */
    public List<VCard> addedContacts = new ArrayList<VCard>();

    ActionBar actionBar;
    TextView txt_actionTitle;
    /**
     * Next value handed to the bar. It starts one step above zero because the first update already
     * shows one step.
     */
    float currentProgressValue = 0;
    TextView process_name_in_center;
    TextView processing_name,processing_status,process_counter;


    public ContactOperations operations;
    public Context context;
    /**
     * Queue of partial matches still waiting for a decision. Entry 0 is always the one being
     * resolved, and each resolution removes it before the next one is read.
     */
    public List<DuplicateVCardInfo> duplicatesNames = new ArrayList<DuplicateVCardInfo>();
    /**
     * Count of cards whose first number and name already matched a device contact, so they were
     * skipped.
     */
    int fullDuplicatesContacts = 0;
    String path = "";
    /**
     * Number of progress updates shown so far. It is read and incremented only in
     * onProgressUpdate, on the main thread.
     */
    int processCounter = 0;
    float processPercentages = 0;
    int totalContact = 0;
    SQLiteContacts SQLite_contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup, including starting the restore, runs from here, so the restore begins again
        // on every onCreate.
        SetView();
    }

    private void SetView()
    {
        setContentView(R.layout.activity_restore_progress);
        EUGeneralHelper.is_show_open_ad = true;

        setUpActionBar();

        SQLite_contacts = new SQLiteContacts(RestoreProgressActivity.this);
        // Opened for writing before the restore starts, because the background loop deletes rows
        // through this helper.
        SQLite_contacts.openToWrite();

        process_name_in_center = findViewById(R.id.progressBarCenter_textView);
        processing_name = findViewById(R.id.processing_name);
        processing_status = findViewById(R.id.processing_status);
        process_counter = findViewById(R.id.process_counter);

        restore_progress_bar = findViewById(R.id.restore_progress_indicator);
        restore_progress_bar.setForegroundColor(getResources().getColor(R.color.control_activated_color));
        restore_progress_bar.setBackgroundColor(getResources().getColor(R.color.white));

        // The path is the only input the screen needs. Without it the screen stays empty after the
        // error toast.
        path = getIntent().getExtras().getString("path");

        // Kept as a field so the anonymous task and the dialogs reach resources and the content
        // resolver through it.
        context = this;

        VCards = new ArrayList<>();

        operations = new ContactOperations(context);

        if(path == null)
        {
            EUGeneralClass.ShowErrorToast(RestoreProgressActivity.this,"Invalid path!");
            return;
        }

        parseFile(path);

    }

    private void parseFile(String path)
    {
        restoreVCF(path);
    }

    /**
     * Copies the content behind sourceUri into a file at destPath in 4 KiB chunks. The loop stops
     * when read returns -1 at end of stream, and any failure is swallowed, so the caller learns
     * nothing from it.
     */
    private void createFile(Uri sourceUri, String destPath) {
        try {
            InputStream in = context.getContentResolver().openInputStream(sourceUri);
            FileOutputStream out =  new FileOutputStream(destPath);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024*4];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                out.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        catch (Exception e) {

        }
    }

    /**
     * Reads every card from the file synchronously, then starts the background task that decides
     * what happens to each one. If the file can't be opened, the outer catch only logs it, and no
     * task, progress or summary follows.
     */
    public void restoreVCF(String path) {

        try {
            VCardReader reader = new VCardReader(new File(path));
            try {
                // Registered before the first readNext so that custom properties in the file are
                // parsed by this scribe as they are read.
                reader.registerScribe(new AndroidCustomFieldScribe());
                VCard vcard = null;

                while ((vcard = reader.readNext()) != null)
                    VCards.add(vcard);
                // The reader is closed only after the whole file is in VCards. The task never
                // reads the file itself.
                reader.close();
                Log.d("im", "Restoring");

                new AsyncTask<String, String, String>()
                {


                    int count = 0;

                    @Override
                    public void onPreExecute()
                    {//before execution

                        // With 4 cards the step is 0.25. If the file holds no cards, float
                        // division gives Infinity rather than throwing.
                        ProgressBarUpdateValue = 1f / VCards.size();// 1 because progressview max is 1

                        currentProgressValue = ProgressBarUpdateValue;

                        processCounter = 0;
                        totalContact = VCards.size();
                        processPercentages = 0;
                    }

                    @Override
                    public String doInBackground(String... arg0)
                    {//while executing
                        // Publishes a placeholder update before any card is handled. With 4 cards
                        // this shows bar 0.25, "0%" and "0/4", and the counter moves to 1.
                        publishProgress("",context.getResources().getString(R.string.may_take_several_min_string)); // Calls onProgressUpdate
                        // Runs on the worker thread. The counters and lists it changes are read by
                        // onPostExecute only after it returns.
                        restoreContacts();
                        return "Checking Complete";
                    }

                    // Runs on the main thread once per publishProgress call. It shows the current
                    // values and then advances them, so each shown percentage reflects the updates
                    // before it. With 4 cards the second update shows bar 0.5, "25%" and "1/4".
                    @Override
                    public void onProgressUpdate(String... values) { //the process itself
                        restore_progress_bar.setValue(currentProgressValue);
                        currentProgressValue += ProgressBarUpdateValue;

                        try
                        {
                            // Float division never throws here. With no cards, 0/0 gives NaN, and
                            // the int cast below turns that into 0.
                            processPercentages = ((float) processCounter / (float) totalContact) * 100;
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        process_name_in_center.setText(String.format("%d",(int)processPercentages)+"%");
                        processing_name.setText(values[0]);
                        processing_status.setText(values[1]);
                        process_counter.setText(processCounter+"/"+totalContact);

                        // Cards with no phone number publish no update, so the counter may end
                        // below the total.
                        processCounter ++;
                    }

                    @Override
                    public void onPostExecute(String result) { //after execution

                        try {
                            // Plays the default notification sound to signal the end. A failure to
                            // play is only logged and doesn't stop the summary.
                            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notificationSound);
                            r.play();
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        processing_name.setVisibility(View.INVISIBLE);
                        processing_status.setVisibility(View.INVISIBLE);
                        showMessageAboutResult();
                    }

                    // Sorts each card into one of four outcomes. A card with no phone number is
                    // inserted straight away. A card whose first number and name both match is
                    // counted as a full duplicate. A card whose name alone matches an existing id
                    // is queued. Any other card is inserted and recorded as added.
                    private void restoreContacts()
                    {

                        if (VCards.isEmpty() || VCards.size()==0)
                        {
                            return;
                        }
                        else
                        {
                            for (int contactIndx = 0; contactIndx < VCards.size(); contactIndx ++)
                            {
                                // The formatted name can be missing, and then the name is null and
                                // the local delete step below is skipped.
                                String name = VCards.get(contactIndx).getFormattedName() != null
                                        ? VCards.get(contactIndx).getFormattedName().getValue() : null;

                                Log.e("Restore Name:",String.valueOf(name));

                                // delete duplicate contact
                                if (name != null && name.length() > 0)
                                {
                                    // delete duplicates
                                    if (SQLiteContacts.CheckContactNameExist(name))
                                    {
                                        // Removes the entry with this name from the app's own
                                        // SQLite store before the card is matched against device
                                        // contacts.
                                        SQLite_contacts.deleteContactByName(name);
                                    }
                                }

                                if(VCards.get(contactIndx).getTelephoneNumbers() == null || VCards.get(contactIndx).getTelephoneNumbers().size() == 0)
                                {
                                    try
                                    {
                                        // Cards without numbers can't be checked by number, so
                                        // they are inserted directly. They don't count toward
                                        // addedContacts and publish no update.
                                        operations.insertContact(VCards.get(contactIndx));
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                else
                                {
                                    // "Anonymous" stands in for the match check and the progress
                                    // text when the card has no formatted name.
                                    String customername = "Anonymous";

                                    if(VCards.get(contactIndx).getFormattedName() != null)
                                    {
                                        customername = VCards.get(contactIndx).getFormattedName().getValue();
                                    }

                                    // Only the first number of the card is used for matching and
                                    // for a later replace.
                                    String customerContactNumber = VCards.get(contactIndx).getTelephoneNumbers().get(0).getText();

                                    boolean contactExistOrNot = ContactOp.isExistsinContacts(context,customerContactNumber,customername);

                                    if(contactExistOrNot)
                                    {
                                        fullDuplicatesContacts ++;
                                        publishProgress(customername,context.getResources().getString(R.string.contacts_exists_string));
                                    }
                                    else
                                    {
                                        // Any value other than -1 is taken as the id of a device
                                        // contact with the same name, and the card becomes a
                                        // partial match.
                                        int contact_id = ContactOp.isNameExists(context,customername);//contact id that matches the name

                                        if(contact_id != -1)
                                        {
                                            DuplicateVCardInfo vCardInfo = new DuplicateVCardInfo();

                                            // Records what the later replace or merge step needs:
                                            // the card, the existing contact id, the name and the
                                            // first number.
                                            vCardInfo.setDuplicationType(1);
                                            vCardInfo.setVcard(VCards.get(contactIndx));
                                            vCardInfo.setId(contact_id);//id
                                            vCardInfo.setExistingName(customername);
                                            vCardInfo.setContactNumber(customerContactNumber);

                                            duplicatesNames.add(vCardInfo);

                                            publishProgress(customername,context.getResources().getString(R.string.contacts_partially_matched_string));
                                        }
                                        else
                                        {
                                            if(! contactExistOrNot)
                                            {
                                                try
                                                {
                                                    // If insertion throws, the card is neither counted
                                                    // as added nor reported in the progress text.
                                                    operations.insertContact(VCards.get(contactIndx));
                                                    addedContacts.add(VCards.get(contactIndx));
                                                    publishProgress(customername,context.getResources().getString(R.string.contacts_creating_new_string));
                                                }
                                                catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }.execute();
            }
            catch (Exception e)
            {

                e.printStackTrace();
            }
        }
        catch(FileNotFoundException e)
        {
            Log.d("im", "FileNotFoundException:" + e.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d("im", "Exception:"+e.toString());
        }

    }

    /**
     * Builds the summary from the three counts, one line each. For example, 3 added, 0 full
     * matches and 2 partial matches gives the added line, the "no duplicate found" line and the "2
     * … needs action" line.
     */
    public void showMessageAboutResult()
    {
        StringBuilder results = new StringBuilder();

        if(addedContacts.size() != 0)
        {
            results.append((context.getResources().getString(R.string.total)+" " + (addedContacts.size()+" ")+ " "+context.getResources().getString(R.string.new_contacts_added))+ "\n");
        }
        else if(addedContacts.size() == 0)
        {
            results.append( context.getResources().getString(R.string.no_new_contacts_added)+ "\n");
        }

        if(fullDuplicatesContacts == 0 )
        {
            results.append(context.getResources().getString(R.string.no_duplicate_found)+ "\n");
        }
        else if(fullDuplicatesContacts != 0)
        {
            results.append(fullDuplicatesContacts+" "+context.getResources().getString(R.string.duplicates_ignored)+ "\n");
        }

        // The partial-match line is added only when some entries still need a decision. They are
        // resolved after this dialog is closed.
        if(duplicatesNames.size() != 0)
        {
            results.append((duplicatesNames.size())+" "+context.getResources().getString(R.string.partially_duplicates_needs_action)+ "\n");
        }

        showNextStepForResult(results.toString());
    }

    private void showNextStepForResult(String message)
    {
        // A plain Dialog built on the activity context. Its OK button is the only way forward from
        // the summary.
        final Dialog restore_dialog = new Dialog(context);
        restore_dialog.setContentView(R.layout.contact_restore_dialog3);
        restore_dialog.setTitle(context.getResources().getString(R.string.result));

        TextView resultsTv = restore_dialog.findViewById(R.id.currentProcessResultForAllResults);
        resultsTv.setText(message);

        Button ok = restore_dialog.findViewById(R.id.okForAllResults);


        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                restore_dialog.dismiss();
                // Closing the summary goes on to the partly matching contacts, one at a time, when
                // there are any. Otherwise it leaves the screen through onBackPressed, which also
                // finishes the activity.
                if (duplicatesNames.size() != 0) {
                    loopThroughDuplicateNamesArray();
                } else {
                    onBackPressed();
                }
            }
        });

        // The dialog is shown only while the activity isn't finishing. Showing a dialog on a
        // finishing activity can fail because its window is going away.
        if (!((Activity) context).isFinishing())
        {
            //show dialog
            restore_dialog.show();
        }
    }

    /**
     * Resolves entry 0 of the queue under the mode in the static GeneralHelper fields. "oneByOne"
     * opens a dialog for that entry. Otherwise restore_result_options chooses replace or merge,
     * which remove the entry and call this method again, so they work through the rest of the
     * queue without dialogs, one call deep per entry.
     */
    public void loopThroughDuplicateNamesArray()
    {
        // Returns early only when the queue is empty and GeneralHelper.CHECK_FOR_GOOGLE_DRIVE is
        // nonzero. In every other case entry 0 is read.
        if(duplicatesNames.size() == 0 && GeneralHelper.CHECK_FOR_GOOGLE_DRIVE != 0)
        {
            return;
        }

        int id = duplicatesNames.get(0).getId();//contact id
        VCard vCard = duplicatesNames.get(0).getVcard();
        String name = duplicatesNames.get(0).getExistingName();
        String contactNumber = duplicatesNames.get(0).getContactNumber();


        if(GeneralHelper.restore_result.equals("oneByOne"))
        {
            showRestoreOptionsOfPartiallyDuplicatesContacts(id,vCard,name,contactNumber);
        }
        else if(GeneralHelper.restore_result_options.equals("replace"))
        {
            // Replace passes the card's name and first number to updateContact for the matched
            // contact id.
            ContactOp.updateContact(context,name,contactNumber,String.valueOf(id));
            duplicatesNames.remove(0);
            loopThroughDuplicateNamesArray();
        }
        else if(GeneralHelper.restore_result_options.equals("merge"))
        {
            try {
                // Merge inserts the queued card as a contact. If insertion throws, the entry stays
                // at the head and the loop stops there.
                operations.insertContact(vCard);
                duplicatesNames.remove(0);
                loopThroughDuplicateNamesArray();
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
        else if(GeneralHelper.restore_result_options.equals("ignore"))
        {

        }

    }

    /**
     * Shows one partial match with six choices. The single-entry buttons act on entry 0, remove it
     * and continue the loop. The "all" buttons switch the static mode so the loop handles the
     * current and all later entries without asking again.
     */
    public void showRestoreOptionsOfPartiallyDuplicatesContacts(final int id, final VCard vcard,final String name,final String contactNumber)
    {
        String results = "";



        if (duplicatesNames.size() != 0)
        {

            String customerName = (context.getResources().getString(R.string.name))+name+" \n";
            String customerNumber = (context.getResources().getString(R.string.number))+contactNumber+" \n";

            results = customerName+customerNumber;

            final Dialog restore_dialog = new Dialog(RestoreProgressActivity.this);
            restore_dialog.setContentView(R.layout.contact_restore_dialog2);
            restore_dialog.setTitle(context.getResources().getString(R.string.result));
            // Cancelable, so pressing back closes the dialog and leaves entry 0 unresolved, and no
            // further entry is shown.
            restore_dialog.setCancelable(true);

            TextView resultsTv = restore_dialog.findViewById(R.id.currentProcessResult);
            resultsTv.setText(results);

            Button mergeBtn = restore_dialog.findViewById(R.id.mergeBtn);
            Button ignore = restore_dialog.findViewById(R.id.ignoreBtn);
            Button replaceAll = restore_dialog.findViewById(R.id.replcaeAllBtn);
            Button merge_all = restore_dialog.findViewById(R.id.mergeAllBtn);
            Button butignoreAll = restore_dialog.findViewById(R.id.ignoreAllBtn);
            Button replaceBtn = restore_dialog.findViewById(R.id.replcaeBtn);

            replaceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Updates the existing contact with this entry's name and number, as the
                    // replace path in the loop does.
                    ContactOp.updateContact(RestoreProgressActivity.this,name,contactNumber,String.valueOf(id));
                    restore_dialog.dismiss();
                    duplicatesNames.remove(0);

                    loopThroughDuplicateNamesArray();
                }
            });

            mergeBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {



                    try
                    {
                        // Because the loop runs before the dismiss below, the next entry's dialog
                        // is already shown when this one closes. The dismiss runs even when
                        // insertion throws.
                        operations.insertContact(vcard);
                        duplicatesNames.remove(0);
                        loopThroughDuplicateNamesArray();
                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }
                    catch (OperationApplicationException e)
                    {

                        e.printStackTrace();
                    }
                    restore_dialog.dismiss();

                }
            });

            ignore.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Ignoring leaves the device contact and the queued card untouched, and only
                    // drops the entry.
                    restore_dialog.dismiss();
                    duplicatesNames.remove(0);
                    loopThroughDuplicateNamesArray();
                }
            });

            replaceAll.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    restore_dialog.dismiss();

                    // The entry is not removed here. The loop call below handles it under the new
                    // mode, so it is also replaced.
                    GeneralHelper.restore_result = "all";
                    GeneralHelper.restore_result_options = "replace";

                    loopThroughDuplicateNamesArray();
                }
            });

            merge_all.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    restore_dialog.dismiss();

                    // Same as replace all, except each remaining entry, including the current one,
                    // is inserted with insertContact.
                    GeneralHelper.restore_result = "all";
                    GeneralHelper.restore_result_options = "merge";

                    loopThroughDuplicateNamesArray();
                }
            });

            butignoreAll.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    restore_dialog.dismiss();

                    // Only the mode is set, and the loop is not called again, so no dialog follows
                    // and the queued entries are left as they are.
                    GeneralHelper.restore_result = "all";
                    GeneralHelper.restore_result_options = "ignore";
                }
            });

            if (!((Activity) context).isFinishing())
            {
                //show dialog
                restore_dialog.show();
            }
        }
    }

    /**
     * Uses the layout's toolbar as the action bar. Its own title is hidden in favour of the
     * toolbar's TextView, and a back arrow is shown as the home button.
     */
    private void setUpActionBar()
    {

        Toolbar toolbar_actionbar = findViewById(R.id.toolbar_actionbar);

        txt_actionTitle = findViewById(R.id.toolbar_title);

        txt_actionTitle.setText("Restore Progress");

        setSupportActionBar(toolbar_actionbar);

        actionBar = getSupportActionBar();

        actionBar.setDisplayShowTitleEnabled(false);

        actionBar.setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back_arrow);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates R.menu.blank_menu, so only the home arrow handled below acts as an item.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        int id = item.getItemId();

        if (id == android.R.id.home)
        {

            // The home arrow leaves the screen the same way as the back key, through BackScreen.
            onBackPressed();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so a native ad is requested again each time the screen returns to
        // the front.
        AdMobConsent();

    }

    private void AdMobConsent()
    {

        LoadNativeAd();

    }

    private void LoadNativeAd()
    {

        RelativeLayout native_ad_layout = findViewById(R.id.ad_layout);

        FrameLayout frameLayout = findViewById(R.id.native_ad_layout);

        // A fresh ad view is inflated for each request and handed to AdNetworkClass together with
        // the two containers that hold it.
        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad, null);

        AdNetworkClass.ShowNativeAd(RestoreProgressActivity.this,frameLayout,native_ad_layout,adView);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the native ad while the screen is in the background, matching the load in
        // onResume.
        AdNetworkClass.PauseNativeAd();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the native ad when the activity is destroyed.
        AdNetworkClass.DestroyNativeAd();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Runs after the default back handling, so each exit path also clears the ad flag and
        // drops the transition animation.
        BackScreen();
    }

    private void BackScreen()
    {
        // Set again on leaving, as it is in SetView.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        // Zero animation resources make the screen close without a transition.
        overridePendingTransition(0,0);
    }

}
