/*
 * Writes the cohort, when one is set, into URL parameters under a fixed key.
 */
package audience;

import app.companion.UrlParams;

/**
 * The listener's audience cohort, once known; decorated URLs carry it.
 */
public class CohortClient {
    public volatile boolean enabled;
    public volatile String cohort;

    /** Adds the cohort to the parameters and returns it, or null when none is known. */
    public String appendCohort(UrlParams urlParams) {
        // Reading the field once keeps the stored and the returned value identical if another
        // thread changes it meanwhile.
        String known = cohort;
        if (known != null) {
            urlParams.params.put("aw_0_1st.cohort", known);
        }
        return known;
    }
}
