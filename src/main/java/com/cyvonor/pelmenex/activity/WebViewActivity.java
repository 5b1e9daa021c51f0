package com.cyvonor.pelmenex.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyvonor.pelmenex.R;
import com.cyvonor.pelmenex.log.MsgLoger;

/**
 * Shows a FAQ, terms or game page. Extras: "url" (the page), "webview_type" (true: a close bar
 * above the page; false: the page alone, back walks its history first), "is_game" (a game page,
 * not the FAQ), "game_ver" (the game version the FAQ page is asked for). Closing finishes the
 * activity, so its caller gets onActivityResult.
 */
public class WebViewActivity extends Activity {
	private static final String TAG = WebViewActivity.class.getName();
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing extras read as an empty bundle, so every extra takes its default: no url and all
		// switches false.
		Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		String url = bundle.getString("url");
		String gameVer = bundle.getString("game_ver");
		// game_ver goes only on pages that are not games, e.g. .../faq becomes
		// .../faq?game_ver=1.2.
		if (!bundle.getBoolean("is_game") && url != null && !TextUtils.isEmpty(gameVer)) {
			url = Uri.parse(url).buildUpon().appendQueryParameter("game_ver", gameVer).build().toString();
		}
		MsgLoger.d(TAG, "url = " + url);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		if (bundle.getBoolean("webview_type")) {
			Button close = new Button(this);
			close.setText(R.string.webview_close_text);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// Height 0 with weight 1 lets the page fill whatever the close bar leaves.
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		// Without a url the activity still opens, with an empty page.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// With the close bar, back closes at once; without it, back first steps through the page's
		// history.
		if (!getIntent().getBooleanExtra("webview_type", false) && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// onCreate always sets webView, so it is never null here.
		webView.destroy();
		super.onDestroy();
	}
}
