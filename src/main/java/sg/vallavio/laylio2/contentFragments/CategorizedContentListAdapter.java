/*
 * Feeds a RecyclerView of categorized content rows: each row's item type chooses a layout and
 * holder, and taps become event streams. onCreateViewHolder picks a layout from the type number
 * that getItemViewType reads off the item, and wraps most rows in a ripple layout using the color
 * last given to setRippleColor. onBindViewHolder lets the item fill its own holder. It then
 * attaches click listeners that push onto two PublishSubjects: one carries tapped items, the other
 * carries the title of a header whose more label was tapped. setItems replaces the whole list and
 * redraws it, and the owner listens through the two observables.
 */
package sg.vallavio.laylio2.contentFragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import sg.vallavio.laylio.common.ripplecolor.RippleColorTarget;
import sg.vallavio.laylio2.SingleImageContentItemViewHolder;
import sg.vallavio.laylio2.TwinImagesContentItemViewHolder;
import sg.vallavio.laylio2.TwinImagesContentListItem;
import sg.vallavio.laylio2.contentFragments.playlists.DetailHeaderItemViewHolder;
import sg.vallavio.laylio2.contentFragments.playlists.DetailListHeaderItem;
import sg.vallavio.laylio2.contentFragments.programmes.ContentItemWeekdayViewHolder;
import sg.vallavio.laylio2.databinding.CategorizedItemHeaderViewBinding;
import sg.vallavio.laylio2.databinding.ContentListItemWeekdayViewBinding;
import sg.vallavio.laylio2.databinding.ContentListItemWithoutSegmentViewBinding;
import sg.vallavio.laylio2.databinding.DetailListHeaderItemViewBinding;
import sg.vallavio.laylio2.databinding.SideImagedContentListItemBinding;
import sg.vallavio.laylio2.databinding.SingleImageContentItemViewBinding;
import sg.vallavio.laylio2.databinding.TwinImagesContentItemViewBinding;

/**
 * Implements RippleColorTarget so a ripple color can be pushed in from outside. The color only
 * reaches holders created after it arrives, because it is read only in onCreateViewHolder.
 */
public class CategorizedContentListAdapter extends RecyclerView.Adapter<ContentListItemViewHolder>
        implements RippleColorTarget {

    /**
     * Backing list of rows, one instance for the adapter's whole life. setItems empties and
     * refills it in place, and getItems hands it out live.
     */
    private List<ContentListItemType> items;
    private Context context;
    /**
     * Gets the item for every row tap, or the inner item for a tap on either half of a twin-image
     * row. As a PublishSubject it gives subscribers only the taps made after they subscribe.
     */
    private PublishSubject<ContentListItemType> itemClickSubject;
    /**
     * Gets the header title each time a category header's more label is tapped.
     */
    private PublishSubject<String> moreLblClickSubject;
    /**
     * Read only while a holder is being created. As an int field it is 0 until setRippleColor
     * runs.
     */
    private int rippleColor;

    public CategorizedContentListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        itemClickSubject = PublishSubject.create();
        moreLblClickSubject = PublishSubject.create();
    }

    /**
     * Most cases wrap the inflated root in a MaterialRippleLayout with the same 200 ms duration,
     * 0.26 alpha overlay ripple, so a change to the ripple style must be repeated in each case.
     */
    @Override
    public ContentListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the value returned by ContentListItemType.getItemType()
        switch (viewType) {
            // Category header: a plain text holder with a title and a more label and no ripple
            // wrapper, so tapping it shows no ripple.
            case 1: {
                CategorizedItemHeaderViewBinding binding = CategorizedItemHeaderViewBinding.inflate(
                        LayoutInflater.from(context), parent, false);

                return new ContentItemTextViewHolder(binding.getRoot(), binding.titleLbl, binding.moreLbl);
            }


            // The ripple wrapper becomes the outer holder's view. The inner ContentItemViewHolder
            // keeps the unwrapped root together with its title, description and image views.
            case 4: {
                SideImagedContentListItemBinding binding = SideImagedContentListItemBinding.inflate(LayoutInflater.from(context), parent, false);

                return new SideImagedContentItemViewHolder(
                        MaterialRippleLayout.on(binding.getRoot())
                                .rippleColor(rippleColor)
                                .rippleDuration(200)
                                .rippleAlpha(0.26f)
                                .rippleOverlay(true)
                                .create()
                        , new ContentItemViewHolder(binding.getRoot()
                        , binding.contentItemTitleLbl
                        , binding.contentItemDescLbl
                        , binding.contentItemBgImg));

            }

            case 10: {
                SingleImageContentItemViewBinding binding = SingleImageContentItemViewBinding.inflate(LayoutInflater.from(context), parent, false);

                return new SingleImageContentItemViewHolder(
                        MaterialRippleLayout.on(binding.getRoot())
                                .rippleColor(rippleColor)
                                .rippleDuration(200)
                                .rippleAlpha(0.26f)
                                .rippleOverlay(true)
                                .create(),
                        binding.singleCardViewImg, binding.titleLbl, binding.descLbl);
            }


            case 9: {
                // Inflated against the parent without attaching, so the root layout params are
                // resolved against the RecyclerView as the other cases do.
                TwinImagesContentItemViewBinding binding = TwinImagesContentItemViewBinding.inflate(LayoutInflater.from(context), parent, false);


                // Each half gets its own ripple wrapper and holder, so the two halves ripple and
                // take clicks separately while the root stays unwrapped.
                ContentItemViewHolder itemHolder1 = new ContentItemViewHolder(
                        MaterialRippleLayout.on(binding.twinImagesItemLayout1)
                                .rippleColor(rippleColor)
                                .rippleDuration(200)
                                .rippleAlpha(0.26f)
                                .rippleOverlay(true)
                                .create()
                        , binding.twinImagesItemViewTitleLbl1
                        , binding.twinImagesItemViewDescLbl1
                        , binding.twinImagesItemsViewImg1);

                ContentItemViewHolder itemHolder2 = new ContentItemViewHolder(
                        MaterialRippleLayout.on(binding.twinImagesItemLayout2)
                                .rippleColor(rippleColor)
                                .rippleDuration(200)
                                .rippleAlpha(0.26f)
                                .rippleOverlay(true)
                                .create()
                        , binding.twinImagesItemViewTitleLbl2
                        , binding.twinImagesItemViewDescLbl2
                        , binding.twinImagesItemViewImg2);

                return new TwinImagesContentItemViewHolder(binding.getRoot(), itemHolder1, itemHolder2);
            }

            // Detail header holder: keeps the more/less label and the newest and oldest sort
            // views. In this adapter only the more label gets a listener of its own.
            case 12: {
                DetailListHeaderItemViewBinding binding = DetailListHeaderItemViewBinding.inflate(LayoutInflater.from(context), parent, false);

                return new DetailHeaderItemViewHolder(
                        MaterialRippleLayout.on(binding.getRoot())
                                .rippleColor(rippleColor)
                                .rippleDuration(200)
                                .rippleAlpha(0.26f)
                                .rippleOverlay(true)
                                .create()
                        , binding.detailHeaderTitleLbl
                        , binding.detailHeaderDescLbl
                        , binding.detailHeaderMenuBtn
                        , binding.moreLessLbl
                        , binding.sortingOptionCardView
                        , binding.newestLbl
                        , binding.oldestLbl);
            }

            case 5: {
                ContentListItemWeekdayViewBinding binding = ContentListItemWeekdayViewBinding.inflate(LayoutInflater.from(context), parent, false);

                return new ContentItemWeekdayViewHolder(
                        MaterialRippleLayout.on(binding.getRoot())
                                .rippleColor(rippleColor)
                                .rippleDuration(200)
                                .rippleAlpha(0.26f)
                                .rippleOverlay(true)
                                .create(),
                        binding.contentItemWeekdayLbl,
                        binding.expandBtn,
                        binding.collapseBtn);
            }

            // Plain content row with a title, a description and a background image, which the item
            // fills in during binding.
            case 2: {
                ContentListItemWithoutSegmentViewBinding binding = ContentListItemWithoutSegmentViewBinding.inflate(LayoutInflater.from(context), parent, false);

                return new ContentItemViewHolder(
                        MaterialRippleLayout.on(binding.getRoot())
                                .rippleColor(rippleColor)
                                .rippleDuration(200)
                                .rippleAlpha(0.26f)
                                .rippleOverlay(true)
                                .create()
                        , binding.contentItemTitleLbl
                        , binding.contentItemDescLbl
                        , binding.contentItemBgImg);
            }

            default: {
                return null;

            }

        }
    }

    /**
     * Listeners are set again on every bind. This replaces whatever a recycled view had from the
     * row it showed before, so taps always report the item now bound at this position.
     */
    @Override
    public void onBindViewHolder(ContentListItemViewHolder holder, final int position) {
        final ContentListItemType item = items.get(position);
        // The item fills the holder's views itself, so the holder class must be the one the item
        // expects. Taking the view type from the same item keeps the two paired.
        item.handleViewHolder(context, holder);

        // Header rows still fall through to the whole-row listener below. Tapping a header
        // anywhere outside its more label therefore also emits the header on the item click
        // stream.
        if(item instanceof ContentListItemHeader) {

            ContentItemTextViewHolder itemTextHolder = (ContentItemTextViewHolder) holder;
            final ContentListItemHeader header = (ContentListItemHeader) item;

            itemTextHolder.getMoreLbl().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreLblClickSubject.onNext(header.getTitle());
                }
            });
        }

        // The cast to TwinImagesContentListItem holds because a twin holder is only created for
        // view type 9, and that type comes from this same item.
        if(holder instanceof TwinImagesContentItemViewHolder) {
            final TwinImagesContentListItem contentItem = (TwinImagesContentListItem) item;
            TwinImagesContentItemViewHolder twinHolder = (TwinImagesContentItemViewHolder) holder;

            twinHolder.getItemHolder1().itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickSubject.onNext(contentItem.getContentListItem1());
                }
            });

            twinHolder.getItemHolder2().itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickSubject.onNext(contentItem.getContentListItem2());
                }
            });
        }

        else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickSubject.onNext(item);
                }
            });

        }

        // Detail header rows already got the whole-row listener above; here they also get the
        // expand toggle on their more label.
        if(holder instanceof DetailHeaderItemViewHolder) {

            DetailHeaderItemViewHolder detailHeaderHolder = (DetailHeaderItemViewHolder) holder;
            final DetailListHeaderItem headerItem = (DetailListHeaderItem) item;

            detailHeaderHolder.getMoreTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(headerItem.isExpanded()) {
                        headerItem.setExpanded(false);
                    }

                    else {
                        headerItem.setExpanded(true);
                    }

                    // The position was captured at bind time, and redrawing that row lets the
                    // holder show the new expanded state. Example: tapping the label of a
                    // collapsed header bound at position 0 sets expanded to true and rebinds row
                    // 0.
                    notifyItemChanged(position);
                }
            });


        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A position at or past the end reuses the last item's type. For a 3-item list, position 5
     * returns the type of items.get(2).
     */
    @Override
    public int getItemViewType(int position) {
        if(position < items.size()) {
            return items.get(position).getItemType();
        }

        else {
            return items.get(items.size() - 1).getItemType();
        }
    }

    /**
     * Returns the same subject as getItemClickSubject, typed so that callers can only read from
     * it.
     */
    public Observable<ContentListItemType> getItemClickObservable() {
        return itemClickSubject;
    }

    @Override
    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it are not reported to the
     * RecyclerView.
     */
    public List<ContentListItemType> getItems() {
        return items;
    }

    /**
     * Clears and refills the existing list, then redraws every row. The argument must be a
     * different list: the list returned by getItems would be cleared first, leaving the adapter
     * empty.
     */
    public void setItems(List<ContentListItemType> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Hands out the subject itself, so callers can also push items as if a row had been tapped.
     */
    public PublishSubject<ContentListItemType> getItemClickSubject() {
        return itemClickSubject;
    }

    /**
     * Emits the category title of each tapped more label.
     */
    public Observable<String> getMoreLblClickObs() {
        return moreLblClickSubject;
    }
}
