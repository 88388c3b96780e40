/*
 * Carries the data for a detail list header: title, description, station color, an item type, a
 * flag that hides the option menu and a flag that shows the sorting card. handleViewHolder binds
 * it only to a DetailHeaderItemViewHolder and ignores other holders. The expanded flag starts
 * false and changes only through setExpanded, taking effect on the next bind, where it sets the
 * description's line limit and the "more" or "less" label.
 */
package sg.vallavio.laylio2.contentFragments.playlists;

import android.content.Context;
import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;

import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.contentFragments.ContentListItemViewHolder;

public class DetailListHeaderItem implements ContentListItemType {
    private String title;
    private String desc;
    private int itemType;
    private boolean isExpanded;
    private boolean allNotDownloadable;
    private int stationColor;
    private boolean isShowingSortingOption;

    public DetailListHeaderItem(String title, String desc, boolean allNotDownloadable, int stationColor, boolean isShowingSortingOption){
        // Item type defaults to 1 when not given.
        this(title, desc, allNotDownloadable, stationColor, 1, isShowingSortingOption);
    }

    public DetailListHeaderItem(String title, String desc, boolean allNotDownloadable, int stationColor, int itemType, boolean isShowingSortingOption){
        super();
        this.title = title;
        this.desc = desc;
        this.allNotDownloadable = allNotDownloadable;
        this.stationColor = stationColor;
        this.itemType = itemType;
        this.isShowingSortingOption = isShowingSortingOption;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public int getItemType(){ return this.itemType; }

    public int getStationColor() {
        return stationColor;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void handleViewHolder(final Context context, final ContentListItemViewHolder vholder){
        if(vholder instanceof DetailHeaderItemViewHolder){
            final DetailHeaderItemViewHolder holder = (DetailHeaderItemViewHolder) vholder;

            // Only the true case changes the button; when false, the button's current state is
            // left as it is.
            if(allNotDownloadable){
                holder.getOptionMenuBtn().setEnabled(false);
                holder.getOptionMenuBtn().setVisibility(View.GONE);
            }

            if(isShowingSortingOption){
                // The sorting card takes the station color as its background and is shown only
                // when the flag is set.
                holder.getSortingOptionCardview().setCardBackgroundColor(stationColor);
                holder.getSortingOptionCardview().setVisibility(View.VISIBLE);
            }else{
                holder.getSortingOptionCardview().setVisibility(View.GONE);
            }

            holder.getTitleTextView().setText(getTitle());

            holder.getDescTextView().setText(getDesc());

            // The line count is only known after layout. A new listener is added on each bind and
            // removes itself after the first layout.
            ViewTreeObserver vto = holder.getDescTextView().getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    Layout layout = holder.getDescTextView().getLayout();
                    if (layout != null) {
                        holder.getDescTextView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int lines = layout.getLineCount();

                        // Collapsed text is capped at 4 lines, so "more" appears only when over 3
                        // lines are laid out and at least one line is ellipsized; e.g. a six-line
                        // description shows 4 lines with the last ellipsized, and "more" is shown.
                        if (lines > 3) {
                            for(int i=0; i < lines; i++){
                                if(layout.getEllipsisCount(i) > 0){
                                    holder.getMoreTextView().setEnabled(true);
                                    holder.getMoreTextView().setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            holder.getMoreTextView().setEnabled(false);
                            holder.getMoreTextView().setVisibility(View.GONE);
                        }
                    }
                }
            });

            // The "more" label is tinted with the station color on every bind.
            holder.getMoreTextView().setTextColor(stationColor);

            // Expanded removes the line limit and labels the toggle "less"; collapsed limits to 4
            // lines and labels it "more".
            if(isExpanded){
                holder.getDescTextView().setMaxLines(Integer.MAX_VALUE);
                holder.getDescTextView().setText(desc);
                holder.getMoreTextView().setText(context.getString(R.string.less));
            }else{
                holder.getDescTextView().setMaxLines(4);
                holder.getDescTextView().setText(desc);
                holder.getMoreTextView().setText(context.getString(R.string.more));
            }
        }
    }

    public boolean isAllNotDownloadable() {
        return allNotDownloadable;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isShowingSortingOption() {
        return isShowingSortingOption;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }
}
