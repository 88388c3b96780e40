/*
 * Turns tracking intents into calls on an AbstractTracker. handleIntent compares the intent's
 * action string against a fixed chain of string literals and passes the intent's extras to the one
 * helper that matches. Each helper reads named extras out of the Bundle and hands them, in the
 * order the tracker method expects, to exactly one tracker method. Helpers that need extras do
 * nothing when the Bundle is null, while helpers without a Bundle parameter report regardless of
 * extras. The tracker set at construction is the only state, shared by every helper and by the
 * error path, where exceptions raised during dispatch are caught and handed to the tracker's
 * logger.
 */
package sg.vallavio.tracking;

import android.content.Intent;
import android.os.Bundle;

/**
 * The class holds no per-event state beyond the tracker reference, so each call to handleIntent is
 * handled independently of earlier ones.
 */
public class TrackingIntentHandler implements IntentSink {

	/**
	 * The single collaborator for every event: assigned in the constructor, then read by each
	 * helper and by the catch block of handleIntent. No shown code reassigns it after
	 * construction.
	 */
	private AbstractTracker tracker;

	/**
	 * No null check is made here. With a null tracker, the first dispatched helper throws inside
	 * handleIntent, and the catch block then dereferences the tracker again to log, so that second
	 * exception leaves handleIntent.
	 */
	public TrackingIntentHandler(AbstractTracker tracker) {
		this.tracker = tracker;
	}

	/**
	 * Helpers without a Bundle parameter, like this one, ignore the extras entirely, so the event
	 * is reported even when the intent carries no extras.
	 */
	private void trackAlarmSetStart() {
		tracker.trackAlarmSetStart();
	}

	/**
	 * Reached by its own action literal in handleIntent and, like the start counterpart above,
	 * forwards without arguments.
	 */
	private void trackAlarmSetStop() {
		tracker.trackAlarmSetStop();
	}

	/**
	 * Reported for the CLOSE_APPLICATION action, which is the second literal tested in
	 * handleIntent.
	 */
	private void trackApplicationClose() {
		tracker.trackApplicationClose();
	}

	private void trackApplicationStart() {
		tracker.trackApplicationStart();
	}

	/**
	 * Rule shared by every Bundle-taking helper. A null Bundle skips the tracker call, so the
	 * event is not reported at all. A Bundle that only lacks a key still reports, with null in
	 * that argument, because Bundle.getString returns null for an absent key or a value of another
	 * type. For example, extras holding only CONTENT_PARENT_ID="7" give trackAutoPlay("7", null).
	 */
	private void trackAutoPlay(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentPartentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackAutoPlay(contentParentId, contentPartentName);
		}
	}

	/**
	 * Only CONTENT_NAME is read, so any other extras on the intent are ignored; the value reaches
	 * trackContactUsButtonClick unchanged.
	 */
	private void trackClickContactUsButton(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackContactUsButtonClick(contentName);
		}
	}

	/**
	 * Screen-open helpers like this one take no extras; the matching OPEN_..._SCREEN actions are
	 * grouped together in handleIntent.
	 */
	private void trackContactUsOpenScreen() {
		tracker.trackContactUsOpenScreen();
	}

	private void trackDJsOpenScreen() {
		tracker.trackDJsOpenScreen();
	}

	/**
	 * The click and sharing helpers for DJs, events, feeds, programmes and video playlists read
	 * CONTENT_ID and then CONTENT_NAME and pass them in that order. The tracker therefore sees
	 * (id, name), e.g. extras CONTENT_ID="12", CONTENT_NAME="Morning" give trackDjClick("12",
	 * "Morning").
	 */
	private void trackDjClick(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentId = messageBundle.getString("track.param.CONTENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackDjClick(contentId, contentName);
		}
	}

	/**
	 * Reached by DJ_DETAIL_SHARING and built the same way as the DJ click above, differing only in
	 * the tracker method called.
	 */
	private void trackDjDetailSharing(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentId = messageBundle.getString("track.param.CONTENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackDjDetailSharing(contentId, contentName);
		}
	}

	private void trackDownloadPodcast(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackDownloadPodcast(contentName);
		}
	}

	/**
	 * Reached by EVENT_CLICK; the same two keys feed trackEventSharing below, so one sender shape
	 * serves both actions.
	 */
	private void trackEventClick(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentId = messageBundle.getString("track.param.CONTENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackEventClick(contentId, contentName);
		}
	}

	/**
	 * Reached by OPEN_EVENT_SCREEN, which is distinct from the VIEW_EVENTS_LANDING and
	 * VIEW_EVENTS_LIST actions that carry extras.
	 */
	private void trackEventOpenScreen() {
		tracker.trackEventOpenScreen();
	}

	private void trackEventSharing(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentId = messageBundle.getString("track.param.CONTENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackEventSharing(contentId, contentName);
		}
	}

	/**
	 * Reached by EXPAND_FEED_ITEM. The helper speaks of a news item while the tracker method
	 * speaks of a feed item, so a search for the event has to cover both names.
	 */
	private void trackExpandNewsItem(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackFeedItemExpanded(contentName);
		}
	}

	/**
	 * Reached by FEED_CLICK; unlike the news item helpers around it, it forwards both the id and
	 * the name.
	 */
	private void trackFeedClick(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentId = messageBundle.getString("track.param.CONTENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");

			tracker.trackFeedClick(contentId, contentName);
		}
	}

	private void trackFeedOpenScreen() {
		tracker.trackFeedOpenScreen();
	}

	/**
	 * The three extras are reordered for the tracker. CONTENT_PARENT_NAME goes first as
	 * sectionName, CONTENT_ID second, and CONTENT_NAME last as feedType, so a sender wanting a
	 * feed type recorded must put it under CONTENT_NAME.
	 */
	private void trackHomeContentClick(Bundle messageBundle) {
		if (messageBundle != null) {
			String sectionName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String contentId = messageBundle.getString("track.param.CONTENT_ID");
			String feedType = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackHomeContentClick(sectionName, contentId, feedType);
		}
	}

	/**
	 * Reads an extra keyed track.param.HOME_CONTENT_MORE_CLICK, whose suffix matches the
	 * dispatching action, and passes the value through unchanged.
	 */
	private void trackHomeContentMoreClick(Bundle messageBundle) {
		if (messageBundle != null) {
			String homeContentMoreClick = messageBundle.getString("track.param.HOME_CONTENT_MORE_CLICK");
			tracker.trackHomeContentMoreClick(homeContentMoreClick);
		}
	}

	/**
	 * Reached by VIEW_HOME_LANDING. Like each landing helper in this class, it forwards only the
	 * parent id and parent name.
	 */
	private void trackHomeLandingView(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentPartentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackHomeLandingView(contentParentId, contentPartentName);
		}
	}

	/**
	 * Reached by OPEN_LAST10SONGS_SCREEN. The VIEW_LAST_10_SONGS action goes to
	 * trackViewLast10Songs instead and carries extras.
	 */
	private void trackLast10SongsOpenScreen() {
		tracker.trackLast10SongsOpenScreen();
	}

	/**
	 * The button label arrives under BUTTON_NAME. The same key is also read by the player button,
	 * music menu and partner contact helpers, so its meaning depends on the action that delivered
	 * it.
	 */
	private void trackLoginScreenButtonClick(Bundle messageBundle) {
		if (messageBundle != null) {
			String buttonName = messageBundle.getString("track.param.BUTTON_NAME");

			tracker.trackLoginScreenButtonClick(buttonName);
		}
	}

	/**
	 * Reached by VIEW_LOGIN_SCREEN, a view action that, unlike most VIEW_ actions, reads no
	 * extras.
	 */
	private void trackLoginScreenOpenScreen() {
		tracker.trackLoginScreenOpenScreen();
	}

	private void trackLoginWithFacebook() {
		tracker.trackLoginWithFacebook();
	}

	/**
	 * Reached by EXPAND_MINI_PLAYER; the parent keys are passed through in the order they are
	 * read.
	 */
	private void trackMiniPlayerExpanded(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentPartentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");

			tracker.trackMiniPlayerExpanded(contentParentId, contentPartentName);
		}
	}

	/**
	 * Music helpers take the track's id from CONTENT_ID and its name from CONTENT_NAME; play sends
	 * just those two, in that order.
	 */
	private void trackMusicPlay(Bundle messageBundle) {
		if (messageBundle != null) {
			String musicId = messageBundle.getString("track.param.CONTENT_ID");
			String musicName = messageBundle.getString("track.param.CONTENT_NAME");

			tracker.trackMusicPlay(musicId, musicName);
		}
	}

	/**
	 * Progress seconds are read as a String. A sender using putString(MUSIC_PROGRESS_SECONDS,
	 * "30") yields trackMusicPlayProgress("30", id, name). A sender using putInt for the same key
	 * yields a null first argument, since getString does not convert types.
	 */
	private void trackMusicPlayProgress(Bundle messageBundle) {
		if (messageBundle != null) {
			String seconds = messageBundle.getString("track.param.MUSIC_PROGRESS_SECONDS");
			String musicId = messageBundle.getString("track.param.CONTENT_ID");
			String musicName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackMusicPlayProgress(seconds, musicId, musicName);
		}
	}

	/**
	 * The menu item label comes from BUTTON_NAME and is passed last, after the music id and name.
	 */
	private void trackMusicPlayerMenuItemClick(Bundle messageBundle) {
		if (messageBundle != null) {
			String musicId = messageBundle.getString("track.param.CONTENT_ID");
			String musicName = messageBundle.getString("track.param.CONTENT_NAME");
			String menuItem = messageBundle.getString("track.param.BUTTON_NAME");
			tracker.trackMusicPlayerMenuItemClick(musicId, musicName, menuItem);
		}
	}

	/**
	 * Follows the same String rule for seconds as the progress helper, and keeps the same argument
	 * order: seconds, id, name.
	 */
	private void trackMusicStopPause(Bundle messageBundle) {
		if (messageBundle != null) {
			String seconds = messageBundle.getString("track.param.MUSIC_PROGRESS_SECONDS");
			String musicId = messageBundle.getString("track.param.CONTENT_ID");
			String musicName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackMusicStopPause(seconds, musicId, musicName);
		}
	}

	/**
	 * Reached by SELECT_FEED_ITEM and forwards only the item name to trackFeedItemTapped, with no
	 * id.
	 */
	private void trackNewsItemTapped(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackFeedItemTapped(contentName);
		}
	}

	/**
	 * The album name comes from CONTENT_PARENT_NAME and the photo name from CONTENT_NAME; no ids
	 * are forwarded. The previous-photo helper reads the same two keys.
	 */
	private void trackNextPhotoView(Bundle messageBundle) {
		if (messageBundle != null) {
			String albumName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String photoName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackNextPhotoView(albumName, photoName);
		}
	}

	/**
	 * Reached by VIEW_STATIONS_LIST. It reads no extras, although the related SELECT_STATION
	 * action does.
	 */
	private void trackOpenStationsList() {
		tracker.trackStationsListView();
	}

	/**
	 * Reached by OPEN_PHOTO_ALBUM_SCREEN, separate from the photo album landing, category and list
	 * actions that carry extras.
	 */
	private void trackPhotoAlbumOpenScreen() {
		tracker.trackPhotoAlbumOpenScreen();
	}

	/**
	 * Reached by PLAY_PODCAST_EPISODE, yet it reports trackPlaylistItemPlay. The argument order is
	 * parent id, parent name, name, then id, so the name precedes the id.
	 */
	private void trackPlayPodcastEpisode(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentParentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			String contentId = messageBundle.getString("track.param.CONTENT_ID");
			tracker.trackPlaylistItemPlay(contentParentId, contentParentName, contentName, contentId);
		}
	}

	/**
	 * The playback start, stop and play helpers share one shape: only the parent id and parent
	 * name are read and forwarded.
	 */
	private void trackPlaybackPlay(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentPartentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackPlaybackPlay(contentParentId, contentPartentName);

		}
	}

	private void trackPlaybackStart(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentPartentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackPlaybackStart(contentParentId, contentPartentName);
		}
	}

	private void trackPlaybackStop(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentPartentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackPlaybackStop(contentParentId, contentPartentName);
		}
	}

	/**
	 * Adds BUTTON_NAME as a third argument after the two parent values; other extras are ignored.
	 */
	private void trackPlayerButtonClick(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentPartentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String buttonName = messageBundle.getString("track.param.BUTTON_NAME");
			tracker.trackPlayerButtonClick(contentParentId, contentPartentName, buttonName);
		}
	}

	/**
	 * Reached by PLAYER_VIEW_MINIMIZE and built like the playback helpers, with two parent values.
	 */
	private void trackPlayerViewMinimize(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentPartentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackPlayerViewMinimize(contentParentId, contentPartentName);
		}
	}

	/**
	 * Requires a non-null Bundle although it reads no extras, so an intent for this action that
	 * carries no extras is not reported.
	 */
	private void trackPlayerViewSubMenu(Bundle messageBundle) {
		if (messageBundle != null) {
			tracker.trackPlayerViewSubMenu();
		}
	}

	/**
	 * The selection is read from an extra whose key is the action string
	 * track.action.PLAYER_VIEW_SUB_MENU_SELECT itself, not a track.param key. Senders must store
	 * the selected item under that exact key.
	 */
	private void trackPlayerViewSubMenuSelection(Bundle messageBundle) {
		if (messageBundle != null) {
			String selectedItem = messageBundle.getString("track.action.PLAYER_VIEW_SUB_MENU_SELECT");
			tracker.trackPlayerViewSubMenuSelection(selectedItem);
		}
	}

	/**
	 * Reached by COMPLETED_PODCASTS_PLAYBACK and reports trackPlaylistItemComplete with the
	 * content name only.
	 */
	private void trackPodcastEpisodePlaybackCompleted(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackPlaylistItemComplete(contentName);
		}
	}

	/**
	 * Reached by OPEN_PODCASTS_SCREEN; the podcast landing, list and detail actions instead go to
	 * playlist-named helpers with extras.
	 */
	private void trackPodcastsOpenScreen() {
		tracker.trackPodcastsOpenScreen();
	}

	/**
	 * Mirror of the next-photo helper, reading the same two keys in the same order.
	 */
	private void trackPreviousPhotoView(Bundle messageBundle) {
		if (messageBundle != null) {
			String albumName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String photoName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackPreviousPhotoView(albumName, photoName);
		}
	}

	/**
	 * Reached by PROGRAMME_CLICK, with the (id, name) argument order shared by the other click
	 * helpers.
	 */
	private void trackProgrammeClick(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentId = messageBundle.getString("track.param.CONTENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackProgrammeClick(contentId, contentName);
		}
	}

	/**
	 * Reached by PROGRAMME_SHARING and identical in shape to the programme click helper, differing
	 * only in the tracker method.
	 */
	private void trackProgrammeSharing(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentId = messageBundle.getString("track.param.CONTENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackProgrammeSharing(contentId, contentName);
		}
	}

	/**
	 * Reads SECTION_NAME, a key that no other helper in this class reads.
	 */
	private void trackProgrammesMoreClick(Bundle messageBundle) {
		if (messageBundle != null) {
			String sectionName = messageBundle.getString("track.param.SECTION_NAME");
			tracker.trackProgrammesMoreClick(sectionName);
		}
	}

	/**
	 * Reached by OPEN_PROGRAMMES_SCREEN; it is one of several programme actions, and the only one
	 * here that reads no extras.
	 */
	private void trackProgrammesOpenScreen() {
		tracker.trackProgrammesOpenScreen();
	}

	/**
	 * Reached by SELECT_PODCAST_EPISODE. It forwards three values and, unlike the play and start
	 * episode helpers, reads no content id.
	 */
	private void trackSelectPodcastsEpisode(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentParentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackPlaylistItemSelect(contentParentId, contentParentName, contentName);
		}
	}

	/**
	 * The station id and name come from the parent keys, not from CONTENT_ID and CONTENT_NAME, so
	 * senders must fill CONTENT_PARENT_ID and CONTENT_PARENT_NAME.
	 */
	private void trackSelectStation(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackStationSelected(contentId, contentName);
		}
	}

	/**
	 * Reached by VIEW_SET_ALARM and, like station selection, takes its two values from the parent
	 * keys.
	 */
	private void trackSetAlarmView(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackSetAlarmView(contentId, contentName);
		}
	}

	/**
	 * Reached by SET_ALARM_START_STREAM. The time is read as a String from ALARM_START_TIME, and
	 * the stop helper reads a separate ALARM_STOP_TIME key.
	 */
	private void trackSetStartAlarm(Bundle messageBundle) {
		if (messageBundle != null) {
			String alarmTime = messageBundle.getString("track.param.ALARM_START_TIME");
			tracker.trackSetStartAlarm(alarmTime);
		}
	}

	/**
	 * Reached by SET_ALARM_STOP_STREAM. A start time sent under this action is not read, because
	 * only the stop key is consulted.
	 */
	private void trackSetStopAlarm(Bundle messageBundle) {
		if (messageBundle != null) {
			String alarmTime = messageBundle.getString("track.param.ALARM_STOP_TIME");
			tracker.trackSetStopAlarm(alarmTime);
		}
	}

	/**
	 * Reached by SHARE_CONTENT, a generic share event that forwards only CONTENT_NAME.
	 */
	private void trackShareContent(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackShareContent(contentName);
		}
	}

	/**
	 * Reached by SIDE_MENU_PLAYER_BUTTON and forwards the parent pair, with no button name.
	 */
	private void trackSideMenuPlayButtonClick(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentPartentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackSideMenuPlayButtonClick(contentParentId, contentPartentName);
		}
	}

	/**
	 * The splash ad click and skip events take no extras and map one-to-one onto tracker methods.
	 */
	private void trackSplashAdClick() {
		tracker.trackSplashAdClick();
	}

	private void trackSplashAdSkip() {
		tracker.trackSplashAdSkip();
	}

	/**
	 * Reached by START_PODCAST_EPISODE. It reads the same four keys, in the same argument order,
	 * as the play episode helper above.
	 */
	private void trackStartPodcastEpisode(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentParentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			String contentId = messageBundle.getString("track.param.CONTENT_ID");
			tracker.trackPlaylistItemStart(contentParentId, contentParentName, contentName, contentId);
		}
	}

	/**
	 * Reached by STOP_PODCAST_EPISODE and forwards the name only, so it has fewer arguments than
	 * start or play.
	 */
	private void trackStopPodcastEpisode(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackPlaylistItemStop(contentName);
		}
	}

	/**
	 * The tab name is read from track.param.TAB_CLICK and passed as the only argument.
	 */
	private void trackTabClick(Bundle messageBundle) {
		if (messageBundle != null) {
			String tabName = messageBundle.getString("track.param.TAB_CLICK");
			tracker.trackTabClick(tabName);
		}
	}

	/**
	 * The four video playback helpers (completed, play, start, stop) each read only CONTENT_NAME
	 * and pass it as the single argument.
	 */
	private void trackVideoPlaybackCompleted(Bundle messageBundle) {
		if (messageBundle != null) {
			String videoName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackVideoPlaybackComplete(videoName);
		}
	}

	private void trackVideoPlaybackPlay(Bundle messageBundle) {
		if (messageBundle != null) {
			String videoName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackVideoPlaybackPlay(videoName);
		}
	}

	private void trackVideoPlaybackStart(Bundle messageBundle) {
		if (messageBundle != null) {
			String videoName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackVideoPlaybackStart(videoName);
		}
	}

	private void trackVideoPlaybackStop(Bundle messageBundle) {
		if (messageBundle != null) {
			String videoName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackVideoPlaybackStop(videoName);
		}
	}

	/**
	 * Reached by VIDEO_PLAYLIST_CLICK, in (id, name) order.
	 */
	private void trackVideoPlaylistClick(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentId = messageBundle.getString("track.param.CONTENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackVideoPlaylistClick(contentId, contentName);
		}
	}

	/**
	 * The item click adds CONTENT_PARENT_NAME, passed third after the id and name, reversing the
	 * parent-first order used by the detail helpers.
	 */
	private void trackVideoPlaylistItemClick(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentId = messageBundle.getString("track.param.CONTENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			String contentParentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackVideoPlaylistItemClick(contentId, contentName, contentParentName);
		}
	}

	private void trackVideosOpenScreen() {
		tracker.trackVideosOpenScreen();
	}

	/**
	 * The contact detail and contact landing views both forward only the parent id and parent
	 * name.
	 */
	private void trackViewContactUsDetail(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentPartentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackContactUsDetailView(contentParentId, contentPartentName);
		}
	}

	private void trackViewContactUsLanding(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentPartentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackContactUsLandingView(contentParentId, contentPartentName);
		}
	}

	/**
	 * The detail views for DJs, events, news lists, photo albums, podcasts and video albums share
	 * a five-key shape, passed as parent id, parent name, id, name, publish date. For example,
	 * VIEW_DJ_DETAIL with CONTENT_PARENT_ID="a" and CONTENT_ID="b" becomes trackDJsDetailView("a",
	 * null, "b", null, null).
	 */
	private void trackViewDJDetail(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentParentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String contentId = messageBundle.getString("track.param.CONTENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			String publishDate = messageBundle.getString("track.param.PUBLISH_DATE");
			tracker.trackDJsDetailView(contentParentId, contentParentName, contentId, contentName, publishDate);
		}
	}

	/**
	 * The landing and list-view helpers from here on read only the two parent keys, whatever their
	 * local variable names, so a sender identifies the screen through CONTENT_PARENT_ID and
	 * CONTENT_PARENT_NAME.
	 */
	private void trackViewDJsLanding(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackDJsLandingView(contentParentId, contentName);
		}
	}

	private void trackViewDJsList(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackDJsView(contentId, contentName);
		}
	}

	/**
	 * Reached by VIEW_EVENT_DETAIL and uses the five-key detail shape described for the DJ detail
	 * helper.
	 */
	private void trackViewEventDetails(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentParentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String contentId = messageBundle.getString("track.param.CONTENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			String publishDate = messageBundle.getString("track.param.PUBLISH_DATE");
			tracker.trackEventsDetailView(contentParentId, contentParentName, contentId, contentName, publishDate);
		}
	}

	private void trackViewEventsLanding(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackEventsLandingView(contentParentId, contentName);
		}
	}

	/**
	 * Reached by VIEW_EVENTS_LIST; it is separate from the events landing helper although both
	 * read the same keys.
	 */
	private void trackViewEventsList(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackEventsView(contentId, contentName);
		}
	}

	/**
	 * Reached by VIEW_LAST_10_SONGS, which carries extras, unlike the OPEN_LAST10SONGS_SCREEN
	 * action.
	 */
	private void trackViewLast10Songs(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentPartentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackLast10SongsView(contentParentId, contentPartentName);
		}
	}

	/**
	 * Reached by VIEW_NEWS_ITEM_DETAIL and reports trackFeedItemClick. No parent id is read, and
	 * the argument order is parent name, name, id, publish date.
	 */
	private void trackViewNewsItemDetail(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			String contentId = messageBundle.getString("track.param.CONTENT_ID");
			String publishDate = messageBundle.getString("track.param.PUBLISH_DATE");

			tracker.trackFeedItemClick(contentParentName, contentName, contentId, publishDate);
		}
	}

	/**
	 * Reached by VIEW_NEWS_LANDING and reports trackFeedsLandingView with only the parent pair.
	 */
	private void trackViewNewsLanding(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackFeedsLandingView(contentId, contentName);
		}
	}

	/**
	 * Reached by VIEW_NEWS_LIST. Although that action names a list, this helper sends the full
	 * five-key detail shape to trackFeedDetailView.
	 */
	private void trackViewNewsListDetails(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentParentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String contentId = messageBundle.getString("track.param.CONTENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			String publishDate = messageBundle.getString("track.param.PUBLISH_DATE");
			tracker.trackFeedDetailView(contentParentId, contentParentName, contentId, contentName, publishDate);
		}
	}

	/**
	 * Seven extras are forwarded in read order: parent id, parent name, id, name, sub id, sub
	 * name, publish date. Each is null when absent.
	 */
	private void trackViewPhoto(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentParentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String contentId = messageBundle.getString("track.param.CONTENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			String subContentId = messageBundle.getString("track.param.SUB_CONTENT_ID");
			String subContentName = messageBundle.getString("track.param.SUB_CONTENT_NAME");
			String publishDate = messageBundle.getString("track.param.PUBLISH_DATE");
			tracker.trackPhotoView(contentParentId, contentParentName, contentId, contentName, subContentId, subContentName, publishDate);
		}
	}

	/**
	 * Reached by VIEW_PHOTOS_LIST, not by any detail-named action; VIEW_PHOTO_ALBUMS_LIST goes to
	 * the album list helper below instead.
	 */
	private void trackViewPhotoAlbumDetail(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentParentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String contentId = messageBundle.getString("track.param.CONTENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			String publishDate = messageBundle.getString("track.param.PUBLISH_DATE");
			tracker.trackPhotoAlbumDetailView(contentParentId, contentParentName, contentId, contentName, publishDate);
		}
	}

	/**
	 * Reached by VIEW_PHOTO_ALBUMS_LIST and reports trackPhotoAlbumView with the parent pair.
	 */
	private void trackViewPhotoAlbumList(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackPhotoAlbumView(contentParentId, contentName);
		}
	}

	private void trackViewPhotoAlbumsLanding(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackPhotoAlbumsLandingView(contentParentId, contentName);
		}
	}

	/**
	 * Reached by VIEW_PODCAST_DETAIL, though it reports trackPlaylistDetailView.
	 */
	private void trackViewPlaylistsDetail(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentParentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String contentId = messageBundle.getString("track.param.CONTENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			String publishDate = messageBundle.getString("track.param.PUBLISH_DATE");
			tracker.trackPlaylistDetailView(contentParentId, contentParentName, contentId, contentName, publishDate);
		}
	}

	/**
	 * Reached by VIEW_PODCASTS_LANDING and reports the playlists landing view.
	 */
	private void trackViewPlaylistsLanding(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackPlaylistsLandingView(contentParentId, contentName);
		}
	}

	/**
	 * Reached by VIEW_PODCASTS_LIST and reports trackPlaylistsView with the parent pair.
	 */
	private void trackViewPlaylistsList(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackPlaylistsView(contentId, contentName);
		}
	}

	/**
	 * Programme detail forwards four values and, unlike the other detail views, reads no publish
	 * date.
	 */
	private void trackViewProgrammeDetail(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentParentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String contentId = messageBundle.getString("track.param.CONTENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackProgrammesDetailView(contentParentId, contentParentName, contentId, contentName);
		}
	}

	/**
	 * The calendar view and list view helpers for programmes read the same two parent keys and
	 * differ only in the tracker method they call.
	 */
	private void trackViewProgrammesCalendarView(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentParentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackProgrammesCalendarView(contentParentId, contentParentName);
		}
	}

	private void trackViewProgrammesLanding(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackProgrammesLandingView(contentId, contentName);
		}
	}

	private void trackViewProgrammesList(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackProgrammesView(contentId, contentName);
		}
	}

	private void trackViewProgrammesListView(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentParentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackProgrammesListView(contentParentId, contentParentName);
		}
	}

	/**
	 * Adds VIEW_TYPE as a third argument after the parent pair, for the PROGRAMMES_VIEW_TYPE
	 * action.
	 */
	private void trackViewProgrammesViewType(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String viewType = messageBundle.getString("track.param.VIEW_TYPE");
			tracker.trackProgrammesViewType(contentId, contentName, viewType);
		}
	}

	/**
	 * Nine extras are read here. The duration uses getInt, which returns 0 when the key is absent
	 * or holds another type, so a missing duration and a zero duration reach trackVideoView the
	 * same way.
	 */
	private void trackViewVideo(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentParentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String contentId = messageBundle.getString("track.param.CONTENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			String subContentId = messageBundle.getString("track.param.SUB_CONTENT_ID");
			String subContentName = messageBundle.getString("track.param.SUB_CONTENT_NAME");
			String contentUrl = messageBundle.getString("track.param.CONTENT_URL");
			String publishDate = messageBundle.getString("track.param.PUBLISH_DATE");
			int itemDuration = messageBundle.getInt("track.param.ITEM_DURATION");
			// The call passes publishDate before contentUrl, the reverse of the order in which
			// they are read. Any change to the reads or to the tracker signature must keep that
			// pairing intact.
			tracker.trackVideoView(contentParentId, contentParentName, contentId, contentName, subContentId,
					subContentName, publishDate, contentUrl, itemDuration);
		}
	}

	/**
	 * Reached by VIEW_VIDEOS_LIST and reports trackVideoPlaylistDetailView with the five-key
	 * detail shape.
	 */
	private void trackViewVideoAlbum(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentParentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String contentId = messageBundle.getString("track.param.CONTENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			String publishDate = messageBundle.getString("track.param.PUBLISH_DATE");
			tracker.trackVideoPlaylistDetailView(contentParentId, contentParentName, contentId, contentName, publishDate);
		}
	}

	/**
	 * Reached by VIEW_VIDEO_ALBUMS_LIST and reports trackVideoAlbumView with the parent pair.
	 */
	private void trackViewVideoAlbums(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackVideoAlbumView(contentParentId, contentName);
		}
	}

	/**
	 * Reached by VIEW_VIDEOS_LANDING; the OPEN_VIDEOS_SCREEN action goes to a separate helper that
	 * takes no extras.
	 */
	private void trackViewVideosLanding(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackVideosLandingView(contentId, contentName);
		}
	}

	/**
	 * Handle the intent
	 */
	@Override
	public void handleIntent(Intent intent) {
		// An intent without an action is dropped here silently, before the try block, so nothing
		// is logged for it.
		if (null == intent || null == intent.getAction())
			return;

		String intentAction = intent.getAction();
		// getExtras returns null when the intent carries no extras. That null is passed on as is,
		// and each Bundle-taking helper then skips its tracker call.
		Bundle messageBundle = intent.getExtras();

		// The whole dispatch is wrapped, so a failure in a helper or in the tracker is logged
		// through the tracker instead of propagating to the code that delivered the intent.
		try {
			// Matching uses String.equals, so it is exact and case-sensitive, and branches are
			// tested from top to bottom with the first match winning. An action that matches none
			// of the literals falls through every branch and is ignored without logging; for
			// example, track.action.view_menu reports nothing.
			if (intentAction.equals("track.action.OPEN_APPLICATION")) {
				trackApplicationStart();

			} else if (intentAction.equals("track.action.CLOSE_APPLICATION")) {
				trackApplicationClose();

			} else if (intentAction.equals("track.action.VIEW_CONTACT_LANDING")) {
				trackViewContactUsLanding(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_CONTACT_DETAIL")) {
				trackViewContactUsDetail(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_DJS_LANDING")) {
				trackViewDJsLanding(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_DJ_DETAIL")) {
				trackViewDJDetail(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_EVENTS_LANDING")) {
				trackViewEventsLanding(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_EVENT_DETAIL")) {
				trackViewEventDetails(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_HOME_LANDING")) {
				trackHomeLandingView(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_LAST_10_SONGS")) {
				trackViewLast10Songs(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_LOGIN_SCREEN")) {
				trackLoginScreenOpenScreen();

			} else if (intentAction.equals("track.action.VIEW_MENU")) {
				// VIEW_MENU, VIEW_STREAM_PLAYER, VIEW_PLAYQUEUE_LIST and VIEW_DOWNLOAD_LIST call
				// public helpers declared after this method, and none of them reads extras.
				trackMenuView();

			} else if (intentAction.equals("track.action.VIEW_NEWS_LANDING")) {
				trackViewNewsLanding(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_NEWS_LIST")) {
				trackViewNewsListDetails(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_NEWS_CATEGORY")) {
				// The category views for news, photo albums, podcasts and videos add the CATEGORY
				// extra to the parent pair.
				trackFeedsCategoryView(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_PARTNER_CONTACT_LANDING")) {
				trackPartnerContactLandingView(messageBundle);

			} else if (intentAction.equals("track.action.PARTNER_CONTACT_SELECTED")) {
				// PARTNER_CONTACT_SELECTED reports a partner contact detail view rather than a
				// selection method.
				trackPartnerContactSelected(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_PHOTO_ALBUMS_LANDING")) {
				trackViewPhotoAlbumsLanding(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_PHOTO_ALBUMS_CATEGORY")) {
				trackPhotoAlbumsCategoryView(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_PHOTOS_LIST")) {
				trackViewPhotoAlbumDetail(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_PHOTO")) {
				trackViewPhoto(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_STREAM_PLAYER")) {
				tracktrackStreamPlayerView();

			} else if (intentAction.equals("track.action.VIEW_PLAYQUEUE_LIST")) {
				trackPlayQueueListView();

			} else if (intentAction.equals("track.action.VIEW_DOWNLOAD_LIST")) {
				trackDownloadListView();

			} else if (intentAction.equals("track.action.VIEW_PODCASTS_LANDING")) {
				// Several podcast actions map to playlist-named helpers and tracker methods; this
				// landing action, for instance, lands in trackViewPlaylistsLanding.
				trackViewPlaylistsLanding(messageBundle);

			} else if (intentAction.equals("track_action_VIEW_PODCAST_CATEGORY")) {
				trackPodcastCategoryView(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_PODCAST_DETAIL")) {
				trackViewPlaylistsDetail(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_PODCAST_EPISODE")) {
				trackPodcastEpisodeView(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_PROGRAMMES_LANDING")) {
				trackViewProgrammesLanding(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_PROGRAMMES_LIST_VIEW")) {
				trackViewProgrammesListView(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_PROGRAMMES_CALENDAR_VIEW")) {
				trackViewProgrammesCalendarView(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_PROGRAMMES_DETAILS")) {
				trackViewProgrammeDetail(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_STATIONS_LIST")) {
				trackOpenStationsList();

			} else if (intentAction.equals("track.action.VIEW_VIDEOS_LANDING")) {
				trackViewVideosLanding(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_VIDEO_CATEGORY")) {
				trackVideoCategoryView(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_VIDEOS_LIST")) {
				// VIEW_VIDEOS_LIST is routed to the video album helper, which reports a playlist
				// detail view.
				trackViewVideoAlbum(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_VIDEO")) {
				trackViewVideo(messageBundle);

			} else if (intentAction.equals("track.action.CLICK_LOGIN_BUTTON")) {
				trackLoginScreenButtonClick(messageBundle);

			} else if (intentAction.equals("track.action.FACEBOOK_LOGIN")) {
				trackLoginWithFacebook();

			} else if (intentAction.equals("track.action.PLAYBACK_START")) {
				trackPlaybackStart(messageBundle);

			} else if (intentAction.equals("track.action.PLAYBACK_STOP")) {
				trackPlaybackStop(messageBundle);

			} else if (intentAction.equals("track.action.PLAYBACK_PLAY")) {
				trackPlaybackPlay(messageBundle);

			} else if (intentAction.equals("track.action.SELECT_STATION")) {
				trackSelectStation(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_DJS_LIST")) {
				trackViewDJsList(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_PROGRAMMES_LIST")) {
				trackViewProgrammesList(messageBundle);

			} else if (intentAction.equals("track.action.PROGRAMMES_VIEW_TYPE")) {
				trackViewProgrammesViewType(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_EVENTS_LIST")) {
				trackViewEventsList(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_NEWS_ITEM_DETAIL")) {
				trackViewNewsItemDetail(messageBundle);

			} else if (intentAction.equals("track.action.EXPAND_FEED_ITEM")) {
				trackExpandNewsItem(messageBundle);

			} else if (intentAction.equals("track.action.SELECT_FEED_ITEM")) {
				trackNewsItemTapped(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_PHOTO_ALBUMS_LIST")) {
				trackViewPhotoAlbumList(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_NEXT_PHOTO")) {
				trackNextPhotoView(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_PREVIOUS_PHOTO")) {
				trackPreviousPhotoView(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_VIDEO_ALBUMS_LIST")) {
				trackViewVideoAlbums(messageBundle);

			} else if (intentAction.equals("track.action.PLAY_VIDEO")) {
				trackVideoPlaybackPlay(messageBundle);

			} else if (intentAction.equals("track.action.STOP_VIDEO")) {
				trackVideoPlaybackStop(messageBundle);

			} else if (intentAction.equals("track.action.START_VIDEO")) {
				trackVideoPlaybackStart(messageBundle);

			} else if (intentAction.equals("track.action.COMPLETED_VIDEO_PLAYBACK")) {
				trackVideoPlaybackCompleted(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_PODCASTS_LIST")) {
				trackViewPlaylistsList(messageBundle);

			} else if (intentAction.equals("track.action.SELECT_PODCAST_EPISODE")) {
				trackSelectPodcastsEpisode(messageBundle);

			} else if (intentAction.equals("track.action.PLAY_PODCAST_EPISODE")) {
				trackPlayPodcastEpisode(messageBundle);

			} else if (intentAction.equals("track.action.STOP_PODCAST_EPISODE")) {
				trackStopPodcastEpisode(messageBundle);

			} else if (intentAction.equals("track.action.START_PODCAST_EPISODE")) {
				trackStartPodcastEpisode(messageBundle);

			} else if (intentAction.equals("track.action.COMPLETED_PODCASTS_PLAYBACK")) {
				trackPodcastEpisodePlaybackCompleted(messageBundle);

			} else if (intentAction.equals("track.action.OPEN_EVENT_SCREEN")) {
				trackEventOpenScreen();

			} else if (intentAction.equals("track.action.OPEN_FEED_SCREEN")) {
				trackFeedOpenScreen();

			} else if (intentAction.equals("track.action.OPEN_PHOTO_ALBUM_SCREEN")) {
				trackPhotoAlbumOpenScreen();

			} else if (intentAction.equals("track.action.OPEN_VIDEOS_SCREEN")) {
				trackVideosOpenScreen();

			} else if (intentAction.equals("track.action.OPEN_PODCASTS_SCREEN")) {
				trackPodcastsOpenScreen();

			} else if (intentAction.equals("track.action.OPEN_CONTACT_US_SCREEN")) {
				trackContactUsOpenScreen();

			} else if (intentAction.equals("track.action.OPEN_PROGRAMMES_SCREEN")) {
				trackProgrammesOpenScreen();

			} else if (intentAction.equals("track.action.OPEN_LAST10SONGS_SCREEN")) {
				trackLast10SongsOpenScreen();

			} else if (intentAction.equals("track.action.OPEN_DJS_SCREEN")) {
				trackDJsOpenScreen();

			} else if (intentAction.equals("track.action.CLICK_CONTACT_US_BUTTON")) {
				trackClickContactUsButton(messageBundle);

			} else if (intentAction.equals("track.action.EXPAND_MINI_PLAYER")) {
				trackMiniPlayerExpanded(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_SET_ALARM")) {
				trackSetAlarmView(messageBundle);

			} else if (intentAction.equals("track.action.CLICK_PLAYER_BUTTON")) {
				trackPlayerButtonClick(messageBundle);

			} else if (intentAction.equals("track.action.AUTO_PLAY")) {
				trackAutoPlay(messageBundle);

			} else if (intentAction.equals("track.action.SPLASH_AD_CLICK")) {
				trackSplashAdClick();

			} else if (intentAction.equals("track.action.SPLASH_AD_SKIP")) {
				trackSplashAdSkip();

			} else if (intentAction.equals("track.action.PLAYER_VIEW_MINIMIZE")) {
				trackPlayerViewMinimize(messageBundle);

			} else if (intentAction.equals("track.action.PLAYER_VIEW_SUB_MENU")) {
				trackPlayerViewSubMenu(messageBundle);

			} else if (intentAction.equals("track.action.PLAYER_VIEW_SUB_MENU_SELECT")) {
				trackPlayerViewSubMenuSelection(messageBundle);

			} else if (intentAction.equals("track.action.DOWNLOAD_PODCAST")) {
				trackDownloadPodcast(messageBundle);

			} else if (intentAction.equals("track.action.SHARE_CONTENT")) {
				trackShareContent(messageBundle);

			} else if (intentAction.equals("track.action.ALARM_SET_START")) {
				trackAlarmSetStart();

			} else if (intentAction.equals("track.action.ALARm_SET_STOP")) {
				trackAlarmSetStop();

			} else if (intentAction.equals("track.action.SIDE_MENU_PLAYER_BUTTON")) {
				trackSideMenuPlayButtonClick(messageBundle);

			} else if (intentAction.equals("track.action.TAB_CLICK")) {
				trackTabClick(messageBundle);

			} else if (intentAction.equals("track.action.HOME_CONTENT_MORE_CLICK")) {
				trackHomeContentMoreClick(messageBundle);

			} else if (intentAction.equals("track.action.HOME_CONTENT_CLICK")) {
				trackHomeContentClick(messageBundle);

			} else if (intentAction.equals("track.action.MUSIC_PLAY")) {
				trackMusicPlay(messageBundle);

			} else if (intentAction.equals("track.action.MUSIC_PLAY_PROGRESS")) {
				trackMusicPlayProgress(messageBundle);

			} else if (intentAction.equals("track.action.MUSIC_STOP_PAUSE")) {
				trackMusicStopPause(messageBundle);

			} else if (intentAction.equals("track.action.MUSIC_PLAYER_MENU_ITEM_CLICK")) {
				trackMusicPlayerMenuItemClick(messageBundle);

			} else if (intentAction.equals("track.action.EVENT_CLICK")) {
				trackEventClick(messageBundle);

			} else if (intentAction.equals("track.action.EVENT_SHARING")) {
				trackEventSharing(messageBundle);

			} else if (intentAction.equals("track.action.FEED_CLICK")) {
				trackFeedClick(messageBundle);

			} else if (intentAction.equals("track.action.DJ_CLICK")) {
				trackDjClick(messageBundle);

			} else if (intentAction.equals("track.action.DJ_DETAIL_SHARING")) {
				trackDjDetailSharing(messageBundle);

			} else if (intentAction.equals("track.action.PROGRAMMES_MORE_CLICK")) {
				trackProgrammesMoreClick(messageBundle);

			} else if (intentAction.equals("track.action.PROGRAMME_CLICK")) {
				trackProgrammeClick(messageBundle);

			} else if (intentAction.equals("track.action.PROGRAMME_SHARING")) {
				trackProgrammeSharing(messageBundle);

			} else if (intentAction.equals("track.action.VIDEO_PLAYLIST_CLICK")) {
				trackVideoPlaylistClick(messageBundle);

			} else if (intentAction.equals("track.action.VIDEO_PLAYLIST_ITEM_CLICK")) {
				trackVideoPlaylistItemClick(messageBundle);

			} else if (intentAction.equals("track.action.SET_ALARM_START_STREAM")) {
				trackSetStartAlarm(messageBundle);

			} else if (intentAction.equals("track.action.SET_ALARM_STOP_STREAM")) {
				trackSetStopAlarm(messageBundle);

			} else if (intentAction.equals("track.action.STREAM_STARTED_BY_ALARM")) {
				// Streams started or stopped by an alarm are reported without extras, unlike the
				// alarm-time actions just above.
				trackStreamStartByAlarm();

			} else if (intentAction.equals("track.action.STREAM_STOPPED_BY_ALARM")) {
				trackStreamStopByAlarm();

			} else if (intentAction.equals("track.action.PODCAST_DOWNLOAD_COMPLETE")) {
				trackPodcastDownloadComplete(messageBundle);

			} else if (intentAction.equals("track.action.VIEW_PARTNER_CONTACT_LIST")) {
				trackPartnerContactListView();

			} else if (intentAction.equals("track.action.PARTNER_CONTACT_BUTTON_CLICK")) {
				trackPartnerContactButtonClick(messageBundle);

			} else if (intentAction.equals("track.action.PHOTO_SHARED")) {
				trackPhotoShared(messageBundle);

			}
		}

		catch (Exception e) {
			// The logger is fetched from the tracker at the moment of failure, so an exception
			// thrown while fetching it or while logging is not caught here and leaves
			// handleIntent.
			tracker.getRadioactiveLogger().logError(e);
		}
	}

	/**
	 * The helpers from here on are public, so other code can call them directly, bypassing the
	 * action chain. Exceptions from the tracker then reach such callers unlogged, because only
	 * handleIntent wraps calls in try/catch.
	 */
	public void trackDownloadListView() {
		tracker.trackDownloadListView();
	}

	/**
	 * CATEGORY is passed third, after the parent id and parent name; the photo album, podcast and
	 * video category helpers follow the same order.
	 */
	public void trackFeedsCategoryView(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentPartentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String feedCategory = messageBundle.getString("track.param.CATEGORY");

			tracker.trackFeedsCategoryView(contentParentId, contentPartentName, feedCategory);
		}
	}

	/**
	 * Reached by VIEW_MENU and forwards no arguments.
	 */
	public void trackMenuView() {
		tracker.trackMenuView();
	}

	/**
	 * BUTTON_NAME goes first as buttonAction and CONTENT_NAME second, held in a variable named
	 * contentId, so the tracker receives (button, name).
	 */
	public void trackPartnerContactButtonClick(Bundle messageBundle) {
		if (messageBundle != null) {
			String buttonAction = messageBundle.getString("track.param.BUTTON_NAME");
			String contentId = messageBundle.getString("track.param.CONTENT_NAME");

			tracker.trackPartnerContactButtonClick(buttonAction, contentId);
		}
	}

	/**
	 * Reached by VIEW_PARTNER_CONTACT_LANDING and forwards the parent pair.
	 */
	public void trackPartnerContactLandingView(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			tracker.trackPartnerContactLandingView(contentParentId, contentName);
		}
	}

	/**
	 * Reached by VIEW_PARTNER_CONTACT_LIST and, unlike the partner contact landing, reads no
	 * extras.
	 */
	public void trackPartnerContactListView() {
		tracker.trackPartnerContactListView();
	}

	/**
	 * The parent keys supply the contact's id and name, while CONTENT_ID and CONTENT_NAME fill the
	 * sub-content slots, passed as the last two arguments of the detail view.
	 */
	public void trackPartnerContactSelected(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String subContentId = messageBundle.getString("track.param.CONTENT_ID");
			String subContentName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackPartnerContactDetailView(contentParentId, contentName, subContentId, subContentName);
		}
	}

	public void trackPhotoAlbumsCategoryView(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentPartentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String photoAlbumCategory = messageBundle.getString("track.param.CATEGORY");

			tracker.trackPhotoAlbumsCategoryView(contentParentId, contentPartentName, photoAlbumCategory);
		}
	}

	/**
	 * Only PHOTO_TITLE is read, a key that no other helper here reads, and its value is passed as
	 * the single argument.
	 */
	public void trackPhotoShared(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentId = messageBundle.getString("track.param.PHOTO_TITLE");
			tracker.trackPhotoShared(contentId);
		}
	}

	/**
	 * Reached by VIEW_PLAYQUEUE_LIST and forwards no arguments.
	 */
	public void trackPlayQueueListView() {
		tracker.trackPlayQueueListView();
	}

	public void trackPodcastCategoryView(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentPartentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String podcastCategory = messageBundle.getString("track.param.CATEGORY");

			tracker.trackPodcastCategoryView(contentParentId, contentPartentName, podcastCategory);
		}
	}

	/**
	 * Reached by PODCAST_DOWNLOAD_COMPLETE and forwards only CONTENT_NAME, matching the
	 * DOWNLOAD_PODCAST helper's shape.
	 */
	public void trackPodcastDownloadComplete(Bundle messageBundle) {
		if (messageBundle != null) {
			String podName = messageBundle.getString("track.param.CONTENT_NAME");
			tracker.trackPodcastDownloadComplete(podName);
		}
	}

	/**
	 * Six extras are read, including SUB_CONTENT_NAME without SUB_CONTENT_ID; the sub name is
	 * placed fifth, before the publish date.
	 */
	public void trackPodcastEpisodeView(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentParentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String contentId = messageBundle.getString("track.param.CONTENT_ID");
			String contentName = messageBundle.getString("track.param.CONTENT_NAME");
			String subContentName = messageBundle.getString("track.param.SUB_CONTENT_NAME");
			String publishDate = messageBundle.getString("track.param.PUBLISH_DATE");
			tracker.trackPodcastEpisodeView(contentParentId, contentParentName, contentId, contentName, subContentName,
					publishDate);
		}
	}

	/**
	 * The start-by-alarm and stop-by-alarm helpers take no extras and forward directly.
	 */
	public void trackStreamStartByAlarm() {
		tracker.trackStreamStartByAlarm();
	}

	public void trackStreamStopByAlarm() {
		tracker.trackStreamStopByAlarm();
	}

	/**
	 * Reached by VIEW_VIDEO_CATEGORY and uses the same three-argument category shape as the other
	 * category helpers.
	 */
	public void trackVideoCategoryView(Bundle messageBundle) {
		if (messageBundle != null) {
			String contentParentId = messageBundle.getString("track.param.CONTENT_PARENT_ID");
			String contentPartentName = messageBundle.getString("track.param.CONTENT_PARENT_NAME");
			String videoCategory = messageBundle.getString("track.param.CATEGORY");

			tracker.trackVideoCategoryView(contentParentId, contentPartentName, videoCategory);
		}
	}

	/**
	 * Reached only by VIEW_STREAM_PLAYER in the chain above, and forwards to the tracker's
	 * trackStreamPlayerView without reading extras.
	 */
	public void tracktrackStreamPlayerView() {
		tracker.trackStreamPlayerView();
	}

}
