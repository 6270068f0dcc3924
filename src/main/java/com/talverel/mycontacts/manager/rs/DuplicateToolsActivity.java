/*
 * Shows a menu of duplicate tools. Tapping the by-contact or by-name row starts DuplicateActivity
 * with the "type" extra set to "number" or "name". An interstitial ad manager is created during
 * setup and used on back: its success callback finishes the screen and clears
 * EUGeneralHelper.is_show_interstitial_ad, while its failure callback sets that flag. A rectangle
 * banner ad loads on each resume.
 */
package com.talverel.mycontacts.manager.rs;

import android.content.Intent;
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

import com.talverel.mycontacts.manager.rs.appads.AdNetworkClass;
import com.talverel.mycontacts.manager.rs.appads.MyInterstitialAdsManager;

public class DuplicateToolsActivity extends AppCompatActivity {

    ActionBar actionBar;
    TextView txt_actionTitle;

    Animation push_animation;
    RelativeLayout rel_by_contact, rel_by_name;
    MyInterstitialAdsManager interstitialAdManager;


    /**
     * Defaults to "number". Each row's click listener overwrites it before launching.
     */
    String select_type = "number";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_duplicate_tools);

        LoadInterstitialAd();

        EUGeneralHelper.is_show_open_ad = true;
        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);
        setUpActionBar();

        rel_by_contact = findViewById(R.id.duplicate_rel_by_contact);
        rel_by_name = findViewById(R.id.duplicate_rel_by_name);

        rel_by_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_type = "number";
                DuplicateScreen();
            }
        });

        rel_by_name.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               select_type = "name";
                                               DuplicateScreen();
                                           }
                                       }
        );
    }

    /**
     * Reads select_type when called, so each click listener must set it first.
     */
    private void DuplicateScreen() {
        Intent i = new Intent(DuplicateToolsActivity.this, DuplicateActivity.class);
        i.putExtra("type", select_type);
        startActivity(i);
    }

    private void setUpActionBar() {

        Toolbar tb = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("Duplicate Contacts");

        setSupportActionBar(tb);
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
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;


        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerRectangleAd();
    }

    private void LoadBannerRectangleAd() {
        RelativeLayout rl_ad = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerRectangleAd(this, rl_ad);
    }

    private void LoadInterstitialAd() {
        // The callbacks run later, when the ad manager reports back. Success calls BackScreen,
        // which finishes this screen.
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
        // Without a manager, the screen is left directly and the interstitial flag is set.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
        } else {
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }
        // super.onBackPressed runs after either branch, so pressing back always ends this screen,
        // whatever the ad manager does.
        super.onBackPressed();
        overridePendingTransition(0, 0);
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
