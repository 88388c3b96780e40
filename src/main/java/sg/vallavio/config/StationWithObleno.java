/*
 * Binds a Station to an OblenoConfiguration, accepting the pair only when both are non-null and
 * the station id equals the station id in the configuration's params, so a built instance always
 * holds a matching pair.
 */
package sg.vallavio.config;

import sg.vallavio.adwizz.OblenoConfiguration;
import sg.vallavio.config.stations.Station;

public class StationWithObleno
{
    private Station station;
    private OblenoConfiguration configuration;

    public StationWithObleno(final Station station, final OblenoConfiguration configuration)
    {
        // The null checks come first so the short-circuit stops before getId or getParams is
        // called on null.
        if(station != null && configuration != null && station.getId().equals(configuration.getParams().getStationId()))
        {
            this.station = station;
            this.configuration = configuration;
        }
        else
        {
            throw new IllegalArgumentException("invalid stationwithadswizz params");
        }
    }

    public OblenoConfiguration getConfiguration()
    {
        return configuration;
    }

    public Station getStation()
    {
        return station;
    }
}
