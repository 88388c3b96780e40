/*
 * Turns one feed entry into a list row by binding its title, description, image and accent color
 * into a FeedItemViewHolder. The expand flags live on the item rather than on the holder, so a
 * recycled holder is always redrawn from the state of the item it is bound to. A change to either
 * flag shows only after the item is bound again.
 */
package sg.vallavio.laylio2.contentFragments.feeds;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import java.net.URL;

import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.contentFragments.ContentListItemViewHolder;

public class FeedListItem implements ContentListItemType {

	private String feedListTitle;
	private String title;
	private String desc;
	private URL image;
	private URL link;
	/**
	 * Both flags start false, so a new item shows no more/less label until
	 * setDisplayExpandOpt(true) is called.
	 */
	private boolean isExpanded;
	private boolean isDisplayExpandOpt;
	private int color;

	public FeedListItem(String feedListTitle, String title, String desc, URL image, URL link, int color) {
		this.feedListTitle = feedListTitle;
		this.title = title;
		this.desc = desc;
		this.image = image;
		this.link = link;
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public String getDesc() {
		return desc;
	}

	public String getFeedListTitle() {
		return feedListTitle;
	}

	public URL getImage() {
		return image;
	}

	public String getImageString() {
		return image == null ? null : image.toString();
	}

	@Override
	public int getItemType() {
		// The adapter uses this number as the RecyclerView view type to decide which holder to
		// create for the row.
		return 2;
	}

	public URL getLink() {
		return link;
	}

	public String getLinkString() {
		return link == null ? null : link.toString();
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void handleViewHolder(Context context, ContentListItemViewHolder holder) {
		// A holder of any other type is left untouched, so binding this item to the wrong view
		// type fails quietly.
		if (holder instanceof FeedItemViewHolder) {
			FeedItemViewHolder feedHolder = (FeedItemViewHolder) holder;
			feedHolder.getTitleLbl().setText(title);
			feedHolder.getDescriptionLbl().setText(desc);
			// getImageString passes null to Picasso when the item has no image URL.
			Picasso.get().load(getImageString()).into(feedHolder.getImageView());

			// The color is set even when the label is hidden, so it is already correct when the
			// label becomes visible.
			feedHolder.getMoreLbl().setTextColor(color);
			if (isDisplayExpandOpt()) {
				feedHolder.getMoreLbl().setVisibility(View.VISIBLE);
				if (isExpanded()) {
					// Expanded shows the whole description; collapsed caps it at 4 lines.
					feedHolder.getDescriptionLbl().setMaxLines(Integer.MAX_VALUE);
					feedHolder.getMoreLbl().setText(context.getString(R.string.less));
				} else {
					feedHolder.getDescriptionLbl().setMaxLines(4);
					feedHolder.getMoreLbl().setText(context.getString(R.string.more));
				}

			} else {
				feedHolder.getMoreLbl().setVisibility(View.GONE);
			}

		}
	}

	public boolean isDisplayExpandOpt() {
		return isDisplayExpandOpt;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setDisplayExpandOpt(boolean isDisplayExpandOpt) {
		this.isDisplayExpandOpt = isDisplayExpandOpt;
	}

	public void setIsExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

}
