/*
 * Logging payload marking sonar as on, with sonar_enabled set to 1.
 */
package obleno.metrics;

import java.util.HashMap;

public class SonarEnabledParams extends HashMap<String, Object> {
    public SonarEnabledParams(MetricsManager metrics) {
        this.put("sonar_enabled", 1);
    }
}
