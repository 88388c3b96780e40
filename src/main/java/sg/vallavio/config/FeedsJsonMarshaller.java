/*
 * Gives GsonListJsonMarshaller the List<Feed> type, held by an anonymous TypeToken subclass
 * because erasure drops the element type.
 */
package sg.vallavio.config;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import sg.vallavio.config.news.Feed;

public class FeedsJsonMarshaller extends GsonListJsonMarshaller<Feed>
{
    private Type feedListType = new TypeToken<List<Feed>>(){}.getType();

    @Override
    public Type getType()
    {
        return feedListType;
    }
}
