/*
 * Gives GsonListJsonMarshaller the List<VideoPlaylist> type, which the anonymous TypeToken
 * subclass keeps despite type erasure.
 */
package sg.vallavio.config;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import sg.vallavio.config.videos.VideoPlaylist;

public class VideoPlaylistJsonMarshaller extends GsonListJsonMarshaller<VideoPlaylist>
{
    private Type videoPlaylistListType = new TypeToken<List<VideoPlaylist>>(){}.getType();

    @Override
    public Type getType()
    {
        return videoPlaylistListType;
    }
}
