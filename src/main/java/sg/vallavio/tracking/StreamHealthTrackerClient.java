/*
 * Sends stream-health events as Intents aimed at a service class registered once for the whole
 * process. Each call builds an explicit Intent for that class, sets an action (plus a reconnect
 * flag for streamReconnect) and passes it to an IntentSink, which by default starts the service.
 * Until setStreamHealthTrackerServiceClass is called, every method returns without doing anything.
 */
package sg.vallavio.tracking;

import android.content.Context;
import android.content.Intent;

public class StreamHealthTrackerClient {
    private Context context;
    /**
     * Static, so one registration covers all instances; null means tracking is off.
     */
    private static Class serviceClass;
    private IntentSink intentSink;

    public StreamHealthTrackerClient(Context context, IntentSink intentSink) {
        this.context = context;
        this.intentSink = intentSink;
    }

    public StreamHealthTrackerClient(Context context) {
        this(context, new ServiceIntentSink(context));
    }

    public static void setStreamHealthTrackerServiceClass(Class klass) {
        serviceClass = klass;
    }

    public void trackUnhealthyStreamEvent() {
        if (serviceClass == null)
            return;

        final Intent streamNotConnectableIntent = new Intent(context, serviceClass);
        streamNotConnectableIntent.setAction("action.event.STREAM_NOT_CONNECTABLE");
        intentSink.handleIntent(streamNotConnectableIntent);
    }

    /**
     * A healthy stream is reported with the STOP_STREAM action rather than an action of its own.
     */
    public void trackHealthyStreamEvent() {
        if (serviceClass == null)
            return;

        final Intent stopStreamIntent = new Intent(context, serviceClass);
        stopStreamIntent.setAction("action.event.STOP_STREAM");
        intentSink.handleIntent(stopStreamIntent);
    }

    public void streamReconnect(boolean hasReconnect) {
        if (serviceClass == null)
            return;

        final Intent streamReconnectIntent = new Intent(context, serviceClass);
        streamReconnectIntent.setAction("action.event.STREAM_HAS_RECONNECT");
        streamReconnectIntent.putExtra("param.HAS_RECONNECT", hasReconnect);
        intentSink.handleIntent(streamReconnectIntent);
    }
}
