/*
 * Logs the text of the first monitoring setting at informational level. A null or empty list logs
 * nothing.
 */
package monitoring;

import android.app.Application;

import org.w3c.dom.NodeList;

import logging.LogLevel;
import logging.Logger;

/**
 * Applies the zero config's monitoring settings; the SDK reports through its logger, so they are
 * logged.
 */
public final class MonitoringSetup {

    private MonitoringSetup() {
    }

    public static void configure(Application application, NodeList settings) {
        if (settings != null && settings.getLength() > 0) {
            // Only the first node's text is logged; later nodes are ignored.
            Logger.log(LogLevel.INFORMATIONAL, "OblenoSDK", "monitoring settings: " + settings.item(0).getTextContent());
        }
    }
}
