/*
 * Shows a numbered list of songs in a RecyclerView, each row with a cover image, title and artist,
 * and publishes row clicks through an RxJava subject. The caller supplies the backing list at
 * construction and can swap its contents through setItems, which triggers a full rebind. Item
 * count, list replacement and binding are synchronized on the adapter, so they never see the list
 * halfway through a swap. Each row is wrapped in a ripple layout whose colour is taken when its
 * holder is created.
 */
package sg.vallavio.laylio2.playouthistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

import rx.subjects.PublishSubject;

import sg.vallavio.laylio.common.ripplecolor.RippleColorTarget;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.databinding.PlayoutListItemViewBinding;

public class SongListItemAdapter
        extends RecyclerView.Adapter<SongListItemAdapter.SongItemViewHolder>
        implements RippleColorTarget {

    /**
     * Emits one string per row click; as a PublishSubject it delivers only the clicks that happen
     * after a subscriber attaches.
     */
    private PublishSubject<String> itemClickSubject = PublishSubject.create();

    private final List<SongListItem> items;

    private final Context context;

    /**
     * Read only in onCreateViewHolder, so a new value reaches only row views created after
     * setRippleColor is called; holders already created keep their old ripple.
     */
    private int rippleColor;

    public SongListItemAdapter(Context context, List<SongListItem> items) {
        this.context = context;
        this.items = items;
    }

    public PublishSubject<String> getItemClickSubject() {
        return itemClickSubject;
    }

    @Override
    public synchronized int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the contents of the list passed to the constructor in place instead of reassigning
     * the field, then asks RecyclerView to rebind every row.
     */
    public synchronized void setItems(List<SongListItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void setRippleColor(int rippleColorValue) {
        this.rippleColor = rippleColorValue;
    }

    @Override
    public synchronized void onBindViewHolder(SongItemViewHolder holder, int position) {
        String imageUrl = items.get(position).getImageString();
        // Falls back to the item's default image when the item has no image string or an empty
        // one.
        if (imageUrl == null || imageUrl.isEmpty()) imageUrl = items.get(position).getDefaultImageString();

        Picasso.get().load(imageUrl)
                .placeholder(R.drawable.generic_img_image)
                .fit()
                .centerCrop()
                .into(holder.getImage());


        final String track = items.get(position).getTitle();
        final String artist = items.get(position).getArtist();

        holder.getTitle().setText(track);
        holder.getArtist().setText(artist);
        // The shown number is one-based, so position 0 displays "1.".
        holder.getSongNumber().setText((position + 1) + ".");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The emitted key is the title followed directly by the artist with no separator,
                // e.g. "Song" and "Band" give "SongBand".
                itemClickSubject.onNext(track + artist);
            }
        });

    }

    @Override
    public SongItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PlayoutListItemViewBinding playoutListItemViewBinding =
                PlayoutListItemViewBinding.inflate(LayoutInflater.from(context), parent, false);

        // The binding's root is wrapped in a MaterialRippleLayout, which becomes the holder's
        // itemView, while the binding still supplies the child views; the ripple draws over the
        // content at 26% alpha for 100 ms.
        return new SongItemViewHolder(
                MaterialRippleLayout.on(playoutListItemViewBinding.getRoot())
                        .rippleOverlay(true)
                        .rippleColor(rippleColor)
                        .rippleAlpha(0.26f)
                        .rippleDuration(100)
                        .create(), playoutListItemViewBinding);
    }

    public static class SongItemViewHolder
            extends RecyclerView.ViewHolder {

        private final TextView songNumber;
        private final TextView title;
        private final TextView artist;
        private final ImageView image;

        public SongItemViewHolder(View itemView, PlayoutListItemViewBinding playoutListItemViewBinding) {
            super(itemView);

            songNumber = playoutListItemViewBinding.songNumber;
            title = playoutListItemViewBinding.songTitle;
            artist = playoutListItemViewBinding.songArtist;
            image = playoutListItemViewBinding.songCoverUrl;
        }

        public TextView getArtist() {
            return artist;
        }

        public ImageView getImage() {
            return image;
        }


        public TextView getSongNumber() {
            return songNumber;
        }

        public TextView getTitle() {
            return title;
        }
    }

}
