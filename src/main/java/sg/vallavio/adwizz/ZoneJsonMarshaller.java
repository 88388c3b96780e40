/*
 * Converts one Zone between JSON and object with a plain Gson and runs Zone.isValid on every
 * object going in or out, so only zones it accepts get through.
 */
package sg.vallavio.adwizz;

import com.google.gson.Gson;

import sg.vallavio.config.ConfigParserException;
import sg.vallavio.config.JsonMarshaller;

/**
 * Reads and writes one ad zone, e.g. {"img_300x250": 1, "img_800x600": 2, "audio": 3, "text": 4,
 * "video": 5}; an invalid zone throws ConfigParserException either way.
 */
public class ZoneJsonMarshaller extends JsonMarshaller<Zone>
{
    private Gson gson = new Gson();

    @Override
    public Zone fromJson(final String json)
    {
        try
        {
            final Zone zone = gson.fromJson(json, Zone.class);
            // Null input makes Gson return null, and a parsed zone can still fail isValid; both
            // reach the "zone is invalid" throw after the try.
            if(zone != null && zone.isValid())
            {
                return zone;
            }
        }
        catch(final RuntimeException e)
        {
            // Keeps Gson's parse error as the cause, such as text that is not JSON or a field of
            // the wrong type.
            throw new ConfigParserException(e);
        }
        throw new ConfigParserException("zone is invalid");
    }

    @Override
    public String toJson(final Zone zone)
    {
        if(zone == null || !zone.isValid())
        {
            throw new ConfigParserException("cannot serialise invalid zone");
        }
        return gson.toJson(zone);
    }
}
