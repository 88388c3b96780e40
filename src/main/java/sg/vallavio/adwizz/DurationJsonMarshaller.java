/*
 * Converts a Duration from and to JSON with Gson, accepting only values for which isValid is true.
 */
package sg.vallavio.adwizz;

import com.google.gson.Gson;

import sg.vallavio.config.ConfigParserException;
import sg.vallavio.config.JsonMarshaller;

/**
 * Reads and writes the display durations of a zone's image ads, e.g.
 * {"img_300x250": 10, "img_800x600": 10}; an invalid duration throws ConfigParserException either way.
 */
public class DurationJsonMarshaller extends JsonMarshaller<Duration>
{
    private Gson gson = new Gson();

    @Override
    public Duration fromJson(final String json)
    {
        try
        {
            final Duration duration = gson.fromJson(json, Duration.class);
            if(duration != null && duration.isValid())
            {
                return duration;
            }
        }
        catch(final RuntimeException e)
        {
            // Gson reports parse errors as RuntimeExceptions, which are wrapped here so callers
            // see only ConfigParserException.
            throw new ConfigParserException(e);
        }
        // Reached for a null result or for one that fails isValid.
        throw new ConfigParserException("duration is invalid");
    }

    @Override
    public String toJson(final Duration duration)
    {
        // Checks before writing as well, so an invalid duration never reaches the output.
        if(duration == null || !duration.isValid())
        {
            throw new ConfigParserException("cannot serialise invalid duration");
        }
        return gson.toJson(duration);
    }
}
