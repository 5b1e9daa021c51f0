/*
 * Pauses and resumes WebViews across API levels and fits a WebView with a chrome client that
 * answers JavaScript dialogs itself. From HONEYCOMB on, the public onPause and onResume are called
 * directly. Below it, the same method names are invoked through ReflectiveInvoker and any
 * exception is swallowed, leaving the view unchanged.
 */
package com.cybevik.ads.mobileads.webview;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.NonNull;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cybevik.ads.common.logging.Logger;
import com.cybevik.ads.common.util.ReflectiveInvoker;

public class WebViewHelper {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void resumeWebView(@NonNull final WebView webView) {
        // WebView.onResume became public API in HONEYCOMB, so older devices take the reflective
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        } else {
            try {
                new ReflectiveInvoker.MethodCall(webView, "onResume").prepare().invoke();
            } catch (Exception invokerException) {
                // Reflection failures are ignored
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void pauseWebView(@NonNull final WebView webView, final boolean stopTimers) {
        // With stopTimers, the current load is halted and the page replaced by an empty URL before
        // the pause.
        if (stopTimers) {
            webView.stopLoading();
            webView.loadUrl("");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        } else {
            try {
                new ReflectiveInvoker.MethodCall(webView, "onPause").prepare().invoke();
            } catch (Exception invokerException) {
                // Reflection failures are ignored
            }
        }
    }

    public static void suppressJsDialogs(@NonNull WebView webView) {
        // Replaces any WebChromeClient set earlier on this WebView.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(@NonNull WebView view, @NonNull String url, @NonNull String message,
                                     @NonNull JsResult result) {

                Logger.log(message);
                // confirm() completes the dialog as if the user accepted it, and returning true
                // marks it handled, so no dialog is shown and the message is only logged.
                result.confirm();

                return true;
            }

            @Override
            public boolean onJsBeforeUnload(@NonNull WebView view, @NonNull String url, @NonNull String message,
                                            @NonNull JsResult result) {

                Logger.log(message);
                // Confirming lets the page's unload go ahead without asking the user.
                result.confirm();

                return true;
            }

            @Override
            public boolean onJsConfirm(@NonNull WebView view, @NonNull String url, @NonNull String message,
                                       @NonNull JsResult result) {

                Logger.log(message);
                // The page's confirm() call therefore always sees acceptance.
                result.confirm();

                return true;
            }

            @Override
            public boolean onJsPrompt(@NonNull WebView view, @NonNull String url, @NonNull String message,
                                      @NonNull String defaultValue,
                                      @NonNull JsPromptResult result) {

                Logger.log(message);
                // confirm() is called without a string, so defaultValue is not passed back to the
                // page.
                result.confirm();

                return true;
            }

        });
    }
}
