/*
 * Runs one ad break at a time on a main-looper timer. onAdBreakReceived records the start and end
 * times, tells listeners the break started and posts endRunnable for the remaining time. When that
 * fires, finish clears active and tells listeners the break ended. The copy-on-write list lets
 * listeners be added while callbacks iterate it.
 */
package adbreak;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.AdBreak;

/**
 * Times the ad break in the stream: it starts when one is received and ends after its length
 * (later when an interaction extended it), telling its listeners of both.
 */
public class AdBreakTracker {

    public interface Listener {
        void onAdBreakStarted(AdBreak adBreak);

        void onAdBreakEnded(boolean stopped);
    }

    public final List<Listener> listeners = new CopyOnWriteArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public volatile boolean active;
    public volatile boolean extended;
    public long startTime;
    public long endTime;
    public final Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            finish(false);
        }
    };

    /** A break received while another runs ends that one first. */
    public void onAdBreakReceived(AdBreak adBreak) {
        if (active) {
            // The old break's timer is removed first; otherwise it would still fire later and end
            // the new break early.
            cancelEndTimer();
            finish(false);
        }
        active = true;
        extended = false;
        startTime = System.currentTimeMillis();
        endTime = startTime + adBreak.durationMs;
        for (Listener listener : listeners) {
            listener.onAdBreakStarted(adBreak);
        }
        scheduleEnd();
    }

    public void scheduleEnd() {
        // Clamped to zero, so an end time already past runs on the next main-loop pass. For
        // example, a break with durationMs 0 ends at once.
        handler.postDelayed(endRunnable, Math.max(0, endTime - System.currentTimeMillis()));
    }

    public void cancelEndTimer() {
        handler.removeCallbacks(endRunnable);
    }

    /** Ends the break; stopped tells whether the stream stopped before its end. */
    public void finish(boolean stopped) {
        active = false;
        for (Listener listener : listeners) {
            listener.onAdBreakEnded(stopped);
        }
        extended = false;
    }
}
