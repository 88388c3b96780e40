package sg.vallavio.service;

/**
 * What happened to the music service's player; RadioactiveMusicService pushes these through its
 * event subject, and most of them act on the player when they are created.
 */
public interface MusicServiceEvent {
}
