/*
 * Lists the vCard files kept in the app's external files folder and shows each file's name,
 * last-modified time and card count. It lets the user restore, share or delete one of them.
 * getFileListFromSDCard fills fileArr and array_vcf_files in the same order, so a list position
 * indexes straight into fileArr, and the click handlers in setListView rely on that. Restoring
 * hands a path to RestoreProgressActivity, while deleting reloads both lists from disk and
 * rebuilds the adapter. Banner and interstitial ads are wired in through onResume and the back
 * action, using static flags on EUGeneralHelper.
 */
package com.talverel.mycontacts.manager.rs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.talverel.mycontacts.manager.rs.adapters.RestoreFileListAdapter;
import com.talverel.mycontacts.manager.rs.appads.AdNetworkClass;
import com.talverel.mycontacts.manager.rs.appads.MyInterstitialAdsManager;
import com.talverel.mycontacts.manager.rs.classes.LocalVcfFile;

import ezvcard.Ezvcard;
import ezvcard.VCard;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RestoreContactsActivity extends AppCompatActivity {

    Animation push_animation;

    TextView lbl_no_data;

    private ListView restore_list_view;

    /**
     * Kept parallel to array_vcf_files: entry i of each describes the same file, and the dialog
     * handlers index this array by list position.
     */
    public File[] fileArr;

    private ArrayList<LocalVcfFile> array_vcf_files;

    private RestoreFileListAdapter restore_adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    @SuppressLint("SetTextI18n")
    private void SetView() {
        setContentView(R.layout.activity_restore_contacts);
        LoadInterstitialAd();
        EUGeneralHelper.is_show_open_ad = true;

        // An empty builder gives a VM policy with no checks enabled, and it replaces whatever VM
        // policy the process had before.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);

        setUpActionBar();

        lbl_no_data = findViewById(R.id.lbl_no_files);
        lbl_no_data.setVisibility(View.GONE);

        restore_list_view = findViewById(R.id.restore_list_files);
        // This runs inside onCreate, before the first onResume, so AdMobConsent can always read
        // the list's size.
        array_vcf_files = getFileListFromSDCard();

        if (array_vcf_files.size() > 0) {
            lbl_no_data.setVisibility(View.GONE);
            setListView();
        } else {
            lbl_no_data.setVisibility(View.VISIBLE);
        }
    }

    private ArrayList<LocalVcfFile> getFileListFromSDCard() {

        // Resolves to a folder in the app-specific external storage, which is created here if
        // absent so the listing below finds a directory.
        File dir = getExternalFilesDir("ContactsManager" + File.separator + "VCFFiles");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        ArrayList<LocalVcfFile> localVcfFiles = new ArrayList<>();

        if (dir.isDirectory()) {
            List<VCard> cards = null;
            fileArr = dir.listFiles();
            // Arrays.asList is backed by fileArr, so this reverses the array itself and flips
            // whatever order listFiles returned. The list built below follows this reversed order.
            Collections.reverse(Arrays.asList(fileArr));
            for (File value : fileArr) {
                try {
                    // Every vCard in the file is read, so a file with three cards reports "3". A
                    // file that cannot be read reports "0".
                    cards = Ezvcard.parse(value).all();
                } catch (IOException e) {
                    e.printStackTrace();
                    cards = new ArrayList<>();
                }
                LocalVcfFile localVcfFile = new LocalVcfFile();
                localVcfFile.setFileName(value.getName());
                Date date = new Date(value.lastModified());
                // "HH" is the 24-hour clock, so 14:05:09 shows as 14:05:09.
                localVcfFile.setFileDate(DateFormat.format("yyyy-MM-dd HH:mm:ss", date).toString());
                // The count is stored as text, so three cards become "3".
                localVcfFile.set_Number_of_contacts(cards.size() + "");
                localVcfFiles.add(localVcfFile);
            }
        }
        return localVcfFiles;
    }

    @SuppressLint("SetTextI18n")
    private void setListView() {

        // A new adapter is made on each call, so calling this again after the list changes fully
        // replaces the displayed rows.
        restore_adapter = new RestoreFileListAdapter(RestoreContactsActivity.this, R.layout.raw_restore_list,
                array_vcf_files);

        restore_list_view.setAdapter(restore_adapter);

        // The position comes from the adapter built on array_vcf_files, and the handlers below use
        // it directly as an index into fileArr.
        restore_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                final Dialog dialog_function = new Dialog(RestoreContactsActivity.this);
                dialog_function.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog_function.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_function.setContentView(R.layout.dialog_restore_function);
                RelativeLayout fun_dialog_rel_restore = dialog_function.findViewById(R.id.fun_dialog_rel_restore);
                RelativeLayout fun_dialog_rel_share = dialog_function.findViewById(R.id.fun_dialog_rel_share);
                RelativeLayout fun_dialog_rel_delete = dialog_function.findViewById(R.id.fun_dialog_rel_delete);

                fun_dialog_rel_restore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(push_animation);
                        // The chooser dialog is dismissed first, so the restore screen opens with
                        // the dialog already gone.
                        dialog_function.dismiss();
                        importToDevice(fileArr[position]);
                    }
                });

                fun_dialog_rel_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(push_animation);
                        dialog_function.dismiss();
                        shareFile(fileArr[position]);
                    }
                });

                fun_dialog_rel_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(push_animation);
                        dialog_function.dismiss();
                        // Deletion needs a second confirming dialog, and only the Yes button calls
                        // deleteFile.
                        final Dialog delete_dialog = new Dialog(RestoreContactsActivity.this, R.style.TransparentBackground);
                        delete_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        delete_dialog.setContentView(R.layout.dialog_conform_delete);
                        TextView dialog_conform_txt_message = delete_dialog.findViewById(R.id.dialog_conform_txt_message);
                        RelativeLayout but_yes = delete_dialog.findViewById(R.id.rltv_btn_yes);
                        RelativeLayout but_no = delete_dialog.findViewById(R.id.rltv_btn_no);
                        dialog_conform_txt_message.setText("Do you want to delete file?");


                        but_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                v.startAnimation(push_animation);
                                deleteFile(fileArr[position]);
                                delete_dialog.dismiss();
                            }
                        });

                        but_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                v.startAnimation(push_animation);
                                delete_dialog.dismiss();
                            }
                        });
                        delete_dialog.show();
                    }
                });

                dialog_function.show();
            }
        });
    }

    public void importToDevice(File file) {
        openBackup(file);
    }

    public void openBackup(File file) {
        try {
            // Builds a path under the VCF folder whose last part is the chosen file's name, and
            // runs mkdirs on it if nothing exists there. Its trimmed absolute path is sent to
            // RestoreProgressActivity as the "path" extra.
            File dir = getExternalFilesDir("ContactsManager" + File.separator + "VCFFiles" + File.separator + file.getName());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String selectedFileString = dir.getAbsolutePath().trim();
            Intent intent = new Intent(this, RestoreProgressActivity.class);
            intent.putExtra("path", selectedFileString);
            startActivity(intent);
        } catch (Exception ignored) {

        }
    }

    public void shareFile(File file) {
        Intent intentShare = new Intent(android.content.Intent.ACTION_SEND);
        // The later setDataAndType call replaces this type with the one looked up for "vcf".
        intentShare.setType("vnd.android.cursor.dir/email");

        // The file is shared as a content URI rather than a raw path. The authority is the package
        // name plus ".provider", and FileProvider throws IllegalArgumentException if the file lies
        // outside the paths that provider is configured to serve.
        Uri uri = FileProvider.getUriForFile(RestoreContactsActivity.this, getApplicationContext().getPackageName() + ".provider", file);

        // MimeTypeMap returns null when it has no mapping for the extension, in which case the
        // intent carries no type.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("vcf");
        intentShare.setDataAndType(uri, mimeType);

        intentShare.putExtra(android.content.Intent.EXTRA_STREAM, uri);
        intentShare.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject");
        startActivity(Intent.createChooser(intentShare, "Send email..."));
    }

    public void deleteFile(File file) {
        // Uses the same path derivation as openBackup: the VCF folder plus the selected file's
        // name.
        File dir = getExternalFilesDir("ContactsManager" + File.separator + "VCFFiles" + File.separator + file.getName());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (dir.exists()) {
            // The in-memory entry is removed only when delete reports success, matching by file
            // name and removing just the first match.
            if (dir.delete()) {
                for (int i = 0; i < array_vcf_files.size(); i++) {
                    if (file.getName().equals(array_vcf_files.get(i).getFileName())) {
                        array_vcf_files.remove(i);
                        break;
                    }
                }
            }
        }
        // The list is reread from disk in every case, which also rebuilds fileArr in the same
        // order so positions stay aligned. The empty-state label is updated, and the toast appears
        // whether or not delete returned true.
        array_vcf_files = getFileListFromSDCard();
        setListView();
        lbl_no_data.setVisibility(array_vcf_files.size() > 0 ? View.GONE : View.VISIBLE);
        Toast.makeText(RestoreContactsActivity.this, getResources().getString(R.string.file_is_deleted_string), Toast.LENGTH_SHORT).show();
    }

    ActionBar actionBar;
    TextView txt_actionTitle;

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);

        txt_actionTitle = findViewById(R.id.toolbar_title);
        // The text goes on a custom TextView because the toolbar's built-in title is turned off
        // below.
        txt_actionTitle.setText("Contact Restore");

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back_arrow);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow is routed through onBackPressed, so it takes the same
        // interstitial-ad path as the system back action.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        // A banner is requested only when at least one file is listed. With no files, the ad
        // layout is hidden.
        if (array_vcf_files.size() > 0) {
            LoadBannerAd();
        } else {
            RelativeLayout mAdLayout = findViewById(R.id.ad_layout);
            AdNetworkClass.HideAdLayout(mAdLayout);
        }
    }

    private void LoadBannerAd() {
        RelativeLayout mAdLayout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this, mAdLayout);
    }

    MyInterstitialAdsManager interstitialAdManager;

    private void LoadInterstitialAd() {
        // On a successful ad, this closes the screen and clears the interstitial flag. On failure,
        // it only sets the flag back to true.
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
        // interstitialAdManager is assigned in SetView, so after onCreate the ad branch is taken.
        // In both branches super.onBackPressed still runs afterward, with the exit animation
        // turned off.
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
     * Sets the open-ad flag so it is on as the screen closes, then finishes with no transition
     * animation.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
