/*
 * Sends app usage events to Firebase Analytics by implementing the tracker callbacks that
 * AbstractTracker declares. The constructor fetches the Firebase instance once, and every logging
 * method goes through that single field. Each logging method passes either a null bundle (no
 * parameters) or a Bundle of string parameters built fresh for that call. Most of the logging
 * callbacks are screen or view events. Many click, playback, alarm and sharing callbacks have
 * empty bodies, so calling them does nothing. The methods share no state beyond the Firebase
 * field, so after construction they can be called in any order.
 */
package sg.vallavio.laylio.common.tracking;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import sg.vallavio.laylio.common.LaylioLogger;
import sg.vallavio.tracking.AbstractTracker;

/**
 * Each override maps one tracker callback to at most one logEvent call. The event name is a string
 * literal chosen per method, so renaming a method never changes what appears in analytics reports.
 */
public class LaylioTracker extends AbstractTracker {

    /**
     * Assigned only in the constructor and read by every logging method. Any callback on a
     * constructed tracker therefore finds it set.
     */
    private FirebaseAnalytics firebaseAnalytics;
    private static final String BREADCRUMB_EVENT_KEY = "Track";

    public LaylioTracker(Context context) {
        // The base class gets LaylioLogger's constructor as a method reference rather than a
        // ready-made logger, and gets the same Context that Firebase receives below.
        super(context, LaylioLogger::new);
        // FirebaseAnalytics.getInstance returns the process-wide shared analytics object, so
        // building several trackers does not build several Firebase instances.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void trackApplicationStart() {
        // A null Bundle makes Firebase log the event with no custom parameters. Firebase event
        // names may hold only letters, digits and underscores and must start with a letter. The
        // literals here follow that rule, and a new name with spaces or hyphens would not be
        // logged as written.
        firebaseAnalytics.logEvent("Application_Start", null);
    }

    @Override
    public void trackApplicationClose() {
        // The close event uses the same null-parameter form as the start event, so in reports the
        // two differ only by name.
        firebaseAnalytics.logEvent("Application_Close", null);
    }

    @Override
    public void trackMenuView() {
        firebaseAnalytics.logEvent("Menu_View", null);
    }

    /**
     * Empty body: selecting a station sends nothing to Firebase, and both arguments are ignored.
     */
    @Override
    public void trackStationSelected(String itemId, String itemName) { }

    @Override
    public void trackStationsListView() {
        // The station list view carries no list id or name, unlike the landing views further down,
        // which attach both.
        firebaseAnalytics.logEvent("Station_List_View", null);
    }

    @Override
    public void trackStreamPlayerView() {
        firebaseAnalytics.logEvent("Player_View", null);
    }

    @Override
    public void trackHomeLandingView(String item_list_id, String item_list_name) {
        // A new Bundle is built on each call, so parameters from one event never carry into the
        // next. Both values go under Firebase's standard list keys, which lets reports group Home
        // views by list. For example, ("top", "Top Picks") logs Home_View with item_list_id=top
        // and item_list_name=Top Picks.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, item_list_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, item_list_name);
        firebaseAnalytics.logEvent("Home_View", bundle);
    }

    /**
     * Home content clicks, splash ad actions, alarm triggers and content sharing, from here down
     * to trackShareContent, all have empty bodies. Calls from UI code log nothing.
     */
    @Override
    public void trackHomeContentClick(String programmeId, String programmeTitle, String type) { }

    @Override
    public void trackHomeContentMoreClick(String itemId) { }

    @Override
    public void trackSplashAdSkip() { }

    @Override
    public void trackSplashAdClick() { }

    @Override
    public void trackSideMenuPlayButtonClick(String streamId, String streamTitle) { }

    @Override
    public void trackStreamStartByAlarm() { }

    @Override
    public void trackStreamStopByAlarm() { }

    @Override
    public void trackShareContent(String sharedContent) { }

    @Override
    public void trackSetAlarmView(String streamId, String streamTitle) {
        // The stream's id and title are filed under the list id and list name keys, so reports
        // show timer screen views as if the stream were an item list.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, streamId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, streamTitle);
        firebaseAnalytics.logEvent("Timer_View", bundle);
    }

    @Override
    public void trackSetStartAlarm(String alarmString) { }

    @Override
    public void trackSetStopAlarm(String alarmString) { }

    @Override
    public void trackAlarmSetStart() { }

    @Override
    public void trackAlarmSetStop() { }

    /**
     * Playback start, play and stop send nothing to Firebase, so this tracker makes audio playback
     * visible only through screen views.
     */
    @Override
    public void trackPlaybackStart(String id, String title) { }


    @Override
    public void trackPlaybackPlay(String id, String title) { }

    @Override
    public void trackPlaybackStop(String id, String title) { }

    @Override
    public void trackPlayerButtonClick(String item_list_id, String item_list_name, String button_name) { }

    @Override
    public void trackPlayQueueListView() {
        // The play queue screen is reported as Playlist_View with no parameters.
        firebaseAnalytics.logEvent("Playlist_View", null);
    }
    @Override
    public void trackDownloadListView() {
        // The download list uses its own event name, so it is counted apart from the play queue
        // view above.
        firebaseAnalytics.logEvent("Playlist_Download_View", null);
    }
    @Override
    public void trackPodcastsOpenScreen() { }
    @Override
    public void trackPodcastEpisodeView(String item_list_id, String item_list_name, String item_id, String item_name, String sub_item_name, String sub_item_id) {
        // The four standard item keys are filled first, then the custom "sub_item_name" key.
        // Custom keys follow the same lower snake_case form as the FirebaseAnalytics.Param
        // constants, so they line up in reports.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, item_list_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, item_list_name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
        bundle.putString("sub_item_name", sub_item_name);
        firebaseAnalytics.logEvent("Podcast_Episode_View", bundle);
    }

    @Override
    public void trackPlaylistDetailView(String item_list_id, String item_list_name, String item_id, String item_name, String item_type) {
        // Playlist detail screens are logged under the event name Podcast_View, with list and item
        // identity in the four standard keys.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, item_list_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME,item_list_name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
        firebaseAnalytics.logEvent("Podcast_View", bundle);
    }

    /**
     * The programmes open-screen, view, view-type and more-click callbacks, down to
     * trackProgrammesMoreClick, have empty bodies.
     */
    @Override
    public void trackProgrammesOpenScreen() {
    }

    @Override
    public void trackProgrammesView(String item_list_id, String item_list_name) { }

    @Override
    public void trackProgrammesViewType(String item_list_id, String item_list_name, String view_type) { }

    @Override
    public void trackProgrammesMoreClick(String item_id) { }

    @Override
    public void trackProgrammesLandingView(String item_list_id,String item_list_name) {
        // The landing screen for programmes is reported as Show_Landing_View. This one method
        // produces that name, so its count in reports equals the number of calls here.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, item_list_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, item_list_name);
        firebaseAnalytics.logEvent("Show_Landing_View", bundle);
    }

    @Override
    public void trackProgrammesListView(String item_list_id, String item_list_name) {
        // List id and name identify which programme list was shown. Unlike the detail view below,
        // no item keys are set.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, item_list_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, item_list_name);
        firebaseAnalytics.logEvent("Show_List_View", bundle);
    }

    @Override
    public void trackProgrammesDetailView(String item_list_id, String item_list_name, String item_id, String item_name) {
        // All four standard keys are set. A programme opened from list "L1" as item "P7" logs
        // item_list_id=L1 and item_id=P7 under Show_Detail_View.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, item_list_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, item_list_name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
        firebaseAnalytics.logEvent("Show_Detail_View", bundle);
    }

    @Override
    public void trackProgrammesCalendarView(String item_list_id, String item_list_name) {
        // Logs under the same event name as trackProgrammesListView, so calendar and list views
        // are counted together unless their list id or name tells them apart.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, item_list_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, item_list_name);
        firebaseAnalytics.logEvent("Show_List_View", bundle);
    }

    /**
     * Photo paging, programme clicks and programme sharing log nothing.
     */
    @Override
    public void trackNextPhotoView(String item_list_id, String item_list_name) { }

    @Override
    public void trackPreviousPhotoView(String item_list_id, String item_list_name) { }

    @Override
    public void trackProgrammeClick(String item_list_id, String item_list_name) { }

    @Override
    public void trackProgrammeSharing(String item_list_id, String item_list_name) { }

    @Override
    public void trackPhotoView(String item_list_id, String item_list_name, String item_id, String item_name, String item_type, String sub_item_name, String sub_item_id) {
        // Same key layout as the podcast episode view: four standard item keys plus the custom
        // "sub_item_name", sent as Photo_View.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, item_list_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, item_list_name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
        bundle.putString("sub_item_name", sub_item_name);
        firebaseAnalytics.logEvent("Photo_View", bundle);
    }
    /**
     * Album open-screen, photo sharing, album view and the DJ open/view/click callbacks, down to
     * trackDjClick, have empty bodies.
     */
    @Override
    public void trackPhotoAlbumOpenScreen() { }

    @Override
    public void trackPhotoShared(String sharedPhoto) { }

    @Override
    public void trackPhotoAlbumView(String item_list_id, String item_list_name) { }

    @Override
    public void trackDJsOpenScreen() { }

    @Override
    public void trackDJsView(String item_list_id, String item_list_name) { }

    @Override
    public void trackDjClick(String item_list_id, String item_list_name) { }

    @Override
    public void trackDJsLandingView(String item_list_id, String item_list_name) {
        // DJ landing views carry only list keys; the detail view below adds item keys for the
        // chosen DJ.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, item_list_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, item_list_name);
        firebaseAnalytics.logEvent("DJ_Landing_View", bundle);
    }

    @Override
    public void trackDJsDetailView(String item_list_id, String item_list_name, String item_id, String item_name, String item_type) {
        // Four standard keys identify the list and the DJ, logged as DJ_Detail_View.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, item_list_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, item_list_name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
        firebaseAnalytics.logEvent("DJ_Detail_View", bundle);
    }

    /**
     * DJ sharing, auto-play, music player menu clicks and the event open-screen callback log
     * nothing.
     */
    @Override
    public void trackDjDetailSharing(String item_list_id, String item_list_name) { }

    @Override
    public void trackAutoPlay(String item_list_id, String item_list_name) { }

    @Override
    public void trackMusicPlayerMenuItemClick(String item_list_id, String item_list_name, String item_id) { }

    @Override
    public void trackEventOpenScreen() {

    }

    @Override
    public void trackEventsLandingView(String item_list_id, String item_list_name) {
        // The events landing screen logs Event_Landing_View with the list id and name.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, item_list_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, item_list_name);
        firebaseAnalytics.logEvent("Event_Landing_View", bundle);
    }

    @Override
    public void trackEventClick(String item_list_id, String item_list_name) {

    }

    @Override
    public void trackEventsDetailView(String item_list_id, String item_list_name, String item_id, String item_name, String item_type) {
        // Event details use the same four-key layout as the DJ and programme detail views, under
        // Event_Detail_View.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, item_list_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, item_list_name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
        firebaseAnalytics.logEvent("Event_Detail_View", bundle);
    }

    @Override
    public void trackEventSharing(String item_list_id, String item_list_name) {

    }



    @Override
    public void trackLoginScreenOpenScreen() {
        // The login screen view is the only login callback that reaches Firebase; the button-click
        // and Facebook login callbacks below are empty.
        firebaseAnalytics.logEvent("Login_View", null);

    }

    @Override
    public void trackLoginScreenButtonClick(String button_name) { }

    @Override
    public void trackLoginWithFacebook() { }

    @Override
    public void trackPartnerContactDetailView(String item_list_id, String item_list_name, String item_id, String item_name) {
        // Partner contact details are logged with full list and item identity as
        // Partner_Contact_View.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, item_list_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, item_list_name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
        firebaseAnalytics.logEvent("Partner_Contact_View", bundle);
    }

    @Override
    public void trackPartnerContactButtonClick(String item_list_id, String item_list_name) { }

    @Override
    public void trackContactUsOpenScreen() {

    }

    @Override
    public void trackContactUsLandingView(String item_list_id, String item_list_name) {
        // Contact landing and contact detail views both send only the two list keys and differ by
        // event name alone.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, item_list_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, item_list_name);
        firebaseAnalytics.logEvent("Contact_Landing_View", bundle);


    }

    @Override
    public void trackContactUsDetailView(String item_list_id, String item_list_name) {
        // Sent as Contact_Detail_View, separate from the landing event, so the two screens are
        // counted apart.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, item_list_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, item_list_name);
        firebaseAnalytics.logEvent("Contact_Detail_View", bundle);
    }

    @Override
    public void trackContactUsButtonClick(String item_name) {

    }

    /**
     * Mini-player expansion, player sub-menu, minimize and sub-menu selection log nothing.
     */
    @Override
    public void trackMiniPlayerExpanded(String item_list_id, String item_list_name) { }

    @Override
    public void trackPlayerViewSubMenu() { }

    @Override
    public void trackPlayerViewMinimize(String item_list_id, String item_list_name) { }

    @Override
    public void trackPlayerViewSubMenuSelection(String selection_item_name) { }

    @Override
    public void trackPartnerContactLandingView(String item_list_id, String item_list_name){
        // The partner contact landing screen uses its own event name, distinct from
        // Partner_Contact_View for the detail screen.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, item_list_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, item_list_name);
        firebaseAnalytics.logEvent("Partner_Contact_Landing_View", bundle);
    }

    /**
     * The partner list view, music progress and podcast download callbacks, down to the
     * last-ten-songs open screen, have empty bodies.
     */
    @Override
    public void trackPartnerContactListView() { }

    @Override
    public void trackMusicPlayProgress(String item_name, String item_id, String item_list_name) { }

    @Override
    public void trackDownloadPodcast(String podcast_name) { }

    @Override
    public void trackPodcastDownloadComplete(String podcast_item_name) { }

    @Override
    public void trackLast10SongsOpenScreen() { }

    @Override
    public void trackLast10SongsView(String item_id, String item_name) {
        // The song's id and name go under the list keys, not the item keys, so reports group these
        // views by list id.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, item_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, item_name);
        firebaseAnalytics.logEvent("Last_10_Songs_View", bundle);
    }

    /**
     * Music play, stop/pause, tab clicks, events view and feed open-screen log nothing.
     */
    @Override
    public void trackMusicPlay(String item_list_id, String item_list_name) { }

    @Override
    public void trackMusicStopPause(String item_list_id, String item_list_name,  String button_name) { }

    @Override
    public void trackTabClick(String item_id){
    }

    @Override
    public void trackEventsView(String itemListName, String itemListID) { }

    @Override
    public void trackFeedOpenScreen() { }

    @Override
    public void trackFeedsLandingView(String itemListID, String itemListName) {
        // Feed landing views share the Event_Landing_View name with trackEventsLandingView, so
        // both screens are counted under one event in reports.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, itemListID);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, itemListName);
        firebaseAnalytics.logEvent("Event_Landing_View", bundle);
    }

    @Override
    public void trackFeedDetailView(String itemListId, String itemListName, String itemId, String itemName, String itemType) {

        // Feed detail screens are reported as News_List_View with the four standard list and item
        // keys.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, itemListId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, itemListName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        firebaseAnalytics.logEvent("News_List_View", bundle);
    }

    /**
     * Feed category views, item expansion, taps and clicks, plus the video open-screen callback,
     * have empty bodies.
     */
    @Override
    public void trackFeedsCategoryView(String feedCategoryName, String feedCategoryId, String feedCategorySlug) { }

    @Override
    public void trackFeedItemExpanded(String feedItemId) { }

    @Override
    public void trackFeedClick(String feedCategoryName, String feedCategoryId) { }

    @Override
    public void trackFeedItemTapped(String feedItemId) { }

    @Override
    public void trackFeedItemClick(String feedItemName, String feedItemId, String itemListName, String itemListId) { }

    @Override
    public void trackVideosOpenScreen() { }

    @Override
    public void trackVideosLandingView(String itemListName, String itemListID) {
        // A fresh two-key Bundle is built from the first two arguments and logged as
        // Video_Landing_View.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, itemListName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, itemListID);
        firebaseAnalytics.logEvent("Video_Landing_View", bundle);
    }

    @Override
    public void trackVideoPlaylistDetailView(String itemListName, String itemListID, String itemID, String itemName, String itemType) {
        // Four standard keys are set from the first four arguments, then logged as
        // Video_List_View.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, itemListName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, itemListID);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemID);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        firebaseAnalytics.logEvent("Video_List_View", bundle);
    }

    @Override
    public void trackVideoPlaylistClick(String itemListName, String itemListID) { }

    @Override
    public void trackVideoView(String videoID, String itemID1, String videoTitle, String itemName1,  String playlistName, String playlistId, String itemListName1, String itemListID1, int videoPosition) {
        // A Bundle with the four standard keys and "sub_item_name" is logged as Video_Detail_View.
        // This is the only video event below the landing and list views that reaches Firebase.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, videoID);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, itemID1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, videoTitle);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName1);
        bundle.putString("sub_item_name", playlistId);

        firebaseAnalytics.logEvent("Video_Detail_View", bundle);
    }

    /**
     * Video category views, playlist item clicks, album views and video playback start, play and
     * stop send nothing.
     */
    @Override
    public void trackVideoCategoryView(String videoName, String videoId, String videoSlug) { }

    @Override
    public void trackVideoPlaylistItemClick(String videoName, String videoID, String videoPlaylistId) { }

    @Override
    public void trackVideoAlbumView(String videoAlbumName, String VideoAlbumId) { }

    @Override
    public void trackVideoPlaybackPlay(String videoAlbumName) { }

    @Override
    public void trackVideoPlaybackStart(String videoAlbumName) { }

    @Override
    public void trackVideoPlaybackStop(String videoAlbumName) { }

    @Override
    public void trackPlaylistsLandingView(String playlistName, String playlistId) {
        // Playlist landing screens are reported as Podcast_Landing_View, matching the Podcast_View
        // name that trackPlaylistDetailView uses.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, playlistName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, playlistId);
        firebaseAnalytics.logEvent("Podcast_Landing_View", bundle);
    }

    /**
     * Playlist views, podcast category views and playlist item select, start and play have empty
     * bodies, so podcast playback shows up only through screen views.
     */
    @Override
    public void trackPlaylistsView(String playlistName, String playlistId) { }

    @Override
    public void trackPodcastCategoryView(String playlistName, String playlistId, String playlistSlug) { }

    @Override
    public void trackPlaylistItemSelect(String playlistItemName, String playlistItemId, String playlistName) { }

    @Override
    public void trackPlaylistItemStart(String playlistItemName, String playlistItemId, String playlistName, String filePath) { }

    @Override
    public void trackPlaylistItemPlay(String playlistItemName, String playlistItemId, String playlistName, String filePath) { }

    @Override
    public void trackPhotoAlbumsLandingView(String galleryName, String galleryId) {
        // The gallery landing screen logs its two arguments under the list keys as
        // Photo_Gallery_Landing_View.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, galleryName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, galleryId);
        firebaseAnalytics.logEvent("Photo_Gallery_Landing_View", bundle);
    }

    @Override
    public void trackPhotoAlbumDetailView(String galleryName, String galleryId, String galleryType, String galleryGa, String galleryItems) {
        // Album detail fills the four standard keys from the first four arguments and logs
        // Photo_Album_View. The item count argument is not included in the bundle.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, galleryName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, galleryId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, galleryType);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, galleryGa);
        firebaseAnalytics.logEvent("Photo_Album_View", bundle);
    }

    /**
     * Stopping or completing a playlist item, completing video playback and photo album category
     * views all log nothing.
     */
    @Override
    public void trackPlaylistItemStop(String feedItemId) { }

    @Override
    public void trackPlaylistItemComplete(String feedItemId) { }

    @Override
    public void trackVideoPlaybackComplete(String videoAlbumName) { }

    @Override
    public void trackPhotoAlbumsCategoryView(String feedCategoryName, String feedCategoryId, String feedCategorySlug) { }
}
