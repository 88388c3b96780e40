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
        // Same order as the URL loader: the current c is handed to c(...) before s() replaces it,
        // then the HTML loads with no encoding given.
        this.view.c(this.view.c);
        this.view.c = this.view.s();
        ((WebView) this.view.c).loadData(this.html, "text/html", null);
    }
}
