// Stand-in for ExoPlayer's BaseMediaSource (ExoPlayer is not served): a source hands the stand-in
// SimpleExoPlayer the media to load (prepareSource), and the player reports that media's load
// errors back to it, which tells its event listeners on their handlers.
package com.google.android.exoplayer2.source;

import android.os.Handler;
import android.util.Pair;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseMediaSource implements MediaSource {
    private final List<Pair<Handler, MediaSourceEventListener>> eventListeners = new CopyOnWriteArrayList<>();

    @Override
    public void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
        eventListeners.add(Pair.create(handler, eventListener));
    }

    public abstract void prepareSource(SimpleExoPlayer player);

    public void releaseSource() {
    }

    public void onLoadError(final IOException error) {
        for (final Pair<Handler, MediaSourceEventListener> listener : eventListeners) {
            // Always reports window index 0, a null period id and empty info objects, where
            // ExoPlayer passes the real window, period and load details.
            listener.first.post(() -> listener.second.onLoadError(0, null, new LoadEventInfo(), new MediaLoadData(), error, false));
        }
    }
}
