package ads.companion;

import android.webkit.WebView;

import com.obleno.sdk.companionView.OblenoCompanionView;

public class CompanionHtmlLoader implements Runnable {
    public final OblenoCompanionView view;
    public final String html;

    public CompanionHtmlLoader(OblenoCompanionView companionView, String companionHtml) {
        this.view = companionView;
        this.html = companionHtml;
    }

    @Override
    public void run() {
        // Same order as the URL loader: the pending view is removed before a new WebView replaces
        // it, then the HTML loads with no encoding given.
        this.view.removeCompanionView(this.view.previousView);
        this.view.previousView = this.view.createWebView();
        ((WebView) this.view.previousView).loadData(this.html, "text/html", null);
    }
}
