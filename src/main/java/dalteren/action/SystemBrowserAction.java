/*
 * Follows the same path as the other URL actions: view without a MIME type, which sends a missing
 * URL or no handler to reportFailure.
 */
package dalteren.action;

import android.content.Context;

import dalteren.core.InteractiveAction;
import obleno.ad.AdResponse;

/**
 * Opens a page in the system browser (the "url" parameter).
 */
public class SystemBrowserAction extends InteractiveAction {

    public SystemBrowserAction(AdResponse adResponse) {
        super(adResponse);
    }

    @Override
    public void start(Context context) {
        view(context, null);
    }
}
