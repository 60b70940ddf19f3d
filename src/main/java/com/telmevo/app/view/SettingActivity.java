/*
 * Shows the settings screen with an up button. Each of its two rows gets a listener that holds
 * this activity, so it can use the activity's context and its loadingDialog field. Up navigation
 * simply finishes the screen.
 */
package com.telmevo.app.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.telmevo.app.R;
import com.telmevo.app.widget.LoadingDialog;

/**
 * Settings: a row that opens the push setup and a row that checks for an update.
 */
public class SettingActivity extends AppCompatActivity {
    /**
     * Set and cleared by CheckUpdateClickListener and UpdateCallback.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // getSupportActionBar() returns null without an AppCompat action bar, and these calls
        // would then throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.setting));

        findViewById(R.id.setting_push).setOnClickListener(new SettingPushClickListener(this));
        findViewById(R.id.setting_check_version).setOnClickListener(new CheckUpdateClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // finish goes back to whichever screen started this one.
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
