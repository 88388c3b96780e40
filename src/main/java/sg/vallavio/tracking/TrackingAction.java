/*
 * Defines string keys that name tracked user actions and the parameters sent with them, grouped by
 * feature: video and music players, home and side menus, alarms, news, podcasts, contacts,
 * programmes and photos. The class has no methods and no instance state. Every field is a static
 * final String set from a literal, which makes each one a compile-time constant. Callers therefore
 * compare or pass these exact strings, and any change to a value alters what every matching site
 * sees.
 */
package sg.vallavio.tracking;

/**
 * Holds the string keys for tracked actions and their parameters. Action values start with
 * "track.action." and parameter values with "track.param.", so a string shows which kind it is.
 * Each value has to stay distinct from every other, because a shared string would make two
 * actions, or two parameters, indistinguishable wherever the key is matched. Most fields are
 * package-private and reachable only from sg.vallavio.tracking. The few marked public are the
 * only ones code in other packages can use.
 */
public class TrackingAction {

  // Video player related actions and params
  static final String VIEW_VIDEO = "track.action.VIEW_VIDEO";
  /**
   * START_VIDEO, PLAY_VIDEO and VIEW_VIDEO hold three different strings even though all three
   * concern one video, so a handler that compares keys with equals sees them as separate actions,
   * and none can stand in for another.
   */
  static final String START_VIDEO = "track.action.START_VIDEO";
  static final String PLAY_VIDEO = "track.action.PLAY_VIDEO";
  /**
   * Parameter keys here are not tied by their text to any single action, so the same key can be
   * attached to several of the video actions around it; only the key string decides which
   * parameter a value is filed under.
   */
  static final String PARAM_CATEGORY = "track.param.CATEGORY";
  static final String PARAM_CONTENT_NAME = "track.param.CONTENT_NAME";
  static final String PARAM_CONTENT_ID = "track.param.CONTENT_ID";
  static final String PARAM_CONTENT_URL = "track.param.CONTENT_URL";
  static final String PARAM_CONTENT_PARENT_NAME = "track.param.CONTENT_PARENT_NAME";
  static final String PARAM_CONTENT_PARENT_ID = "track.param.CONTENT_PARENT_ID";
  static final String PARAM_SUB_CONTENT_NAME = "track.param.SUB_CONTENT_NAME";
  static final String PARAM_SUB_CONTENT_ID = "track.param.SUB_CONTENT_ID";
  static final String PARAM_PUBLISH_DATE = "track.param.PUBLISH_DATE";
  static final String PARAM_TRACKING_COUNT = "track.param.TRACKING_COUNT";
  static final String STOP_VIDEO = "track.action.STOP_VIDEO";
  static final String PARAM_VIDEO_PLAYED_SECS = "track.param.VIDEO_PLAYED_SECS";
  /**
   * STOP_VIDEO and this key share the leading text track.action.STOP_VIDEO, so a match done with
   * startsWith would take this key for STOP_VIDEO as well; comparing whole strings keeps the two
   * apart.
   */
  static final String STOP_VIDEO_AT_FIXED_PERIOD = "track.action.STOP_VIDEO_AT_FIXED_PERIOD";
  static final String START_VIDEO_AT_FIXED_PERIOD = "track.action.START_VIDEO_AT_FIXED_PERIOD";
  static final String MUSIC_PLAY_PROGRESS = "track.action.MUSIC_PLAY_PROGRESS";
  static final String VIDEO_VIEWED_PERCENTAGE = "track.action.VIDEO_VIEWED_PERCENTAGE";
  static final String PARAM_VIDEO_PLAYED_PERCENTAGE = "track.param.VIDEO_PLAYED_PERCENTAGE";
  static final String COMPLETED_VIDEO_PLAYBACK = "track.action.COMPLETED_VIDEO_PLAYBACK";

  // Audio Music player related actions and params
  static final String MUSIC_PLAY = "track.action.MUSIC_PLAY";
  static final String MUSIC_STOP_PAUSE = "track.action.MUSIC_STOP_PAUSE";
  static final String AUTO_PLAY = "track.action.AUTO_PLAY";
  static final String MUSIC_PLAYER_MENU_ITEM_CLICK = "track.action.MUSIC_PLAYER_MENU_ITEM_CLICK";
  static final String FULL_MUSIC_PLAYER_VIEW = "track.action.FULL_MUSIC_PLAYER_VIEW";
  /**
   * The value ends in VIEW_HOME_LANDING, without the trailing _VIEW that the field name carries,
   * so code or reports that match on the emitted string must use the value's text, not the field
   * name.
   */
  static final String VIEW_HOME_LANDING_VIEW = "track.action.VIEW_HOME_LANDING";
  static final String HOME_CONTENT_MORE_CLICK = "track.action.HOME_CONTENT_MORE_CLICK";
  /**
   * This parameter and the action above both end in HOME_CONTENT_MORE_CLICK and differ only in
   * their prefix, which is what keeps the two strings unequal; dropping or changing either prefix
   * would make them collide.
   */
  static final String PARAM_HOME_CONTENT_MORE_CLICK = "track.param.HOME_CONTENT_MORE_CLICK";
  static final String HOME_CONTENT_CLICK = "track.action.HOME_CONTENT_CLICK";
  static final String TAB_CLICK = "track.action.TAB_CLICK";
  /**
   * Same pairing as the more-click keys: TAB_CLICK the action and TAB_CLICK the parameter stay
   * distinct only through track.action. versus track.param.
   */
  static final String PARAM_TAB_CLICK = "track.param.TAB_CLICK";
  static final String FEED_CLICK = "track.action.FEED_CLICK";
  static final String DJ_CLICK = "track.action.DJ_CLICK";
  static final String EVENT_CLICK = "track.action.EVENT_CLICK";
  static final String PROGRAMME_CLICK = "track.action.PROGRAMME_CLICK";
  static final String VIEW_VIDEOS_CATEGORY = "track.action.VIEW_VIDEOS_CATEGORY";
  static final String VIEW_VIDEOS_LANDING = "track.action.VIEW_VIDEOS_LANDING";
  static final String SELECT_STATION = "track.action.SELECT_STATION";
  static final String VIEW_STATIONS_LIST = "track.action.VIEW_STATIONS_LIST";
  static final String EXPAND_MINI_PLAYER = "track.action.EXPAND_MINI_PLAYER";
  /**
   * This seconds parameter is separate from PARAM_VIDEO_PLAYED_SECS in the video group, so a value
   * stored under one key is not found under the other.
   */
  static final String PARAM_MUSIC_PROGRESS_SECONDS = "track.param.MUSIC_PROGRESS_SECONDS";
  static final String VIEW_EVENTS_LANDING = "track.action.VIEW_EVENTS_LANDING";
  static final String PLAYER_VIEW_SUB_MENU = "track.action.PLAYER_VIEW_SUB_MENU";
  static final String PLAYER_VIEW_SUB_MENU_SELECT = "track.action.PLAYER_VIEW_SUB_MENU_SELECT";
  static final String PARAM_VIEW_TYPE = "track.param.VIEW_TYPE";
  static final String PARAM_ITEM_INDEX = "track.param.ITEM_INDEX";
  static final String PLAYER_VIEW_MINIMIZE = "track.action.PLAYER_VIEW_MINIMIZE";
  static final String PARAM_ITEM_DURATION = "track.param.ITEM_DURATION";
  static final String DJ_DETAIL_SHARING = "track.action.DJ_DETAIL_SHARING";

  static final String EVENT_SHARING = "track.action.EVENT_SHARING";
  static final String PROGRAMME_SHARING = "track.action.PROGRAMME_SHARING";
  static final String VIEW_DJS_LANDING = "track.action.VIEW_DJS_LANDING";
  static final String VIEW_DJS_LIST = "track.action.VIEW_DJS_LIST";
  static final String VIEW_DJ_DETAIL = "track.action.VIEW_DJ_DETAIL";
  static final String VIEW_EVENTS_LIST = "track.action.VIEW_EVENTS_LIST";
  static final String VIEW_EVENT_DETAIL = "track.action.VIEW_EVENT_DETAIL";
  /**
   * Being public lets classes outside the package read this key. Because it is a compile-time
   * constant, Java copies the literal into each class that reads it, so a change to the text
   * reaches those classes only after they are recompiled.
   */
  public static final String VIEW_MENU = "track.action.VIEW_MENU";

  // Screen opening
  static final String OPEN_DJS_SCREEN = "track.action.OPEN_DJS_SCREEN";
  static final String OPEN_EVENT_SCREEN = "track.action.OPEN_EVENT_SCREEN";
  static final String OPEN_LAST10SONGS_SCREEN = "track.action.OPEN_LAST10SONGS_SCREEN";
  static final String OPEN_PODCASTS_SCREEN = "track.action.OPEN_PODCASTS_SCREEN";
  static final String OPEN_PROGRAMMES_SCREEN = "track.action.OPEN_PROGRAMMES_SCREEN";
  static final String OPEN_VIDEOS_SCREEN = "track.action.OPEN_VIDEOS_SCREEN";

  // Contact us screen
  static final String CLICK_CONTACT_US_BUTTON = "track.action.CLICK_CONTACT_US_BUTTON";
  static final String OPEN_CONTACT_US_SCREEN = "track.action.OPEN_CONTACT_US_SCREEN";

  // Photo Album screen
  static final String OPEN_PHOTO_ALBUM_SCREEN = "track.action.OPEN_PHOTO_ALBUM_SCREEN";
  static final String PARAM_PHOTO_TITLE = "track.param.PHOTO_TITLE";
  static final String PHOTO_SHARED = "track.action.PHOTO_SHARED";

  // Feed stuff
  static final String OPEN_FEED_SCREEN = "track.action.OPEN_FEED_SCREEN";
  static final String SELECT_FEED_ITEM = "track.action.SELECT_FEED_ITEM";
  static final String EXPAND_FEED_ITEM = "track.action.EXPAND_FEED_ITEM";
  static final String SHARE_CONTENT = "track.action.SHARE_CONTENT";
  static final String PROGRAMMES_MORE_CLICK = "track.action.PROGRAMMES_MORE_CLICK";
  static final String VIDEO_PLAYLIST_CLICK = "track.action.VIDEO_PLAYLIST_CLICK";
  static final String VIDEO_PLAYLIST_ITEM_CLICK = "track.action.VIDEO_PLAYLIST_ITEM_CLICK";

  // App related tracking
  static final String OPEN_APPLICATION = "track.action.OPEN_APPLICATION";
  static final String CLOSE_APPLICATION = "track.action.CLOSE_APPLICATION";

  // Alarm stuff
  static final String SET_ALARM_START_STREAM = "track.action.SET_ALARM_START_STREAM";
  static final String SET_ALARM_STOP_STREAM = "track.action.SET_ALARM_STOP_STREAM";
  /**
   * The station name and id parameters use the short values track.param.NAME and track.param.ID
   * rather than strings built from their field names, so any new parameter whose value would end
   * in plain NAME or ID must pick other text to stay distinct from these two.
   */
  static final String PARAM_STATION_NAME = "track.param.NAME";
  static final String PARAM_STATION_ID = "track.param.ID";
  static final String ALARM_SET_START = "track.action.ALARM_SET_START";
  static final String ALARM_SET_STOP = "track.action.ALARm_SET_STOP";
  static final String PARAM_ALARM_START_TIME = "track.param.ALARM_START_TIME";
  static final String PARAM_ALARM_STOP_TIME = "track.param.ALARM_STOP_TIME";
  static final String VIEW_STREAM_PLAYER = "track.action.VIEW_STREAM_PLAYER";
  /**
   * The three playback keys differ only after PLAYBACK_, and none of them equals PLAY_VIDEO,
   * MUSIC_PLAY or PLAY_PODCAST, so each player's actions stay separate when keys are compared.
   */
  static final String PLAYBACK_START = "track.action.PLAYBACK_START";
  static final String PLAYBACK_STOP = "track.action.PLAYBACK_STOP";
  static final String PLAYBACK_PLAY = "track.action.PLAYBACK_PLAY";
  static final String STREAM_AT_FIXED_PERIOD = "track.action.STREAM_AT_FIXED_PERIOD";
  static final String STREAM_PLAYER_PROGRESS = "track.action.STREAM_PLAYER_PROGRESS";
  static final String VIEW_SET_ALARM = "track.action.VIEW_SET_ALARM";
  static final String STREAM_STARTED_BY_ALARM = "track.action.STREAM_STARTED_BY_ALARM";
  static final String STREAM_STOPPED_BY_ALARM = "track.action.STREAM_STOPPED_BY_ALARM";
  static final String SPLASH_AD_CLICK = "track.action.SPLASH_AD_CLICK";
  static final String SPLASH_AD_SKIP = "track.action.SPLASH_AD_SKIP";

  // News stuff
  static final String VIEW_NEWS_LANDING = "track.action.VIEW_NEWS_LANDING";
  static final String VIEW_NEWS_LIST = "track.action.VIEW_NEWS_LIST";
  static final String VIEW_NEWS_CATEGORY = "track.action.VIEW_NEWS_CATEGORY";
  static final String VIEW_NEWS_ITEM_DETAIL = "track.action.VIEW_NEWS_ITEM_DETAIL";
  /**
   * PARAM_SECTION_NAME is grouped with the news keys, but nothing in its text ties it to news, so
   * any action may carry it.
   */
  static final String PARAM_SECTION_NAME = "track.param.SECTION_NAME";

  // Podcast
  static final String VIEW_PODCASTS_LANDING = "track.action.VIEW_PODCASTS_LANDING";
  static final String VIEW_PODCASTS_LIST = "track.action.VIEW_PODCASTS_LIST";
  static final String VIEW_PODCAST_DETAIL = "track.action.VIEW_PODCAST_DETAIL";
  public static final String VIEW_PODCAST_CATEGORY = "track_action_VIEW_PODCAST_CATEGORY";
  /**
   * Public like VIEW_MENU, so the visibility and recompile rule noted there applies here, and also
   * to the other public keys further down.
   */
  public static final String VIEW_PODCAST_EPISODE = "track.action.VIEW_PODCAST_EPISODE";
  static final String DOWNLOAD_PODCAST = "track.action.DOWNLOAD_PODCAST";
  static final String SELECT_PODCAST_EPISODE = "track.action.SELECT_PODCAST_EPISODE";
  static final String PLAY_PODCAST = "track.action.PLAY_PODCAST";
  public static final String VIEW_DOWNLOAD_LIST = "track.action.VIEW_DOWNLOAD_LIST";
  static final String PODCAST_EPISODE_PROGRESS = "track.action.PODCAST_EPISODE_PROGRESS";
  static final String STOP_PODCAST_EPISODE = "track.action.STOP_PODCAST_EPISODE";
  static final String START_PODCAST_EPISODE = "track.action.START_PODCAST_EPISODE";
  /**
   * The line break falls outside the literal, so the key has no whitespace in it: it is
   * track.action.START_PODCAST_EPISODE_AT_FIXED_PERIOD as one unbroken string.
   */
  static final String START_PODCAST_EPISODE_AT_FIXED_PERIOD =
      "track.action.START_PODCAST_EPISODE_AT_FIXED_PERIOD";
  static final String PLAY_PODCAST_EPISODE = "track.action.PLAY_PODCAST_EPISODE";
  static final String COMPLETED_PODCASTS_PLAYBACK = "track.action.COMPLETED_PODCASTS_PLAYBACK";
  static final String PODCAST_DOWNLOAD_COMPLETE = "track.action.PODCAST_DOWNLOAD_COMPLETE";

  static final String VIEW_LAST_10_SONGS_LANDING = "track.action.VIEW_LAST_10_SONGS_LANDING";
  /**
   * This key writes the number as LAST_10_SONGS, while OPEN_LAST10SONGS_SCREEN writes it as
   * LAST10SONGS, so a search or filter on one spelling does not match the other.
   * VIEW_LAST_10_SONGS is also the leading part of the landing key above, so matching must compare
   * whole strings.
   */
  static final String VIEW_LAST_10_SONGS = "track.action.VIEW_LAST_10_SONGS";
  static final String FACEBOOK_LOGIN = "track.action.FACEBOOK_LOGIN";
  static final String CLICK_LOGIN_BUTTON = "track.action.CLICK_LOGIN_BUTTON";
  static final String VIEW_LOGIN_SCREEN = "track.action.VIEW_LOGIN_SCREEN";
  static final String VIEW_CONTACT_LANDING = "track.action.VIEW_CONTACT_LANDING";
  static final String VIEW_PARTNER_CONTACT_LANDING = "track.action.VIEW_PARTNER_CONTACT_LANDING";
  static final String PARTNER_CONTACT_SELECTED = "track.action.PARTNER_CONTACT_SELECTED";
  static final String VIEW_PARTNER_CONTACT_LIST = "track.action.VIEW_PARTNER_CONTACT_LIST";
  static final String VIEW_CONTACT_DETAIL = "track.action.VIEW_CONTACT_DETAIL";
  static final String PARTNER_CONTACT_BUTTON_CLICK = "track.action.PARTNER_CONTACT_BUTTON_CLICK";
  /**
   * The button-name parameter is listed next to the partner contact keys, but its text is generic
   * and can accompany any action that reports which button was pressed.
   */
  static final String PARAM_BUTTON_NAME = "track.param.BUTTON_NAME";
  public static final String VIEW_TIMER = "track.action.VIEW_TIMER";
  static final String SELECT_SIDE_MENU_ITEM = "track.action.SELECT_SIDE_MENU_ITEM";
  public static final String VIEW_PLAYQUEUE_LIST = "track.action.VIEW_PLAYQUEUE_LIST";
  /**
   * PROGRAMMES_VIEW_TYPE is an action key, unlike the PARAM_VIEW_TYPE parameter in the music
   * player group. The two share the VIEW_TYPE ending but differ in prefix and in the PROGRAMMES_
   * part, so they never compare equal.
   */
  static final String PROGRAMMES_VIEW_TYPE = "track.action.PROGRAMMES_VIEW_TYPE";
  static final String SIDE_MENU_PLAYER_BUTTON = "track.action.SIDE_MENU_PLAYER_BUTTON";
  static final String CLICK_PLAYER_BUTTON = "track.action.CLICK_PLAYER_BUTTON";
  static final String VIEW_PROGRAMMES_LANDING = "track.action.VIEW_PROGRAMMES_LANDING";
  static final String VIEW_PROGRAMMES_LIST = "track.action.VIEW_PROGRAMMES_LIST";
  static final String VIEW_PROGRAMMES_DETAILS = "track.action.VIEW_PROGRAMMES_DETAILS";
  static final String VIEW_PROGRAMMES_CALENDAR_VIEW = "track.action.VIEW_PROGRAMMES_CALENDAR_VIEW";
  static final String VIEW_PROGRAMMES_LIST_VIEW = "track.action.VIEW_PROGRAMMES_LIST_VIEW";
  static final String VIEW_VIDEO_ALBUMS_LIST = "track.action.VIEW_VIDEO_ALBUMS_LIST";
  static final String VIEW_VIDEOS_LIST = "track.action.VIEW_VIDEOS_LIST";
  /**
   * This key differs from VIEW_VIDEOS_CATEGORY in the video player group by one letter S. Both
   * exist, so a caller must use the intended field rather than retyping the string.
   */
  public static final String VIEW_VIDEO_CATEGORY = "track.action.VIEW_VIDEO_CATEGORY";
  static final String VIEW_PHOTO_ALBUMS_LANDING = "track.action.VIEW_PHOTO_ALBUMS_LANDING";
  static final String VIEW_PHOTO_ALBUMS_CATEGORY = "track.action.VIEW_PHOTO_ALBUMS_CATEGORY";
  static final String VIEW_PHOTO_ALBUMS_LIST = "track.action.VIEW_PHOTO_ALBUMS_LIST";
  /**
   * VIEW_PHOTO is the leading text of VIEW_PHOTOS_LIST and of the three VIEW_PHOTO_ALBUMS keys, so
   * only an exact comparison tells a single photo view apart from the album and list views.
   */
  static final String VIEW_PHOTO = "track.action.VIEW_PHOTO";
  static final String VIEW_PHOTOS_LIST = "track.action.VIEW_PHOTOS_LIST";
  static final String VIEW_NEXT_PHOTO = "track.action.VIEW_NEXT_PHOTO";
  static final String VIEW_PREVIOUS_PHOTO = "track.action.VIEW_PREVIOUS_PHOTO";
  /**
   * VIEW_NEXT_PHOTO, VIEW_PREVIOUS_PHOTO and this key are three distinct actions. A caller that
   * records an index chosen directly uses this one rather than stepping with next or previous; any
   * index value would travel in a parameter such as PARAM_ITEM_INDEX, not in the key itself.
   */
  static final String VIEW_INDEX_OF_PHOTO = "track.action.VIEW_INDEX_OF_PHOTO";
}
