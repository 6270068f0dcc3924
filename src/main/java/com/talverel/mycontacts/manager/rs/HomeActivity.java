/*
 * Home menu screen: each of four tiles opens its tool screen with a push animation, and a
 * medium-rectangle banner is requested on every resume. An interstitial starts loading as soon as
 * the screen is built and is offered when the user goes back. The shared EUGeneralHelper flags
 * record whether an open ad may show and whether the next interstitial is allowed. Both the back
 * key and the toolbar arrow leave through onBackPressed.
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

/**
 * Opened by StartActivity once ContactService runs: one entry for each of the backup, restore,
 * duplicate and contact recovery screens.
 */
public class HomeActivity extends AppCompatActivity {

    ActionBar actionBar;
    TextView txt_actionTitle;
    Animation push_animation;
    RelativeLayout rel_backup, rel_restore, rel_duplicate, rel_deleted;
    /**
     * It is created in SetView before any back press can happen. Its constructor loads nothing
     * when ads are not allowed, and showing it then just reports failure.
     */
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_home);
        // Loading starts first so the ad has the whole visit to finish before the user goes back.
        LoadInterstitialAd();
        // This flag is raised on each creation of this screen, as BackScreen also does on leaving.
        EUGeneralHelper.is_show_open_ad = true;
        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);
        setUpActionBar();

        rel_backup = findViewById(R.id.home_rel_backup);
        rel_restore = findViewById(R.id.home_rel_restore);
        rel_duplicate = findViewById(R.id.home_rel_duplicate);
        rel_deleted = findViewById(R.id.home_rel_deleted);

        rel_backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenScreen(v, BackupToolsActivity.class);
            }
        });
        rel_restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenScreen(v, RestoreContactsActivity.class);
            }
        });
        rel_duplicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenScreen(v, DuplicateToolsActivity.class);
            }
        });
        rel_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenScreen(v, DeletedContactsActivity.class);
            }
        });
    }

    /**
     * All four tiles share this method. It animates the tapped tile, re-enables interstitials for
     * the screen being opened, then starts that screen, and this screen stays beneath it on the
     * back stack.
     */
    private void OpenScreen(View view, Class<?> screen) {
        view.startAnimation(push_animation);
        EUGeneralHelper.is_show_interstitial_ad = true;
        startActivity(new Intent(HomeActivity.this, screen));
    }

    private void setUpActionBar() {
        Toolbar tb = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("Home");

        setSupportActionBar(tb);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        // The up arrow's click arrives as android.R.id.home, which onOptionsItemSelected routes to
        // onBackPressed.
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
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from a tool screen requests a new banner. When
        // ads are not allowed, the ad layout is hidden instead.
        AdNetworkClass.ShowBannerRectangleAd(this, findViewById(R.id.ad_layout));
    }

    private void LoadInterstitialAd() {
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
        // ShowInterstitialAd reports failure at once when no ad is ready. Otherwise success
        // arrives only after the ad is dismissed.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
        } else {
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }
        // The default back handling runs in both branches, right after the ad call returns, not
        // after the ad's callbacks.
        super.onBackPressed();
        // Passing zero for both animations closes the screen without a transition.
        overridePendingTransition(0, 0);
    }

    /**
     * The open-ad flag is raised before finishing, the same as in SetView.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
