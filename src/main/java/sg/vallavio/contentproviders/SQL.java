/*
 * Holds the table and column names shared by the content provider and its helpers, plus the single
 * schema that every table uses.
 */
package sg.vallavio.contentproviders;

public class SQL
{
    public static final String PLAYOUT_HISTORY_TABLE_NAME = "playout_history";
    public static final String USER_PROFILES_TABLE_NAME = "user_profiles";
    public static final String PRAYER_INFOS_TABLES_NAME = "prayer_infos";
    public static final String PLAYLISTS_TABLE_NAME = "playlists";
    public static final String EVENTS_TABLE_NAME = "events";
    public static final String FEEDS_TABLE_NAME = "feeds";
    /**
     * The autoincrement row key. ContentProviderHelper includes it in its projection, but rows are
     * looked up by the id column.
     */
    public static final String TABLE_PRIMARY_KEY = "_id";
    public static final String PRODUCT_TABLE_NAME = "products";
    public static final String STATIONS_TABLE_NAME = "stations";
    public static final String OBLENO_TABLE_NAME = "obleno";
    public static final String DJS_TABLE_NAME = "djs";
    public static final String PHOTOALBUMS_TABLE_NAME = "photoalbums";
    public static final String PROGRAMMES_TABLE_NAME = "programmes";
    public static final String VIDEOPLAYLIST_TABLE_NAME = "video_playlists";
    public static final String NOTIFICATIONCHANNELS_TABLE_NAME = "notification_channels";
    public static final String SELECTED_ITEM_TABLE_NAME = "selected_item";
    /**
     * The unique key column. ContentProviderHelper stores rows under it and selects them by it.
     */
    public static final String ID_COLUMN_NAME = "id";
    public static final String JSON_COLUMN_NAME = "json";
    public static final String PARTNER_CONTACTS_TABLE_NAME = "partner_contacts";
    public static final String USER_PLAY_QUEUE_TABLE_NAME = "user_play_queue";
    /**
     * DatabaseHelper creates and drops exactly these 17 tables, in this order. A table reached
     * through the provider but missing from this list is never created, so queries on it fail.
     */
    public static final String[] ALL_TABLES = new String[]
            {
                    PRODUCT_TABLE_NAME,
                    OBLENO_TABLE_NAME,
                    STATIONS_TABLE_NAME,
                    FEEDS_TABLE_NAME,
                    USER_PROFILES_TABLE_NAME,
                    DJS_TABLE_NAME,
                    PHOTOALBUMS_TABLE_NAME,
                    PLAYOUT_HISTORY_TABLE_NAME,
                    EVENTS_TABLE_NAME,
                    PROGRAMMES_TABLE_NAME,
                    PLAYLISTS_TABLE_NAME,
                    VIDEOPLAYLIST_TABLE_NAME,
                    NOTIFICATIONCHANNELS_TABLE_NAME,
                    USER_PLAY_QUEUE_TABLE_NAME,
                    SELECTED_ITEM_TABLE_NAME,
                    PRAYER_INFOS_TABLES_NAME,
                    PARTNER_CONTACTS_TABLE_NAME
            };

    public SQL()
    {

    }

    /**
     * Every table gets the same three columns: an autoincrement _id, a text id that must be
     * non-null and unique, and a non-null json blob. For "djs" this returns "CREATE TABLE djs (_id
     * INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT NOT NULL UNIQUE, json BLOB NOT NULL  )". The name
     * is joined in unquoted, so it must be a plain SQL identifier.
     */
    public static String getCreateTableQuery(final String tableName)
    {
        return "CREATE TABLE "
                + tableName
                + " ("
                + SQL.TABLE_PRIMARY_KEY
                + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + SQL.ID_COLUMN_NAME
                + " TEXT NOT NULL UNIQUE, "
                + SQL.JSON_COLUMN_NAME
                + " BLOB NOT NULL  "
                + ")";
    }

}
