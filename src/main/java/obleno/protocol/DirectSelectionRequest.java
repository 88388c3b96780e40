/*
 * Mutable holder of the URL and delivery mode that ServerClient requests.
 */
package obleno.protocol;

import obleno.core.DeliveryConfig;

/**
 * Where a server-side ad's interactive response is fetched from.
 */
public class DirectSelectionRequest {
    public String url;
    public DeliveryConfig.Mode mode;
}
