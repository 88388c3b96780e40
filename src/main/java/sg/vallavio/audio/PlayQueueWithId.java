/*
 * Pairs a play queue with a string id and gives value equality: two instances are equal when their
 * ids match and their queues match, with two nulls counting as a match. QueueHelper stores changed
 * queues under this id.
 */
package sg.vallavio.audio;

import java.io.Serializable;

public class PlayQueueWithId implements Serializable{

	private static final long serialVersionUID = 1038315836452067099L;
	
	private String id;
	private PlayQueue playQueue;
	
	public PlayQueueWithId(String id, PlayQueue playQueue) {
		this.id = id;
		this.playQueue = playQueue;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		PlayQueueWithId that = (PlayQueueWithId) o;

		if (id != null ? !id.equals(that.id) : that.id != null) {
			return false;
		}
		return !(playQueue != null ? !playQueue.equals(that.playQueue) : that.playQueue != null);

	}

	public String getId() {
		return id;
	}

	public PlayQueue getPlayQueue() {
		return playQueue;
	}

	@Override
	public int hashCode() {
		// Gives 31 * hash(id) + hash(queue), with null counting as 0, so a null id with a null
		// queue hashes to 0.
		int result =  31 * (id != null ? id.hashCode() : 0);
		result = result + (playQueue != null ? playQueue.hashCode() : 0);
		return result;
	}
}
