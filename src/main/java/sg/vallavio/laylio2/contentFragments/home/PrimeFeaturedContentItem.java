/*
 * A featured home item for the prime layout that sets the title and description on a
 * PrimeFeaturedContentItemViewHolder. It then hands the image load to that holder, and it reports
 * view type 6 so FeaturedContentAdapter builds that holder.
 */
package sg.vallavio.laylio2.contentFragments.home;

import android.content.Context;

import com.squareup.picasso.Picasso;

import java.net.URL;

import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.contentFragments.ContentListItemViewHolder;

public class PrimeFeaturedContentItem implements ContentListItemType {

	private String id;
	private String title;
	private String desc;
	private URL image;

	public PrimeFeaturedContentItem(String id, String title, String desc, URL image) {
		this.id = id;
		this.title = title;
		this.desc = desc;
		this.image = image;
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
		// 6 is the single value FeaturedContentAdapter maps to the prime layout.
		return 6;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void handleViewHolder(Context context, ContentListItemViewHolder holder) {

		// There is no instanceof check; this relies on the adapter creating a
		// PrimeFeaturedContentItemViewHolder for type 6. Any other holder throws
		// ClassCastException.
		PrimeFeaturedContentItemViewHolder h = (PrimeFeaturedContentItemViewHolder) holder;

		// set data
		if (h.getTitle() != null) {
			h.getTitle().setText(title);
		}

		if (h.getDesc() != null) {
			h.getDesc().setText(desc);
		}

		// load the image into the holder
		Picasso.get().load(getImageString()).placeholder(R.drawable.generic_img_image).into(h);

	}

}
