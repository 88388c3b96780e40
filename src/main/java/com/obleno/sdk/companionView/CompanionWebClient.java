/*
 * Web client for the companion WebViews. It answers favicon requests with an empty PNG response,
 * so they are not fetched, and it hands every non-javascript navigation to the companion's
 * click-through handler. It keeps a pageLoading flag that is set on page start and cleared on page
 * finish. A TimeoutRunnable posted five seconds after each start reads that flag. Load errors are
 * reported to the companion view, which then tries its fallback URL.
 */
package com.obleno.sdk.companionView;

import logging.LogLevel;
import logging.Logger;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import util.LogHelper;

/**
 * The <code>CompanionWebClient</code> class sets the customized version of the <code>WebViewClient</code>. It handles the types of communication between websites and WebView.
 */
public class CompanionWebClient extends WebViewClient {
    public final OblenoCompanionView companionView;
    /**
     * Starts true and is read by each pending TimeoutRunnable; clearing it in onPageFinished is
     * what stops a timeout from firing.
     */
    public boolean pageLoading = true;

    public CompanionWebClient(OblenoCompanionView companionView) {
        this.companionView = companionView;
    }

    @Override
    @SuppressLint("NewApi")
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Only subresource requests whose path equals "/favicon.ico", ignoring case, are
        // intercepted; returning null lets every other request load normally.
        if (request.isForMainFrame() || !request.getUrl().getPath().equalsIgnoreCase("/favicon.ico")) {
            return null;
        }
        try {
            // A null encoding and a null data stream give an empty response body.
            return new WebResourceResponse("image/png", null, null);
        } catch (Exception e) {
            LogHelper.logException(e, LogHelper.appendException(e, new StringBuilder(), ": "), LogLevel.ERRORS, this.companionView.logTag);
            return null;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (!url.toLowerCase(Locale.ROOT).contains("/favicon.ico")) {
            return null;
        }
        try {
            return new WebResourceResponse("image/png", null, null);
        } catch (Exception e) {
            LogHelper.logException(e, LogHelper.appendException(e, new StringBuilder(), ": "), LogLevel.ERRORS, this.companionView.logTag);
            return null;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.pageLoading = false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.pageLoading = true;
        // Each page start posts its own timeout and none is cancelled; each one decides by the
        // shared flag when it runs.
        if (!this.companionView.postDelayed(new TimeoutRunnable(this, view, url), 5000L)) {
            Logger.log(LogLevel.ERRORS, this.companionView.logTag, "Error creating the timeout!!!");
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView run javascript: URLs itself; returning true for all
        // others keeps the WebView from navigating and opens them through the click-through path.
        if (url.startsWith("javascript:")) {
            return false;
        }
        OblenoCompanionView.openClickThrough(this.companionView, url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String error, String failingUrl) {
        OblenoCompanionView.reportLoadError(this.companionView, error, failingUrl);
        this.companionView.reloadWithFallback();
    }
}
