/*
 * Converts a PlayQueue to and from JSON with one Gson instance, built in the constructor, that
 * handles Joda LocalDate and LocalDateTime and accepts NaN and infinite floats. Reading turns null
 * input, malformed JSON and any queue failing isValid into ConfigParserException; writing rejects
 * only a null queue.
 */
package sg.vallavio.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

import sg.vallavio.audio.PlayQueue;

public class PlayQueueJsonMarshaller extends JsonMarshaller<PlayQueue>
{
    private Gson gson;

    public PlayQueueJsonMarshaller()
    {
          GsonBuilder builder = new GsonBuilder();
          // Each type gets its serializer and deserializer as two registrations, one per
          // direction.
          builder.registerTypeAdapter(LocalDate.class, new LocalDateSerializer());
          builder.registerTypeAdapter(LocalDate.class, new LocalDateDeserializer());
          builder.registerTypeAdapter(LocalDateTime.class, new LocalDateTimeSerializer());
          builder.registerTypeAdapter(LocalDateTime.class, new LocalDateTimeDeserializer());
          // Without this, Gson throws when asked to write a NaN or infinite float or double.
          this.gson = builder.serializeSpecialFloatingPointValues().create();
    }

    @Override
    public PlayQueue fromJson(String json)
    {
        if(json == null)
        {
            throw new ConfigParserException("json cannot from null");
        }

        try
        {
            // Gson returns null for an empty or whitespace-only string, which is treated as an
            // invalid PlayQueue and reported as a ConfigParserException.
            PlayQueue playQueue = gson.fromJson(json, PlayQueue.class);
            if(playQueue == null || !playQueue.isValid())
            {
                throw new ConfigParserException("PlayQueue is invalid");
            }
            return playQueue;
        }
        catch(JsonSyntaxException ex)
        {
            // Only syntax errors are wrapped here; the ConfigParserException thrown above for an
            // invalid queue is not caught and reaches the caller unchanged.
            throw new ConfigParserException(ex);
        }
    }

    @Override
    public String toJson(PlayQueue playQueue)
    {
        if(playQueue == null)
        {
            throw new ConfigParserException("PlayQueue cannot be null");
        }

        // Unlike fromJson, no isValid check is made before writing.
        return gson.toJson(playQueue);
    }
}
