/*
 * Lists the PDF, VCF and text files the app has saved under its app-specific external storage, one
 * RecyclerView per type, with a header row per type that switches which list is shown. Setup
 * builds the screen once: it resolves each folder, walks it recursively to collect matching paths
 * into a static list, and hands that list to the type's adapter. Lists, folders, RecyclerViews and
 * indicator views are static so that the static refresh methods can rescan one folder and rebind
 * its list later, which only works after setup has assigned them. Ads are prepared on every
 * resume, and back navigation goes through the interstitial manager when one exists.
 */
package com.talverel.mycontacts.manager.rs;

import android.content.Context;
import android.os.Bundle;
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

import com.talverel.mycontacts.manager.rs.adapters.PDFFilesAdapter;
import com.talverel.mycontacts.manager.rs.adapters.TEXTFilesAdapter;
import com.talverel.mycontacts.manager.rs.adapters.VCFFilesAdapter;
import com.talverel.mycontacts.manager.rs.appads.AdNetworkClass;
import com.talverel.mycontacts.manager.rs.appads.MyInterstitialAdsManager;

import java.io.File;
import java.util.ArrayList;

public class MyFilesActivity extends AppCompatActivity {
    TextView txt_actionTitle;
    /**
     * Shared message label whose text is rewritten for whichever category is selected, or for the
     * all-empty case at startup.
     */
    static TextView txt_no_data;
    /**
     * Assigned to the current instance during setup, so it refers to the most recently created
     * screen.
     */
    public static MyFilesActivity my_files_activity;
    static PDFFilesAdapter pdf_files_adapter;
    static VCFFilesAdapter vcf_files_adapter;
    static TEXTFilesAdapter text_files_adapter;
    ActionBar actionBar;
    /**
     * Indicator under each category header; the selected one is VISIBLE and the others INVISIBLE,
     * so they keep their space and the header row does not shift.
     */
    static View view_pdf, view_vcf, view_text;
    static File pdf_file, vcf_file, text_file;
    /**
     * Path lists filled by the Search*Dir methods and handed to the adapters by reference; refresh
     * clears and refills them before building a new adapter.
     */
    static ArrayList<String> array_vcf_files;
    static ArrayList<String> array_pdf_files;
    static ArrayList<String> array_text_files;
    static RecyclerView rv_pdf_files, rv_vcf_files, rv_text_files;
    RelativeLayout rel_pdf, rel_vcf, rel_text;
    Animation push_animation;
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    /**
     * Order matters: the lists must exist before the folder scans append to them, and each scan
     * must finish before its adapter is built so the adapter starts with the found paths.
     */
    private void SetView() {
        setContentView(R.layout.activity_my_files);
        my_files_activity = this;
        EUGeneralHelper.is_show_open_ad = true;
        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);

        setUpActionBar();
        txt_no_data = findViewById(R.id.lbl_no_data);
        // Hidden until all three scans are done and the empty check below decides.
        txt_no_data.setVisibility(View.GONE);
        array_pdf_files = new ArrayList<>();
        array_vcf_files = new ArrayList<>();
        array_text_files = new ArrayList<>();

        view_pdf = findViewById(R.id.view_pdf);
        view_vcf = findViewById(R.id.view_vcf);
        view_text = findViewById(R.id.view_text);

        rv_pdf_files = findViewById(R.id.rv_pdflist);
        rv_vcf_files = findViewById(R.id.rv_vcflist);
        rv_text_files = findViewById(R.id.rv_textlist);
        rel_pdf = findViewById(R.id.my_files_rel_pdf);
        rel_vcf = findViewById(R.id.my_files_rel_vcf);
        rel_text = findViewById(R.id.my_files_rel_text);

        // Resolves ContactsManager/PDFFiles inside the app's external files area; mkdirs creates
        // every missing level of that path.
        pdf_file = getExternalFilesDir("ContactsManager" + File.separator + "PDFFiles");
        if (!pdf_file.exists()) pdf_file.mkdirs();

        SearchPDFDir(pdf_file);
        rv_pdf_files.setLayoutManager(new LinearLayoutManager(this));
        pdf_files_adapter = new PDFFilesAdapter(this, array_pdf_files);
        rv_pdf_files.setAdapter(pdf_files_adapter);

        vcf_file = getExternalFilesDir("ContactsManager" + File.separator + "VCFFiles");
        if (!vcf_file.exists()) vcf_file.mkdirs();

        SearchVCFDir(vcf_file);
        rv_vcf_files.setLayoutManager(new LinearLayoutManager(this));
        vcf_files_adapter = new VCFFilesAdapter(this, array_vcf_files);
        rv_vcf_files.setAdapter(vcf_files_adapter);

        text_file = getExternalFilesDir("ContactsManager" + File.separator + "TEXTFiles");
        if (!text_file.exists()) text_file.mkdirs();

        SearchTextDir(text_file);
        rv_text_files.setLayoutManager(new LinearLayoutManager(this));
        text_files_adapter = new TEXTFilesAdapter(this, array_text_files);
        rv_text_files.setAdapter(text_files_adapter);

        // The general message appears only when all three scans found nothing. No category method
        // runs here, so list and indicator visibility stay as the layout defines them until a
        // header is tapped or a refresh runs.
        if (array_vcf_files.size() == 0 && array_pdf_files.size() == 0 && array_text_files.size() == 0) {
            txt_no_data.setText("No files available!");
            txt_no_data.setVisibility(View.VISIBLE);
        } else {
            txt_no_data.setVisibility(View.GONE);
        }

        // Each header row selects its category, swapping the visible list, indicator and empty
        // message.
        rel_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PDFCategoryActivated();
            }
        });

        rel_vcf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VCFCategoryActivated();
            }
        });

        rel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextCategoryActivated();
            }
        });
    }

    /**
     * Depth-first walk that appends the path of every file whose name ends in ".pdf" to
     * array_pdf_files; the match is case-sensitive, so "a.PDF" is skipped. It never clears the
     * list, so callers clear first or paths repeat. listFiles gives null for a non-directory or a
     * read error, and then nothing is added. Order follows listFiles, which is unsorted. The
     * returned dir is the argument unchanged.
     */
    public static File SearchPDFDir(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    SearchPDFDir(listFile[i]);
                } else {
                    if (listFile[i].getName().endsWith(".pdf")) {
                        array_pdf_files.add(listFile[i].getPath());
                    }
                }
            }
        }
        return dir;
    }

    /**
     * Same walk as SearchPDFDir, collecting names ending in ".vcf" into array_vcf_files.
     */
    public static File SearchVCFDir(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    SearchVCFDir(listFile[i]);
                } else {
                    if (listFile[i].getName().endsWith(".vcf")) {
                        array_vcf_files.add(listFile[i].getPath());
                    }
                }
            }
        }
        return dir;
    }

    /**
     * Same walk as SearchPDFDir, collecting names ending in ".txt" into array_text_files.
     */
    public static File SearchTextDir(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    SearchTextDir(listFile[i]);
                } else {
                    if (listFile[i].getName().endsWith(".txt")) {
                        array_text_files.add(listFile[i].getPath());
                    }
                }
            }
        }
        return dir;
    }

    /**
     * Clears then rescans so the list matches the folder exactly, rebinds a fresh adapter, then
     * selects the PDF category so the user sees the result and the empty message is recomputed.
     * Needs the static fields from setup.
     */
    public static void refreshPDFFiles(Context context) {
        array_pdf_files.clear();
        SearchPDFDir(pdf_file);
        pdf_files_adapter = new PDFFilesAdapter(context, array_pdf_files);
        rv_pdf_files.setAdapter(pdf_files_adapter);
        PDFCategoryActivated();
    }

    /**
     * Same rescan, rebind and select sequence as refreshPDFFiles, for the VCF folder.
     */
    public static void refreshVCFFiles(Context context) {
        array_vcf_files.clear();
        SearchVCFDir(vcf_file);
        vcf_files_adapter = new VCFFilesAdapter(context, array_vcf_files);
        rv_vcf_files.setAdapter(vcf_files_adapter);
        VCFCategoryActivated();

    }

    /**
     * Same rescan, rebind and select sequence as refreshPDFFiles, for the text folder.
     */
    public static void refreshTEXTFiles(Context context) {
        array_text_files.clear();
        SearchTextDir(text_file);
        text_files_adapter = new TEXTFilesAdapter(context, array_text_files);
        rv_text_files.setAdapter(text_files_adapter);
        TextCategoryActivated();

    }

    /**
     * Shows only the PDF list; GONE on the other lists frees their space. The message depends only
     * on the PDF count, e.g. zero PDFs but five VCFs still shows "No PDF files available!".
     */
    private static void PDFCategoryActivated() {
        rv_pdf_files.setVisibility(View.VISIBLE);
        rv_vcf_files.setVisibility(View.GONE);
        rv_text_files.setVisibility(View.GONE);
        view_pdf.setVisibility(View.VISIBLE);
        view_vcf.setVisibility(View.INVISIBLE);
        view_text.setVisibility(View.INVISIBLE);
        if (array_pdf_files.size() == 0) {
            txt_no_data.setText("No PDF files available!");
            txt_no_data.setVisibility(View.VISIBLE);
        } else {
            txt_no_data.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of PDFCategoryActivated for the VCF list and count.
     */
    private static void VCFCategoryActivated() {
        rv_pdf_files.setVisibility(View.GONE);
        rv_vcf_files.setVisibility(View.VISIBLE);
        rv_text_files.setVisibility(View.GONE);
        view_pdf.setVisibility(View.INVISIBLE);
        view_vcf.setVisibility(View.VISIBLE);
        view_text.setVisibility(View.INVISIBLE);
        if (array_vcf_files.size() == 0) {
            txt_no_data.setText("No VCF files available!");
            txt_no_data.setVisibility(View.VISIBLE);
        } else {
            txt_no_data.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of PDFCategoryActivated for the text list and count.
     */
    private static void TextCategoryActivated() {
        rv_pdf_files.setVisibility(View.GONE);
        rv_vcf_files.setVisibility(View.GONE);
        rv_text_files.setVisibility(View.VISIBLE);
        view_pdf.setVisibility(View.INVISIBLE);
        view_vcf.setVisibility(View.INVISIBLE);
        view_text.setVisibility(View.VISIBLE);
        if (array_text_files.size() == 0) {
            txt_no_data.setText("No Text files available!");
            txt_no_data.setVisibility(View.VISIBLE);
        } else {
            txt_no_data.setVisibility(View.GONE);
        }
    }

    /**
     * The toolbar carries its own title TextView, so the built-in title is turned off; the up
     * button gets a custom back arrow.
     */
    private void setUpActionBar() {
        Toolbar toolbar_actionbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("Saved Files");
        setSupportActionBar(toolbar_actionbar);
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
        // The toolbar's up arrow follows the same path as the system back key.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on every return to the foreground, so a new interstitial manager replaces the previous
     * one each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(this, findViewById(R.id.ad_layout));
    }

    private void LoadInterstitialAd() {
        // When the interstitial reports success the screen finishes through BackScreen; failure
        // does nothing here.
        interstitialAdManager = new MyInterstitialAdsManager(MyFilesActivity.this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
            }

            @Override
            public void onFailedInterstitialAd() {
            }
        };
    }

    /**
     * With a manager, it asks the manager to show the interstitial; without one it finishes
     * directly. In both cases the default back handling runs afterwards, and
     * overridePendingTransition(0, 0) turns off the transition animation.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(MyFilesActivity.this);
        } else {
            BackScreen();
        }
        super.onBackPressed();
        this.overridePendingTransition(0, 0);
    }

    /**
     * Sets the shared open-ad flag, finishes this screen and disables the exit animation.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        this.overridePendingTransition(0, 0);
    }

}
