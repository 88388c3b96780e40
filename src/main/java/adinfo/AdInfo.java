/*
 * Data holder whose fields callers fill directly. ads.AdBreak.parse fills it for a server-side
 * break: interactive true, deliveryMode SERVER_SIDE, timeMillis the break length, and
 * directSelection holding the fetch URL and that mode.
 */
package adinfo;

import obleno.core.DeliveryConfig;
import obleno.protocol.DirectSelectionRequest;
import sensor.data.SensorReading;

/**
 * The ad playing now, as the interactive engine sees it: how it is delivered, its length, and
 * either its interactive response (client side) or where to fetch it (server side), and its
 * break's companions.
 */
public class AdInfo extends adbreak.AdBreak {
    public DeliveryConfig.Mode deliveryMode;
    public long timeMillis;
    public SensorReading reading;
    public DirectSelectionRequest directSelection;
    public boolean interactive;

    public boolean isInteractive() {
        return interactive;
    }

    public DirectSelectionRequest getDirectSelection() {
        return directSelection;
    }
}
