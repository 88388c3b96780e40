package player;

/**
 * The player the metrics core reports to; the app plays through its own service.
 */
public interface PlayerBridge {
}
