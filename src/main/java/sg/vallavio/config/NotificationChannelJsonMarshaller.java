/*
 * Gives GsonListJsonMarshaller the List<NotificationChannel> type, which the anonymous TypeToken
 * subclass keeps despite type erasure.
 */
package sg.vallavio.config;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class NotificationChannelJsonMarshaller extends GsonListJsonMarshaller<NotificationChannel>
{
    private Type notificationChannelListType = new TypeToken<List<NotificationChannel>>(){}.getType();

    @Override
    public Type getType()
    {
        return notificationChannelListType;
    }
}
