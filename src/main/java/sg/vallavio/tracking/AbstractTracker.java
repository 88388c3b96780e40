/*
 * Forms the base for analytics trackers: it keeps the application Context and a LoggerFactory, and
 * declares one abstract void hook per tracked screen view, click, share or playback event. A
 * subclass must implement every hook; callers pass plain strings (plus one int position)
 * describing the event, and this class itself does nothing with them. getContext gives subclasses
 * the stored Context and getRadioactiveLogger hands out loggers from the factory. Both fields are
 * assigned only in the constructor and have no setters, so they stay fixed for the tracker's
 * lifetime.
 */
package sg.vallavio.tracking;

import android.content.Context;

import sg.vallavio.LoggerFactory;
import sg.vallavio.RadioactiveLogger;

public abstract class AbstractTracker {
	/**
	 * Always the application Context, never the Context object passed to the constructor.
	 */
	private Context context;
	/**
	 * Kept instead of a single logger, so each getRadioactiveLogger call goes back to create().
	 */
	private LoggerFactory factory;
	
	/**
	 * A null context fails here with a NullPointerException because getApplicationContext is
	 * called on it; a null factory is stored and only fails later, when getRadioactiveLogger runs.
	 */
	public AbstractTracker(Context context, LoggerFactory factory) {
		// Swapping in the application Context, which lives as long as the process, lets the
		// tracker be held for a long time without keeping an Activity or Service alive.
		this.context = context.getApplicationContext();
		this.factory = factory;
	}
	
	/**
	 * Visible to subclasses only, and returns the application Context rather than the one the
	 * caller supplied.
	 */
	protected Context getContext() {
		return context;
	}
	
	// Asks the factory for a logger on every call.
	public RadioactiveLogger getRadioactiveLogger() {
		// Nothing is cached here, so whether two calls return the same logger depends entirely on
		// the factory.
		return factory.create();
	}
	
	/**
	 * Every hook below is void and abstract, so each subclass must implement all of them, even
	 * ones it ignores, and callers get nothing back to tell whether an event was recorded.
	 */
	public abstract void trackAlarmSetStart();
	public abstract void trackAlarmSetStop();
	public abstract void trackApplicationClose();
	public abstract void trackApplicationStart();
	public abstract void trackAutoPlay(String item, String location);
	public abstract void trackContactUsButtonClick(String button);
	public abstract void trackContactUsDetailView(String event, String detail);
	public abstract void trackContactUsLandingView(String screen, String view);
	public abstract void trackContactUsOpenScreen();
	
	/**
	 * Values such as the age are declared as String, so any number reaches the tracker already
	 * formatted by the caller.
	 */
	public abstract void trackDJsDetailView(String event, String catdjs,
			String detail, String name, String age);
	public abstract void trackDJsLandingView(String screen, String view);
	public abstract void trackDJsOpenScreen();
	public abstract void trackDJsView(String screen, String filter);
	public abstract void trackDjClick(String cat, String djs);
	public abstract void trackDjDetailSharing(String delivery, String type);
	
	public abstract void trackDownloadListView();
	public abstract void trackDownloadPodcast(String id);
	public abstract void trackEventClick(String filter, String eventname);
	public abstract void trackEventOpenScreen();
	public abstract void trackEventSharing(String delivery, String eventgroup);
	/**
	 * Same five-String shape as trackDJsDetailView, including catdjs and age.
	 */
	public abstract void trackEventsDetailView(String event, String catdjs,
			String detail, String name, String age);
	public abstract void trackEventsLandingView(String screen, String view);
	public abstract void trackEventsView(String screen, String view);
	public abstract void trackFeedClick(String housecode, String feed);
	public abstract void trackFeedDetailView(String event, String name,
			String seq, String category, String feedname);
	public abstract void trackFeedItemClick(String label, String item,
			String accessibility, String text);
	/**
	 * The expanded state arrives as a String, not a boolean, as every parameter in these hooks
	 * does except the position of trackVideoView.
	 */
	public abstract void trackFeedItemExpanded(String expanded);
	public abstract void trackFeedItemTapped(String location);
	public abstract void trackFeedOpenScreen();
	public abstract void trackFeedsCategoryView(String screen, String name,
			String category);
	public abstract void trackFeedsLandingView(String screen, String view);
	public abstract void trackHomeContentClick(String cat, String profile,
			String name);
	public abstract void trackHomeContentMoreClick(String tab);
	public abstract void trackHomeLandingView(String screen, String view);
	public abstract void trackLast10SongsOpenScreen();
	public abstract void trackLast10SongsView(String screen, String view);
	public abstract void trackLoginScreenButtonClick(String delivery);
	public abstract void trackLoginScreenOpenScreen();
	public abstract void trackLoginWithFacebook();
	public abstract void trackMenuView();
	public abstract void trackMiniPlayerExpanded(String show, String song);
	
	public abstract void trackMusicPlay(String playtype, String menu);
	public abstract void trackMusicPlayProgress(String castid, String details,
			String cat);
	public abstract void trackMusicPlayerMenuItemClick(String item, String name,
			String category);
	public abstract void trackMusicStopPause(String event, String filename, String duration);
	public abstract void trackNextPhotoView(String photoid, String photoname);
	public abstract void trackPartnerContactButtonClick(String type, String name);
	public abstract void trackPartnerContactDetailView(String event, String name,
			String category, String save);
	public abstract void trackPartnerContactLandingView(String screen, String view);
	public abstract void trackPartnerContactListView();
	public abstract void trackPhotoAlbumDetailView(String event, String name,
			String description, String category, String coverart);
	public abstract void trackPhotoAlbumOpenScreen();
	public abstract void trackPhotoAlbumView(String screen, String view);
	
	public abstract void trackPhotoAlbumsCategoryView(String screen, String album,
			String category);
	public abstract void trackPhotoAlbumsLandingView(String screen, String view);
	public abstract void trackPhotoShared(String story);
	
	public abstract void trackPhotoView(String event, String album, String
			photoname, String category, String date, String previewcount, String swipeapproach);
	public abstract void trackPlayQueueListView();
	/**
	 * Shares the ID and sessionID pair with trackPlaybackStart and trackPlaybackStop; nothing in
	 * this class links the three calls or checks the order they come in.
	 */
	public abstract void trackPlaybackPlay(String ID, String sessionID);
	public abstract void trackPlaybackStart(String ID, String sessionID);
	public abstract void trackPlaybackStop(String ID, String sessionID);
	public abstract void trackPlayerButtonClick(String stream_id, String stream_address,
			String stream_method_button);
	public abstract void trackPlayerViewMinimize(String show, String song);
	public abstract void trackPlayerViewSubMenu();
	public abstract void trackPlayerViewSubMenuSelection(String playlistid);
	public abstract void trackPlaylistDetailView(String ID, String playlistname,
			String creationdate, String noofplays, String recommendedby);
	/**
	 * trackPlaylistItemComplete and trackPlaylistItemStop take only the playlist name, while
	 * trackPlaylistItemPlay and trackPlaylistItemStart also take the item, podcast and
	 * recommender.
	 */
	public abstract void trackPlaylistItemComplete(String playlistname);
	public abstract void trackPlaylistItemPlay(String itemname, String podcastname,
			String playlistname, String recommendedby);
	public abstract void trackPlaylistItemSelect(String itemname, String playlistname,
			String recommendedby);
	public abstract void trackPlaylistItemStart(String itemname, String podcastname,
			String playlistname, String recommendedby);
	public abstract void trackPlaylistItemStop(String playlistname);
	public abstract void trackPlaylistsLandingView(String screen, String view);
	public abstract void trackPlaylistsView(String screen, String name);
	public abstract void trackPodcastCategoryView(String screen, String name, String username);
	public abstract void trackPodcastDownloadComplete(String id);
	/**
	 * videodownloaded and creationdate are Strings too, so their format is whatever the caller
	 * produces.
	 */
	public abstract void trackPodcastEpisodeView(String description, String lastplayby, String
			delivery, String tag, String creationdate, String videodownloaded);
	public abstract void trackPodcastsOpenScreen();
	public abstract void trackPreviousPhotoView(String photoid, String photoname);
	public abstract void trackProgrammeClick(String cat, String programme);
	public abstract void trackProgrammeSharing(String delivery, String type);
	public abstract void trackProgrammesCalendarView(String screen, String view);
	public abstract void trackProgrammesDetailView(String event, String detail,
			String name, String _date);
	public abstract void trackProgrammesLandingView(String screen, String view);
	public abstract void trackProgrammesListView(String screen, String view);
	public abstract void trackProgrammesMoreClick(String by);
	public abstract void trackProgrammesOpenScreen();
	public abstract void trackProgrammesView(String screen, String view);
	public abstract void trackProgrammesViewType(String screen, String view, String view_type);
	public abstract void trackSetAlarmView(String screen, String view);
	/**
	 * The alarm time is passed as text; this class does not parse or check it.
	 */
	public abstract void trackSetStartAlarm(String time);
	public abstract void trackSetStopAlarm(String time);
	public abstract void trackShareContent(String link);
	public abstract void trackSideMenuPlayButtonClick(String songname, String webstreamURL);
	public abstract void trackSplashAdClick();
	public abstract void trackSplashAdSkip();
	public abstract void trackStationSelected(String delivery_mode, String station);
	public abstract void trackStationsListView();
	public abstract void trackStreamPlayerView();
	/**
	 * Take no arguments, unlike trackSetStartAlarm and trackSetStopAlarm, which carry the time.
	 */
	public abstract void trackStreamStartByAlarm();
	public abstract void trackStreamStopByAlarm();
	public abstract void trackTabClick(String tab);
	public abstract void trackVideoAlbumView(String screen, String view);
	public abstract void trackVideoCategoryView(String screen, String name,
			String category);
	/**
	 * Video playback hooks take only an ID, with no sessionID, unlike trackPlaybackPlay,
	 * trackPlaybackStart and trackPlaybackStop.
	 */
	public abstract void trackVideoPlaybackComplete(String ID);
	public abstract void trackVideoPlaybackPlay(String ID);
	public abstract void trackVideoPlaybackStart(String ID);
	public abstract void trackVideoPlaybackStop(String ID);
	public abstract void trackVideoPlaylistClick(String video, String playlistname);
	
	public abstract void trackVideoPlaylistDetailView(String event, String name,
			String number_of_plays, String video_list, String artist);
	public abstract void trackVideoPlaylistItemClick(String playlistname, String video, String artist);
	/**
	 * The only hook with a non-String parameter: position is an int, while date, previewcount and
	 * every other value stay Strings.
	 */
	public abstract void trackVideoView(String screen, String videoname,
			String category, String date, String previewcount, String swipeapproach, String access_type, String button, int position);
	public abstract void trackVideosLandingView(String screen, String view);
	public abstract void trackVideosOpenScreen();
}
