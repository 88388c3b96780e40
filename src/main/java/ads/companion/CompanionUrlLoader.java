package ads.companion;

import android.webkit.WebView;

import com.obleno.sdk.companionView.OblenoCompanionView;

public class CompanionUrlLoader implements Runnable {
    public final OblenoCompanionView view;
    public final String url;

    public CompanionUrlLoader(OblenoCompanionView companionView, String companionUrl) {
        this.view = companionView;
        this.url = companionUrl;
    }

    @Override
    public void run() {
        // The pending view is removed before a new WebView replaces it. The URL then loads into
        // the new one, and the page start is reported with the same URL.
        this.view.removeCompanionView(this.view.previousView);
        this.view.previousView = this.view.createWebView();
        ((WebView) this.view.previousView).loadUrl(this.url);
        this.view.notifyPageStarted(this.url);
    }
}
