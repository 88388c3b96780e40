/*
 * Converts a SkipConfiguration between JSON and object with a plain Gson and rejects null in both
 * directions; every failure, whether a parse error or empty input, comes out as
 * ConfigParserException.
 */
package sg.vallavio.adwizz;

import com.google.gson.Gson;

import sg.vallavio.config.ConfigParserException;
import sg.vallavio.config.JsonMarshaller;

/**
 * Reads and writes how long an ad plays before it may be skipped, e.g. {"waitSeconds": 5}.
 */
public class SkipConfigurationJsonMarshaller extends JsonMarshaller<SkipConfiguration>
{
    private Gson gson = new Gson();

    @Override
    public SkipConfiguration fromJson(final String json)
    {
        try
        {
            // Gson.fromJson returns null instead of throwing for null or empty input, which falls
            // through to the exception after the try.
            final SkipConfiguration skipConfiguration = gson.fromJson(json, SkipConfiguration.class);
            if(skipConfiguration != null)
            {
                return skipConfiguration;
            }
        }
        catch(final RuntimeException e)
        {
            // Malformed JSON or a field of the wrong type arrives as Gson's RuntimeException and
            // is rewrapped with it as the cause.
            throw new ConfigParserException(e);
        }
        throw new ConfigParserException("skip configuration is empty");
    }

    @Override
    public String toJson(final SkipConfiguration skipConfiguration)
    {
        // Only null is refused; any other object is written as it is.
        if(skipConfiguration == null)
        {
            throw new ConfigParserException("cannot serialise null skip configuration");
        }
        return gson.toJson(skipConfiguration);
    }
}
