/*
 * Shows the app settings. One row opens the change-password screen. The background-play switch
 * shows the stored BACKGROUND_PLAY value and writes each change at once; CourseViewActivity reads
 * that value in onPause.
 */
package com.draletro.android.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.SwitchCompat;

import com.draletro.android.R;
import com.draletro.android.base.BaseActivity;
import com.draletro.android.util.AndroidPreferencesHelper;
import com.draletro.android.util.Constants;

/**
 * App settings: leads to the change-password screen and turns background play on or off.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        findViewById(R.id.txvChangePassword).setOnClickListener(v ->
                startActivity(new Intent(this, ChangePasswordActivity.class)));

        SwitchCompat backgroundPlay = findViewById(R.id.swBackgroundPlay);
        // The default of true matches CourseViewActivity.onPause, so an unset preference shows as
        // on and behaves as on.
        backgroundPlay.setChecked(AndroidPreferencesHelper.getBoolean(this, Constants.BACKGROUND_PLAY, true));
        backgroundPlay.setOnCheckedChangeListener((button, checked) ->
                AndroidPreferencesHelper.putBoolean(this, Constants.BACKGROUND_PLAY, checked));
    }
}
