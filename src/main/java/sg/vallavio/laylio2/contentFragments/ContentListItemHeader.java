package sg.vallavio.laylio2.contentFragments;

import android.content.Context;
import android.view.View;

/**
 * A category's header row: its title and, when the category has more entries than shown, a
 * "more" label in the station's colour.
 */
public class ContentListItemHeader implements ContentListItemType {

    private String title;
    private int color;
    private boolean showMore;

    public ContentListItemHeader(String title, int color, boolean showMore) {
        this.title = title;
        this.color = color;
        this.showMore = showMore;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public void handleViewHolder(Context context, ContentListItemViewHolder holder) {
        ContentItemTextViewHolder textHolder = (ContentItemTextViewHolder) holder;
        textHolder.getTitleLbl().setText(title);
        textHolder.getMoreLbl().setTextColor(color);
        textHolder.getMoreLbl().setVisibility(showMore ? View.VISIBLE : View.GONE);
    }
}
