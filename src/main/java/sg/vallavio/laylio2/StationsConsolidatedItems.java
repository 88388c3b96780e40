/*
 * Bundles the product, station list, Obleno zones map, user profile and player state read at one
 * moment. The constructor copies the list and map into its own ArrayList and HashMap, so later
 * changes to the caller's collections do not reach this object. The getters hand back those
 * internal collections, so a caller that changes them changes this snapshot too. The product,
 * profile and player state are kept as the references passed in.
 */
package sg.vallavio.laylio2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.vallavio.audio.PlayerState;
import sg.vallavio.common.data.OblenoZones;
import sg.vallavio.common.data.UserProfile;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.stations.Station;

/**
 * A snapshot of product, stations, Obleno zones, user profile and player state taken at the same
 * moment.
 */
public class StationsConsolidatedItems {

    private List<Station> stationList = new ArrayList();
    private Map<String, OblenoZones> stringOblenoZonesMap = new HashMap();
    private Product product;
    private UserProfile userProfile;
    private PlayerState playerState;

    public StationsConsolidatedItems(Product product, List<Station> stationList,
                                     Map<String, OblenoZones> stringOblenoZonesMap,
                                     UserProfile userProfile, PlayerState playerState) {
        this.product = product;
        this.stationList.clear();
        // addAll and putAll throw NullPointerException on a null list or map, so callers must pass
        // collections, though empty ones are fine.
        this.stationList.addAll(stationList);
        this.stringOblenoZonesMap.clear();
        this.stringOblenoZonesMap.putAll(stringOblenoZonesMap);
        this.userProfile = userProfile;
        this.playerState = playerState;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public Product getProduct() {
        return product;
    }

    public List<Station> getStationList() {
        return stationList;
    }

    public Map<String, OblenoZones> getStringOblenoZonesMap() {
        return stringOblenoZonesMap;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }
}
