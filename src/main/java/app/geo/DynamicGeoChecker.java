/*
 * Listens for interaction callbacks and, when an event is logged or a detection arrives, starts a
 * background GeoActivationTask that fetches the URL given at construction. The other four
 * callbacks are ignored. triggerCheck gates each start twice. The first gate is a cooldown read
 * from SdkSettings at construction. The second is the shared running flag, which the task clears
 * when it ends, so only one task per checker runs at a time.
 */
package app.geo;

import core.AdEventData.AdEventType;
import obleno.ad.AdErrorInfo;
import app.interaction.InteractionListener;
import app.interaction.TimerCallback;
import app.settings.SdkSettings;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DynamicGeoChecker implements InteractionListener {
    public AdListener listener;
    public URL url;
    public Thread worker;
    public final AtomicBoolean running = new AtomicBoolean(false);
    public long lastCheckMillis;

    /** Minimum time between two checks, in milliseconds. */
    public long cooldownMillis;

    public DynamicGeoChecker(AdListener listener, URL url) {
        this.listener = listener;
        this.url = url;
        this.cooldownMillis = SdkSettings.getInstance().getDynamicGeoActivation().cooldownMillis;
    }

    @Override
    public void onError(TimerCallback detector, Error error) {
        // Do nothing
    }

    @Override
    public void onEventLogged(TimerCallback detector, String eventName, Map<String, String> eventParams) {
        triggerCheck();
    }

    @Override
    public void onAdReady(TimerCallback detector, String adId, AdErrorInfo errorInfo) {
        // Do nothing
    }

    @Override
    public void onResult(TimerCallback detector, AdEventType result) {
        // Do nothing
    }

    @Override
    public void onFinished(TimerCallback detector) {
        // Do nothing
    }

    @Override
    public void onDetected(TimerCallback detector, String tag) {
        triggerCheck();
    }

    public void triggerCheck() {
        long now = System.currentTimeMillis();
        // With cooldownMillis 2000 and a last check at 10000, a call at 11500 returns here because
        // 1500 < 2000; lastCheckMillis starts at 0, so the first call normally passes.
        if (now - this.lastCheckMillis < this.cooldownMillis) {
            return;
        }
        // The timestamp is stored before the running test, so a call turned away because a task is
        // still running still restarts the cooldown.
        this.lastCheckMillis = now;

        // Testing and setting the flag under one lock keeps two callers from both seeing false and
        // starting two workers.
        synchronized (this.running) {
            if (this.running.get()) {
                return;
            }
            this.running.set(true);
        }

        // Each start creates a new thread, and worker keeps only the latest one.
        this.worker = new Thread(new GeoActivationTask(this));
        this.worker.start();
    }
}
