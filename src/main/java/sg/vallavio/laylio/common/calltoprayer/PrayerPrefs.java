/*
 * Value holding the chosen prayer zone id and the set of subscribed prayer names. Value equality
 * lets identical preference readings compare equal, so a stream can skip repeats.
 */
package sg.vallavio.laylio.common.calltoprayer;

import java.util.HashSet;
import java.util.Set;

public class PrayerPrefs {
    private String prayerZoneId;
    private Set<String> selectedPrayers;

    /**
     * Default used when no zone is stored: an empty id and an empty selection, which lead to no
     * alarms being set.
     */
    public PrayerPrefs() {
        this.prayerZoneId = "";
        this.selectedPrayers = new HashSet<>();
    }

    public PrayerPrefs(String prayerZoneId, Set<String> selectedPrayers) {
        this.prayerZoneId = prayerZoneId;
        this.selectedPrayers = selectedPrayers;
    }

    public String getPrayerZoneId() {
        return prayerZoneId;
    }

    public Set<String> getSelectedPrayers() {
        return selectedPrayers;
    }    @Override
    public boolean equals(Object o) {
        // Compares the zone id and then the selected set, each null-safe; set equality looks only
        // at the elements, not their order.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PrayerPrefs prayerPrefs = (PrayerPrefs) o;

        if (prayerZoneId != null ? !prayerZoneId.equals(prayerPrefs.prayerZoneId) : prayerPrefs.prayerZoneId != null)
            return false;
        return selectedPrayers != null ? selectedPrayers.equals(prayerPrefs.selectedPrayers) : prayerPrefs.selectedPrayers == null;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal values always hash alike.
        int result = prayerZoneId != null ? prayerZoneId.hashCode() : 0;
        result = 31 * result + (selectedPrayers != null ? selectedPrayers.hashCode() : 0);
        return result;
    }
}
