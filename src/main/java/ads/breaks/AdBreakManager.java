/*
 * Times one ad break on the main thread. startBreak notifies listeners, records the break length
 * and posts tickRunnable to fire once the break's time has passed at the current playback rate.
 * pause adds the elapsed wall-clock time, scaled by playbackRate, to playedTime and cancels the
 * pending tick. resume reposts the tick for the time that is left. When the tick fires,
 * finishBreak clears active and tells each listener the break ended with userSkipped false.
 */
package ads.breaks;

import android.os.Handler;
import android.os.Looper;

import logging.LogLevel;
import logging.Logger;
import ads.AdBreak;
import util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class AdBreakManager {

    /**
     * Start callbacks run on the thread that calls startBreak; the timed finish arrives on the
     * main looper.
     */
    public interface Listener {
        void onBreakStart(AdBreak adBreak);
        void onBreakFinish(boolean userSkipped);
    }

    public List<Listener> listeners = new ArrayList<>();
    /**
     * Starts true so that a resume before any break does nothing; startBreak sets it to false.
     */
    public volatile boolean paused = true;
    public float playbackRate = 1;
    public long playedTime;
    public long resumeTime;
    public long durationMs;
    public boolean finished = false;
    public boolean active = false;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            finishBreak(false);
        }
    };

    public final void pause() {
        if (!paused) {
            paused = true;
            handler.removeCallbacks(tickRunnable);
            // Elapsed wall time is scaled by the rate: 4000 ms at rate 1.5 adds 6000 ms of ad
            // time.
            playedTime += (System.currentTimeMillis() - resumeTime) * playbackRate;
            Logger.log(LogLevel.INFORMATIONAL, "com.obleno.obfuscated.t0.a",
                    LogHelper.newBuilder("xxxxxxxxxxxxxxxx <<<<<>>>>> Ad TotalPlayedTime=").append(playedTime).toString());
        }
    }

    public void startBreak(AdBreak adBreak) {
        // Breaks that are null or have no positive duration are ignored, and no listener hears of
        // them.
        if (adBreak != null && adBreak.durationMs > 0) {
            active = true;
            paused = false;
            finished = false;

            List<Listener> list = listeners;
            if (list != null) {
                for (Listener l : list) {
                    l.onBreakStart(adBreak);
                }
            }

            handler.removeCallbacks(tickRunnable);
            if (adBreak.durationMs > 0) {
                playedTime = 0;
                resumeTime = System.currentTimeMillis();
                durationMs = adBreak.durationMs;
                // Divides by the rate, so a 30000 ms break at rate 2 finishes after 15000 ms of
                // wall time.
                handler.postDelayed(tickRunnable, (long) (durationMs / playbackRate));
            }

            Logger.logEvent(LogLevel.INFORMATIONAL, "com.obleno.obfuscated.t0.a",
                    "adStarted", Logger.LogCategory.AD_BREAK_DETECTION,
                    "AdBreakManager >>>>>> adStarted");
        }
    }

    public final void finishBreak(boolean userSkipped) {
        active = false;
        List<Listener> list = listeners;
        if (list != null) {
            for (Listener l : list) l.onBreakFinish(userSkipped);
        }
        finished = false;

        Logger.logEvent(LogLevel.INFORMATIONAL, "a",
                "adFinished", Logger.LogCategory.AD_BREAK_DETECTION,
                "AdBreakManager >>>>>> adFinished");
    }

    public final void resume() {
        // Without this guard, a resume during playback would reset resumeTime, and a later pause
        // would drop the time already played.
        if (!paused || !active) return;
        paused = false;
        resumeTime = System.currentTimeMillis();
        handler.removeCallbacks(tickRunnable);
        // Example: durationMs 30000, playedTime 12000 and rate 1 give an 18000 ms delay.
        handler.postDelayed(tickRunnable,
                (long) ((durationMs - playedTime) / playbackRate));
    }
}
