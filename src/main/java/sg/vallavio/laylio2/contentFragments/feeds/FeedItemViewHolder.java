/*
 * Holds the title, description, image and "more" label views of one feed row; the adapter passes
 * these views in rather than the holder looking them up.
 */
package sg.vallavio.laylio2.contentFragments.feeds;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sg.vallavio.laylio2.contentFragments.ContentListItemViewHolder;

public class FeedItemViewHolder extends ContentListItemViewHolder {
  private TextView titleLbl;
  private TextView descriptionLbl;
  private ImageView imageView;
  private  TextView moreLbl;

  /**
   * Views come from the adapter's binding, and itemView is the ripple wrapper around the row
   * layout.
   */
  public FeedItemViewHolder(View itemView,TextView titleLbl, TextView descriptionLbl,ImageView imageView,TextView moreLbl) {
      super(itemView);
      this.titleLbl = titleLbl;
      this.descriptionLbl = descriptionLbl;
      this.imageView=imageView;
      this.moreLbl=moreLbl;
  }

  public TextView getDescriptionLbl() {
    return descriptionLbl;
  }
    public ImageView getImageView(){
        return imageView;
    }
    public TextView getMoreLbl(){
        return moreLbl;
    }

  public TextView getTitleLbl() {
    return titleLbl;
  }
}
