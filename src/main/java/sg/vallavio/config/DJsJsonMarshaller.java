/*
 * Gives GsonListJsonMarshaller the List<DJ> type; the anonymous TypeToken subclass keeps the
 * element type that erasure drops from List.class.
 */
package sg.vallavio.config;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import sg.vallavio.config.djs.DJ;

public class DJsJsonMarshaller extends GsonListJsonMarshaller<DJ>
{
    private Type djListType = new TypeToken<List<DJ>>(){}.getType();

    @Override
    public Type getType()
    {
        return djListType;
    }
}
