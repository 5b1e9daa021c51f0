/*
 * init builds a page holding a JavaScript-enabled WebView with a close button at the top right,
 * adds it to the given container to fill it, and then loads the URL. The URL is read when init
 * runs, so setUrl must come before it. The listener is read only when close is pressed, so it may
 * be set later.
 */
package com.cyvonor.pelmenex.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cyvonor.pelmenex.R;
import com.cyvonor.pelmenex.intf.OnFGSDKCallbackListenner;

import org.json.JSONObject;

/**
 * The web page of WebViewActivity, embedded in a caller's container: the page fills it, a close
 * button sits on top. Closing removes the page and answers the listener with an empty object.
 */
public class WebViewWidget {
	private Context context;
	private String url;
	private OnFGSDKCallbackListenner listenner;

	public WebViewWidget(Context context) {
		this.context = context;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setOnFGSDKCallbackListenner(OnFGSDKCallbackListenner listenner) {
		this.listenner = listenner;
	}

	public void init(final RelativeLayout container) {
		final RelativeLayout page = new RelativeLayout(context);
		final WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		page.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		Button close = new Button(context);
		close.setText(R.string.webview_close_text);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page leaves the container before its WebView is destroyed, so no destroyed
				// WebView stays in the view tree.
				container.removeView(page);
				webView.destroy();
				if (listenner != null) {
					// The listener always gets a new, empty JSONObject, which only signals that
					// the page was closed.
					listenner.onResult(new JSONObject());
				}
			}
		});
		page.addView(close, closeParams);
		// The page is attached before loading starts, so it is shown while the URL loads.
		container.addView(page, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		webView.loadUrl(url);
	}
}
