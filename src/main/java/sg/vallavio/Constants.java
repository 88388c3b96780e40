/*
 * Shared keys, intent action and parameter names, state codes and limits used across the app; the
 * class holds values only.
 */
package sg.vallavio;

public abstract class Constants {

    /**
     * Unlike the other fields it is not final, so any code can reassign the log tag.
     */
    public static String LOG_TAG = "RADIOactive";

    public static final String SONG_METADATA_KEY_WORD = "%7B%22current_song";

    public static final String PLAYER_METADATA_SET = "player_metadata_set";
    public static final String CLOSE_OBLENO_COMPANION_DISPLAY = "close_ad_display";
    public static final String STREAM_STOP_EVENT = "action.event.STOP_STREAM";
    public static final String STREAM_NOT_CONNECTABLE = "action.event.STREAM_NOT_CONNECTABLE";
    public static final String STREAM_HAS_RECONNECT = "action.event.STREAM_HAS_RECONNECT";

    public static final String PARAM_HAS_RECONNECT = "param.HAS_RECONNECT";
    public static final String STREAM_TRACKER_URL = "intent.param.STREAM_TRACKER_URL";

    public static final String EMPTY_SONG_TRACK = "empty.song.title";
    public static final String EMPTY_SONG_ARTIST = "empty.song.artist";
    public static final String EMPTY_SONG_ID = "empty.song.id";


    /**
     * Network file state codes: -1 before any request, 0 while requesting, 1 once playback has
     * started.
     */
    final public static int NETWORK_FILE_STATE_NOT_REQUEST = -1;
    final public static int NETWORK_FILE_STATE_REQUESTING = 0;
    final public static int NETWORK_FILE_STATE_START_PLAYING = 1;


    //==================================
    //======  Obleno Section  =========
    //==================================
    public static final int CACHE_MAX_SIZE = 10 * 1024 * 1024; // 10 MiB
    /**
     * The value -1 marks a duration that is not known.
     */
    public static final int OBLENO_METADATA_DURATION_UNKNOWN = -1;
    public static final String OBLENO_ON_METADATA_ITEM_KEY = "StreamTitle";
    /**
     * This key and the three after it include the trailing '=', unlike the StreamTitle key above.
     */
    public static final String OBLENO_DURATION_KEY = "durationMilliseconds=";
    public static final String OBLENO_INSERTION_TYPE_KEY = "insertionType=";
    public static final String OBLENO_CONTEXT_KEY = "oblenoContext=";
    public static final String OBLENO_METADATA_KEY = "adwData=";
    public static final String DUMMY_OBLENO_METADATA = "dummyOblenoMetadata";
}
