/*
 * Records which station is selected, what is playing (station, queue item id and item URL) and the
 * playback type, with value equality over all five fields. The no-argument constructor gives empty
 * strings, a null URL and NOT_INITIALISED. Gson in SelectedItemJsonMarshaller uses that
 * constructor, so fields missing from the JSON keep those values.
 */
package sg.vallavio.common.data;

import java.net.URL;

public class SelectedItem {
	
	private String selectedStationId;
	private String playingStationId;
	private String playingPlayQueueItemId;
	private URL playingPlaylistItemURL;
	private PlaybackType playbackType;
	
	public SelectedItem() {
		this.selectedStationId = "";
		this.playingStationId = "";
		this.playingPlayQueueItemId = "";
		this.playingPlaylistItemURL = null;
		this.playbackType = PlaybackType.NOT_INITIALISED;
	}
	
	public SelectedItem(String selectedStationId, String playingStationId, String playingPlayQueueItemId, URL playingPlaylistItemURL, PlaybackType playbackType) {
		this.selectedStationId = selectedStationId;
		this.playingStationId = playingStationId;
		this.playingPlayQueueItemId = playingPlayQueueItemId;
		this.playingPlaylistItemURL = playingPlaylistItemURL;
		this.playbackType = playbackType;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		SelectedItem that = (SelectedItem) o;

		if (selectedStationId != null ? !selectedStationId.equals(that.selectedStationId) : that.selectedStationId != null) {
			return false;
		}
		if (playingStationId != null ? !playingStationId.equals(that.playingStationId) : that.playingStationId != null) {
			return false;
		}
		if (playingPlayQueueItemId != null ? !playingPlayQueueItemId.equals(that.playingPlayQueueItemId) : that.playingPlayQueueItemId != null) {
			return false;
		}
		// URL.equals may resolve host names to compare them, which can block on network access.
		if (playingPlaylistItemURL != null ? !playingPlaylistItemURL.equals(that.playingPlaylistItemURL) : that.playingPlaylistItemURL != null) {
			return false;
		}
		// Enum values are compared by identity.
		return !(playbackType != that.playbackType);
	}

	public PlaybackType getPlaybackType() {
		return playbackType;
	}

	public String getPlayingPlayQueueItemId() {
		return playingPlayQueueItemId;
	}

	public URL getPlayingPlaylistItemURL() {
		return playingPlaylistItemURL;
	}
	
	public String getPlayingStationId() {
		return playingStationId;
	}

	public String getSelectedStationId() {
		return selectedStationId;
	}

	@Override
	public int hashCode() {
		int result = 31 * (selectedStationId != null ? selectedStationId.hashCode() : 0);
		result = 31 * (result + (playingStationId != null ? playingStationId.hashCode() : 0));
		result = 31 * (result + (playingPlayQueueItemId != null ? playingPlayQueueItemId.hashCode(): 0));
		result = 31 * (result + (playingPlaylistItemURL != null ? playingPlaylistItemURL.hashCode(): 0));
		// An enum's hash code is its identity hash, so this result is not stable across runs.
		result = result + (playbackType != null? playbackType.hashCode() : 0);
		return result;
	}
}
