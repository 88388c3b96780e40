/*
 * Names an event; load uses the name to select report macros and includes it in log messages.
 */
package ads.tracking;

public class TrackingEvent {
    public String name;

    public TrackingEvent( String name) {
        this.name = name;
    }
}
