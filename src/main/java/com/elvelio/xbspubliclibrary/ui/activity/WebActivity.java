package com.elvelio.xbspubliclibrary.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvelio.xbspubliclibrary.R;
import com.elvelio.xbspubliclibrary.base.BaseActivity;

/**
 * Shows the web page of the "url" extra (protocol, privacy and invitation pages) under the
 * "title" extra; a missing title leaves the title bar empty.
 */
public class WebActivity extends BaseActivity {

    private String title = "";
    private String url = "";

    WebView webView;

    @Override
    protected void preInit() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title", "");
            url = bundle.getString("url", "");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        webView = findViewById(R.id.web_view);
        // Links on the page open here instead of in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected void initContent() {
        titleBar.setTitleMainText(title);
    }
}
