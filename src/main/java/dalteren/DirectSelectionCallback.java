/*
 * Handles the reply to the manager's direct-selection request for a server-side ad. On success it
 * cancels any pending timeout, measures the round trip, and hands the first reading to
 * startServerAd before passing its interactive info to the event listener. Error events are only
 * logged.
 */
package dalteren;

import java.util.ArrayList;

import adinfo.AdInfo;
import obleno.core.SensorEvent;
import obleno.protocol.DalteRenResponse;
import sensor.callback.SensorListener;
import sensor.data.SensorReading;
import logging.LogLevel;
import logging.Logger;

public class DirectSelectionCallback implements SensorListener {
    public final DalteRenManager manager;
    public final long requestTime;
    public final AdInfo ad;

    public DirectSelectionCallback(DalteRenManager manager, long requestTime, AdInfo ad) {
        this.manager = manager;
        this.requestTime = requestTime;
        this.ad = ad;
    }

    @Override
    public void onSensorList(ArrayList<SensorReading> list) {
        // Cancelling first applies the idle-stop rules to the detectors already tracked, before
        // new ones start.
        DalteRenManager.handleTimeout(manager);
        // Example: a request at 1000 answered at 2200 gives 1200, so an ad of 30000 ms gets a
        // 28800 ms timeout.
        long elapsed = System.currentTimeMillis() - requestTime;
        // Only the first reading is used. The cast assumes it is an DalteRenResponse. Any
        // extra readings are ignored apart from a log line.
        if (list.size() > 0) {
            SensorReading event = list.get(0);
            if (((DalteRenResponse) event).interactiveInfo != null) {
                manager.startServerAd(event, ad.timeMillis, elapsed);
                manager.eventListener.onInteractiveInfoReceived(((DalteRenResponse) event).interactiveInfo);
            } else {
                Logger.log(LogLevel.ERRORS, "InteractiveAds", "No interactiveInfo object!");
            }
        }
        if (list.size() > 1) {
            Logger.log(LogLevel.ERRORS, "InteractiveAds", "We should receive only one ad for Direct Selection");
        }
    }

    @Override
    public void onEvent(SensorEvent event) {
        // No detectors or timeout start on an error event.
        Logger.log(LogLevel.ERRORS, "InteractiveAds", "ObleNoServer response error: " + event.toString());
    }
}
