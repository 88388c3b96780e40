/*
 * Timer task that reloads the owner's companion views with new request URLs on each tick.
 */
package ads.breaks;

import java.util.TimerTask;

public class RefreshTask extends TimerTask {
    public final NetworkConfig owner;

    public RefreshTask(NetworkConfig owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        NetworkConfig.refreshViews(owner);
    }
}
