/*
 * Lists the deleted contacts read from a local SQLite store in a RecyclerView, or shows an
 * empty-state label when there are none, and shows a banner ad only when the list has items.
 * onCreate builds the layout and toolbar and opens the database for writing. onResume reloads the
 * list each time the screen comes back to the foreground, then decides on the banner from the
 * reloaded size. Leaving through back or the toolbar arrow goes through an interstitial ad
 * manager, whose success callback finishes the screen, and shared flags on EUGeneralHelper are set
 * along the way.
 */
package com.talverel.mycontacts.manager.rs;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.mycontacts.manager.rs.adapters.DeletedContactsAdapter;
import com.talverel.mycontacts.manager.rs.appads.AdNetworkClass;
import com.talverel.mycontacts.manager.rs.appads.MyInterstitialAdsManager;
import com.talverel.mycontacts.manager.rs.classes.DeletedContactsData;
import com.talverel.mycontacts.manager.rs.sqlite.SQLiteContacts;

import java.util.ArrayList;

public class DeletedContactsActivity extends AppCompatActivity {

    ActionBar actionBar;
    RecyclerView recycler_deleted_contacts;
    Animation push_animation;
    SQLiteContacts SQLite_contacts;
    /**
     * Static reference set to the latest instance in SetView; nothing here clears it when the
     * activity finishes.
     */
    public static Activity deleted_contacts_activity;
    TextView lbl_no_contacts,txt_actionTitle;
    /**
     * FillContactsData replaces this reference with the list returned by the database, so the
     * adapter holds that new list, not this initial one.
     */
    ArrayList<DeletedContactsData> array_deleted_contacts=new ArrayList<>();
    DeletedContactsAdapter deleted_contacts_adapter;
    MyInterstitialAdsManager interstitialAdManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }
    private void SetView() {
        setContentView(R.layout.activity_deleted_contacts);
        // Runs first, so interstitialAdManager is already assigned by the time onBackPressed can
        // be called.
        LoadInterstitialAd();
        deleted_contacts_activity = this;
        EUGeneralHelper.is_show_open_ad = true;
        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);
        setUpActionBar();
        SQLite_contacts = new SQLiteContacts(this);
        SQLite_contacts.openToWrite();
        recycler_deleted_contacts = findViewById(R.id.recovery_rv_contacts);
        lbl_no_contacts =findViewById(R.id.recovery_lbl_no_contacts);
        // Stays hidden until FillContactsData, run from onResume, chooses between the label and
        // the list.
        lbl_no_contacts.setVisibility(View.GONE);
    }
    private void setUpActionBar(){
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("Deleted Contacts");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The title is shown through the toolbar_title TextView instead, so the default action bar
        // title is turned off.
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
        // The toolbar arrow is routed through onBackPressed, so it takes the same interstitial
        // path as the hardware back button.
        if (item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    private void FillContactsData() {

        array_deleted_contacts.clear();
        try {
            // If the call throws, the catch below leaves the list cleared, so AdMobConsent sees a
            // size of 0 and hides the ad.
            array_deleted_contacts = SQLite_contacts.getDeletedContactsList();
            if (array_deleted_contacts.size() > 0) {
                lbl_no_contacts.setVisibility(View.GONE);
                recycler_deleted_contacts.setVisibility(View.VISIBLE);
                // Each resume builds a new adapter and layout manager rather than updating the
                // existing adapter in place.
                deleted_contacts_adapter = new DeletedContactsAdapter(this, array_deleted_contacts);
                recycler_deleted_contacts.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                recycler_deleted_contacts.setItemAnimator(new DefaultItemAnimator());
                recycler_deleted_contacts.setAdapter(deleted_contacts_adapter);
            } else {
                lbl_no_contacts.setVisibility(View.VISIBLE);
                recycler_deleted_contacts.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        FillContactsData();
        // Must come after FillContactsData, because it reads the size of the list that was just
        // loaded.
        AdMobConsent();
    }
    private void AdMobConsent() {
        if (array_deleted_contacts.size() > 0) {
            LoadBannerAd();
        }else{
            AdNetworkClass.HideAdLayout(findViewById(R.id.ad_layout));
        }
    }
    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(DeletedContactsActivity.this, findViewById(R.id.ad_layout));
    }
    private void LoadInterstitialAd(){
        // On success, BackScreen finishes the activity and the flag is set to false. On failure,
        // only the flag is set to true and nothing here finishes the screen.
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
        // interstitialAdManager is assigned in SetView, so after onCreate this first branch is the
        // one taken.
        if(interstitialAdManager != null){
            interstitialAdManager.ShowInterstitialAd(this);
        }else{
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }
        // Runs after either branch, and the zero-duration transition removes the exit animation.
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
    private void BackScreen(){
        // Sets the same open-ad flag that SetView sets, before finishing with no transition
        // animation.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
