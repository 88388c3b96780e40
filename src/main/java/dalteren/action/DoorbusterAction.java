/*
 * Its start only calls view with no MIME type, so the failure report, the started report and
 * completion all come from InteractiveAction.view.
 */
package dalteren.action;

import android.content.Context;

import dalteren.core.InteractiveAction;
import obleno.ad.AdResponse;

/**
 * Opens the deal page of a doorbuster offer (the "url" parameter).
 */
public class DoorbusterAction extends InteractiveAction {

    public DoorbusterAction(AdResponse adResponse) {
        super(adResponse);
    }

    @Override
    public void start(Context context) {
        view(context, null);
    }
}
