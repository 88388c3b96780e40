/*
 * Turns each tracking call into an Android Intent addressed to a service class held in a static
 * field, then hands that intent to an IntentSink. Every overridden track method first checks the
 * static serviceClass and returns at once while it is null, so no intent is built until
 * setServiceClass has been called. Once it is set, createIntentWithAction builds an explicit
 * intent from the base class's context and serviceClass and gives it an action string. The method
 * then adds its arguments as extras under "track.param." keys and passes the finished intent to
 * the sink. Because serviceClass is static, one setServiceClass call switches tracking on or off
 * for every instance, including instances built before the call.
 */
package sg.vallavio.tracking;

import android.content.Context;
import android.content.Intent;

import sg.vallavio.ErrorLogger;

/**
 * Each override follows the same three steps, gate on serviceClass, build the intent, add extras,
 * then passes it to intentSink; a new event should keep that order so the null check runs before
 * any Intent is created.
 */
public class RATrackingServiceClient extends AbstractTracker {


    /**
     * Assigned once, in the two-argument constructor; if a null sink is passed, track calls only
     * throw NullPointerException once serviceClass is set, because the serviceClass check returns
     * first.
     */
    private IntentSink intentSink;
    // Service that receives the tracking intents; nothing is tracked until it is set.
    private static Class serviceClass;

    /**
     * Convenience constructor that wraps the same context in a ServiceIntentSink and delegates, so
     * both constructors end in the same super call.
     */
    public RATrackingServiceClient(Context context) {
       this(context, new ServiceIntentSink(context));
    }

    /**
     * Lets the caller choose where intents go; the base class gets a supplier rather than a
     * logger, so each invocation of that lambda creates a new ErrorLogger tagged with the class
     * name.
     */
    public RATrackingServiceClient(Context context, IntentSink sink) {
        super(
                context,
                () -> new ErrorLogger("RATrackingServiceClient")
        );
        this.intentSink = sink;
    }

    /**
     * Called only after a track method has checked serviceClass for null, so the Intent(Context,
     * Class) constructor always receives a non-null target component here.
     */
    private Intent createIntentWithAction(String action) {
        Intent intent = new Intent(getContext(), serviceClass);
        intent.setAction(action);
        return intent;
    }

    /**
     * Writes the shared static field, so the value applies to all instances at once; passing null
     * switches tracking back off, since every track method tests for null first.
     */
    public static void setServiceClass(Class serviceClass) {
        RATrackingServiceClient.serviceClass = serviceClass;
    }

    /**
     * No extras: with serviceClass unset this returns; otherwise the sink receives an intent that
     * carries only the action.
     */
    @Override
    public void trackAlarmSetStart() {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.ALARM_SET_START");
        intentSink.handleIntent(intent);
    }

    /**
     * Counterpart of trackAlarmSetStart; it uses the same gate and sends an action-only intent
     * with no extras.
     */
    @Override
    public void trackAlarmSetStop() {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.ALARm_SET_STOP");
        intentSink.handleIntent(intent);
    }

    /**
     * Sends an action-only intent; when serviceClass is null, nothing reaches the sink.
     */
    @Override
    public void trackApplicationClose() {
        if(serviceClass == null) {
            return;
        }

        intentSink.handleIntent(
            createIntentWithAction("track.action.CLOSE_APPLICATION")
        );
    }

    /**
     * Like the close event, it builds and forwards the intent in one expression, with no extras.
     */
    @Override
    public void trackApplicationStart() {
        if(serviceClass == null) {
            return;
        }
        intentSink.handleIntent(createIntentWithAction("track.action.OPEN_APPLICATION"));
    }

    /**
     * Both arguments are stored as String extras; a null argument is still put into the extras, so
     * receivers see the key with a null value.
     */
    @Override
    public void trackAutoPlay(String contentParentId, String contentParentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.AUTO_PLAY");
        intent.putExtra("track.param.CONTENT_PARENT_ID", contentParentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", contentParentName);
        intentSink.handleIntent(intent);
    }

    /**
     * The single element argument travels under the CONTENT_NAME key, not a button-specific key.
     */
    @Override
    public void trackContactUsButtonClick(String element) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.CLICK_CONTACT_US_BUTTON");
        intent.putExtra("track.param.CONTENT_NAME", element);
        intentSink.handleIntent(intent);
    }

    /**
     * Parent id and name go under the two CONTENT_PARENT keys, the same pair used by most landing
     * and list views here.
     */
    @Override
    public void trackContactUsDetailView(String parentId, String parentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_CONTACT_DETAIL");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Same extras as trackContactUsDetailView; only the action string tells the two events apart.
     */
    @Override
    public void trackContactUsLandingView(String parentId, String parentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_CONTACT_LANDING");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Action-only event; there are no arguments to attach.
     */
    @Override
    public void trackContactUsOpenScreen() {
        if(serviceClass == null) {
            return;
        }

        intentSink.handleIntent(
            createIntentWithAction("track.action.OPEN_CONTACT_US_SCREEN")
        );
    }

    /**
     * Five Strings map one to one onto the parent id, parent name, content id, content name and
     * publish date keys; publishDate is passed as text and is not parsed or checked.
     */
    @Override
    public void trackDJsDetailView(
            String parentId,
            String parentName,
            String contentId,
            String contentName,
            String publishDate
    ) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_DJ_DETAIL");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intent.putExtra("track.param.CONTENT_ID", contentId);
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intent.putExtra("track.param.PUBLISH_DATE", publishDate);
        intentSink.handleIntent(intent);
    }

    /**
     * Parent id and name are the only extras; the call is skipped entirely while serviceClass is
     * null.
     */
    @Override
    public void trackDJsLandingView(String parentId, String parentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_DJS_LANDING");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Action-only open-screen event.
     */
    @Override
    public void trackDJsOpenScreen() {
        if(serviceClass == null) {
            return;
        }

        intentSink.handleIntent(
            createIntentWithAction("track.action.OPEN_DJS_SCREEN")
        );

    }

    /**
     * Carries the same two parent extras as the DJs landing view, under a different action.
     */
    @Override
    public void trackDJsView(String parentId, String parentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_DJS_LIST");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intentSink.handleIntent(intent);

    }

    /**
     * Content id then name, e.g. ("42", "Morning Show") puts "42" under CONTENT_ID and "Morning
     * Show" under CONTENT_NAME.
     */
    @Override
    public void trackDjClick(String contentId, String contentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.DJ_CLICK");
        intent.putExtra("track.param.CONTENT_ID", contentId);
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Same id and name extras as trackDjClick; only the action string differs.
     */
    @Override
    public void trackDjDetailSharing(String contentId, String contentName) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.DJ_DETAIL_SHARING");
        intent.putExtra("track.param.CONTENT_ID", contentId);
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intentSink.handleIntent(intent);
    }
    
    /**
     * Action-only event built inline and sent straight to the sink.
     */
    @Override
    public void trackDownloadListView() {
        if(serviceClass == null) {
            return;
        }
        intentSink.handleIntent(
            createIntentWithAction("track.action.VIEW_DOWNLOAD_LIST")
        );

    }

    /**
     * The podcast name is the only extra and uses the generic CONTENT_NAME key.
     */
    @Override
    public void trackDownloadPodcast(String podcastName) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.DOWNLOAD_PODCAST");
        intent.putExtra("track.param.CONTENT_NAME", podcastName);
        intentSink.handleIntent(intent);
    }

    /**
     * Id and name extras, in the same layout as the DJ and feed click events.
     */
    @Override
    public void trackEventClick(String contentId, String contentName) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.EVENT_CLICK");
        intent.putExtra("track.param.CONTENT_ID", contentId);
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Action-only event; without serviceClass it does nothing.
     */
    @Override
    public void trackEventOpenScreen() {
        if(serviceClass == null) {
            return;
        }

        intentSink.handleIntent(
                createIntentWithAction("track.action.OPEN_EVENT_SCREEN")
        );

    }

    /**
     * The parameter is spelled contentID but is stored under the same CONTENT_ID key as elsewhere.
     */
    @Override
    public void trackEventSharing(String contentID, String contentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.EVENT_SHARING");
        intent.putExtra("track.param.CONTENT_ID", contentID);
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Five String extras, parent pair, content pair and publish date, in the same layout as the DJ
     * and playlist detail views.
     */
    @Override
    public void trackEventsDetailView(
            String parentId,
            String parentName,
            String contentID,
            String contentName,
            String publishDate
    ) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_EVENT_DETAIL");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intent.putExtra("track.param.CONTENT_ID", contentID);
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intent.putExtra("track.param.PUBLISH_DATE", publishDate);
        intentSink.handleIntent(intent);
    }

    /**
     * Parent id and name only.
     */
    @Override
    public void trackEventsLandingView(String parentId, String parentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_EVENTS_LANDING");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Two parent extras, the same as trackEventsLandingView but with a list action.
     */
    @Override
    public void trackEventsView(String parentId, String parentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_EVENTS_LIST");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intentSink.handleIntent(intent);

    }

    /**
     * Id and name extras for a feed item click.
     */
    @Override
    public void trackFeedClick(String contentId, String contentName) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.FEED_CLICK");
        intent.putExtra("track.param.CONTENT_ID", contentId);
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Same five-key layout as the other detail views: parent id, parent name, content id, content
     * name and publish date.
     */
    @Override
    public void trackFeedDetailView(
            String parentId,
            String parentName,
            String contentId,
            String contentName,
            String publishDate
    ) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.VIEW_NEWS_LIST");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intent.putExtra("track.param.CONTENT_ID", contentId);
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intent.putExtra("track.param.PUBLISH_DATE", publishDate);
        intentSink.handleIntent(intent);
    }

    /**
     * The parameter order is parent name, name, id, date, and there is no parent id, so callers
     * must pass the id third to land under CONTENT_ID.
     */
    @Override
    public void trackFeedItemClick(
            String contentParentName,
            String contentName,
            String contentId,
            String publishDate
    ) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.VIEW_NEWS_ITEM_DETAIL");
        intent.putExtra("track.param.CONTENT_PARENT_NAME", contentParentName);
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intent.putExtra("track.param.CONTENT_ID", contentId);
        intent.putExtra("track.param.PUBLISH_DATE", publishDate);
        intentSink.handleIntent(intent);
    }

    /**
     * Only the content name is attached.
     */
    @Override
    public void trackFeedItemExpanded(String contentName) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.EXPAND_FEED_ITEM");
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Like trackFeedItemExpanded, it sends one CONTENT_NAME extra under a separate action.
     */
    @Override
    public void trackFeedItemTapped(String contentName) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.SELECT_FEED_ITEM");
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Action-only open-screen event.
     */
    @Override
    public void trackFeedOpenScreen() {
        if(serviceClass == null) {
            return;
        }
        intentSink.handleIntent(
                createIntentWithAction("track.action.OPEN_FEED_SCREEN")
        );
    }

    /**
     * Adds a CATEGORY extra to the usual parent pair; the category String is forwarded unchanged.
     */
    @Override
    public void trackFeedsCategoryView(String parentId, String parentName, String category) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.VIEW_NEWS_CATEGORY");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intent.putExtra("track.param.CATEGORY", category);
        intentSink.handleIntent(intent);
    }

    /**
     * Parent id and name only.
     */
    @Override
    public void trackFeedsLandingView(String parentId, String parentName) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.VIEW_NEWS_LANDING");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intentSink.handleIntent(intent);
    }

    /**
     * There is no parent id; the parent name, content id and content name are attached in that
     * order.
     */
    @Override
    public void trackHomeContentClick(String contentParentName, String contentId, String contentName) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.HOME_CONTENT_CLICK");
        intent.putExtra("track.param.CONTENT_PARENT_NAME", contentParentName);
        intent.putExtra("track.param.CONTENT_ID", contentId);
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intentSink.handleIntent(intent);
    }

    /**
     * The element is stored under its own param key instead of CONTENT_NAME, so receivers must
     * read that key.
     */
    @Override
    public void trackHomeContentMoreClick(String element) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.HOME_CONTENT_MORE_CLICK");
        intent.putExtra("track.param.HOME_CONTENT_MORE_CLICK", element);
        intentSink.handleIntent(intent);
    }

    /**
     * Parent id and name for the home landing view.
     */
    @Override
    public void trackHomeLandingView(String parentId, String parentName) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.VIEW_HOME_LANDING");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Action-only event.
     */
    @Override
    public void trackLast10SongsOpenScreen() {
        if(serviceClass == null) {
            return;
        }
        intentSink.handleIntent(
                createIntentWithAction("track.action.OPEN_LAST10SONGS_SCREEN")
        );
    }

    /**
     * Parent pair only, sent under the last-10-songs view action.
     */
    @Override
    public void trackLast10SongsView(String parentId, String parentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_LAST_10_SONGS");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intentSink.handleIntent(intent);
    }

    /**
     * The button title goes under BUTTON_NAME, the same key used by the player and partner button
     * events.
     */
    @Override
    public void trackLoginScreenButtonClick(String buttonTitle) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.CLICK_LOGIN_BUTTON");
        intent.putExtra("track.param.BUTTON_NAME", buttonTitle);
        intentSink.handleIntent(intent);
    }

    /**
     * Action-only event; the closing parenthesis is on the same line, but the flow is the same as
     * the other open-screen calls.
     */
    @Override
    public void trackLoginScreenOpenScreen() {
        if(serviceClass == null) {
            return;
        }
        intentSink.handleIntent(
                createIntentWithAction("track.action.VIEW_LOGIN_SCREEN"));
    }

    /**
     * Action-only event with no user data attached.
     */
    @Override
    public void trackLoginWithFacebook() {
        if(serviceClass == null) {
            return;
        }

        intentSink.handleIntent(
                createIntentWithAction("track.action.FACEBOOK_LOGIN")
        );
    }

    /**
     * Action-only menu view.
     */
    @Override
    public void trackMenuView() {
        if(serviceClass == null) {
            return;
        }
        intentSink.handleIntent(
                createIntentWithAction("track.action.VIEW_MENU")
        );

    }

    /**
     * Parent id and name are attached when the mini player expands.
     */
    @Override
    public void trackMiniPlayerExpanded(String parentId, String parentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.EXPAND_MINI_PLAYER");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intentSink.handleIntent(intent);
    }

    /**
     * The item id and name map to CONTENT_ID and CONTENT_NAME.
     */
    @Override
    public void trackMusicPlay(String itemId, String itemName) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.MUSIC_PLAY");
        intent.putExtra("track.param.CONTENT_ID", itemId);
        intent.putExtra("track.param.CONTENT_NAME", itemName);
        intentSink.handleIntent(intent);
    }

    /**
     * trackValue goes under MUSIC_PROGRESS_SECONDS as a String, e.g. ("30", "a1", "Song") yields
     * the text "30" rather than a number, so receivers read it with getStringExtra.
     */
    @Override
    public void trackMusicPlayProgress(String trackValue, String itemId, String itemName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.MUSIC_PLAY_PROGRESS");
        intent.putExtra("track.param.MUSIC_PROGRESS_SECONDS", trackValue);
        intent.putExtra("track.param.CONTENT_ID", itemId);
        intent.putExtra("track.param.CONTENT_NAME", itemName);
        intentSink.handleIntent(intent);
    }

    /**
     * The third argument, track, becomes BUTTON_NAME, even though it is listed after the item id
     * and name.
     */
    @Override
    public void trackMusicPlayerMenuItemClick(String itemId, String itemName, String track) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.MUSIC_PLAYER_MENU_ITEM_CLICK");
        intent.putExtra("track.param.BUTTON_NAME", track);
        intent.putExtra("track.param.CONTENT_ID", itemId);
        intent.putExtra("track.param.CONTENT_NAME", itemName);
        intentSink.handleIntent(intent);
    }

    /**
     * Same three extras as trackMusicPlayProgress, with the progress text again under
     * MUSIC_PROGRESS_SECONDS.
     */
    @Override
    public void trackMusicStopPause(String trackValue, String itemId, String itemName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.MUSIC_STOP_PAUSE");
        intent.putExtra("track.param.MUSIC_PROGRESS_SECONDS", trackValue);
        intent.putExtra("track.param.CONTENT_ID", itemId);
        intent.putExtra("track.param.CONTENT_NAME", itemName);
        intentSink.handleIntent(intent);
    }

    /**
     * Parent name and content name only; no ids are sent.
     */
    @Override
    public void trackNextPhotoView(String contentParentName, String contentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_NEXT_PHOTO");
        intent.putExtra("track.param.CONTENT_PARENT_NAME", contentParentName);
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intentSink.handleIntent(intent);
    }

    /**
     * The arguments are buttonName then contentName, but the extras are put in the other order;
     * the order of puts does not matter for the Bundle.
     */
    @Override
    public void trackPartnerContactButtonClick(String buttonName, String contentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.PARTNER_CONTACT_BUTTON_CLICK");
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intent.putExtra("track.param.BUTTON_NAME", buttonName);
        intentSink.handleIntent(intent);
    }

    /**
     * Four String extras, parent pair then content pair, with no publish date.
     */
    @Override
    public void trackPartnerContactDetailView(
            String contentParentId,
            String contentParentName,
            String contentId,
            String contentName
    ) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.PARTNER_CONTACT_SELECTED");
        intent.putExtra("track.param.CONTENT_PARENT_ID", contentParentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", contentParentName);
        intent.putExtra("track.param.CONTENT_ID", contentId);
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Parent id and name only.
     */
    @Override
    public void trackPartnerContactLandingView(String contentParentId, String contentParentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_PARTNER_CONTACT_LANDING");
        intent.putExtra("track.param.CONTENT_PARENT_ID", contentParentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", contentParentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Action-only list view.
     */
    @Override
    public void trackPartnerContactListView() {
        if(serviceClass == null) {
            return;
        }

        intentSink.handleIntent(
            createIntentWithAction("track.action.VIEW_PARTNER_CONTACT_LIST")
        );
    }

    /**
     * The same five keys as other detail views; content name is put before content id, which has
     * no effect on what is read back.
     */
    @Override
    public void trackPhotoAlbumDetailView(
            String parentId,
            String parentName,
            String contentId,
            String contentName,
            String publishDate
    ) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_PHOTOS_LIST");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intent.putExtra("track.param.CONTENT_ID", contentId);
        intent.putExtra("track.param.PUBLISH_DATE", publishDate);
        intentSink.handleIntent(intent);
    }

    /**
     * Action-only open-screen event.
     */
    @Override
    public void trackPhotoAlbumOpenScreen() {
        if(serviceClass == null) {
            return;
        }
        intentSink.handleIntent(
                createIntentWithAction("track.action.OPEN_PHOTO_ALBUM_SCREEN")
        );
    }

    /**
     * Parent pair under the photo albums list action.
     */
    @Override
    public void trackPhotoAlbumView(String parentId, String parentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_PHOTO_ALBUMS_LIST");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Parent pair plus CATEGORY, the same shape as the feed and video category views.
     */
    @Override
    public void trackPhotoAlbumsCategoryView(String parentId, String parentName, String category) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_PHOTO_ALBUMS_CATEGORY");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intent.putExtra("track.param.CATEGORY", category);
        intentSink.handleIntent(intent);
    }

    /**
     * Parent id and name only.
     */
    @Override
    public void trackPhotoAlbumsLandingView(String parentId, String parentName) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.VIEW_PHOTO_ALBUMS_LANDING");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intentSink.handleIntent(intent);
    }

    /**
     * The photo name is stored under PHOTO_TITLE, a key used only by this event.
     */
    @Override
    public void trackPhotoShared(String photoName) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.PHOTO_SHARED");
        intent.putExtra("track.param.PHOTO_TITLE", photoName);
        intentSink.handleIntent(intent);
    }

    /**
     * Seven Strings: the collection id and title fill CONTENT_ID and CONTENT_NAME, and the photo
     * id and title fill SUB_CONTENT_ID and SUB_CONTENT_NAME, so the photo sits one level below its
     * album.
     */
    @Override
    public void trackPhotoView(
            String parentId,
            String parentName,
            String photoCollectionId,
            String photoCollectionTitle,
            String photoId,
            String photoTitle,
            String publishDate
    ) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.VIEW_PHOTO");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intent.putExtra("track.param.CONTENT_NAME", photoCollectionTitle);
        intent.putExtra("track.param.CONTENT_ID", photoCollectionId);
        intent.putExtra("track.param.SUB_CONTENT_ID", photoId);
        intent.putExtra("track.param.SUB_CONTENT_NAME", photoTitle);
        intent.putExtra("track.param.PUBLISH_DATE", publishDate);
        intentSink.handleIntent(intent);
    }

    /**
     * Action-only event; the blank line before the gate does not change the flow.
     */
    @Override
    public void trackPlayQueueListView() {

        if(serviceClass == null) {
            return;
        }

        intentSink.handleIntent(
                createIntentWithAction("track.action.VIEW_PLAYQUEUE_LIST")
        );
    }

    /**
     * Parent id and name for the play event.
     */
    @Override
    public void trackPlaybackPlay(String contentParentId, String contentParentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.PLAYBACK_PLAY");
        intent.putExtra("track.param.CONTENT_PARENT_ID", contentParentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", contentParentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Same parent extras as trackPlaybackPlay, with the start action.
     */
    @Override
    public void trackPlaybackStart(String contentParentId, String contentParentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.PLAYBACK_START");
        intent.putExtra("track.param.CONTENT_PARENT_ID", contentParentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", contentParentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Same parent extras, with the stop action, so start, play and stop can be matched on the
     * parent id.
     */
    @Override
    public void trackPlaybackStop(String contentParentId, String contentParentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.PLAYBACK_STOP");
        intent.putExtra("track.param.CONTENT_PARENT_ID", contentParentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", contentParentName);
        intentSink.handleIntent(intent);
    }

    /**
     * The parent pair plus the clicked element under BUTTON_NAME.
     */
    @Override
    public void trackPlayerButtonClick(String contentParentId, String contentParentName, String element) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.CLICK_PLAYER_BUTTON");
        intent.putExtra("track.param.CONTENT_PARENT_ID", contentParentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", contentParentName);
        intent.putExtra("track.param.BUTTON_NAME", element);
        intentSink.handleIntent(intent);
    }

    /**
     * Parent id and name only.
     */
    @Override
    public void trackPlayerViewMinimize(String contentParentId, String contentParentName) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.PLAYER_VIEW_MINIMIZE");
        intent.putExtra("track.param.CONTENT_PARENT_ID", contentParentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", contentParentName);
        intentSink.handleIntent(intent);

    }

    /**
     * Builds the intent into a local variable, but adds no extras before sending.
     */
    @Override
    public void trackPlayerViewSubMenu() {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.PLAYER_VIEW_SUB_MENU");
        intentSink.handleIntent(intent);

    }

    /**
     * Carries the selected element as the only extra.
     */
    @Override
    public void trackPlayerViewSubMenuSelection(String element) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.PLAYER_VIEW_SUB_MENU_SELECT");
        intent.putExtra("track.action.PLAYER_VIEW_SUB_MENU_SELECT", element);
        intentSink.handleIntent(intent);

    }

    /**
     * The five-key detail layout, parent pair, content name and id, and publish date, under a
     * podcast detail action.
     */
    @Override
    public void trackPlaylistDetailView(
            String parentId,
            String parentName,
            String contentId,
            String contentName,
            String publishDate
    ) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.VIEW_PODCAST_DETAIL");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intent.putExtra("track.param.CONTENT_ID", contentId);
        intent.putExtra("track.param.PUBLISH_DATE", publishDate);
        intentSink.handleIntent(intent);

    }

    /**
     * Only the playlist item name is sent, under CONTENT_NAME.
     */
    @Override
    public void trackPlaylistItemComplete(String playlistItemName) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.COMPLETED_PODCASTS_PLAYBACK");
        intent.putExtra("track.param.CONTENT_NAME", playlistItemName);
        intentSink.handleIntent(intent);

    }

    /**
     * The parameters are name before id, so ("p1", "Show", "Ep 3", "e3") puts "Ep 3" under
     * CONTENT_NAME and "e3" under CONTENT_ID.
     */
    @Override
    public void trackPlaylistItemPlay(
            String contentParentId,
            String contentParentName,
            String playlistItemName,
            String playlistItemId
    ) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.PLAY_PODCAST_EPISODE");
        intent.putExtra("track.param.CONTENT_PARENT_ID", contentParentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", contentParentName);
        intent.putExtra("track.param.CONTENT_NAME", playlistItemName);
        intent.putExtra("track.param.CONTENT_ID", playlistItemId);
        intentSink.handleIntent(intent);
    }

    /**
     * The parent pair and the item name; no item id is attached.
     */
    @Override
    public void trackPlaylistItemSelect(String contentParentId, String contentParentName, String playlistItemName) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.SELECT_PODCAST_EPISODE");
        intent.putExtra("track.param.CONTENT_PARENT_ID", contentParentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", contentParentName);
        intent.putExtra("track.param.CONTENT_NAME", playlistItemName);
        intentSink.handleIntent(intent);

    }

    /**
     * Same parameter order and extras as trackPlaylistItemPlay: name third, id fourth.
     */
    @Override
    public void trackPlaylistItemStart(
            String contentParentId,
            String contentParentName,
            String playlistItemName,
            String playlistItemId
    ) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.START_PODCAST_EPISODE");
        intent.putExtra("track.param.CONTENT_PARENT_ID", contentParentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", contentParentName);
        intent.putExtra("track.param.CONTENT_NAME", playlistItemName);
        intent.putExtra("track.param.CONTENT_ID", playlistItemId);
        intentSink.handleIntent(intent);
    }

    /**
     * Only the item name, like trackPlaylistItemComplete.
     */
    @Override
    public void trackPlaylistItemStop(String playlistItemName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.STOP_PODCAST_EPISODE");
        intent.putExtra("track.param.CONTENT_NAME", playlistItemName);
        intentSink.handleIntent(intent);

    }

    /**
     * Parent id and name only.
     */
    @Override
    public void trackPlaylistsLandingView(String parentId, String parentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_PODCASTS_LANDING");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Parent pair under the podcasts list action.
     */
    @Override
    public void trackPlaylistsView(String parentId, String parentName) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.VIEW_PODCASTS_LIST");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intentSink.handleIntent(intent);
    }

    /**
     * The parent pair plus CATEGORY.
     */
    @Override
    public void trackPodcastCategoryView(String parentId, String parentName, String category) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track_action_VIEW_PODCAST_CATEGORY");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intent.putExtra("track.param.CATEGORY", category);
        intentSink.handleIntent(intent);
    }

    /**
     * Only the podcast name, matching trackDownloadPodcast so the download start and completion
     * share a key.
     */
    @Override
    public void trackPodcastDownloadComplete(String podcastName) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.PODCAST_DOWNLOAD_COMPLETE");
        intent.putExtra("track.param.CONTENT_NAME", podcastName);
        intentSink.handleIntent(intent);
    }

    /**
     * Six Strings; subContentName adds a SUB_CONTENT_NAME extra beside the usual content and
     * parent keys, with no sub-content id.
     */
    @Override
    public void trackPodcastEpisodeView(
            String contentParentId,
            String contentParentName,
            String contentId,
            String contentName,
            String subContentName,
            String publishDate
    ) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_PODCAST_EPISODE");
        intent.putExtra("track.param.CONTENT_PARENT_ID", contentParentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", contentParentName);
        intent.putExtra("track.param.CONTENT_ID", contentId);
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intent.putExtra("track.param.SUB_CONTENT_NAME", subContentName);
        intent.putExtra("track.param.PUBLISH_DATE", publishDate);
        intentSink.handleIntent(intent);
    }

    /**
     * Action-only open-screen event.
     */
    @Override
    public void trackPodcastsOpenScreen() {
        if(serviceClass == null) {
            return;
        }
        intentSink.handleIntent(
            createIntentWithAction("track.action.OPEN_PODCASTS_SCREEN")
        );
    }

    /**
     * Mirror of trackNextPhotoView: parent name and content name under the previous-photo action.
     */
    @Override
    public void trackPreviousPhotoView(String contentParentName, String contentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_PREVIOUS_PHOTO");
        intent.putExtra("track.param.CONTENT_PARENT_NAME", contentParentName);
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intentSink.handleIntent(intent);

    }

    /**
     * Id and name extras for a programme click.
     */
    @Override
    public void trackProgrammeClick(String contentID, String contentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.PROGRAMME_CLICK");
        intent.putExtra("track.param.CONTENT_ID", contentID);
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Same extras as trackProgrammeClick, under the sharing action.
     */
    @Override
    public void trackProgrammeSharing(String contentID, String contentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.PROGRAMME_SHARING");
        intent.putExtra("track.param.CONTENT_ID", contentID);
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Parent pair under the calendar view action.
     */
    @Override
    public void trackProgrammesCalendarView(String parentId, String parentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_PROGRAMMES_CALENDAR_VIEW");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Four extras, parent pair and content pair, with no publish date.
     */
    @Override
    public void trackProgrammesDetailView(String parentId, String parentName, String contentId, String contentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_PROGRAMMES_DETAILS");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intent.putExtra("track.param.CONTENT_ID", contentId);
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intentSink.handleIntent(intent);

    }

    /**
     * Parent id and name only.
     */
    @Override
    public void trackProgrammesLandingView(String parentId, String parentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_PROGRAMMES_LANDING");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Parent pair under the list view action, the counterpart of the calendar view.
     */
    @Override
    public void trackProgrammesListView(String parentId, String parentName) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.VIEW_PROGRAMMES_LIST_VIEW");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intentSink.handleIntent(intent);
    }

    /**
     * contentParentName is stored under SECTION_NAME rather than CONTENT_PARENT_NAME.
     */
    @Override
    public void trackProgrammesMoreClick(String contentParentName) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.PROGRAMMES_MORE_CLICK");
        intent.putExtra("track.param.SECTION_NAME", contentParentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Action-only open-screen event.
     */
    @Override
    public void trackProgrammesOpenScreen() {
        if(serviceClass == null) {
            return;
        }

        intentSink.handleIntent(
            createIntentWithAction("track.action.OPEN_PROGRAMMES_SCREEN")
        );
    }

    /**
     * Parent id and name only.
     */
    @Override
    public void trackProgrammesView(String parentId, String parentName) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.VIEW_PROGRAMMES_LIST");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intentSink.handleIntent(intent);
    }

    /**
     * The parent pair plus VIEW_TYPE, which carries the caller's viewType String unchanged.
     */
    @Override
    public void trackProgrammesViewType(String parentId, String parentName, String viewType) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.PROGRAMMES_VIEW_TYPE");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intent.putExtra("track.param.VIEW_TYPE", viewType);
        intentSink.handleIntent(intent);
    }

    /**
     * Parent id and name for the alarm setup screen.
     */
    @Override
    public void trackSetAlarmView(String contentParentId, String contentParentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_SET_ALARM");
        intent.putExtra("track.param.CONTENT_PARENT_ID", contentParentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", contentParentName);
        intentSink.handleIntent(intent);
    }

    /**
     * trackValue goes under ALARM_START_TIME as plain text; no time format is enforced.
     */
    @Override
    public void trackSetStartAlarm(String trackValue) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.SET_ALARM_START_STREAM");
        intent.putExtra("track.param.ALARM_START_TIME", trackValue);
        intentSink.handleIntent(intent);
    }

    /**
     * Counterpart of trackSetStartAlarm; the value goes under ALARM_STOP_TIME.
     */
    @Override
    public void trackSetStopAlarm(String trackValue) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.SET_ALARM_STOP_STREAM");
        intent.putExtra("track.param.ALARM_STOP_TIME", trackValue);
        intentSink.handleIntent(intent);
    }

    /**
     * The shared content description goes under CONTENT_NAME.
     */
    @Override
    public void trackShareContent(String shareContentValue) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.SHARE_CONTENT");
        intent.putExtra("track.param.CONTENT_NAME", shareContentValue);
        intentSink.handleIntent(intent);
    }

    /**
     * Parent name is put before parent id, the reverse of the parameter order, which does not
     * affect the stored pair.
     */
    @Override
    public void trackSideMenuPlayButtonClick(String contentParentId, String contentParentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.SIDE_MENU_PLAYER_BUTTON");
        intent.putExtra("track.param.CONTENT_PARENT_NAME", contentParentName);
        intent.putExtra("track.param.CONTENT_PARENT_ID", contentParentId);
        intentSink.handleIntent(intent);
    }

    /**
     * The intent goes into a local variable and is sent with no extras.
     */
    @Override
    public void trackSplashAdClick() {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.SPLASH_AD_CLICK");
        intentSink.handleIntent(intent);
    }

    /**
     * Same as trackSplashAdClick, under the skip action.
     */
    @Override
    public void trackSplashAdSkip() {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.SPLASH_AD_SKIP");
        intentSink.handleIntent(intent);
    }

    /**
     * Parent id and name identify the chosen station.
     */
    @Override
    public void trackStationSelected(String contentParentId, String contentParentName) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.SELECT_STATION");
        intent.putExtra("track.param.CONTENT_PARENT_ID", contentParentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", contentParentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Action-only event.
     */
    @Override
    public void trackStationsListView() {
        if(serviceClass == null) {
            return;
        }
        intentSink.handleIntent(
            createIntentWithAction("track.action.VIEW_STATIONS_LIST")
        );
    }

    /**
     * Action-only event; it is skipped while serviceClass is null.
     */
    @Override
    public void trackStreamPlayerView() {
        if(serviceClass == null) {
            return;
        }

        intentSink.handleIntent(
            createIntentWithAction("track.action.VIEW_STREAM_PLAYER")
        );
    }

    /**
     * Action-only event, paired with trackStreamStopByAlarm.
     */
    @Override
    public void trackStreamStartByAlarm() {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.STREAM_STARTED_BY_ALARM");
        intentSink.handleIntent(intent);
    }

    /**
     * Action-only event.
     */
    @Override
    public void trackStreamStopByAlarm() {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.STREAM_STOPPED_BY_ALARM");
        intentSink.handleIntent(intent);
    }

    /**
     * The tab title is stored under a TAB_CLICK param key rather than CONTENT_NAME.
     */
    @Override
    public void trackTabClick(String tabTitle) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.TAB_CLICK");
        intent.putExtra("track.param.TAB_CLICK", tabTitle);
        intentSink.handleIntent(intent);
    }

    /**
     * Parent pair under the video albums list action.
     */
    @Override
    public void trackVideoAlbumView(String parentId, String parentName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_VIDEO_ALBUMS_LIST");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intentSink.handleIntent(intent);
    }

    /**
     * The parent pair plus CATEGORY.
     */
    @Override
    public void trackVideoCategoryView(String parentId, String parentName, String category) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_VIDEO_CATEGORY");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intent.putExtra("track.param.CATEGORY", category);
        intentSink.handleIntent(intent);

    }

    /**
     * Item name only, under CONTENT_NAME.
     */
    @Override
    public void trackVideoPlaybackComplete(String itemName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.COMPLETED_VIDEO_PLAYBACK");
        intent.putExtra("track.param.CONTENT_NAME", itemName);
        intentSink.handleIntent(intent);
    }

    /**
     * Item name only, under the play action.
     */
    @Override
    public void trackVideoPlaybackPlay(String itemName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.PLAY_VIDEO");
        intent.putExtra("track.param.CONTENT_NAME", itemName);
        intentSink.handleIntent(intent);

    }

    /**
     * Item name only; start, play, stop and complete all share the same single extra.
     */
    @Override
    public void trackVideoPlaybackStart(String itemName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.START_VIDEO");
        intent.putExtra("track.param.CONTENT_NAME", itemName);
        intentSink.handleIntent(intent);
    }

    /**
     * Item name only, under the stop action.
     */
    @Override
    public void trackVideoPlaybackStop(String itemName) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.STOP_VIDEO");
        intent.putExtra("track.param.CONTENT_NAME", itemName);
        intentSink.handleIntent(intent);

    }

    /**
     * Id and name extras for a playlist click.
     */
    @Override
    public void trackVideoPlaylistClick(String contentID, String contentName) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.VIDEO_PLAYLIST_CLICK");
        intent.putExtra("track.param.CONTENT_ID", contentID);
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Five-key detail layout: parent pair, content name and id, and publish date.
     */
    @Override
    public void trackVideoPlaylistDetailView(
            String parentId,
            String parentName,
            String contentId,
            String contentName,
            String publishDate
    ) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.VIEW_VIDEOS_LIST");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intent.putExtra("track.param.CONTENT_ID", contentId);
        intent.putExtra("track.param.PUBLISH_DATE", publishDate);
        intentSink.handleIntent(intent);

    }

    /**
     * The third argument, videoExtra, is stored under CONTENT_PARENT_NAME beside the content id
     * and name.
     */
    @Override
    public void trackVideoPlaylistItemClick(String contentID, String contentName, String videoExtra) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.VIDEO_PLAYLIST_ITEM_CLICK");
        intent.putExtra("track.param.CONTENT_ID", contentID);
        intent.putExtra("track.param.CONTENT_NAME", contentName);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", videoExtra);
        intentSink.handleIntent(intent);
    }

    /**
     * The playlist id and name fill CONTENT_ID and CONTENT_NAME, and the video's own id and name
     * fill the SUB_CONTENT keys; videoUrl goes under CONTENT_URL.
     */
    @Override
    public void trackVideoView(
            String parentId,
            String parentName,
            String videoPlaylistId,
            String videoPlaylistName,
            String videoId,
            String videoName,
            String videoPublishDate,
            String videoUrl,
            int videoDuration
    ) {
        if(serviceClass == null) {
            return;
        }

        Intent intent = createIntentWithAction("track.action.VIEW_VIDEO");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentId);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intent.putExtra("track.param.CONTENT_ID", videoPlaylistId);
        intent.putExtra("track.param.CONTENT_NAME", videoPlaylistName);
        intent.putExtra("track.param.SUB_CONTENT_ID", videoId);
        intent.putExtra("track.param.SUB_CONTENT_NAME", videoName);
        intent.putExtra("track.param.PUBLISH_DATE", videoPublishDate);
        intent.putExtra("track.param.CONTENT_URL", videoUrl);
        // The only int extra in the class; receivers must read it with getIntExtra, because
        // getStringExtra on this key returns null.
        intent.putExtra("track.param.ITEM_DURATION", videoDuration);
        intentSink.handleIntent(intent);
    }

    /**
     * Parent id and name only.
     */
    @Override
    public void trackVideosLandingView(String parentID, String parentName) {
        if(serviceClass == null) {
            return;
        }
        Intent intent = createIntentWithAction("track.action.VIEW_VIDEOS_LANDING");
        intent.putExtra("track.param.CONTENT_PARENT_ID", parentID);
        intent.putExtra("track.param.CONTENT_PARENT_NAME", parentName);
        intentSink.handleIntent(intent);
    }

    /**
     * Action-only open-screen event.
     */
    @Override
    public void trackVideosOpenScreen() {
        if(serviceClass == null) {
            return;
        }

        intentSink.handleIntent(
                createIntentWithAction("track.action.OPEN_VIDEOS_SCREEN")
        );
    }

}
