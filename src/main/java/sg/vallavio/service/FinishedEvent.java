/*
 * A member-less MusicServiceEvent whose type alone carries the signal.
 */
package sg.vallavio.service;

public class FinishedEvent implements MusicServiceEvent {
}
