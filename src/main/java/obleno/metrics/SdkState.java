/*
 * Process-wide singleton holding a volatile debug flag that any thread can read.
 */
package obleno.metrics;

/**
 * The SDK's process state: whether it runs in debug mode (parse failures are then rethrown).
 */
public class SdkState {
    public static final SdkState current = new SdkState();

    public volatile boolean debugMode;
}
