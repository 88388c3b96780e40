/*
 * Pairs a zones object with an OblenoParams value and compares them by both. params is required at
 * construction, while zones may be null. equals and hashCode treat a null zones as matching only
 * another null zones.
 */
package sg.vallavio.adwizz;

import java.io.Serializable;

public class OblenoConfiguration implements Serializable {
    private static final long serialVersionUID = -1897973608369675708L;
    private sg.vallavio.common.data.OblenoZones zones;
    private OblenoParams params;

    public OblenoConfiguration(sg.vallavio.common.data.OblenoZones zones, OblenoParams params) {
        // Rejecting null here means getParams never returns null for an instance built through
        // this constructor.
        if (params == null) {
            throw new IllegalArgumentException("params cannot be null");
        }

        this.zones = zones;
        this.params = params;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OblenoConfiguration that = (OblenoConfiguration) o;

        if (zones != null ? !zones.equals(that.zones) : that.zones != null)
            return false;
        return params != null ? params.equals(that.params) : that.params == null;

    }

    public OblenoParams getParams() {
        return params;
    }

    public sg.vallavio.common.data.OblenoZones getZones() {
        return zones;
    }

    @Override
    public int hashCode() {
        int result = zones != null ? zones.hashCode() : 0;
        result = 31 * result + (params != null ? params.hashCode() : 0);
        return result;
    }
}
