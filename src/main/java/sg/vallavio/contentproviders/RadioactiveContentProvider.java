package sg.vallavio.contentproviders;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Maps each URI path to one table and notifies observers of that URI after every write.
 */
public class RadioactiveContentProvider extends ContentProvider
{
    public static final String PROTOCOL = "content://";

    public static final String STATIONS_PATH = "/stations";
    public static final String PHOTOALBUMS_PATH = "/photoalbums";
    private static final String SELECTED_ITEM_PATH = "/selected_item";
    public static final String OBLENO_PATH = "/obleno";
    private static final String PARTNER_CONTACTS_PATH = "/partner_contacts";
    public static final String PRODUCTS_PATH = "/products";
    public static final String DJS_PATH = "/djs";
    private static final String USER_PLAY_QUEUE_PATH = "/user_play_queue";
    private static final String PLAYOUT_HISTORY_PATH = "/playout_history";
    public static final String USER_PROFILE_PATH = "/user_profiles";
    private static final String PRAYER_INFOS_PATH = "/prayer_infos";
    public static final String FEEDS_PATH = "/feeds";
    private static final String PROGRAMMES_PATH = "/programmes";
    public static final String EVENTS_PATH = "/events";
    private static final String PLAYLISTS_PATH = "/playlists";
    private static final String VIDEOPLAYLISTS_PATH = "/video_playlists";
    private static final String NOTIFICATIONCHANNELS_PATH = "/notification_channels";
    /**
     * Handed to DatabaseHelper; raising or lowering it wipes and rebuilds all tables on next open.
     */
    private int databaseVersion = 20;
    private DatabaseHelper helper = null;

    private int doDelete(final Uri uri, final SQLiteDatabase db, final String tableName, final String where, final String[] whereArgs)
    {
        final int result = db.delete(tableName, where, whereArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    private Uri doInsert(final Uri uri, final SQLiteDatabase db, final String tableName, final ContentValues initialValues)
    {
        // replace removes a row with the same unique id first, so a new row key is assigned; the
        // returned URI is the table URI, not a row URI.
        db.replace(tableName, null, initialValues);
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    private Cursor doQuery(final Uri uri, final SQLiteDatabase db, final String tableName, final String[] projection, final String selection, final String[] selectionArgs)
    {
        final Cursor c = db.query(tableName, projection, selection, selectionArgs, null, null, null);
        // Ties the cursor to the table URI so the notifyChange calls in delete, insert and update
        // refresh it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    private int doUpdate(final Uri uri, final SQLiteDatabase db, final String tableName, final ContentValues values, final String selection, final String[] selectionArgs)
    {
        final int result = db.update(tableName, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    public static Uri getOblenoZonesUri(final String authority)
    {
        return Uri.parse(RadioactiveContentProvider.PROTOCOL + authority + RadioactiveContentProvider.OBLENO_PATH);
    }

    public static Uri getDJsUri(final String authority)
    {
        return Uri.parse(RadioactiveContentProvider.PROTOCOL + authority + RadioactiveContentProvider.DJS_PATH);
    }

    public static Uri getEventsUri(final String authority)
    {
        return Uri.parse(RadioactiveContentProvider.PROTOCOL + authority + RadioactiveContentProvider.EVENTS_PATH);
    }

    public static Uri getFeedsUri(final String authority)
    {
        return Uri.parse(RadioactiveContentProvider.PROTOCOL + authority + RadioactiveContentProvider.FEEDS_PATH);
    }

    /**
     * Builds the notification channels URI under the name as spelled.
     */
    public static Uri getNorificationChannelsUri(final String authority)
    {
        return Uri.parse(RadioactiveContentProvider.PROTOCOL + authority + RadioactiveContentProvider.NOTIFICATIONCHANNELS_PATH);
    }

    public static Uri getPartnerContactsUri(final String authority)
    {
        return Uri.parse(RadioactiveContentProvider.PROTOCOL + authority + RadioactiveContentProvider.PARTNER_CONTACTS_PATH);
    }

    public static Uri getPhotoAlbumsUri(final String authority)
    {
        return Uri.parse(RadioactiveContentProvider.PROTOCOL + authority + RadioactiveContentProvider.PHOTOALBUMS_PATH);
    }

    public static Uri getPlaylistsUri(final String authority)
    {
        return Uri.parse(RadioactiveContentProvider.PROTOCOL + authority + RadioactiveContentProvider.PLAYLISTS_PATH);
    }

    public static Uri getPlayoutHistoryUri(final String authority)
    {
        return Uri.parse(RadioactiveContentProvider.PROTOCOL + authority + RadioactiveContentProvider.PLAYOUT_HISTORY_PATH);
    }

    public static Uri getPrayerInfosUri(final String authority)
    {
        return Uri.parse(RadioactiveContentProvider.PROTOCOL + authority + RadioactiveContentProvider.PRAYER_INFOS_PATH);
    }

    public static Uri getProductsUri(final String authority)
    {
        return Uri.parse(RadioactiveContentProvider.PROTOCOL + authority + RadioactiveContentProvider.PRODUCTS_PATH);
    }

    public static Uri getProgrammesUri(final String authority)
    {
        return Uri.parse(RadioactiveContentProvider.PROTOCOL + authority + RadioactiveContentProvider.PROGRAMMES_PATH);
    }

    public static Uri getSelectedItemUri(final String authority)
    {
        return Uri.parse(RadioactiveContentProvider.PROTOCOL + authority + RadioactiveContentProvider.SELECTED_ITEM_PATH);
    }

    public static Uri getStationsUri(final String authority)
    {
        return Uri.parse(RadioactiveContentProvider.PROTOCOL + authority + RadioactiveContentProvider.STATIONS_PATH);
    }

    public static Uri getUserPlayQueueUri(final String authority)
    {
        return Uri.parse(RadioactiveContentProvider.PROTOCOL + authority + RadioactiveContentProvider.USER_PLAY_QUEUE_PATH);
    }

    public static Uri getUserProfileUri(final String authority)
    {
        return Uri.parse(RadioactiveContentProvider.PROTOCOL + authority + RadioactiveContentProvider.USER_PROFILE_PATH);
    }

    public static Uri getVideoPlaylistsUri(final String authority)
    {
        return Uri.parse(RadioactiveContentProvider.PROTOCOL + authority + RadioactiveContentProvider.VIDEOPLAYLISTS_PATH);
    }

    /**
     * Deletes rows from the table the URI points to.
     *
     * @param uri           A content URI pointing to a table
     * @param selection     An optional restriction to apply to rows when deleting
     * @param selectionArgs
     * @return The number of rows deleted
     */
    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs)
    {
        // The selection comes from the caller as given; null deletes every row of the table.
        return doDelete(uri, helper.getWritableDatabase(), getTableName(uri), selection, selectionArgs);
    }

    /**
     * Gives the field's initial value; a provider created with new and never started still reports
     * it.
     */
    public int getDatabaseVersion()
    {
        return this.databaseVersion;
    }

    public String getTableName(final Uri uri)
    {
        // Matching uses the whole path, so a URI with an extra segment such as a row id is
        // rejected.
        final String string = uri.getPath();
        switch (string)
        {
            case RadioactiveContentProvider.STATIONS_PATH:
                return SQL.STATIONS_TABLE_NAME;
            case RadioactiveContentProvider.PHOTOALBUMS_PATH:
                return SQL.PHOTOALBUMS_TABLE_NAME;
            case RadioactiveContentProvider.SELECTED_ITEM_PATH:
                return SQL.SELECTED_ITEM_TABLE_NAME;
            case RadioactiveContentProvider.OBLENO_PATH:
                return SQL.OBLENO_TABLE_NAME;
            case RadioactiveContentProvider.PARTNER_CONTACTS_PATH:
                return SQL.PARTNER_CONTACTS_TABLE_NAME;
            case RadioactiveContentProvider.PRODUCTS_PATH:
                return SQL.PRODUCT_TABLE_NAME;
            case RadioactiveContentProvider.DJS_PATH:
                return SQL.DJS_TABLE_NAME;
            case RadioactiveContentProvider.USER_PLAY_QUEUE_PATH:
                return SQL.USER_PLAY_QUEUE_TABLE_NAME;
            case RadioactiveContentProvider.PLAYOUT_HISTORY_PATH:
                return SQL.PLAYOUT_HISTORY_TABLE_NAME;
            case RadioactiveContentProvider.USER_PROFILE_PATH:
                return SQL.USER_PROFILES_TABLE_NAME;
            case RadioactiveContentProvider.PRAYER_INFOS_PATH:
                return SQL.PRAYER_INFOS_TABLES_NAME;
            case RadioactiveContentProvider.FEEDS_PATH:
                return SQL.FEEDS_TABLE_NAME;
            case RadioactiveContentProvider.PROGRAMMES_PATH:
                return SQL.PROGRAMMES_TABLE_NAME;
            case RadioactiveContentProvider.EVENTS_PATH:
                return SQL.EVENTS_TABLE_NAME;
            case RadioactiveContentProvider.PLAYLISTS_PATH:
                return SQL.PLAYLISTS_TABLE_NAME;
            case RadioactiveContentProvider.VIDEOPLAYLISTS_PATH:
                return SQL.VIDEOPLAYLIST_TABLE_NAME;
            case RadioactiveContentProvider.NOTIFICATIONCHANNELS_PATH:
                return SQL.NOTIFICATIONCHANNELS_TABLE_NAME;
            default:
                // Thrown for any path not listed, and for a null path.
                throw new IllegalArgumentException("Unsupported URI : " + uri);
        }
    }

    @Override
    public String getType(final Uri uri)
    {
        // No MIME types are given for any URI.
        return null;
    }

    /**
     * Inserts a row into the database, replacing an existing row with the
     * same unique id.
     *
     * @param uri           the Uri of the table to insert into
     * @param initialValues the column names and values of the new row
     * @return the given URI
     */
    @Override
    public Uri insert(final Uri uri, final ContentValues initialValues)
    {
        return doInsert(uri, helper.getWritableDatabase(), getTableName(uri), initialValues);
    }

    /**
     * Creates the underlying DatabaseHelper .onCreate(SQLiteDatabase) will
     * be called to create the table the first time it is needed
     *
     * @return if the provider was successfully loaded
     */
    @Override
    public boolean onCreate()
    {
        // The database is opened lazily on the first getReadableDatabase or getWritableDatabase
        // call.
        this.helper = new DatabaseHelper(getContext(), this.databaseVersion);
        return true;
    }

    /**
     * Perform a query on the SQLite database. Returns a cursor over the result
     * set.
     *
     * @param uri           the URI of the content provider to be queried
     * @param projection    the columns to return
     * @param selection     optional SQL-like selection clause
     * @param selectionArgs values bound to the selection clause
     * @param sortOrder     not used
     */
    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, String sortOrder)
    {
        // sortOrder is dropped, so rows come back in no guaranteed order.
        return doQuery(uri, helper.getReadableDatabase(), getTableName(uri), projection, selection, selectionArgs);
    }

    /**
     * This method is called to update rows in the table.
     *
     * @param uri           the URI of the content provider being updated
     * @param values        a set of named columns and their new values
     * @param selection     an optional restriction to apply to the update
     *                      operation
     * @param selectionArgs values bound to the selection clause
     * @return The number of rows updated
     */
    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs)
    {
        return doUpdate(uri, helper.getWritableDatabase(), getTableName(uri), values, selection, selectionArgs);
    }
}
