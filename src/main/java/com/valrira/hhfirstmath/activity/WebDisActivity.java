/*
 * Loads the URL from extra jump_url into the layout's WebView. Extra title replaces the screen
 * title when present.
 */
package com.valrira.hhfirstmath.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrira.hhfirstmath.R;
import com.valrira.hhfirstmath.baseclass.BaseActivity;

/**
 * Shows the web page at extra jump_url, titled by extra title where given.
 */
public class WebDisActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("title");
        // Without a title extra, the title set for the activity stays.
        if (title != null) {
            setTitle(title);
        }
        WebView webView = findViewById(R.id.web_view);
        // With a plain WebViewClient set, links the page opens load in this WebView and are not
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("jump_url"));
    }
}
