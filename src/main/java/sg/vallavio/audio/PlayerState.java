/*
 * Names the states a player can be reported in.
 */
package sg.vallavio.audio;

public enum PlayerState {

    IDLE,
    PLAYING,
    STOPPED,
    UNKNOWN,
    INTERRUPTED,
    RECONNECTING,
    CREATED,
    PAUSED,
    ERROR, 
    ENDED,
    BUFFERING
    
};
