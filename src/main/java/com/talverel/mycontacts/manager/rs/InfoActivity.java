/*
 * Static information screen whose only behaviour is a toolbar with a back arrow that closes it.
 */
package com.talverel.mycontacts.manager.rs;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Says what the app does; opened by StartActivity's info icon.
 */
public class InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("Info");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // A click on this arrow arrives as android.R.id.home in onOptionsItemSelected.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_back_arrow);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish is called directly, so leaving by the arrow skips onBackPressed and shows no
            // interstitial.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
