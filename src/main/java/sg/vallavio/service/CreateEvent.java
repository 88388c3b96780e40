package sg.vallavio.service;

/**
 * The first event of a service, before anything was played.
 */
public class CreateEvent implements MusicServiceEvent {
}
