/*
 * Gives GsonListJsonMarshaller the List<PhotoAlbum> type, which the anonymous TypeToken subclass
 * keeps despite type erasure.
 */
package sg.vallavio.config;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import sg.vallavio.config.photos.PhotoAlbum;

public class PhotoAlbumJsonMarshaller extends GsonListJsonMarshaller<PhotoAlbum>
{
    private Type photoAlbumListType = new TypeToken<List<PhotoAlbum>>(){}.getType();

    @Override
    public Type getType()
    {
        return photoAlbumListType;
    }
}
