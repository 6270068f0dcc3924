/*
 * Backs up the device's phone contacts to a PDF, plain-text or VCF file in the app's external
 * files area. A tap on one of three rows sets the static SAVE_TYPE and calls startProcess. On the
 * first run startProcess loads contacts into the static TempContactHandler and then opens a dialog
 * with a suggested file name; later runs open the dialog directly. Confirming calls saveContacts,
 * which builds the target path, refuses existing files and starts a ContactsSavingTask that writes
 * through saveToPdf, saveToText or VCardCreator. All three writers read the shared
 * TempContactHandler list, so the list must be filled before a save is queued. The rest sets up
 * the toolbar, the native and interstitial ads, and leaving the screen.
 */
package com.talverel.mycontacts.manager.rs;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.talverel.mycontacts.manager.rs.appads.AdNetworkClass;
import com.talverel.mycontacts.manager.rs.appads.MyInterstitialAdsManager;
import com.talverel.mycontacts.manager.rs.utils.BackgroundTask;
import com.talverel.mycontacts.manager.rs.utils.SavedFile;
import com.talverel.mycontacts.manager.rs.utils.TempContactHandler;
import com.talverel.mycontacts.manager.rs.utils.TempContacts;
import com.talverel.mycontacts.manager.rs.utils.VCardCreator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BackupToolsActivity extends AppCompatActivity {

    /**
     * Selects the output format for the whole activity: 0 is PDF, 1 is text and 2 is VCF. Each
     * ContactsSavingTask keeps the value it was made with, so a later change does not affect a save
     * that is already queued or running.
     */
    public static int SAVE_TYPE;
    /**
     * Font size for the PDF header lines. The two table fields below are initialised from it in
     * declaration order, so table text is 12 and column titles are 13.
     */
    int basicInfoFontSize = 12;
    /**
     * Stays true until the first contact load starts. Once it is false, startProcess and
     * loadContacts skip the query and go straight to the name dialog with whatever
     * TempContactHandler already holds.
     */
    boolean contactsChangePossible = true;
    int tableInfoFontSize = basicInfoFontSize;
    int tableTitleFontSize = tableInfoFontSize + 1;
    /**
     * File names checked by the name suggestion loop in getUserInputForFile. SetView creates it
     * empty and the loop reads it through getSavedFileArrayList.
     */
    ArrayList<SavedFile> savedFileArrayList;
    Animation push_animation;
    Point screenInfo;
    RelativeLayout rel_backup_pdf, rel_backup_vcf, rel_backup_text;
    ActionBar actionBar;
    TextView txt_actionTitle;
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_backup_tools);

        LoadInterstitialAd();

        EUGeneralHelper.is_show_open_ad = true;

        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);

        setUpActionBar();

        rel_backup_pdf = findViewById(R.id.backup_rel_backup_pdf);
        rel_backup_vcf = findViewById(R.id.backup_rel_backup_vcf);
        rel_backup_text = findViewById(R.id.backup_rel_backup_text);

        savedFileArrayList = new ArrayList<>();
        screenInfo = new Point();
        // Fills screenInfo with the display width and height in pixels.
        getWindowManager().getDefaultDisplay().getSize(screenInfo);


        // Each row stores its format code in SAVE_TYPE before startProcess runs, because getExt
        // and saveContacts read that value later.
        rel_backup_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SAVE_TYPE = 0;
                startProcess();
            }
        });

        rel_backup_vcf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SAVE_TYPE = 2;
                startProcess();
            }
        });

        rel_backup_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SAVE_TYPE = 1;
                startProcess();
            }
        });
    }

    //reads contacts from phone and adds to tempContactHandler
    public void loadContacts() {

        if (contactsChangePossible) {
            // Emptying the shared list first stops a fresh load from adding to contacts kept from
            // an earlier one.
            TempContactHandler.clear();
            new BackgroundTask(this) {
                @Override
                public void doInBackground() {
                    // Only two columns are requested. Index 0 is sort_key, which is used as the
                    // display name, and index 1 is data1, the phone number for this data kind.
                    // Rows come back ordered by sort_key.
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"sort_key", "data1"}, null, null, "sort_key ASC");
                    if (phones != null) {
                        //add contacts
                        while (phones.moveToNext()) {
                            String name = phones.getString(0);
                            // The regex strips hyphens, spaces, parentheses and every "+91"
                            // sequence. For example, "+91 (98) 765-4321" becomes "987654321".
                            String phno = phones.getString(1).replaceAll("([- )(]|\\+91)", "");
                            TempContactHandler.addContact(name, phno);
                        }
                        phones.close();
                    }
                }

                @Override
                public void onPostExecute() {
                    // The dialog is opened from onPostExecute, not right after execute, so the
                    // name prompt is tied to the end of the load.
                    getUserInputForFile();
                }
            }.execute();

            // The flag is cleared right after execute, so a later tap takes the else branch even
            // while the load is still running.
            contactsChangePossible = false;
        } else getUserInputForFile();
    }

    /**
     * Shows a dialog with a suggested name. OK passes the trimmed text to saveContacts and closes
     * the dialog only when that call returns true; Cancel just closes it.
     */
    public void getUserInputForFile() {
        final Dialog input_dialog = new Dialog(BackupToolsActivity.this);
        input_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before content is set, so this call
        // must come before setContentView.
        input_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        input_dialog.setContentView(R.layout.dialog_eneter_name);
        // Back presses and outside touches do not dismiss the dialog, so only the two buttons can
        // close it.
        input_dialog.setCancelable(false);
        input_dialog.show();

        final RelativeLayout rel_ok = input_dialog.findViewById(R.id.dialog_enter_rel_ok);
        final RelativeLayout rel_cancel = input_dialog.findViewById(R.id.dialog_enter_rel_cancel);
        ArrayList<SavedFile> savedFileArrayList = getSavedFileArrayList();
        boolean exists = true;
        int cnt = 1;
        String fileName = "My Contacts ";
        // Finds the smallest N from 1 for which "My Contacts N" plus the current extension is not
        // in the list. If "My Contacts 1.pdf" is listed, the first pass sets exists and resets the
        // prefix, and the second pass gives "My Contacts 2". Without the reset, fileName would
        // grow in place to "My Contacts 12".
        while (exists) {
            fileName = fileName + cnt;
            exists = false;
            for (SavedFile savedFile : savedFileArrayList) {
                if (savedFile.getFileName().equals(fileName + getExt())) {
                    exists = true;
                    break;
                }
            }

            cnt++;
            if (exists) {
                fileName = "My Contacts ";
            }
        }


        final EditText et_file_name = input_dialog.findViewById(R.id.dialog_enter_et_save);
        et_file_name.setText(fileName);
        // Puts the cursor after the suggested text so the user can edit the end of the name.
        et_file_name.setSelection(et_file_name.getText().length());

        rel_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(push_animation);
                String newFileName = et_file_name.getText().toString().trim();
                // Short-circuit evaluation means saveContacts is never called with an empty name.
                // A false return, such as for an existing file, keeps the dialog open and shows
                // this toast after the error toast from saveContacts.
                if (newFileName.equals("") || !saveContacts(newFileName)) {
                    Toast.makeText(BackupToolsActivity.this, "Please enter file name!", Toast.LENGTH_SHORT).show();
                } else {
                    // This toast appears as soon as the save is queued. The outcome of the write
                    // is reported later by ContactsSavingTask.onPostExecute.
                    Toast.makeText(BackupToolsActivity.this, "All Contact Backup Successfully!", Toast.LENGTH_SHORT).show();
                    input_dialog.dismiss();
                }
            }
        });

        rel_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(push_animation);
                input_dialog.dismiss();
            }
        });
    }

    /**
     * Returns true once a ContactsSavingTask has been started. Returns false if the target file
     * exists or SAVE_TYPE is not 0, 1 or 2. Writing, and any error during it, happens later in the
     * task.
     */
    public boolean saveContacts(String fileName) {
        // The dialog has already trimmed the name and checked that it is not empty.
        fileName = fileName.trim();

        // All three format folders sit under ContactsManager and are prepared on every call,
        // whichever format is chosen.
        File rootDir = getExternalFilesDir("ContactsManager");
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }

        File pdfDir = getExternalFilesDir("ContactsManager" + File.separator + "PDFFiles");
        if (!pdfDir.exists()) {
            pdfDir.mkdirs();
        }

        File vcfDir = getExternalFilesDir("ContactsManager" + File.separator + "VCFFiles");
        if (!vcfDir.exists()) {
            vcfDir.mkdirs();
        }

        File textDir = getExternalFilesDir("ContactsManager" + File.separator + "TEXTFiles");
        if (!textDir.exists()) {
            textDir.mkdirs();
        }

        if (SAVE_TYPE == 0) {
            // For example, the name "Family" with SAVE_TYPE 0 gives PDFFiles/Family.pdf. An
            // existing file is never overwritten, because the method returns before any task
            // starts.
            File fileDirPDF = new File(pdfDir.getAbsolutePath(), fileName + ".pdf");
            if (fileDirPDF.exists()) {
                EUGeneralClass.ShowErrorToast(this, "File named \"" + fileDirPDF.getName() + "\" already exists" + "\nType another name!");
                return false;
            }

            // Writing happens off the UI thread. The task keeps SAVE_TYPE as it is at this point.
            new ContactsSavingTask().execute(fileDirPDF);
            return true;
        } else if (SAVE_TYPE == 1) {
            File fileDirText = new File(textDir.getAbsolutePath(), fileName + ".txt");
            if (fileDirText.exists()) {
                EUGeneralClass.ShowErrorToast(this, "File named \"" + fileDirText.getName() + "\" already exists" + "\nType another name!");
                return false;
            }

            new ContactsSavingTask().execute(fileDirText);
            return true;
        } else if (SAVE_TYPE == 2) {
            File fileDirVcf = new File(vcfDir.getAbsolutePath(), fileName + ".vcf");
            if (fileDirVcf.exists()) {
                EUGeneralClass.ShowErrorToast(this, "File named \"" + fileDirVcf.getName() + "\" already exists" + "\nType another name!");
                return false;
            }

            new ContactsSavingTask().execute(fileDirVcf);
            return true;
        } else return false;
    }

    //entry point
    public void startProcess() {
        // contacts are loaded only once; later calls go straight to the file name dialog
        if (contactsChangePossible) {
            loadContacts();
            contactsChangePossible = false;
        } else getUserInputForFile();
    }


    /**
     * The name suggestion loop uses this extension. Values outside 0 to 2 give ".any", and
     * saveContacts also rejects those values.
     */
    public String getExt() {
        if (SAVE_TYPE == 0)
            return ".pdf";
        else if (SAVE_TYPE == 1)
            return ".txt";
        else if (SAVE_TYPE == 2)
            return ".vcf";
        else
            return ".any";
    }

    /**
     * Runs inside the task. The PdfWriter is registered before open so the document is tied to the
     * output stream, and the page size is set before open so the first page is already A4. Only
     * the two caught exceptions turn into false; any other exception leaves the method.
     */
    public boolean saveToPdf(File fileDirPDF) {
        Document document = new Document();
        try {
            PdfWriter.getInstance(document, new FileOutputStream(fileDirPDF));
            document.setPageSize(PageSize.A4);
            document.open();
            addBasicInfo(document);
            addTable(document);
            // Closing the document writes the remaining content and ends the file; without it the
            // PDF would be incomplete.
            document.close();
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void addBasicInfo(Document document) throws DocumentException {
        Font f = new Font(Font.FontFamily.HELVETICA, basicInfoFontSize, Font.BOLD, BaseColor.BLACK);
        Paragraph basicInfo = new Paragraph();
        basicInfo.add(new Paragraph("Total contacts  " + TempContactHandler.getTotalContacts(), f));
        // The pattern prints day/month/four-digit year, then three spaces, then a 12-hour time
        // with an AM/PM marker, using the default locale.
        basicInfo.add(new Paragraph("Date Created    " + (new SimpleDateFormat("dd/MM/yyyy   hh:mm aa").format(new Date())), f));
        document.add(basicInfo);
    }

    private void addTable(Document document) throws DocumentException {
        Font titleFont = new Font(Font.FontFamily.HELVETICA, tableTitleFontSize, Font.BOLD, BaseColor.BLACK);
        Font infoFont = new Font(Font.FontFamily.HELVETICA, tableInfoFontSize, Font.BOLD, BaseColor.BLACK);

        // Relative column widths of 1:3:3 give the serial column one seventh of the table width,
        // and the name and number columns three sevenths each.
        PdfPTable table = new PdfPTable(new float[]{1f, 3f, 3f});
        PdfPCell cell;

        cell = new PdfPCell(new Phrase("Srno", titleFont));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setIndent(4f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Name", titleFont));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setIndent(4f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Phone number", titleFont));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setIndent(4f);
        table.addCell(cell);

        // Marks the first row as a header, so iText repeats the column titles on every page the
        // table spans.
        table.setHeaderRows(1);

        for (int i = 0; i < TempContactHandler.getTotalContacts(); i++) {
            // Serial numbers start at 1, while the list index starts at 0.
            cell = new PdfPCell(new Phrase((i + 1) + "", infoFont));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setIndent(4f);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase((TempContactHandler.tempContacts.get(i)).name, infoFont));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setIndent(4f);
            table.addCell(cell);

            StringBuilder allPhones = new StringBuilder();
            for (String phone : TempContactHandler.tempContacts.get(i).phno) {
                allPhones.append(phone + ", ");
            }
            // Joins all numbers of one contact. For example, "123" and "456" build "123, 456, ",
            // and the two deleteCharAt calls remove the trailing comma and space to leave "123,
            // 456".
            allPhones.deleteCharAt(allPhones.length() - 1);
            allPhones.deleteCharAt(allPhones.length() - 1);
            cell = new PdfPCell(new Phrase(allPhones.toString(), infoFont));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setIndent(4f);
            table.addCell(cell);
        }
        document.add(table);
    }

    public void notifySystemForFileUpdate(File file) {
        // Adds the file to the media database, with no MIME type or completion callback.
        MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
    }

    public ArrayList<SavedFile> getSavedFileArrayList() {
        return savedFileArrayList;
    }

    /**
     * Writes the header lines, a column title row and one padded row per contact. Every Exception
     * and Throwable is caught here and returned as false.
     */
    public boolean saveToText(File fileDirText) throws Exception {
        try {
            FileWriter fstream = new FileWriter(fileDirText);//open connection
            BufferedWriter out = new BufferedWriter(fstream);
            // Sets the column width to TempContactHandler.max plus four. With max at 10, the title
            // row gets "Name" and 10 spaces, and "Alice" gets 9 spaces, so "Number" and the
            // numbers both start 14 characters after the tab. A longer name gets no padding.
            int max = TempContactHandler.max + 4;

            //basic information
            String tab = "\t";
            out.write(tab + "Total Contacts      " + TempContactHandler.getTotalContacts());
            out.newLine();
            out.write(tab + "Date Created        " + (new SimpleDateFormat("dd/MM/yyyy   hh:mm aa").format(new Date())));
            out.newLine();
            out.newLine();

            StringBuilder column = new StringBuilder();
            column.append(tab + "Name");
            appendSpaces(column, max - 4);
            column.append("Number");

            out.write(column.toString());
            out.newLine();
            out.newLine();

            //details about each contact
            StringBuilder contactsDetail;
            for (TempContacts contact : TempContactHandler.tempContacts) {
                contactsDetail = new StringBuilder();
                contactsDetail.append(tab + contact.name);
                appendSpaces(contactsDetail, max - (contact.name).length());

                for (String str : contact.phno) {
                    contactsDetail.append(str + ", ");
                }
                // Removes the trailing ", " in the same way as the PDF table.
                contactsDetail.deleteCharAt(contactsDetail.length() - 1);
                contactsDetail.deleteCharAt(contactsDetail.length() - 1);

                out.write(contactsDetail.toString());
                out.newLine();
            }
            //Close the output stream
            out.close();
            // Closing the BufferedWriter flushes its text and also closes the FileWriter, so this
            // second close has nothing left to do.
            fstream.close();
            // The scan is requested only after the streams are closed, so the scanner sees the
            // complete file.
            notifySystemForFileUpdate(fileDirText);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    /**
     * Appends count spaces; a count of zero or less appends none.
     */
    private void appendSpaces(StringBuilder builder, int count) {
        for (int i = 0; i < count; i++)
            builder.append(" ");
    }

    /**
     * Writes one file off the UI thread. params[0] is the target file that saveContacts built, and
     * the result goes to onPostExecute on the UI thread.
     */
    private class ContactsSavingTask extends AsyncTask<File, Void, Boolean> {
        private final int save_type = SAVE_TYPE;

        public ContactsSavingTask() {

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(File... params) {
            // Starts as true because the VCF branch has no return value to read, so that branch
            // counts as a success unless its catch sets the flag to false.
            boolean flag = true;


            // Each format reports a failure through the return value.
            if (save_type == 0)
                flag = saveToPdf(params[0]);
            else if (save_type == 1) {
                try {
                    flag = saveToText(params[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    flag = false;
                }
            } else if (save_type == 2) {
                try {
                    // VCardCreator gets the shared contact list directly. Any Throwable from
                    // building or writing the card marks the save as failed.
                    new VCardCreator(params[0], TempContactHandler.tempContacts).createVCFFile();
                } catch (Throwable e) {
                    e.printStackTrace();
                    flag = false;
                }

                // This call sits after the try, so the scan is requested even when createVCFFile
                // threw.
                notifySystemForFileUpdate(params[0]);
            } else
                flag = false;

            return flag;
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A failed save of any format is reported here. Only successful VCF saves get a toast
            // here; the other formats rely on the toast already shown by the dialog.
            if (!result)
                EUGeneralClass.ShowErrorToast(BackupToolsActivity.this, "Contacts backup failed!");
            else if (save_type == 2)
                Toast.makeText(BackupToolsActivity.this, "Successfully Backup all contacts!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the same query and cursor cleanup as the load in loadContacts, but without clearing
     * TempContactHandler first. It then opens the name dialog from onPostExecute.
     */
    private class ContactsLoadingTask extends AsyncTask<Void, Void, Void> {
        public ContactsLoadingTask() {

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"sort_key", "data1"}, null, null, "sort_key ASC");
            if (phones != null) {
                //add contacts
                while (phones.moveToNext()) {
                    String name = phones.getString(0);
                    String phno = phones.getString(1).replaceAll("([- )(]|\\+91)", "");
                    TempContactHandler.addContact(name, phno);
                }
                phones.close();
            }

            return null;
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            getUserInputForFile();
        }
    }

    /**
     * Uses the layout's toolbar as the action bar with its title hidden; the title text goes in a
     * separate TextView. It also shows a custom back arrow, whose clicks reach
     * onOptionsItemSelected as the home item.
     */
    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);

        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("Contact Backup");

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
        int id = item.getItemId();
        // The home case has no break, but it is the only case, so control reaches super either
        // way.
        switch (id) {
            case android.R.id.home:
                BackupToolsActivity.this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A native ad is requested on every resume. onPause pauses it and onDestroy destroys it.
        AdMobConsent();
    }

    private void AdMobConsent() {

        LoadNativeAd();
    }

    private void LoadNativeAd() {
        RelativeLayout native_ad_main_layout = findViewById(R.id.ad_layout);
        FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
        // A new NativeAdView is inflated without a parent on each call, and ShowNativeAd receives
        // the containers for it.
        NativeAdView adView =
                (NativeAdView)
                        getLayoutInflater()
                                .inflate(R.layout.layout_native_ad, null);

        AdNetworkClass.ShowNativeAd(this, frameLayout, native_ad_main_layout, adView);
    }

    @Override
    protected void onPause() {
        super.onPause();

        AdNetworkClass.PauseNativeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AdNetworkClass.DestroyNativeAd();
    }

    private void LoadInterstitialAd() {
        // A shown interstitial leaves the screen through BackScreen and clears the shared
        // interstitial flag. A failed one sets the flag to true instead.
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();

                EUGeneralHelper.is_show_interstitial_ad = false;
            }

            @Override
            public void onFailedInterstitialAd() {

                EUGeneralHelper.is_show_interstitial_ad = true;
            }
        };
    }

    @Override
    public void onBackPressed() {
        // ShowInterstitialAd is called when a manager exists; without one, BackScreen finishes at
        // once. In both cases super.onBackPressed still runs, and the zero transition removes the
        // exit animation.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
        } else {
            BackScreen();

            EUGeneralHelper.is_show_interstitial_ad = true;
        }

        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    /**
     * Sets the shared open-ad flag, finishes the activity and suppresses its exit animation.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;

        finish();
        overridePendingTransition(0, 0);
    }
}
