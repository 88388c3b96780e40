package sg.vallavio.service;

/**
 * Marker event: the live stream lost its connection.
 */
public class StreamDisconnectedEvent implements MusicServiceEvent {
}
