/*
 * Base class for detectors that watch for a user interaction and report to one
 * InteractionListener. The constructor reads the duration and the start delay from the request's
 * errorInfo values. scheduleStart then runs the subclass's onStart either at once or after that
 * delay on the main thread. stopDetection cancels a pending start, calls onStop, sends onFinished
 * and drops the listener. dispatchEvent delivers events on the main thread.
 */
package app.interaction;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import core.AdEventData.AdEventType;
import obleno.ad.AdRequest;
import obleno.ad.AdResponse;
import types.AdType;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class InteractionDetector implements TimerCallback {
    public int initialInactivityMillis = 0;
    public final Context context;
    public AtomicBoolean started = new AtomicBoolean();
    public Handler mainHandler;
    public int durationMillis;
    public final AdRequest config;
    public InteractionListener listener;
    public AdResponse adInfo;
    private Runnable pendingStart;

    public InteractionDetector(Context context, AdRequest config) {
        this.context = context;
        this.config = config;
        mainHandler = new Handler(Looper.getMainLooper());
        try {
            // Duration is read only when there is no ad response or its type is not SKIP_AD. The
            // subclass value from getDurationMillis is then overridden by extendableTimeInMillis.
            // If that entry is missing or not a number, parseInt throws, the catch swallows it,
            // and the subclass value stays.
            if (config.adResponse == null || config.adResponse.adType != AdType.SKIP_AD) {
                durationMillis = getDurationMillis();
                durationMillis = Integer.parseInt(config.errorInfo.values.get("extendableTimeInMillis"));
            }
        } catch (Exception e) {
        }
        try {
            // A missing or non-numeric entry leaves initialInactivityMillis at 0, which means
            // start at once.
            initialInactivityMillis = Integer.parseInt(config.errorInfo.values.get("initialInactivityTimeInMillis"));
        } catch (Exception e) {
        }
        adInfo = config.adResponse;
    }

    @Override
    public void onTick(long millisFinished) {
    }

    public abstract void onStart();

    public abstract void onStop();

    public int getDurationMillis() {
        return 0;
    }

    public final void scheduleStart() {
        // A value of 0 starts at once. A positive value, for example 1500, posts onStart to the
        // main thread about 1.5 s later. A negative value never starts.
        if (initialInactivityMillis == 0) {
            onStart();
        } else if (initialInactivityMillis > 0) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    onStart();
                }
            };
            // The runnable is kept so stopDetection can remove it before it runs.
            pendingStart = runnable;
            mainHandler.postDelayed(runnable, initialInactivityMillis);
        }
    }

    public final void stopIfIdle() {
        // Nothing in this class sets started, so the flag must be set elsewhere for this to skip
        // the stop; StopIfIdleTask calls this method.
        if (!started.get()) {
            stopDetection();
        }
    }

    public final void stopDetection() {
        mainHandler.removeCallbacks(pendingStart);
        onStop();
        if (listener != null) {
            listener.onFinished(this);
        }
        // Once the listener is cleared, any later report or event from this detector goes nowhere.
        listener = null;
    }

    public final void notifyDetected() {
        // A detection reaches the listener through onEventLogged with the name "detected" and null
        // params, not through onDetected.
        dispatchEvent("detected", null);
    }

    public final void reportError(String message) {
        if (listener != null) {
            listener.onError(this, new Error(message));
        }
    }

    public final void reportSensorDetail(String json) {
        if (listener != null) {
            listener.onAdReady(this, json, config.errorInfo);
        }
    }

    public final void reportResult(AdEventType result) {
        if (listener != null) {
            listener.onResult(this, result);
        }
    }

    public void dispatchEvent(final String eventName, final Map<String, String> eventParams) {
        // On the main thread the listener is called directly. From any other thread the call is
        // posted and runs later, in the order posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyListener(eventName, eventParams);
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyListener(eventName, eventParams);
                }
            });
        }
    }

    public final void notifyListener(String eventName, Map<String, String> eventParams) {
        if (listener != null) {
            listener.onEventLogged(this, eventName, eventParams);
        }
    }
}
