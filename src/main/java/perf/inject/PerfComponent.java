/*
 * Component interface that exposes the app's FirebasePerformance instance to whoever holds the
 * component.
 */
package perf.inject;

import com.google.firebase.perf.FirebasePerformance;

/**
 * The Firebase Performance object graph: hands out the one FirebasePerformance.
 */
public interface PerfComponent {
    FirebasePerformance getPerformanceManager();
}
