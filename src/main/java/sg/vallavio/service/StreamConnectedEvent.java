/*
 * Data-free event that signals a connected stream only by its type.
 */
package sg.vallavio.service;

public class StreamConnectedEvent implements MusicServiceEvent {



    public StreamConnectedEvent() {
    }
}
