/*
 * Looks up the trackers stored under an event name in a TrackingData's eventTrackers map and loads
 * each one. When called on the Android main thread, it moves each load onto AppConfig2.executor so
 * no network request runs there. fireCreativeView connects the lookup and the dispatch for the
 * "creativeview" key.
 */
package ads.tracking;

import android.os.Looper;

import logging.Logger;
import logging.LogLevel;
import obleno.AppConfig2;
import util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class EventDispatcher {

    public TrackingData trackingData;
    public HashMap<String, Boolean> firedFlags = new HashMap<>();

    public EventDispatcher(TrackingData trackingData) {
        this.trackingData = trackingData;
    }

    /**
     * Returns the stored list itself rather than a copy. A missing map or key logs an error and
     * returns a new empty list, so callers never get null. The stored value is cast to ArrayList,
     * so any other type throws ClassCastException.
     */
    public final synchronized ArrayList getTrackers(String eventName) {
        ArrayList result = new ArrayList();
        if (trackingData.eventTrackers != null && trackingData.eventTrackers.get(eventName) != null) {
            result = (ArrayList) trackingData.eventTrackers.get(eventName);
        } else {
            Logger.log(LogLevel.ERRORS, "com.obleno.obfuscated.o.c","No tracking events found! for: " + eventName );
        }
        return result;
    }

    public final void dispatchTrackers(final TrackingEvent event, final ArrayList trackers) {
        // Each element is cast to AdEvent2, and null entries are skipped.
        int count = trackers.size();
        Logger.log(LogLevel.INFORMATIONAL, "com.obleno.obfuscated.o.c","tracking event:" + event.name + " found "+ count + " mathces");
        int i;
        for ( i = 0 ; i < count ; i ++) {
            final AdEvent2 tracker = (AdEvent2)trackers.get(i) ;
            if ( tracker != null) {
                Logger.log(LogLevel.INFORMATIONAL, "com.obleno.obfuscated.o.c","executing tracking event:" + event.name);
                // On the main thread the tracker is loaded on the shared executor instead
                if( Looper.myLooper() == Looper.getMainLooper()) {
                    // Each tracker gets its own task, so loads from one dispatch may run in
                    // parallel and finish in any order, depending on the executor.
                    try {
                        AppConfig2.executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                tracker.load(event);
                            }
                        });
                    } catch ( Exception e ) {
                        LogHelper.logException(e, LogHelper.newBuilder("executeOnCollection exception:"), LogLevel.ERRORS, "com.obleno.obfuscated.o.c");
                    }
                } else {
                    // Off the main thread, trackers load one after another on the caller's thread,
                    // and this method blocks until the last one finishes.
                    tracker.load(event);
                }
            }

        }
    }

    /**
     * Synchronized on the same lock as getTrackers, so the lookup and the dispatch run under one
     * hold of the lock.
     */
    public synchronized void fireCreativeView(TrackingEvent event){
        ArrayList trackers = getTrackers("creativeview") ;

        dispatchTrackers(event, trackers);
    }

}
