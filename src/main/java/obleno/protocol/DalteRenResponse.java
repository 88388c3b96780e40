/*
 * Wraps the AdParameters parsed from a server answer so they can travel in a SensorListener's list
 * of SensorReading items.
 */
package obleno.protocol;

import obleno.ad.AdParameters;
import sensor.data.SensorReading;

/**
 * The interactive response of an ad: its requests.
 */
public class DalteRenResponse extends SensorReading {
    public final AdParameters interactiveInfo;

    public DalteRenResponse(AdParameters interactiveInfo) {
        this.interactiveInfo = interactiveInfo;
    }
}
