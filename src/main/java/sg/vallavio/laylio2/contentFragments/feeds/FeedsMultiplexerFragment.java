/*
 * Groups feeds by category for a multiplexer screen and supplies the fragments it switches
 * between: a categorized view, a simple FeedsFragment list and a FeedDetailsFragment for one item.
 * onResume assigns the feed observable before calling super, because contentObservable reads it.
 * After super returns, it subscribes to tracking packages so that opening the screen is logged.
 * The content path matches FeedsFragment: the map is reduced to one list for the product id and
 * filtered by search only when "feeds" is whitelisted.
 */
package sg.vallavio.laylio2.contentFragments.feeds;

import android.os.Bundle;
import androidx.loader.app.LoaderManager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

import sg.vallavio.config.listeners.FeedsObservable;
import sg.vallavio.config.news.Feed;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.SearchFilterInList;
import sg.vallavio.laylio2.contentFragments.MultiplexerFragment;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackingPackage;
import sg.vallavio.laylio2.utils.CommonObservableOps;

import androidx.lifecycle.viewmodel.CreationExtras;

public class FeedsMultiplexerFragment extends MultiplexerFragment<Feed> {

	private Observable<Map<String, List<Feed>>> feedsObservable;

	@Override
	public Map<String, List<Feed>> categorizeItems(List<Feed> s) {
		Map<String, List<Feed>> m = new LinkedHashMap<>();
		for (Feed f : s) {
			if (f.getCategories() != null && f.getCategories().length != 0) {
				// for each category, add a key
				for (String c : f.getCategories()) {
					// A category seen again only replaces its still-empty list, so duplicates
					// across feeds produce one key.
					m.put(c, new ArrayList<>());
				}
			}

		}

		m.put("others", new ArrayList<>());
		// for each category, add the relevant feeds
		for (Map.Entry<String, List<Feed>> entry : m.entrySet()) {
			// check if the category has a match; if so, add to category key

			for (Feed f : s) {
				// Uncategorised feeds are added to "others" only on the "others" pass.
				if (f.getCategories() == null || f.getCategories().length == 0) {
					if ("others".equals(entry.getKey())) m.get("others").add(f);
				} else if (Arrays.asList(f.getCategories()).contains(entry.getKey())) {
					m.get(entry.getKey()).add(f);
				}
			}

			// if this category list is empty, remove from the list
			if (entry.getValue().isEmpty()) {
				m.remove(entry.getKey());
			}

		}

		return m;
	}

	@Override
	public Fragment categorizedFragment() {
		return new CategorizedFeedsFragment();
	}

	@Override
	public Observable<List<Feed>> contentObservable() {
		Observable contentListObs = CommonObservableOps.toSingleListContentObs(getString(R.string.product_id), feedsObservable, getSelectedItemHelper().getSelectedItemObservable());
		// is this is in the whitelist? If so, then subject it to a filter
		List<String> whitelist = Arrays.asList(getResources().getStringArray(R.array.search_whitelist));

		return whitelist.contains("feeds") ? Observable.combineLatest(getSearchFilterObservable(), contentListObs, new SearchFilterInList()) : contentListObs;
	}

	@Override
	public CreationExtras getDefaultViewModelCreationExtras() {
		return super.getDefaultViewModelCreationExtras();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		// This must precede super.onResume() because the base class may call contentObservable,
		// which reads this field.
		feedsObservable = new FeedsObservable(getString(R.string.contentprovider_authority)).create(getContext(), LoaderManager.getInstance(this));

		super.onResume();

		// add custom subscriptions
		addSubscription(getTrackingPackageObs().subscribe(new CrashlyticsLoggingSubscriber<TrackingPackage<Feed>>() {

			@Override
			public void onNext(TrackingPackage<Feed> tp) {
				getTracker().trackFeedOpenScreen();
				tp.getMap();
				tp.getStation();
			}
		}));

	}

	@Override
	public Fragment simpleListFragment() {
		return new FeedsFragment();
	}

	@Override
	public void trackLandingView(String id, String title) {
		getTracker().trackFeedsLandingView(id, title);
	}

	@Override
	public Fragment detailListFragment(String parentId, Feed item) {
		// Only the parent id and the item id are passed; the details fragment is expected to look
		// up the rest itself.
		FeedDetailsFragment fragment = new FeedDetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("selected_item_parent_id", parentId);
		bundle.putString("selected_item", item.getId());
		fragment.setArguments(bundle);
		return fragment;
	}

}
