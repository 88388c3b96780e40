/*
 * Holds the home screen's content lists, one per content kind, as given to the constructor. Each
 * getter returns that kind's list widened to RadioactiveContentObject, built fresh through one
 * switch keyed by a content name, so callers can handle all kinds alike.
 */
package sg.vallavio.laylio2.contentFragments.home;

import java.util.ArrayList;
import java.util.List;

import sg.vallavio.RadioactiveContentObject;
import sg.vallavio.config.PlayoutHistoryItem;
import sg.vallavio.config.djs.DJ;
import sg.vallavio.config.events.Event;
import sg.vallavio.config.news.Feed;
import sg.vallavio.config.partnercontacts.PartnerContact;
import sg.vallavio.config.photos.PhotoAlbum;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.programmes.Programme;
import sg.vallavio.config.videos.VideoPlaylist;

public class HomeFragmentContentSet {

	private List<DJ> djs;
	private List<Programme> programmes;
	private List<Event> events;
	private List<PhotoAlbum> photoAlbums;
	private List<VideoPlaylist> videoPlaylists;
	private List<Playlist> playlists;
	private List<Feed> feeds;
	private List<PartnerContact> partnerContacts;
	private List<PlayoutHistoryItem> playoutHistoryItems;

	public HomeFragmentContentSet(List<DJ> djs, List<Programme> programmes, List<Event> events, List<PhotoAlbum> photoAlbums, List<VideoPlaylist> videoPlaylists, List<Playlist> playlists, List<Feed> feeds, List<PartnerContact> partnerContacts, List<PlayoutHistoryItem> playoutHistoryItems) {
		this.djs = djs;
		this.programmes = programmes;
		this.events = events;
		this.photoAlbums = photoAlbums;
		this.videoPlaylists = videoPlaylists;
		this.playlists = playlists;
		this.feeds = feeds;
		this.partnerContacts = partnerContacts;
		this.playoutHistoryItems = playoutHistoryItems;
	}

	/**
	 * A new list is built on every call, so callers may change it without touching the stored
	 * lists. An unknown key falls to default and yields an empty list. A null stored list makes
	 * addAll throw a NullPointerException.
	 */
	private List<RadioactiveContentObject> addContentToRadioactiveObjectList(String contentKey) {

		List<RadioactiveContentObject> items = new ArrayList<>();

		switch (contentKey) {
		// The key strings are matched exactly and case-sensitively; each getter below passes its
		// own literal.
		case "djs":
			items.addAll(djs);
			break;

		case "programmes":
			items.addAll(programmes);
			break;

		case "events":
			items.addAll(events);
			break;

		case "photoalbums":
			items.addAll(photoAlbums);
			break;

		case "videoplaylists":
			items.addAll(videoPlaylists);
			break;

		// The playlists field is reached through the key "audioplaylists", not "playlists".
		case "audioplaylists":
			items.addAll(playlists);
			break;

		case "feeds":
			items.addAll(feeds);
			break;

		case "partnercontacts":
			items.addAll(partnerContacts);
			break;

		// Playout history items are also treated as RadioactiveContentObject, so they can be
		// returned alongside the other kinds.
		case "playouthistory":
			items.addAll(playoutHistoryItems);
			break;

		default:
			break;
		}

		return items;
	}

	public List<RadioactiveContentObject> getDjs() {
		return addContentToRadioactiveObjectList("djs");
	}

	public List<RadioactiveContentObject> getEvents() {
		return addContentToRadioactiveObjectList("events");
	}

	public List<RadioactiveContentObject> getFeeds() {
		return addContentToRadioactiveObjectList("feeds");
	}

	public List<RadioactiveContentObject> getPartnerContacts() {
		return addContentToRadioactiveObjectList("partnercontacts");
	}

	public List<RadioactiveContentObject> getPhotoAlbums() {
		return addContentToRadioactiveObjectList("photoalbums");
	}

	public List<RadioactiveContentObject> getPlaylists() {
		return addContentToRadioactiveObjectList("audioplaylists");
	}

	public List<RadioactiveContentObject> getPlayoutHistoryItems() {
		return addContentToRadioactiveObjectList("playouthistory");
	}

	public List<RadioactiveContentObject> getProgrammes() {
		return addContentToRadioactiveObjectList("programmes");
	}

	public List<RadioactiveContentObject> getVideoPlaylists() {
		return addContentToRadioactiveObjectList("videoplaylists");
	}

}
