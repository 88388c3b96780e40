/*
 * Shows feeds in a two-column list, optionally narrowed to the category passed in the fragment
 * arguments. onResume builds the feed map observable from the content provider and takes the
 * selected-item helper from the host BasePlayerActivity. getContentObservable reads both fields,
 * so it only works after onResume has assigned them. Its path reduces the map to one list for the
 * product id and, when "feeds" is whitelisted, joins it with the search filter.
 * contentToContentListItem then filters by category and wraps each feed as a
 * SingleImageContentListItem. A click opens FeedDetailsActivity, keyed to the station or, without
 * one, to the product.
 */
package sg.vallavio.laylio2.contentFragments.feeds;

import android.content.Intent;
import androidx.loader.app.LoaderManager;
import android.os.Bundle;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.Observable;

import sg.vallavio.config.listeners.FeedsObservable;
import sg.vallavio.config.news.Feed;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.FeedDetailsActivity;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.SearchFilterInList;
import sg.vallavio.laylio2.SingleImageContentListItem;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.contentFragments.ContentListFragment;
import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.utils.CommonObservableOps;
import sg.vallavio.laylio2.utils.ImageSelector;
import sg.vallavio.utils.SelectedItemHelper;

import androidx.lifecycle.viewmodel.CreationExtras;

public class FeedsFragment extends ContentListFragment<Feed> {

	private SelectedItemHelper selectedItemHelper;
	private String category;
	private Observable<Map<String, List<Feed>>> feedsObservable;

	/**
	 * An empty or null category returns the input list itself, not a copy. "others" keeps only
	 * feeds without categories. Any other value keeps feeds without categories plus those with a
	 * case-insensitive match. For example, with "music", a feed tagged ["Music","news"] and an
	 * untagged feed are kept, while one tagged ["news"] is dropped. A feed tagged
	 * ["music","MUSIC"] is added twice, because the inner loop keeps going after a match.
	 */
	private List<Feed> getFeedsForCategory(String category, List<Feed> input) {
		List<Feed> output = new ArrayList<>();

		// check for category issues
		if (category == null || category.isEmpty()) {
			return input;
		}

		if (category.equals("others")) {
			// get all those without categories
			for (Feed feed : input) {
				if (feed.getCategories() == null || feed.getCategories().length == 0) {
					output.add(feed);
				}
			}
		} else {
			// filter out those with the appropriate categories
			for (Feed feed : input) {
				if (feed.getCategories() == null || feed.getCategories().length == 0) {
					output.add(feed);
				} else {
					for (String s : feed.getCategories()) {
						if (s.equalsIgnoreCase(category)) {
							output.add(feed);
						}
					}
				}
			}

		}

		return output;
	}

	@Override
	public List<ContentListItemType> contentToContentListItem(List<Feed> input) {
		List<ContentListItemType> output = new ArrayList<>();

		// filter out irrelevant categories

		for (Feed feed : getFeedsForCategory(category, input)) {
			// ImageSelector gets 100 by 100 as the size arguments, along with the feed's own image
			// as a further argument.
			output.add(new SingleImageContentListItem(feed.getId(), ImageSelector.getFeedDisplayImageURL(feed.getImages(), 100, 100, feed.getFeedImage()), feed.getTitle(), feed.getDescription()));
		}

		return output;
	}

	@Override
	public Observable<Map<String, List<Feed>>> getContentMapObservable() {
		return feedsObservable;
	}

	@Override
	public Observable<List<Feed>> getContentObservable() {
		// toSingleListContentObs combines the product id, the feed map and the selected item into
		// a single feed list.
		Observable contentListObs = CommonObservableOps.toSingleListContentObs(getString(R.string.product_id), feedsObservable, selectedItemHelper.getSelectedItemObservable());

		// is this is in the whitelist? If so, then subject it to a filter
		List<String> whitelist = Arrays.asList(getResources().getStringArray(R.array.search_whitelist));

		// combineLatest emits nothing until both the search filter and the content list have
		// emitted at least once.
		return whitelist.contains("feeds") ? Observable.combineLatest(getSearchFilterObs(), contentListObs, new SearchFilterInList()) : contentListObs;
	}

	@Override
	public CreationExtras getDefaultViewModelCreationExtras() {
		return super.getDefaultViewModelCreationExtras();
	}

	@Override
	protected Intent getDetailActivity(Station station, SingleImageContentListItem item) {
		// The click is tracked before the intent is built, so it is counted even if the activity
		// never starts.
		getTracker().trackFeedClick(item.getId(), item.getTitle());
		String stationId = null;
		String stationName = null;
		if (station != null) {
			stationId = station.getId();
			stationName = station.getName();
		} else {
			stationId = getString(R.string.product_id);
			stationName = packageName;
		}

		Intent intent = new Intent(getActivity(), FeedDetailsActivity.class);
		intent.putExtra("selected_item_parent_id", stationId);
		intent.putExtra("selected_item_parent_name", stationName);
		intent.putExtra("selected_item", item.getId());
		intent.putExtra("selected_photo_album_title", item.getTitle());
		return intent;
	}

	@Override
	protected int getDisplayColumnCount() {
		return 2;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Without arguments, category stays null and getFeedsForCategory returns the full
			// list.
			category = getArguments().getString("selected_category");
		}
	}

	@Override
	public void onResume() {
		selectedItemHelper = ((BasePlayerActivity) getActivity()).getSelectedItemHelper();
		// Each resume creates a new observable and replaces the previous field value.
		feedsObservable = new FeedsObservable(getString(R.string.contentprovider_authority)).create(getContext(), LoaderManager.getInstance(this));
		super.onResume();
	}

}
