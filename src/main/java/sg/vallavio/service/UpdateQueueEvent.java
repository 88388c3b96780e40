/*
 * Service event carrying one play-queue snapshot with its id; equality and hash code follow that
 * value, null included.
 */
package sg.vallavio.service;

import sg.vallavio.audio.PlayQueueWithId;

public class UpdateQueueEvent implements MusicServiceEvent  {
    private PlayQueueWithId playQueueWithId;

    public UpdateQueueEvent(PlayQueueWithId playQueueWithId) {
        this.playQueueWithId = playQueueWithId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UpdateQueueEvent that = (UpdateQueueEvent) o;

        // Events with equal queues, or both with null queues, count as equal, so duplicate updates
        // can be recognised.
        return playQueueWithId != null ? playQueueWithId.equals(that.playQueueWithId) : that.playQueueWithId == null;
    }

    public PlayQueueWithId getPlayQueueWithId() {
        return playQueueWithId;
    }

    @Override
    public int hashCode() {
        return playQueueWithId != null ? playQueueWithId.hashCode() : 0;
    }
}
