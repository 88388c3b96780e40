/*
 * Stores and reads objects of type T as compressed JSON rows keyed by a string id, through a
 * ContentResolver at one Uri. store marshals to JSON, can rewrite URL domains with the
 * DomainMapper, compresses the result into the json column and inserts it. get, getJson and getAll
 * query the key, id and json columns, decompress the blob and unmarshal it. clear and store are
 * synchronized on the helper; the reads are not.
 */
package sg.vallavio.contentproviders;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import sg.vallavio.DomainMapper;
import sg.vallavio.config.ConfigParserException;
import sg.vallavio.config.JsonMarshaller;
import sg.vallavio.utils.Compressor;
import sg.vallavio.utils.CompressorException;

public class ContentProviderHelper<T>
{
    private ContentResolver resolver;
    private JsonMarshaller<T> marshaller;
    private Uri uri;
    /**
     * The columns read back by every query. getAll and getJson find the id and json columns by
     * name with getColumnIndex, so both names must stay in this list.
     */
    private String[] projection = {SQL.TABLE_PRIMARY_KEY, SQL.ID_COLUMN_NAME, SQL.JSON_COLUMN_NAME};
    private DomainMapper domainMapper;

    public ContentProviderHelper(final ContentResolver resolver, final Uri uri, final JsonMarshaller<T> marshaller)
    {
        this(resolver, uri, marshaller, null);
    }

    /**
     * domainMapper may be null, and store then writes the marshalled JSON unchanged. A null
     * resolver, uri or marshaller throws NullPointerException.
     */
    public ContentProviderHelper(final ContentResolver resolver, final Uri uri, final JsonMarshaller<T> marshaller, final DomainMapper domainMapper)
    {
        this.domainMapper = domainMapper;
        if (resolver == null || uri == null || marshaller == null)
            throw new NullPointerException();
        this.resolver = resolver;
        this.marshaller = marshaller;
        this.uri = uri;
    }

    /**
     * Passing no selection deletes every row at the uri.
     */
    public synchronized void clear()
    {
        this.resolver.delete(this.uri, null, null);
    }

    /**
     * The JSON is compressed before it is stored, so the json column holds bytes and readers must
     * decompress it. The id goes into the unique id column, and when the uri is served by
     * RadioactiveContentProvider its replace-based insert overwrites any earlier row with the same
     * id.
     */
    public ContentValues createStationCV(final String id, final String json)
    {
        final ContentValues values = new ContentValues();
        values.put(SQL.ID_COLUMN_NAME, id);
        values.put(SQL.JSON_COLUMN_NAME, Compressor.compress(json));
        return values;
    }

    /**
     * When no row matches, getJson yields null, and that null is what reaches fromJson.
     */
    public T get(final String id)
    {
        final String json = getJson(id);
        return marshaller.fromJson(json);
    }

    /**
     * Keys the map by the id column, giving one entry per row. A NullPointerException raised
     * anywhere in the loop, including from a null cursor, ends the loop, and the map built so far
     * is returned.
     */
    public Map<String, T> getAll()
    {
        final Map<String, T> stations = new HashMap<String, T>();
        try
        {
            final Cursor cursor = this.getCursor();
            while (cursor.moveToNext())
            {
                final String radioId = cursor.getString(cursor.getColumnIndex(SQL.ID_COLUMN_NAME));
                stations
                        .put(
                                radioId,
                                marshaller.fromJson(Compressor.decompress(cursor.getBlob(cursor.getColumnIndex(SQL.JSON_COLUMN_NAME))))
                        );
            }
            cursor.close();
        } catch (NullPointerException ignored)
        {
        }

        return stations;
    }

    /**
     * String.valueOf turns a null id into the text "null", which matches only a row stored under
     * that literal id.
     */
    public Cursor getCursor(final String id)
    {
        // The id is bound as an argument so it cannot alter the SQL
        final String selection = SQL.ID_COLUMN_NAME + "=?";
        return resolver.query(uri, projection, selection, new String[]{String.valueOf(id)}, null);
    }

    public Cursor getCursor()
    {
        return resolver.query(uri, projection, null, null, null);
    }

    /**
     * Builds a fresh provider object and reads its databaseVersion field initializer (20), which
     * does not depend on that object's onCreate having run.
     */
    public int getDatabaseVersion()
    {
        return new RadioactiveContentProvider().getDatabaseVersion();
    }

    /**
     * Only the first matching row is read. The finally closes the cursor after decompressing, the
     * else closes it when no row matched and result stays null, and a CompressorException is
     * rethrown as ConfigParserException.
     */
    public String getJson(final String id)
    {
        String result = null;
        final Cursor cursor = getCursor(id);
        if (cursor.moveToNext())
        {
            try
            {
                result = Compressor.decompress(cursor.getBlob(cursor.getColumnIndex(SQL.JSON_COLUMN_NAME)));
            } catch (CompressorException ex)
            {
                throw new ConfigParserException("Something wrong with compressor", ex);
            } finally
            {
                cursor.close();
            }
        } else
        {
            cursor.close();
        }

        return result;
    }

    /**
     * The steps run in order: marshal, map domains on the JSON text, then compress. A
     * CompressorException from that chain becomes a ConfigParserException, and synchronization
     * keeps two stores through this helper from interleaving.
     */
    public synchronized void store(final String id, final T data)
    {
        try
        {
            final ContentValues values;
            if (this.domainMapper == null)
            {
                values = createStationCV(id, marshaller.toJson(data));
            } else
            {
                values = createStationCV(id, this.domainMapper.mapURLDomains(marshaller.toJson(data)));
            }
            resolver.insert(uri, values);
        } catch (CompressorException ex)
        {
            throw new ConfigParserException("Something wrong with compressor", ex);
        }
    }
}
