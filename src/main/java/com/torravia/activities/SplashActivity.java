/*
 * Starts the splash media screen. When that screen returns, with any result code, this one opens
 * MainActivity or LoginActivity according to the stored isLogin flag, then finishes.
 */
package com.torravia.activities;

import android.content.Intent;
import android.os.Bundle;

import com.torravia.utils.Utility;

/**
 * Launcher: shows the splash media, then opens MainActivity for a logged-in user or the login
 * screen, and finishes.
 */
public class SplashActivity extends BaseActivity {
    static final int SPLASH_MEDIA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation, so a recreated splash waits for the pending result instead
        // of opening the media a second time.
        if (savedInstanceState == null)
            startActivityForResult(new Intent(this, ViewVideoOrImageActivity.class), SPLASH_MEDIA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The media screen's result code is ignored, so backing out of it still moves on.
        if (requestCode != SPLASH_MEDIA) return;
        if (Utility.getBooleanFromPref(this, "isLogin", false))
            startActivity(new Intent(this, MainActivity.class));
        else
            startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
