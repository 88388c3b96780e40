/*
 * Vibrates for the "duration" parameter read as an integer, or 500 ms when it is absent, then
 * reports started and completes; the manager must be set before start.
 */
package dalteren.action;

import android.content.Context;

import app.companion.AdUtils;
import dalteren.core.InteractiveAction;
import obleno.ad.AdResponse;

/**
 * Answers a shake with a vibration of the "duration" parameter (ms, 500 by default).
 */
public class ShakeAction extends InteractiveAction {

    public ShakeAction(AdResponse adResponse) {
        super(adResponse);
    }

    @Override
    public void start(Context context) {
        String duration = adResponse.params.get("duration");
        AdUtils.vibrate(context, duration != null ? Integer.parseInt(duration) : 500);
        reportStatus("started");
        complete();
    }
}
