/*
 * Serves as the base for marshallers of lists of Validatable items, with subclasses naming the
 * concrete list type through getType. Reading keeps only items whose isValid is true and turns
 * null or malformed JSON into an empty list. Writing refuses a null list or any invalid item. As a
 * Gson JsonDeserializer, it can also be registered inside another Gson, where it re-serializes the
 * element to text and applies the same filtering.
 */
package sg.vallavio.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class GsonListJsonMarshaller<T extends Validatable> extends JsonMarshaller<List<T>>
    implements JsonDeserializer<List<T>> {

    private Gson gson;

    protected GsonListJsonMarshaller() {

        // The default Gson reads URL fields through UrlDeserializer.
        this(new GsonBuilder().registerTypeAdapter(URL.class, new UrlDeserializer()).create());
    }

    protected GsonListJsonMarshaller(Gson gson) {

        this.gson = gson;
    }

    @Override
    public List<T> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        return fromJson((json.toString()));
    }

    @Override
    public List<T> fromJson(String json) {

        List<T> correctlyDeserialized = new ArrayList<>();
        try {
            // For [a, b] where b fails isValid, the result holds only a.
            List<T> deserializedData = gson.fromJson(json, getType());
            if (deserializedData == null) {
                return correctlyDeserialized;
            }
            for (T data: deserializedData) {
                if (data.isValid()) {
                    correctlyDeserialized.add(data);
                }
            }
            return correctlyDeserialized;
        } catch (JsonSyntaxException exp) {

            return correctlyDeserialized;
        }
    }

    @Override
    public String toJson(List<T> objects) {

        if (objects == null) {
            throw new ConfigParserException("cannot maks json from null list");
        }

        for (T object: objects) {
            if (!object.isValid()) {
                throw new ConfigParserException("invalid item");
            }
        }
        // Passing getType keeps the element type for Gson, which a bare List would lose.
        return gson.toJson(objects, this.getType());
    }

    public abstract Type getType();
}
