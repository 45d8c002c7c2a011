/*
 * Shows the signed-out start screen and routes each of its four buttons to another screen through
 * one click handler. When opened with VerifyAccountActivity's verified flag, it first shows a long
 * snackbar telling the user to log in.
 */
package com.ixvorix.stvv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.ixvorix.stvv.utils.LocaleHelper;

/**
 * Signed-out entry: sign in, register (full or quick) or continue as a guest.
 */
public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // All four buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.btnRegister).setOnClickListener(this);
        findViewById(R.id.btnQuickRegister).setOnClickListener(this);
        findViewById(R.id.btnSkip).setOnClickListener(this);

        // The flag defaults to false, so the snackbar appears only when the verify screen sets it
        // explicitly.
        if (getIntent().getBooleanExtra(VerifyAccountActivity.ACC_VERIFIED_KEY, false)) {
            Snackbar.make(findViewById(R.id.llWelcome),
                    getString(R.string.account_verified) + "\n" + getString(R.string.login_with_account),
                    Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume and pause to StadiaApp in matching pairs.
        StadiaApp.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StadiaApp.activityPaused();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Login and both register paths keep this screen on the back stack, so back returns here.
        if (id == R.id.btnLogin) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (id == R.id.btnRegister) {
            startActivity(new Intent(this, RegisterAccountActivity.class));
        } else if (id == R.id.btnQuickRegister) {
            startActivity(new Intent(this, ProfileRegisterActivity.class));
        } else if (id == R.id.btnSkip) {
            startActivity(new Intent(this, StadiaHome.class));
            // Only skipping finishes this screen, so back from home does not return to the
            // signed-out choices.
            finish();
        }
    }
}
