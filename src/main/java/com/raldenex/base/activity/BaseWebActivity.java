/*
 * Fills in the XCompatActivity hooks for a page screen: bindViews builds the title bar, the
 * optional share button and a WebView with JavaScript on, and handleData, which the base onCreate
 * runs right after bindViews, puts the content into that WebView. Back presses walk the WebView's
 * history before the screen closes.
 */
package com.raldenex.base.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldenex.R;
import com.raldenex.share.ShareUtil;
import com.raldenex.widget.LayoutTitle;

/**
 * Web page screen with the title bar. The "h5" extra is loaded as a URL when it is one, otherwise
 * shown as HTML content; "title" fills the bar, and a non-empty "shareUrl" shows a share button.
 */
public class BaseWebActivity extends XCompatActivity {

    protected LayoutTitle mLayoutTitle;
    protected WebView mWebView;

    @Override
    public Object getContentView() {
        return R.layout.activity_web;
    }

    @Override
    public void bindViews() {
        mLayoutTitle = new LayoutTitle(this);
        mLayoutTitle.setCenter_txt(getIntent().getStringExtra("title"))
                .setLeft_res(R.drawable.icon_back)
                .setLeft_resOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // The share button stays hidden unless an extra is given, so a missing or empty "shareUrl"
        // leaves the bar without it.
        String shareUrl = getIntent().getStringExtra("shareUrl");
        if (!TextUtils.isEmpty(shareUrl)) {
            View share = findViewById(R.id.right_res);
            share.setVisibility(View.VISIBLE);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title is read from the intent again at click time and becomes both the
                    // chooser title and the first line of the shared text.
                    ShareUtil.shareInfo(BaseWebActivity.this, shareUrl, R.drawable.ic_launcher, getIntent().getStringExtra("title"));
                }
            });
        }
        mWebView = findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links tapped in the page load inside this WebView instead of
        // being handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void handleData() {
        String h5 = getIntent().getStringExtra("h5");
        // A missing or empty "h5" leaves the WebView blank.
        if (TextUtils.isEmpty(h5)) {
            return;
        }
        if (h5.startsWith("http://") || h5.startsWith("https://")) {
            mWebView.loadUrl(h5);
        } else {
            // Anything not starting with an http or https scheme is rendered as an HTML document
            // in UTF-8; with a null base URL, relative links in it have no site to resolve
            // against.
            mWebView.loadDataWithBaseURL(null, h5, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        // A press steps back one page while the WebView has history, and closes the screen only
        // when there is none left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
