/*
 * Builds the categorized feed list on top of the generic categorized content list. The constructor
 * supplies a factory that turns each group of feeds into one row: none for an empty group, a large
 * single-image row for one feed, and a twin-image row built from the first two feeds otherwise.
 * getContentObservable hands the feed map to the base class, joined with the search filter when
 * the search whitelist names feeds. onResume rebuilds the feed source and records a tracking event
 * whenever a clicked id matches a feed.
 */
package sg.vallavio.laylio2.contentFragments.feeds;

import android.content.Intent;

import androidx.loader.app.LoaderManager;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.Observable;

import sg.vallavio.ObservableOps;
import sg.vallavio.Tuple2;
import sg.vallavio.config.listeners.FeedsObservable;
import sg.vallavio.config.news.Feed;
import sg.vallavio.laylio2.ContentListItemTypeFactory;
import sg.vallavio.laylio2.FeedDetailsActivity;
import sg.vallavio.laylio2.FeedsActivity;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.SearchFilterInMap;
import sg.vallavio.laylio2.SingleImageContentListItem;
import sg.vallavio.laylio2.TwinImagesContentListItem;
import sg.vallavio.laylio2.contentFragments.CategorizedContentListFragment;
import sg.vallavio.laylio2.contentFragments.ContentListItem;
import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.utils.ImageSelector;

public class CategorizedFeedsFragment extends CategorizedContentListFragment<Feed> {

  /**
   * Source of the feed map; a new FeedsObservable is assigned on every onResume, and
   * getContentObservable reads this field.
   */
  Observable<Map<String, List<Feed>>> feedsObservable;

  public CategorizedFeedsFragment() {
    super(new ContentListItemTypeFactory<Feed>() {
      @Override
      public ContentListItemType create(List<Feed> creaturePreviewData) {
        // An empty group yields null, so the factory produces no row item for it.
        if (creaturePreviewData.isEmpty()) {
          return null;
        } else if (creaturePreviewData.size() < 2) {
          Feed feed1 = creaturePreviewData.get(0);

          URL feed1Image;

          // Precondition: a feed with no image of its own must have at least one item, because the
          // fallback reads the image of items[0].
          URL fallbackFeed1Image = (feed1.getImage() == null) ? feed1.getItems()[0].getImage() : feed1.getImage();
          feed1Image = fallbackFeed1Image;

          // The single row asks ImageSelector for a 750x422 display image from the feed's image
          // list, with the resolved URL passed as the fallback.
          return new SingleImageContentListItem(feed1.getId(), ImageSelector.getDisplayImageURL(feed1.getImages(), 750, 422, feed1Image),
              feed1.getTitle(), feed1.getDescription());

        } else {
          // With two or more feeds only the first two are shown in this row; any further feeds in
          // the group are not used here.
          Feed feed1 = creaturePreviewData.get(0);
          Feed feed2 = creaturePreviewData.get(1);

          URL feed1Image;
          URL feed2Image;

          // Same fallback as the single case: the feed's own image, else its first item's image,
          // applied to each of the two feeds.
          URL fallbackFeed1Image = (feed1.getImage() == null) ? feed1.getItems()[0].getImage() : feed1.getImage();
          feed1Image = fallbackFeed1Image;
          URL fallbackFeed2Image = (feed2.getImage() == null) ? feed2.getItems()[0].getImage() : feed2.getImage();
          feed2Image = fallbackFeed2Image;

          // Both halves of the twin row request 100x100 thumbnails instead of the 750x422 size of
          // the single row.
          ContentListItem itemFeed1 = new ContentListItem(feed1.getId(), ImageSelector.getDisplayImageURL(feed1.getImages(), 100, 100, feed1Image),
              feed1.getTitle(), feed1.getDescription());

          ContentListItem itemFeed2 = new ContentListItem(feed2.getId(), ImageSelector.getDisplayImageURL(feed2.getImages(), 100, 100, feed2Image),
              feed2.getTitle(), feed2.getDescription());

          return new TwinImagesContentListItem(itemFeed1, itemFeed2);
        }

      }
    });
  }

  @Override
  protected Intent getContentActivityIntent() {
    return new Intent(getActivity(), FeedsActivity.class);
  }

  @Override
  protected Observable<Map<String, List<Feed>>> getContentObservable() {
    // Filtering is on only when the search_whitelist string array resource contains the entry
    // "feeds".
    boolean filterEnabled = Arrays.asList(getResources().getStringArray(R.array.search_whitelist)).contains("feeds");
    if (filterEnabled) {
      // combineLatest emits nothing until both the filter and the feed map have emitted once, then
      // re-emits when either changes, passing the pair through SearchFilterInMap.
      return Observable.combineLatest(getSearchFilterObservable(), feedsObservable, new SearchFilterInMap<Feed>());
    } else {
      return feedsObservable;
    }
  }

  @Override
  protected Intent getDetailActivityIntent() {
    return new Intent(getActivity(), FeedDetailsActivity.class);
  }

  @Override
  public void onResume() {
    // Assigned ahead of super.onResume() so the field holds this resume's observable before the
    // base class runs its resume logic.
    feedsObservable = new FeedsObservable(getString(R.string.contentprovider_authority)).create(getContext(), LoaderManager.getInstance(this));
    super.onResume();
    // Each click id is paired with the latest feed map; the tuple's first value is the selected id
    // and the second the map.
    addSubscription(
        ObservableOps.mergeWithLatest(getClickTrackingSubject(), feedsObservable)
            .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<String, Map<String, List<Feed>>>>() {
              @Override
              public void onNext(Tuple2<String, Map<String, List<Feed>>> idCategorizedFeedsTuple) {
                final String selectedId = idCategorizedFeedsTuple.getA();
                final Map<String, List<Feed>> categorizedFeeds = idCategorizedFeedsTuple.getB();
                // Every list in the map is scanned, so a feed that appears in several lists is
                // tracked once per occurrence.
                for (List<Feed> feedList : categorizedFeeds.values()) {
                  for (Feed clickTrackedFeed : feedList) {
                    if (selectedId.equals(clickTrackedFeed.getId())) {
                      getTracker().trackFeedClick(clickTrackedFeed.getId(), clickTrackedFeed.getTitle());
                    }
                  }
                }
              }
            }));
  }
}
