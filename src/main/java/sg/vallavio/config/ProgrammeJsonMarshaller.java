/*
 * Supplies the Gson setup and element type that GsonListJsonMarshaller uses to read and write
 * lists of Programme. The Gson handles Joda LocalTime both ways, reads URLs through
 * UrlDeserializer and maps field names to lower-case underscored keys.
 */
package sg.vallavio.config;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.List;

import org.joda.time.LocalTime;

import sg.vallavio.config.programmes.Programme;

public class ProgrammeJsonMarshaller extends GsonListJsonMarshaller<Programme>
{
    /**
     * The anonymous TypeToken subclass keeps the generic argument, which List.class alone would
     * erase.
     */
    private Type programmeListType = new TypeToken<List<Programme>>(){}.getType();

    public ProgrammeJsonMarshaller()
    {
        // getGson is static because it runs before super returns, when instance fields are not yet
        // set.
        super(getGson());
    }

    private static Gson getGson()
    {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(LocalTime.class, new LocalTimeSerializer());
        builder.registerTypeAdapter(LocalTime.class, new LocalTimeDeserializer());
        builder.registerTypeAdapter(URL.class, new UrlDeserializer());
        // A field named startTime is read from and written to the key start_time.
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);

        return builder.create();
    }

    @Override
    public Type getType()
    {
        return programmeListType;
    }
}
