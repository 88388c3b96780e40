/*
 * Generic holder pairing one Station with a map from string keys to lists of T. Both are set in
 * the constructor and only read afterwards.
 */
package sg.vallavio.laylio2.tracking;

import java.util.List;
import java.util.Map;

import sg.vallavio.config.stations.Station;

public class TrackingPackage<T> {
	private Map<String, List<T>> map;
	private Station station;

	public TrackingPackage(Station station, Map<String, List<T>> map) {
		this.station = station;
		this.map = map;
	}

	public Map<String, List<T>> getMap() {
		return map;
	}

	public Station getStation() {
		return station;
	}
}
