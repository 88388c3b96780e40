/*
 * A RecyclerView adapter for featured home content. It keeps its own copy of the items and lets
 * each item's getItemType choose the holder layout: 6 gets the prime layout and every other value
 * the non-prime one. Binding is delegated to item.handleViewHolder, and clicks are published
 * through a subject that callers get from getItemClickObs. The ripple color is read when holders
 * are created, so setRippleColor must be called before the list first lays out its rows; holders
 * that already exist keep their old color.
 */
package sg.vallavio.laylio2.contentFragments.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.contentFragments.ContentListItemViewHolder;
import sg.vallavio.laylio2.databinding.NonPrimeFeaturedContentItemViewBinding;
import sg.vallavio.laylio2.databinding.PrimeFeaturedContentItemViewBinding;

public class FeaturedContentAdapter extends RecyclerView.Adapter<ContentListItemViewHolder> {

	private List<ContentListItemType> items;
	private Context context;
	/**
	 * A PublishSubject delivers a click only to subscribers present at that moment; earlier clicks
	 * are not replayed.
	 */
	private PublishSubject<ContentListItemType> itemClickSubject;
	private int rippleColor;

	public FeaturedContentAdapter(Context context) {
		this.context = context;
		items = new ArrayList<ContentListItemType>();
		itemClickSubject = PublishSubject.create();
	}

	public Observable<ContentListItemType> getItemClickObs() {
		return itemClickSubject;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Ties each item to its layout; for example, PrimeFeaturedContentItem returns 6 and
		// NonPrimeFeaturedContentItem returns 8.
		return items.get(position).getItemType();
	}

	/**
	 * The list is copied into the adapter's own list, so later changes to data do not reach the
	 * adapter. Every row is redrawn.
	 */
	public void setData(List<ContentListItemType> data) {
		items.clear();
		items.addAll(data);
		notifyDataSetChanged();
	}

	public void setRippleColor(int color) {
		rippleColor = color;
	}

	@Override
	public void onBindViewHolder(ContentListItemViewHolder holder, int position) {
		final ContentListItemType item = items.get(position);
		item.handleViewHolder(context, holder);
		// Each bind installs a new listener that captures this position's item, so a recycled
		// holder reports the item it is currently showing.
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				itemClickSubject.onNext(item);
			}
		});

	}

	@Override
	public ContentListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Any type other than 6, such as 8, falls through to the non-prime layout.
		if (viewType == 6) {
			PrimeFeaturedContentItemViewBinding binding = PrimeFeaturedContentItemViewBinding.inflate(LayoutInflater.from(context), parent, false);
			CardView landscapeCardView = binding.landscapeImageCardView;
			View squareLayout = binding.squareImgLayout;
			CardView portraitCardView = binding.portraitImageCardView;
			ImageView landscapeImg = binding.landscapeImg;
			ImageView squareImg = binding.squareImg;
			ImageView portraitImg = binding.portraitImg;

			// fit the size accordingly
			if (landscapeImg.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
				landscapeImg.getLayoutParams().width = parent.getWidth();
			}

			if (squareLayout.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
				squareLayout.getLayoutParams().width = parent.getWidth();
			}

			if (portraitImg.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
				portraitImg.getLayoutParams().width = parent.getWidth();
			}

			TextView titleLbl = binding.titleLbl;
			TextView descLbl = binding.descLbl;

			// The ripple wrapper, not the binding root, becomes the holder's item view, so the
			// click listener set in onBindViewHolder sits on the wrapper.
			MaterialRippleLayout rippleLayout = MaterialRippleLayout.on(binding.getRoot()).rippleColor(rippleColor).rippleDuration(200).rippleAlpha(0.26f).rippleOverlay(true).create();

			PrimeFeaturedContentItemViewHolder holder = new PrimeFeaturedContentItemViewHolder(rippleLayout, landscapeCardView, squareLayout, portraitCardView, landscapeImg, squareImg, portraitImg, titleLbl, descLbl);
			return holder;
		} else {
			NonPrimeFeaturedContentItemViewBinding binding = NonPrimeFeaturedContentItemViewBinding.inflate(LayoutInflater.from(context), parent, false);
			ImageView imageView = binding.nonPrimeFeaturedContentItemImg;
			TextView titleLbl = binding.nonPrimeFeaturedContentItemTitleLbl;
			TextView descriptionLbl = binding.nonPrimeFeaturedContentItemDescLbl;
			// The same ripple settings are applied here so both layouts give identical touch
			// feedback.
			MaterialRippleLayout rippleLayout = MaterialRippleLayout.on(binding.getRoot()).rippleColor(rippleColor).rippleDuration(200).rippleAlpha(0.26f).rippleOverlay(true).create();
			NonPrimeFeaturedContentItemViewHolder holder = new NonPrimeFeaturedContentItemViewHolder(rippleLayout, imageView, titleLbl, descriptionLbl);
			return holder;
		}
	}

}
