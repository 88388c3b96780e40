/*
 * Declares one operation: storing a PlayQueue under a string id.
 */
package sg.vallavio.audio;

/**
 * Stores a user's play queue under the user's profile id.
 */
public interface QueueHelperInterface {

    void writeQueueToDB(String id, PlayQueue playQueue);
}
