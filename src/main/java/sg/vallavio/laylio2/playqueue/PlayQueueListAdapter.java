package sg.vallavio.laylio2.playqueue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import sg.vallavio.audio.PlayQueueItem;
import sg.vallavio.laylio.common.utils.TimeDisplayUtils;
import sg.vallavio.laylio2.databinding.PlayQueueItemViewBinding;
import sg.vallavio.laylio2.downloadManagement.DownloadSign;
import sg.vallavio.laylio2.listdraghelper.ItemTouchHelperAdapter;
import sg.vallavio.laylio2.listdraghelper.OnStartDragListener;

/**
 * Adapter of the play queue screen. Rows are dragged by their handle and removed by a swipe or
 * their remove button; moves, removals and taps are published through subjects.
 */
public class PlayQueueListAdapter extends RecyclerView.Adapter<PlayQueueListAdapter.PlayQueueItemViewHolder>
        implements ItemTouchHelperAdapter {
    private final List<PlayQueueContentListItem> items = new ArrayList<>();
    private final Context context;
    private final OnStartDragListener dragListener;
    private final PublishSubject<MovedPlayQueueContentListItem> itemMovedSubject = PublishSubject.create();
    private final PublishSubject<RemovedPlayQueueContentListItem> itemRemovedSubject = PublishSubject.create();
    private final PublishSubject<PlayQueueContentListItem> itemClickSubject = PublishSubject.create();
    private String currentPlayingItemId;

    public PlayQueueListAdapter(Context context, OnStartDragListener dragListener) {
        this.context = context;
        this.dragListener = dragListener;
    }

    public void setItems(List<PlayQueueContentListItem> items, String currentPlayingItemId) {
        this.items.clear();
        this.items.addAll(items);
        this.currentPlayingItemId = currentPlayingItemId;
        notifyDataSetChanged();
    }

    public Observable<MovedPlayQueueContentListItem> getItemMovedObs() {
        return itemMovedSubject;
    }

    public Observable<RemovedPlayQueueContentListItem> getItemRemovedObs() {
        return itemRemovedSubject;
    }

    public Observable<PlayQueueContentListItem> getItemClickObs() {
        return itemClickSubject;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The position is absolute, so the last move of a drag alone gives the final order.
        PlayQueueContentListItem item = items.remove(fromPosition);
        items.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
        itemMovedSubject.onNext(new MovedPlayQueueContentListItem(item, toPosition));
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        PlayQueueContentListItem item = items.remove(position);
        notifyItemRemoved(position);
        itemRemovedSubject.onNext(new RemovedPlayQueueContentListItem(item, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PlayQueueItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayQueueItemViewHolder(PlayQueueItemViewBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final PlayQueueItemViewHolder holder, int position) {
        final PlayQueueContentListItem item = items.get(position);
        PlayQueueItem playQueueItem = item.getPlayQueueItem();
        PlayQueueItemViewBinding binding = holder.binding;
        binding.playQueueItemTitleLbl.setText(playQueueItem.getPlaylistItem().getTitle());
        int duration = playQueueItem.getPlaylistItem().getDuration();
        binding.playQueueItemDurationLbl.setVisibility(duration > 0 ? View.VISIBLE : View.GONE);
        binding.playQueueItemDurationLbl.setText(TimeDisplayUtils.getFormattedDisplayBySeconds(duration));
        String imageUrl = playQueueItem.getPlaylistItem().getImageUrlString();
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Picasso.get().load(imageUrl).into(binding.playQueueItemImg);
        }
        boolean isCurrent = playQueueItem.getId().equals(currentPlayingItemId);
        binding.playQueueItemEqualizer.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
        DownloadSign sign = item.getDownloadSign();
        binding.playQueueDownloadBtn.setVisibility(sign == DownloadSign.NOT_DOWNLOAD ? View.VISIBLE : View.GONE);
        binding.playQueueDownloadInProgressImg.setVisibility(sign == DownloadSign.IN_PROGRESS ? View.VISIBLE : View.GONE);
        binding.playQueueDownloadDoneImg.setVisibility(sign == DownloadSign.DOWNLOADED ? View.VISIBLE : View.GONE);
        binding.playQueueDownloadProgressBar.setVisibility(View.GONE);

        binding.playQueueItemDragHandler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder);
                }
                return false;
            }
        });
        binding.playQueueItemBtnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemDismiss(position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickSubject.onNext(item);
            }
        });
    }

    static class PlayQueueItemViewHolder extends RecyclerView.ViewHolder {
        private final PlayQueueItemViewBinding binding;

        PlayQueueItemViewHolder(PlayQueueItemViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
