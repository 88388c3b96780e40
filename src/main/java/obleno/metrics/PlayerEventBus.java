/*
 * One shared instance holds a copy-on-write listener list, so iterating it stays consistent while
 * listeners register or leave.
 */
package obleno.metrics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player's events for the SDK's companion banner controllers, which register as its listeners:
 * the views are ready to load again, or there is nothing to show.
 */
public class PlayerEventBus {
    public static final PlayerEventBus instance = new PlayerEventBus();

    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void notifyViewsReady();

        void onEmpty();
    }
}
