/*
 * Converts a UserProfile to and from JSON with a Gson instance that handles Joda LocalDate through
 * the project's serializer and deserializer. Reading rejects null text, malformed JSON and any
 * profile whose id is missing or empty, each as a ConfigParserException. Writing rejects a null
 * profile.
 */
package sg.vallavio.common.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.joda.time.LocalDate;

import sg.vallavio.config.ConfigParserException;
import sg.vallavio.config.JsonMarshaller;
import sg.vallavio.config.LocalDateDeserializer;
import sg.vallavio.config.LocalDateSerializer;

public class UserProfileJsonMarshaller extends JsonMarshaller<UserProfile> {

    /**
     * The constructor replaces this plain Gson, so the LocalDate adapters apply to every call.
     */
    private Gson gson = new Gson();

    public UserProfileJsonMarshaller() {

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(LocalDate.class, new LocalDateSerializer());
        gsonBuilder.registerTypeAdapter(LocalDate.class, new LocalDateDeserializer());
        this.gson = gsonBuilder.create();
    }

    @Override
    public UserProfile fromJson(String json) {

        if (json == null) {
            throw new ConfigParserException("json cannot from null");
        }

        try {
            UserProfile profile = this.gson.fromJson(json, UserProfile.class);
            // Empty or whitespace-only input makes Gson return null, which is treated as an
            // invalid profile.
            if (profile != null && profile.isValid()) {
                return profile;
            }
            throw new ConfigParserException("UserProfile is invalid");
        } catch (JsonSyntaxException exp) {
            // Wraps syntax errors so callers see malformed JSON as a ConfigParserException too.
            throw new ConfigParserException(exp);
        }
    }

    @Override
    public String toJson(UserProfile profile) {

        if (profile == null) {
            throw new ConfigParserException("userprofile cannot be null");
        }

        return this.gson.toJson(profile);
    }
}
