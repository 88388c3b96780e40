/*
 * Supplies the Gson setup and element type for reading and writing lists of Station. The Gson
 * handles android Uri in both directions, reads URL through UrlDeserializer, and hands any
 * List<Stream> value to a nested GsonListJsonMarshaller registered as its adapter.
 */
package sg.vallavio.config;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.List;

import sg.vallavio.config.stations.Station;
import sg.vallavio.config.stations.Stream;

public class StationJsonMarshaller extends GsonListJsonMarshaller<Station>
{
    private Type stationListType = new TypeToken<List<Station>>(){}.getType();

    public StationJsonMarshaller()
    {
        super(buildGson());
    }

    private static Gson buildGson()
    {
        // Kept in a local so the anonymous class below can capture it; the static builder runs
        // before instance fields exist.
        final Type streamListType = new TypeToken<List<Stream>>(){}.getType();

        return new GsonBuilder()
                .registerTypeAdapter(Uri.class, new UriDeserializer())
                .registerTypeAdapter(streamListType, new GsonListJsonMarshaller<Stream>()
                {
                    @Override
                    public Type getType()
                    {
                        return streamListType;
                    }
                })
                .registerTypeAdapter(Uri.class, new UriSerializer())
                .registerTypeAdapter(URL.class, new UrlDeserializer())
                .create();
    }

    @Override
    public Type getType()
    {
        return stationListType;
    }
}
