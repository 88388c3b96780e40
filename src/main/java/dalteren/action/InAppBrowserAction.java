/*
 * start calls view with no MIME type, so the page goes to whichever app handles the URL; view
 * reports the outcome and completes.
 */
package dalteren.action;

import android.content.Context;

import dalteren.core.InteractiveAction;
import obleno.ad.AdResponse;

/**
 * Opens a page, in the browser the app hands it to (the "url" parameter).
 */
public class InAppBrowserAction extends InteractiveAction {

    public InAppBrowserAction(AdResponse adResponse) {
        super(adResponse);
    }

    @Override
    public void start(Context context) {
        view(context, null);
    }
}
