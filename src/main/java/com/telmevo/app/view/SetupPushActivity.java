/*
 * Shows a single image toggle for push, drawing its first state from SettingsStore, and passes
 * this activity to PushToggleListener, which handles the clicks. pushSwitch has package access, so
 * classes in this package can reach it.
 */
package com.telmevo.app.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;

import com.telmevo.app.R;
import com.telmevo.app.auth.SettingsStore;

/**
 * One switch that turns push on or off. The switch image follows the stored PushOn value, which
 * counts as off when absent, as in PushToggleListener.
 */
public class SetupPushActivity extends AppCompatActivity {
    ImageView pushSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_push);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.setup_push));

        pushSwitch = (ImageView) findViewById(R.id.push_switch);
        // bg_toggle_ (trailing underscore) is drawn when PushOn is true and bg_toggle when it is
        // false. For example, a store with no PushOn key reads false and shows bg_toggle.
        pushSwitch.setImageResource(SettingsStore.getInstance().getBoolean("PushOn", false)
                ? R.drawable.bg_toggle_ : R.drawable.bg_toggle);
        pushSwitch.setOnClickListener(new PushToggleListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
