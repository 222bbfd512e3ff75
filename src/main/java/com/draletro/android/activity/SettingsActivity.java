package com.draletro.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.draletro.android.R;
import com.draletro.android.base.BaseActivity;

/**
 * App settings: leads to the change-password screen.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        findViewById(R.id.txvChangePassword).setOnClickListener(v ->
                startActivity(new Intent(this, ChangePasswordActivity.class)));
    }
}
