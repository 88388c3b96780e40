/*
 * Passes the pkpass MIME type to view, so only apps registered for that type can open it; none
 * means a failure report.
 */
package dalteren.action;

import android.content.Context;

import dalteren.core.InteractiveAction;
import obleno.ad.AdResponse;

/**
 * Opens a wallet pass (the "url" parameter).
 */
public class WalletAction extends InteractiveAction {

    public WalletAction(AdResponse adResponse) {
        super(adResponse);
    }

    @Override
    public void start(Context context) {
        view(context, "application/vnd.apple.pkpass");
    }
}
