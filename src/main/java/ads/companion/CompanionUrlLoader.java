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
        // The current c goes to c(...) before s() replaces it. The URL then loads into the new c,
        // and t receives the same URL.
        this.view.c(this.view.c);
        this.view.c = this.view.s();
        ((WebView) this.view.c).loadUrl(this.url);
        this.view.t(this.url);
    }
}
