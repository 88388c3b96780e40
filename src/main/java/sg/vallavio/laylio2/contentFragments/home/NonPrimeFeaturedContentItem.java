/*
 * A featured home item for the non-prime layout that binds its title, description and image into a
 * NonPrimeFeaturedContentItemViewHolder. A placeholder image is shown while loading, and also when
 * there is no URL.
 */
package sg.vallavio.laylio2.contentFragments.home;

import android.content.Context;

import com.squareup.picasso.Picasso;

import java.net.URL;

import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.contentFragments.ContentListItemViewHolder;

public class NonPrimeFeaturedContentItem implements ContentListItemType {

	private String id;
	private URL image;
	private String title;
	private String desc;

	public NonPrimeFeaturedContentItem(String id, URL image, String title, String desc) {
		this.id = id;
		this.image = image;
		this.title = title;
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	public String getId() {
		return id;
	}

	public URL getImage() {
		return image;
	}

	public String getImageString() {
		return image == null ? null : image.toString();
	}

	@Override
	public int getItemType() {
		// Any value other than 6 makes FeaturedContentAdapter create a
		// NonPrimeFeaturedContentItemViewHolder, which is the holder this item expects.
		return 8;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void handleViewHolder(Context context, ContentListItemViewHolder holder) {
		// This type check makes binding to any other holder a no-op, unlike
		// PrimeFeaturedContentItem, which casts without checking.
		if (holder instanceof NonPrimeFeaturedContentItemViewHolder) {
			NonPrimeFeaturedContentItemViewHolder h = (NonPrimeFeaturedContentItemViewHolder) holder;
			h.getTitleLbl().setText(title);
			h.getDescLbl().setText(desc);
			Picasso.get().load(getImageString()).placeholder(R.drawable.generic_img_image).into(h.getImageView());
		}
	}

}
