/*
 * Holds one mutable static shared by every companion fetch, 5000 ms unless reassigned; it cannot
 * be instantiated.
 */
package app.network;

/**
 * Network settings of the companion requests.
 */
public final class NetworkConfig {

    /** Connect and read timeout of a companion fetch; a page that has not loaded by then fails. */
    public static int requestTimeoutMs = 5000;

    private NetworkConfig() {
    }
}
