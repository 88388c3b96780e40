/*
 * Checks that the generated component builds with a FirebasePerformanceModule and keeps one
 * performance manager per component, and that building without a module fails.
 */
package perf.inject;

import static org.junit.Assert.assertSame;

import com.google.firebase.perf.injection.modules.FirebasePerformanceModule;
import org.junit.Test;

public class DaggerPerfComponentTest {

    @Test
    public void buildsThePerformanceManagerOnceForTheComponent() {
        PerfComponent component = DaggerPerfComponent.builder()
                .setAppModule(new FirebasePerformanceModule(null, null, null, null, null, null, null))
                .build();

        // Two calls on one component must return the same instance, not just two equal ones.
        assertSame(component.getPerformanceManager(), component.getPerformanceManager());
    }

    @Test(expected = IllegalStateException.class)
    public void refusesToBuildWithoutAModule() {
        DaggerPerfComponent.builder().build();
    }
}
