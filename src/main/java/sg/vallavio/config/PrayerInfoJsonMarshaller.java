/*
 * List marshaller for PrayerInfo on a Gson that has only Uri adapters, so Uri fields travel as
 * plain strings through UriSerializer and UriDeserializer.
 */
package sg.vallavio.config;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import sg.vallavio.config.calltoprayer.PrayerInfo;

/**
 * Reads and writes lists of call-to-prayer infos; the media URL is an android.net.Uri.
 */
public class PrayerInfoJsonMarshaller extends GsonListJsonMarshaller<PrayerInfo>
{
    private Type prayerInfoListType = new TypeToken<List<PrayerInfo>>(){}.getType();

    public PrayerInfoJsonMarshaller()
    {
        super(buildGson());
    }

    private static Gson buildGson()
    {
        // Both adapters target Uri.class; Gson takes the serializer when writing and the
        // deserializer when reading.
        return new GsonBuilder()
                .registerTypeAdapter(Uri.class, new UriDeserializer())
                .registerTypeAdapter(Uri.class, new UriSerializer())
                .create();
    }

    @Override
    public Type getType()
    {
        return prayerInfoListType;
    }
}
