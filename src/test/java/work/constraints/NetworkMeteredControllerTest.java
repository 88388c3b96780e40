/*
 * Checks NetworkMeteredController against a WorkSpec that requires a metered network. The spec
 * counts as having the constraint, and the work stays constrained unless the network is both
 * connected and metered.
 */
package work.constraints;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkMeteredControllerTest {

    @Test
    public void appliesToMeteredWorkAndIsConstrainedOnlyOffAMeteredConnection() {
        NetworkMeteredController controller = new NetworkMeteredController(
                RuntimeEnvironment.getApplication(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()));
        WorkSpec spec = new WorkSpec("id", "Worker");
        spec.constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.METERED).build();

        assertTrue(controller.hasConstraint(spec));
        // Connected, validated, metered and not roaming: the one state here that lets the work
        // run.
        assertFalse(controller.isConstrained(new NetworkState(true, true, true, true)));
        // A connected but unmetered network blocks the work.
        assertTrue(controller.isConstrained(new NetworkState(true, true, false, true)));
        // A metered but disconnected network still blocks it, so both flags are needed.
        assertTrue(controller.isConstrained(new NetworkState(false, false, true, false)));
    }
}
