/*
 * Checks the WebViewHelper calls against Robolectric's shadow of a real WebView. Resume and pause
 * must reach the view, and script dialogs must be answered as confirmed without any dialog being
 * shown.
 */
package com.cybevik.ads.mobileads.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewHelperTest {

    private final WebView webView = new WebView(RuntimeEnvironment.getApplication());

    @Test
    public void resumeAndPauseReachTheWebView() {
        WebViewHelper.resumeWebView(webView);
        // The shadow records onResume and onPause calls, so the test reads them back.
        assertTrue(shadowOf(webView).wasOnResumeCalled());
        WebViewHelper.pauseWebView(webView, true);
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        assertEquals("", shadowOf(webView).getLastLoadedUrl());   // stopTimers stops loading first
    }

    @Test
    public void scriptDialogsAreConfirmedWithoutADialog() {
        WebViewHelper.suppressJsDialogs(webView);
        // suppressJsDialogs must install a WebChromeClient, and the shadow returns the one that
        // was set.
        WebChromeClient client = shadowOf(webView).getWebChromeClient();
        final List<Boolean> confirmed = new ArrayList<Boolean>();
        // Records what each JsResult was answered with: confirm() gives true and cancel() gives
        // false.
        JsResult.ResultReceiver receiver = result -> confirmed.add(result.getResult());

        // Returning true tells the WebView the dialog was handled, so none is shown.
        assertTrue(client.onJsAlert(webView, "http://x", "alert", new JsResult(receiver)));
        assertTrue(client.onJsConfirm(webView, "http://x", "confirm?", new JsResult(receiver)));
        assertTrue(client.onJsPrompt(webView, "http://x", "prompt?", "d", new JsPromptResult(receiver)));
        // Alert, confirm and prompt were each confirmed, in that order; a cancelled one would
        // record false.
        assertEquals(List.of(true, true, true), confirmed);
    }
}
