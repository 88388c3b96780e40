/*
 * Runs animation callbacks once per display frame on the calling thread, each with an optional
 * start delay. Adding the first callback posts a Choreographer frame callback; each frame,
 * FrameTick records the time, runs every ready callback through doAnimationFrame and posts again
 * while callbacks remain, so the loop stops by itself once the list is empty. Removal only nulls a
 * slot and sets needsCleanup, and the list is compacted after that frame's loop. Instances are per
 * thread and unsynchronized, so calls for one instance belong on its own thread.
 */
package app.frame;

import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;

import androidx.collection.SimpleArrayMap;

class AnimationHandler {

    /**
     * Maps a callback to the absolute uptime in milliseconds before which it must not run.
     */
    private final SimpleArrayMap<AnimationFrameCallback, Long> callbackDelays = new SimpleArrayMap<>();

    private boolean needsCleanup = false;

    private void removeNullCallbacks() {
        if (needsCleanup) {
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                if (callbacks.get(i) == null) {
                    callbacks.remove(i);
                }
            }
            needsCleanup = false;
        }
    }

    /**
     * Creates one handler per thread on first use; the Choreographer itself is obtained only when
     * the first callback is added, and that requires a thread with a Looper.
     */
    public static AnimationHandler getInstance() {
        if (threadInstance.get() == null) {
            threadInstance.set(new AnimationHandler());
        }
        return threadInstance.get();
    }

    public static final ThreadLocal<AnimationHandler> threadInstance =
            new ThreadLocal<AnimationHandler>();

    // A callback is ready once its start delay, if any, has passed
    private boolean isReady(AnimationFrameCallback callback, final long currentTime) {
        Long cachedMonitor = callbackDelays.get(callback);
        if (cachedMonitor == null) {
            return true;
        }
        // Strictly before: with a deadline of 1300, a frame at uptime 1300 still waits and one at
        // 1316 runs; once the deadline has passed, the entry is dropped so later frames skip the
        // check.
        if (cachedMonitor < currentTime) {
            callbackDelays.remove(callback);
            return true;
        }
        return false;
    }

    interface AnimationFrameCallback {
        boolean onAnimationFrame(long frameTime);
    }

    /**
     * Adding a callback that is already present keeps its single slot but still sets a new
     * deadline when delay is positive; a delay of 0 or less leaves any earlier deadline in place.
     * Example: delay 300 at uptime 1000 stores 1300.
     */
    public void addCallback(AnimationFrameCallback callback, long delay) {
        // A non-empty list means a frame is already scheduled, so posting only from the empty
        // state avoids a second frame callback.
        if (callbacks.size() == 0) {
            getPoster().postFrame();
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }

        if (delay > 0) {
            callbackDelays.put(callback, SystemClock.uptimeMillis() + delay);
        }
    }

    class FrameTick {
        void tick() {
            // The frame time passed to callbacks is uptime in milliseconds, not the
            // Choreographer's nanosecond timestamp.
            lastFrameTime = SystemClock.uptimeMillis();
            doAnimationFrame(lastFrameTime);
            // Reposting only while callbacks remain ends the loop once removeNullCallbacks has
            // emptied the list.
            if (callbacks.size() > 0) {
                getPoster().postFrame();
            }
        }
    }

    private final FrameTick frameTick = new FrameTick();
    long lastFrameTime = 0;

    void doAnimationFrame(long frameTime) {
        long currentTime = SystemClock.uptimeMillis();
        // Indexing by position with size re-read on each pass lets callbacks added during the loop
        // run in the same frame, while nulled slots keep every index stable.
        for (int i = 0; i < callbacks.size(); i++) {
            AnimationFrameCallback callback = callbacks.get(i);
            if (callback == null) {
                continue;
            }
            if (isReady(callback, currentTime)) {
                callback.onAnimationFrame(frameTime);
            }
        }
        removeNullCallbacks();
    }

    final ArrayList<AnimationFrameCallback> callbacks = new ArrayList<AnimationFrameCallback>();

    /**
     * frameTick here is the field inherited from FramePoster, passed in by getPoster.
     */
    private static class ChoreographerFramePoster extends FramePoster {
        private final Choreographer choreographer = Choreographer.getInstance();
        private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                frameTick.tick();
            }
        };

        ChoreographerFramePoster(FrameTick frameTick) {
            super(frameTick);
        }

        @Override
        void postFrame() {
            choreographer.postFrameCallback(frameCallback);
        }
    }

    private FramePoster framePoster = null;

    FramePoster getPoster() {
        if (framePoster == null) {
            framePoster = new ChoreographerFramePoster(frameTick);
        }
        return framePoster;
    }

    abstract static class FramePoster {
        final FrameTick frameTick;

        FramePoster(FrameTick frameTick) {
            this.frameTick =frameTick;
        }

        abstract void postFrame();
    }

    public void removeCallback(AnimationFrameCallback callback) {
        callbackDelays.remove(callback);
        int id = callbacks.indexOf(callback);
        if (id >= 0) {
            // Null out instead of removing so a running frame loop is not disturbed
            callbacks.set(id, null);
            needsCleanup = true;
        }
    }
}
