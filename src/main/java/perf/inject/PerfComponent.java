package perf.inject;

import perf.PerformanceManager;

/**
 * The Firebase Performance object graph: hands out the one PerformanceManager.
 */
public interface PerfComponent {
    PerformanceManager getPerformanceManager();
}
