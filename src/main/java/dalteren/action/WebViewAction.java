/*
 * Calls view with no MIME type, so the URL goes to an external app through ACTION_VIEW, not to an
 * embedded web view.
 */
package dalteren.action;

import android.content.Context;

import dalteren.core.InteractiveAction;
import obleno.ad.AdResponse;

/**
 * Opens a page meant for a web view, in the browser (the "url" parameter).
 */
public class WebViewAction extends InteractiveAction {

    public WebViewAction(AdResponse adResponse) {
        super(adResponse);
    }

    @Override
    public void start(Context context) {
        view(context, null);
    }
}
