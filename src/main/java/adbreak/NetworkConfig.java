package adbreak;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import ads.AdBreak;
import logging.LogLevel;
import logging.Logger;
import vast.creative.CompanionAd;

/**
 * The companion banners of the running ad break for the metrics core: it keeps them while the
 * break runs and for a delay after it, and reports them every refresh interval while the break
 * runs ("companionAds" goes on decorated URLs while it holds any).
 */
public class NetworkConfig {

    /** How long companions stay after their break, in milliseconds. */
    public static class Timing {
        public long delay;
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<CompanionAd> companions = new ArrayList<>();
    public final Timing timing = new Timing();
    public int requestTimeout;
    /** How often (ms) the companions are reported while the break runs; 0 reports them once. */
    public int requestConfig;
    public Object container;
    public AdBreak adBreak;
    public boolean pendingRequest;

    public final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            reset();
            adBreak = null;
        }
    };

    public final Runnable requestRunnable = new Runnable() {
        @Override
        public void run() {
            pendingRequest = false;
            Logger.log(LogLevel.INFORMATIONAL, "OblenoSDK", "companions of the ad break: " + companions.size());
            if (isActive() && requestConfig > 0) {
                scheduleDelayed(this, requestConfig);
            }
        }
    };

    public void setRequestTimeout(int timeoutMs) {
        requestTimeout = timeoutMs;
    }

    /** The break's companions are kept; container is where they show (may be null). */
    public void startAdBreak(AdBreak adBreak, Object container) {
        cancelPending();
        handler.removeCallbacks(finishRunnable);
        this.adBreak = adBreak;
        this.container = container;
        companions.clear();
        companions.addAll(adBreak.companions);
        handler.post(requestRunnable);
    }

    public void endAdBreak(boolean stopped) {
        cancelPending();
        handler.removeCallbacks(finishRunnable);
        scheduleDelayed(finishRunnable, stopped ? 0 : timing.delay);
    }

    public boolean isActive() {
        return adBreak != null;
    }

    public boolean shouldRequest() {
        return pendingRequest || companions.isEmpty();
    }

    public void cancelPending() {
        pendingRequest = handler.hasCallbacks(requestRunnable);
        handler.removeCallbacks(requestRunnable);
    }

    public void reset() {
        companions.clear();
        container = null;
    }

    public Object getContainer() {
        return container;
    }

    public void scheduleDelayed(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }
}
