/*
 * Runs a self-rescheduling task on the main handler: onStart posts it at once, each run notifies
 * and queues the next, and onStop removes the queued one.
 */
package app.detector;

import app.interaction.InteractionDetector;
import app.settings.SdkSettings;
import obleno.ad.AdRequest;
import obleno.provider.ServerClient;

/**
 * A detector whose check runs on the server: once started it reports "detected" every cooldown of
 * the dynamic geo activation, and its listener asks the server (see DynamicGeoChecker).
 */
public class ServerDetector extends InteractionDetector {
    public final ServerClient client;
    public final Runnable poll = new Runnable() {
        @Override
        public void run() {
            notifyDetected();
            // The cooldown is read on every run and floored at 1000 ms: a cooldown of 0 polls each
            // second, 5000 every five seconds.
            mainHandler.postDelayed(this, Math.max(1000, SdkSettings.getInstance().getDynamicGeoActivation().cooldownMillis));
        }
    };

    public ServerDetector(ServerClient client, AdRequest config) {
        super(null, config);
        this.client = client;
    }

    @Override
    public void onStart() {
        started.set(true);
        mainHandler.post(poll);
    }

    @Override
    public void onStop() {
        mainHandler.removeCallbacks(poll);
    }
}
