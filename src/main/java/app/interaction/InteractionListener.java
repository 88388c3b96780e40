/*
 * Callbacks a detector sends to its watcher; every one takes the sending detector, typed as
 * TimerCallback, as its first argument.
 */
package app.interaction;

import core.AdEventData.AdEventType;
import obleno.ad.AdErrorInfo;

import java.util.Map;

public interface InteractionListener {
    void onError(TimerCallback detector, Error error);
    void onEventLogged(TimerCallback detector, String eventName, Map<String, String> eventParams);
    void onAdReady(TimerCallback detector, String adId, AdErrorInfo errorInfo);
    void onResult(TimerCallback detector, AdEventType result);
    void onFinished(TimerCallback detector);
    void onDetected(TimerCallback detector, String tag);
}
