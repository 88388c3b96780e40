/*
 * Timeout posted by CompanionWebClient five seconds after a page starts; if the client still
 * reports loading, it stops the WebView, reports a timeout for that URL and tries the fallback.
 */
package com.obleno.sdk.companionView;

import android.webkit.WebView;

public class TimeoutRunnable implements Runnable {
    public final CompanionWebClient webClient;
    public final String url;
    public final WebView view;

    public TimeoutRunnable(CompanionWebClient companionWebClient, WebView webView, String url) {
        this.webClient = companionWebClient;
        this.view = webView;
        this.url = url;
    }

    @Override
    public void run() {
        // The flag is shared, so an older timeout also fires while a later page is loading.
        if (webClient.pageLoading) {
            this.view.stopLoading();
            OblenoCompanionView.reportLoadError(this.webClient.companionView, "The request timed out! timeout= 5000 ms. ", this.url);
            this.webClient.companionView.reloadWithFallback();
        }
    }
}
