/*
 * Holds the data for one side menu row: station id, name, description, logo URL (null when no logo
 * was found) and a colour int. The selected flag starts false.
 */
package sg.vallavio.laylio2.sidemenu;

public class SideMenuStationListItem {

    private String id;
    private String stationName;
    private String stationDesc;
    private String stationLogo;
    private int stationColor;
    /**
     * Set by SideMenuFragment only on the row matching the selected station id; it is never
     * cleared once set.
     */
    private boolean selected;

    public SideMenuStationListItem(String id, String stationName, String stationDesc,
                                   String stationLogo, int stationColor) {
        this.id = id;
        this.stationName = stationName;
        this.stationDesc = stationDesc;
        this.stationLogo = stationLogo;
        this.stationColor = stationColor;
    }

    public String getId() {
        return id;
    }

    public int getStationColor() {
        return stationColor;
    }

    public String getStationDesc() {
        return stationDesc;
    }

    public String getStationLogo() {
        return stationLogo;
    }

    public String getStationName() {
        return stationName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
