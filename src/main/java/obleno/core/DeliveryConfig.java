/*
 * Non-instantiable holder of the Mode enum, which names client-side and server-side ad insertion.
 */
package obleno.core;

/**
 * How an ad reaches the listener: inserted by the player (client side) or in the stream (server
 * side).
 */
public final class DeliveryConfig {
    public enum Mode { CLIENT_SIDE, SERVER_SIDE }

    private DeliveryConfig() {
    }
}
