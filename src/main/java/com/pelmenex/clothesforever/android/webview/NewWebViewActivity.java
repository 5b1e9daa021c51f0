package com.pelmenex.clothesforever.android.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelmenex.clothesforever.android.R;

/**
 * In-game browser: shows the page given in the "url" extra under the "title" extra. Links open
 * in the same view; back goes back through the pages, then closes.
 */
public class NewWebViewActivity extends Activity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_webview);

        ((TextView) findViewById(R.id.new_webview_title)).setText(getIntent().getStringExtra("title"));
        mWebView = (WebView) findViewById(R.id.new_webview);
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are turned on so pages that rely on scripts and localStorage
        // work.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Without a WebViewClient, link clicks would be handed to an external browser instead of
        // loading here.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first; only with no history left does it close the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
