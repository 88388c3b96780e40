package sg.vallavio.config.listeners;

import android.net.Uri;

import java.util.List;

import sg.vallavio.config.JsonMarshaller;
import sg.vallavio.config.VideoPlaylistJsonMarshaller;
import sg.vallavio.config.videos.VideoPlaylist;
import sg.vallavio.contentproviders.RadioactiveContentProvider;

public class VideoPlaylistsObservable extends IdentifiableObservableFactory<VideoPlaylist> {
    private String authority;

    public VideoPlaylistsObservable(String authority) {
        super(12, 31, 23, 43, 55);
        this.authority = authority;
    }

    @Override
    public JsonMarshaller<List<VideoPlaylist>> getMarshaller() {
        return new VideoPlaylistJsonMarshaller();
    }

    @Override
    public Uri getUri() {
        return RadioactiveContentProvider.getVideoPlaylistsUri(authority);
    }
}
