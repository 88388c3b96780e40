/*
 * Keeps the image and the two labels of a non-prime featured row, handed in by
 * FeaturedContentAdapter from the view binding, so binding can reach them without looking them up
 * again.
 */
package sg.vallavio.laylio2.contentFragments.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sg.vallavio.laylio2.contentFragments.ContentListItemViewHolder;

public class NonPrimeFeaturedContentItemViewHolder extends ContentListItemViewHolder {

	private ImageView imageView;
	private TextView titleLbl;
	private TextView descLbl;

	/**
	 * itemView is the ripple wrapper around the inflated layout; the other views lie inside it.
	 */
	public NonPrimeFeaturedContentItemViewHolder(View itemView, ImageView imageView, TextView titleLbl, TextView descLbl) {
		super(itemView);
		this.imageView = imageView;
		this.titleLbl = titleLbl;
		this.descLbl = descLbl;
	}

	public TextView getDescLbl() {
		return descLbl;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public TextView getTitleLbl() {
		return titleLbl;
	}

}
