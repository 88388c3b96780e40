/*
 * Shows feed detail rows and reports taps through a PublishSubject. setItems replaces the whole
 * list, and every row is inflated from the same feed items layout. On each bind, the description's
 * first layout decides whether the "more" option is shown. Tapping "more" toggles the row's
 * expanded state, which is kept on the item, and rebinds that row. The ripple colour set through
 * RippleColorTarget is read only when a holder is created.
 */
package sg.vallavio.laylio2.contentFragments.feeds;

import android.content.Context;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import sg.vallavio.laylio.common.ripplecolor.RippleColorTarget;
import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.contentFragments.ContentListItemViewHolder;
import sg.vallavio.laylio2.databinding.FeedItemsViewBinding;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.tracking.AbstractTracker;

public class FeedItemsAdapter extends RecyclerView.Adapter<ContentListItemViewHolder> implements RippleColorTarget {

  private Context context;
  private List<ContentListItemType> items;
  /**
   * Emits the clicked item itself; the fragment pairs it with the latest feed.
   */
  private PublishSubject<ContentListItemType> itemClickSubject;
  private AbstractTracker tracker;
  /**
   * Read only in onCreateViewHolder, so rows created before a colour change keep their old ripple
   * colour.
   */
  private int rippleColor;

  public FeedItemsAdapter(Context context) {
    this.context = context;
    items = new ArrayList<>();
    itemClickSubject = PublishSubject.create();
    tracker = new TrackerFactory().getTracker(context);
  }

  public Observable<ContentListItemType> getItemClickObservable() {
    return itemClickSubject;
  }

  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // The view type comes from each item, but onCreateViewHolder ignores it and always builds the
    // same holder.
    return items.get(position).getItemType();
  }

  /**
   * Copies into the adapter's own list, then rebinds every row; an empty input clears the list.
   */
  public void setItems(List<ContentListItemType> items) {
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  @Override
  public void setRippleColor(int color) {
    // Does not refresh existing rows; only holders created afterwards use the new colour.
    rippleColor = color;
  }

  @Override
  public void onBindViewHolder(final ContentListItemViewHolder holder, int position) {
    ContentListItemType item = items.get(holder.getAdapterPosition());
    item.handleViewHolder(context, holder);

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The position is read again at click time because rows may have moved since binding.
        // NO_POSITION, meaning the row is no longer in the adapter, is ignored.
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
          itemClickSubject.onNext(items.get(position));
        }
      }
    });

    if (holder instanceof FeedItemViewHolder) {

      final FeedItemViewHolder itemHolder = (FeedItemViewHolder) holder;
      // Every holder is a FeedItemViewHolder, so every item in the list must be a FeedListItem or
      // this cast throws.
      final FeedListItem listItem = (FeedListItem) item;

      // A listener is added on every bind and removes itself after the first layout; the result
      // is applied to the row directly, without a rebind.
      itemHolder.getDescriptionLbl().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          TextView tv = itemHolder.getDescriptionLbl();
          Layout l = tv.getLayout();
          // The layout is null before the first measure, so the listener stays registered until a
          // layout exists.
          if (l != null) {
            tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            int lines = l.getLineCount();
            // For a description over three lines, the flag is set only if some line is ellipsized.
            // For example, five lines with no ellipsis leave the flag and the row untouched. Three
            // lines or fewer always hide the option.
            if (lines > 3) {
              // show the expand option when any line got ellipsized
              for (int line = 0; line < lines; line++) {
                if (l.getEllipsisCount(line) > 0) {

                  listItem.setDisplayExpandOpt(true);
                  listItem.handleViewHolder(context, itemHolder);
                  break;
                }
              }
            } else {
              listItem.setDisplayExpandOpt(false);
              listItem.handleViewHolder(context, itemHolder);
            }
          }
        }
      });

      itemHolder.getMoreLbl().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          // Expansion state lives on the item, not the holder, so it survives holder reuse.
          if (listItem.isExpanded()) {
            listItem.setIsExpanded(false);
          } else {
            listItem.setIsExpanded(true);
          }

          tracker.trackFeedItemExpanded(listItem.getTitle());

          // Rebinding the row lets handleViewHolder redraw it in the new state and registers a
          // fresh layout listener.
          notifyItemChanged(itemHolder.getAdapterPosition());
        }
      });
    }
  }

    @Override
    public ContentListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final FeedItemsViewBinding binding = FeedItemsViewBinding.inflate(LayoutInflater.from(context), parent, false);

        ImageView feedItemImage = binding.feedItemImageImg;
        TextView feedItemTitle = binding.feedItemTitleLbl;
        TextView feedItemDesc = binding.feedItemDescriptionLbl;
        TextView feedItemmoreLbl = binding.moreLbl;

        // Each row is wrapped in a ripple overlay with alpha 0.26 and a 100 ms duration, using
        // whatever rippleColor holds at creation time.
        return new FeedItemViewHolder(
                MaterialRippleLayout.on(binding.getRoot())
                        .rippleOverlay(true).rippleColor(rippleColor).rippleAlpha(0.26f).rippleDuration(100).create(),
                feedItemTitle, feedItemDesc,feedItemImage, feedItemmoreLbl);

    }
}
