/*
 * Runnable that loads a MetricsManager's advertising listener ID off the main thread.
 */
package obleno.metrics;

public class ListenerIdTask implements Runnable {
    public final MetricsManager metrics;

    public ListenerIdTask(MetricsManager m) {
        this.metrics = m;
    }

    @Override
    public void run() {
        MetricsManager.requestListenerId(metrics);
    }
}
