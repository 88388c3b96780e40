package sg.vallavio.laylio2.downloadManagement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import sg.vallavio.Tuple2;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.playlists.PlaylistItem;
import sg.vallavio.laylio2.databinding.DownloadedPodcastsListItemViewBinding;

/**
 * Rows of the downloads list: each downloaded episode with its playlist. A tap plays it, the
 * remove button deletes its file.
 */
public class DownloadedPodcastsListAdapter extends RecyclerView.Adapter<DownloadedPodcastsListAdapter.DownloadedPodcastViewHolder> {
    private final List<Tuple2<Playlist, PlaylistItem>> items = new ArrayList<>();
    private final Context context;
    private final PublishSubject<Tuple2<Playlist, PlaylistItem>> itemClickSubject = PublishSubject.create();
    private final PublishSubject<PlaylistItem> removeClickSubject = PublishSubject.create();

    public DownloadedPodcastsListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Tuple2<Playlist, PlaylistItem>> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public Observable<Tuple2<Playlist, PlaylistItem>> getItemClickObs() {
        return itemClickSubject;
    }

    public Observable<PlaylistItem> getRemoveClickObs() {
        return removeClickSubject;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public DownloadedPodcastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadedPodcastViewHolder(DownloadedPodcastsListItemViewBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(DownloadedPodcastViewHolder holder, int position) {
        final Tuple2<Playlist, PlaylistItem> item = items.get(position);
        DownloadedPodcastsListItemViewBinding binding = holder.binding;
        binding.downloadedPodcastTitle.setText(item.getB().getTitle());
        String imageUrl = item.getB().getImageUrlString();
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Picasso.get().load(imageUrl).into(binding.downloadedPodcastImage);
        }
        binding.equalizer.setVisibility(View.GONE);
        binding.downloadInProgressImg.setVisibility(View.GONE);
        binding.downloadedMenuMoreBtn.setVisibility(View.GONE);
        binding.removeDownloadedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeClickSubject.onNext(item.getB());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickSubject.onNext(item);
            }
        });
    }

    static class DownloadedPodcastViewHolder extends RecyclerView.ViewHolder {
        private final DownloadedPodcastsListItemViewBinding binding;

        DownloadedPodcastViewHolder(DownloadedPodcastsListItemViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
