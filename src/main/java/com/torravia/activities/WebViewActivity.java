/*
 * Shows an HTML string passed in the "data" extra inside a WebView with JavaScript turned off, and
 * uses the optional "title" extra as the screen title.
 */
package com.torravia.activities;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torravia.R;
import com.torravia.utils.Utility;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.webView_wv)
    WebView webView_wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        webView_wv.getSettings().setJavaScriptEnabled(false);

        if (getIntent().hasExtra("title")) {
            Utility.setTitle(getIntent().getStringExtra("title"), this);
        }
        if (getIntent().hasExtra("data")) {
            // Uses a null base URL and UTF-8 text/html; without a "data" extra the WebView stays
            // blank.
            webView_wv.loadDataWithBaseURL(null, getIntent().getStringExtra("data"), "text/html", "UTF-8", null);
        }

    }
}
