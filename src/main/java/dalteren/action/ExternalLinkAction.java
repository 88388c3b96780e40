/*
 * Delegates to view with no MIME type, letting the system pick the handling app from the URL
 * alone; view reports and completes.
 */
package dalteren.action;

import android.content.Context;

import dalteren.core.InteractiveAction;
import obleno.ad.AdResponse;

/**
 * Opens a link in the app that handles it (the "url" parameter).
 */
public class ExternalLinkAction extends InteractiveAction {

    public ExternalLinkAction(AdResponse adResponse) {
        super(adResponse);
    }

    @Override
    public void start(Context context) {
        view(context, null);
    }
}
