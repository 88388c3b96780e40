/*
 * Runnable that tells the companion view's listener, if one is set, that the view is out of
 * context; the listener is read when run, not at construction, so one set later is still used.
 */
package ads.companion;

import com.obleno.sdk.companionView.OblenoCompanionListener;
import com.obleno.sdk.companionView.OblenoCompanionView;

public class CompanionOutOfContextNotifier implements Runnable {
    public final OblenoCompanionView view;

    public CompanionOutOfContextNotifier(OblenoCompanionView view2) {
        this.view = view2;
    }

    @Override
    public void run() {
        // The listener is optional. Without one, nothing is notified.
        OblenoCompanionListener companionListener = this.view.companionListener;
        if (companionListener != null) {
            companionListener.onCompanionViewOutOfContext(this.view);
        }
    }
}
