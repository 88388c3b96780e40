/*
 * Logging payload marking sonar as off, with sonar_enabled set to 0.
 */
package obleno.metrics;

import java.util.HashMap;

public class SonarDisabledParams extends HashMap<String, Object> {
    public SonarDisabledParams(MetricsManager metrics) {
        this.put("sonar_enabled", 0);
    }
}
