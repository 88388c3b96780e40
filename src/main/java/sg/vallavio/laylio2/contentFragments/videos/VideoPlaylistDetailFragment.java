package sg.vallavio.laylio2.contentFragments.videos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

import sg.vallavio.FragmentWithSubscriptions;
import sg.vallavio.NonNullFilter;
import sg.vallavio.config.listeners.VideoPlaylistsObservable;
import sg.vallavio.config.videos.Video;
import sg.vallavio.config.videos.VideoPlaylist;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.VideoDetailActivity;
import sg.vallavio.laylio2.contentFragments.ContentListItem;
import sg.vallavio.laylio2.contentFragments.ContentListItemAdapter;
import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.contentFragments.SideImagedContentListItem;
import sg.vallavio.laylio2.databinding.DetailListLayoutBinding;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.tracking.AbstractTracker;

/**
 * Lists the videos of the playlist given as "selected_item"; a tapped video opens
 * VideoDetailActivity.
 */
public class VideoPlaylistDetailFragment extends FragmentWithSubscriptions {

    private ContentListItemAdapter adapter;
    private AbstractTracker tracker;
    private String parentId;
    private String parentName;
    private String selectedVideoPlaylistId;
    private boolean autoPlay = true;
    private VideoPlaylist shownVideoPlaylist;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        tracker = new TrackerFactory().getTracker(context);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        if (getArguments() != null) {
            parentId = getArguments().getString("selected_item_parent_id");
            parentName = getArguments().getString("selected_item_parent_name");
            selectedVideoPlaylistId = getArguments().getString("selected_item");
            autoPlay = getArguments().getBoolean("auto_play_youtube_video", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        DetailListLayoutBinding binding = DetailListLayoutBinding.inflate(inflater, container, false);
        RecyclerView videoList = binding.getRoot();
        adapter = new ContentListItemAdapter(getActivity());
        videoList.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.content_columns)));
        videoList.setAdapter(adapter);
        return binding.getRoot();
    }

    /** One side-imaged row per video; its id is the video's place in the playlist. */
    private List<ContentListItemType> videosToContentListItems(List<Video> videos) {
        List<ContentListItemType> items = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            Video video = videos.get(i);
            items.add(new SideImagedContentListItem(new ContentListItem(String.valueOf(i), video.getImage_url(), video.getTitle(), video.getDescription())));
        }
        return items;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The playlist is looked up by id in every group, as VideoPlaylistDetailActivity does.
        Observable<VideoPlaylist> videoPlaylistObs = new VideoPlaylistsObservable(getString(R.string.contentprovider_authority))
                .create(getContext(), LoaderManager.getInstance(this))
                .map((Map<String, List<VideoPlaylist>> videoPlaylistMap) -> {
                    for (List<VideoPlaylist> videoPlaylists : videoPlaylistMap.values()) {
                        for (VideoPlaylist videoPlaylist : videoPlaylists) {
                            if (videoPlaylist.getId().equals(selectedVideoPlaylistId)) return videoPlaylist;
                        }
                    }
                    return null;
                })
                .filter(new NonNullFilter<VideoPlaylist>());

        addSubscription(videoPlaylistObs.subscribe(new CrashlyticsLoggingSubscriber<VideoPlaylist>() {
            @Override
            public void onNext(VideoPlaylist videoPlaylist) {
                shownVideoPlaylist = videoPlaylist;
                adapter.setItems(videosToContentListItems(videoPlaylist.getVideos()));
            }
        }));

        // The videos' places in the list are their places in the playlist shown.
        addSubscription(adapter.getItemClickObservable()
                .subscribe(new CrashlyticsLoggingSubscriber<ContentListItemType>() {
                    @Override
                    public void onNext(ContentListItemType contentListItemType) {
                        if (!(contentListItemType instanceof SideImagedContentListItem)) return;
                        String position = ((SideImagedContentListItem) contentListItemType).getContentListItem().getId();
                        VideoPlaylist videoPlaylist = shownVideoPlaylist;
                        Video video = videoPlaylist.getVideos().get(Integer.parseInt(position));
                        tracker.trackVideoPlaylistItemClick(videoPlaylist.getTitle(), video.getTitle(), "");

                        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                        intent.putExtra("selected_item_parent_id", parentId);
                        intent.putExtra("selected_item_parent_name", parentName);
                        intent.putExtra("selected_video_url", video.getLinkString());
                        intent.putExtra("selected_video_title", video.getTitle());
                        intent.putExtra("selected_video_description", video.getDescription());
                        intent.putExtra("selected_videoalbum_title", videoPlaylist.getTitle());
                        intent.putExtra("selected_item", position);
                        intent.putExtra("selected_content_id", videoPlaylist.getId());
                        intent.putExtra("auto_play_youtube_video", autoPlay);
                        startActivity(intent);
                    }
                }));
    }
}
