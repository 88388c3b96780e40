/*
 * Converts SelectedItem to and from JSON with a Gson instance built once in the constructor. Null
 * input and JSON syntax errors become ConfigParserException.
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

public class SelectedItemJsonMarshaller extends JsonMarshaller<SelectedItem> {
	
    private Gson gson;

    public SelectedItemJsonMarshaller() {
        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.registerTypeAdapter(LocalDate.class, new LocalDateSerializer());
        gsonBuilder.registerTypeAdapter(LocalDate.class, new LocalDateDeserializer());

        // Lets Gson write NaN and infinite floating point values instead of throwing.
        gson = gsonBuilder.serializeSpecialFloatingPointValues().create();
    }

    @Override
    public SelectedItem fromJson(String json) {
        if (null == json)
            throw new ConfigParserException("json cannot from null");
        
        try {
            return gson.fromJson(json, SelectedItem.class);
        } catch (JsonSyntaxException e) {
            throw new ConfigParserException(e);
        }
    }
    
    @Override
    public String toJson(SelectedItem selectedItem) {
    	if(selectedItem == null) {
    		throw new ConfigParserException("SelectedItem cannot be null");
    	}
    	
    	return gson.toJson(selectedItem);
    }
}
