package sg.vallavio.laylio2.sidemenu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import sg.vallavio.audio.PlayerState;
import sg.vallavio.laylio2.PlayerMode;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.databinding.SideMenuStationListItemViewBinding;

/**
 * Rows of the side menu's station list: the selected station is tinted with its colour, and the
 * station that streams shows a stop button (and a progress circle while it buffers) where the
 * others show a play button.
 */
public class SideMenuStationListItemAdapter extends RecyclerView.Adapter<SideMenuStationListItemAdapter.ViewHolder> {

    private Context context;
    private List<SideMenuStationListItem> items = new ArrayList<>();
    private PlayerState playerState;
    private PlayerMode playerMode;
    private String playingStationId;
    private int rippleColor = Color.LTGRAY;
    private PublishSubject<SideMenuStationListItem> itemClickSubject = PublishSubject.create();
    private PublishSubject<SideMenuStationListItem> playingImgClickSubject = PublishSubject.create();
    private PublishSubject<SideMenuStationListItem> stopImgClickSubject = PublishSubject.create();

    public SideMenuStationListItemAdapter(Context context) {
        this.context = context;
    }

    public Observable<SideMenuStationListItem> getItemClickObservable() {
        return itemClickSubject;
    }

    public Observable<SideMenuStationListItem> getPlayingImgClickObservable() {
        return playingImgClickSubject;
    }

    public Observable<SideMenuStationListItem> getStopImgClickObservable() {
        return stopImgClickSubject;
    }

    public void setRippleColor(int color) {
        rippleColor = color;
        notifyDataSetChanged();
    }

    public void setup(List<SideMenuStationListItem> newItems, PlayerState state, PlayerMode mode, String stationId) {
        items.clear();
        items.addAll(newItems);
        playerState = state;
        playerMode = mode;
        playingStationId = stationId;
        notifyDataSetChanged();
    }

    /**
     * A station streams when the player plays or buffers a stream, here or on a Cast device, and
     * it is the playing station.
     */
    private boolean isStreaming(SideMenuStationListItem item) {
        return (playerMode == PlayerMode.STREAM || playerMode == PlayerMode.CAST_STREAM)
                && (playerState == PlayerState.PLAYING || playerState == PlayerState.BUFFERING)
                && item.getId().equals(playingStationId);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SideMenuStationListItemViewBinding binding = SideMenuStationListItemViewBinding.inflate(LayoutInflater.from(context), parent, false);
        MaterialRippleLayout rippleLayout = MaterialRippleLayout.on(binding.sideMenuStationItem).rippleColor(rippleColor).rippleOverlay(true).create();
        return new ViewHolder(binding, rippleLayout);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SideMenuStationListItem item = items.get(position);
        SideMenuStationListItemViewBinding b = holder.binding;
        b.stationNameLbl.setText(item.getStationName());
        b.stationDescriptionLbl.setText(item.getStationDesc());
        Picasso.get().load(item.getStationLogo()).placeholder(R.drawable.generic_img_image).into(b.stationLogoImg);
        b.sideMenuStationItem.setBackgroundColor(item.isSelected() ? item.getStationColor() : Color.TRANSPARENT);
        holder.rippleLayout.setRippleColor(rippleColor);
        boolean streaming = isStreaming(item);
        b.stationPlayingImg.setVisibility(streaming ? View.GONE : View.VISIBLE);
        b.stationStopImg.setVisibility(streaming ? View.VISIBLE : View.GONE);
        b.progressBar.setVisibility(streaming && playerState == PlayerState.BUFFERING ? View.VISIBLE : View.GONE);
        b.sideMenuStationItem.setOnClickListener(v -> itemClickSubject.onNext(item));
        b.stationPlayingImg.setOnClickListener(v -> playingImgClickSubject.onNext(item));
        b.stationStopImg.setOnClickListener(v -> stopImgClickSubject.onNext(item));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final SideMenuStationListItemViewBinding binding;
        private final MaterialRippleLayout rippleLayout;

        ViewHolder(SideMenuStationListItemViewBinding binding, MaterialRippleLayout rippleLayout) {
            super(binding.getRoot());
            this.binding = binding;
            this.rippleLayout = rippleLayout;
        }
    }
}
