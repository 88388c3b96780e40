/*
 * Shows the details of one feed as a grid: a heading row with the feed title and description, then
 * one row per feed item with text stripped of HTML and an image. Arguments from onCreate give the
 * item id and the parent id. onResume fetches the selected item helper, then initObservables
 * builds the stream that picks the single feed. Four subscriptions follow: the ripple colour goes
 * to the adapter, rows are rebuilt from the feed and the station or product colours, item taps are
 * tracked and open a WebView, and the share menu item opens a chooser.
 */
package sg.vallavio.laylio2.contentFragments.feeds;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.subjects.PublishSubject;

import sg.vallavio.FragmentWithSubscriptions;
import sg.vallavio.NonNullFilter;
import sg.vallavio.ObservableOps;
import sg.vallavio.PairUp;
import sg.vallavio.Triple;
import sg.vallavio.Tuple2;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.config.Colour;
import sg.vallavio.config.listeners.FeedsObservable;
import sg.vallavio.config.listeners.ProductObservable;
import sg.vallavio.config.listeners.StationsObservable;
import sg.vallavio.config.news.Feed;
import sg.vallavio.config.news.FeedItem;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio.common.ripplecolor.SelectedItemRippleColorTargetSubscriber;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.contentFragments.CombineContentWithProductAndSelectedStation;
import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.databinding.DetailListLayoutBinding;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.laylio2.webview.WebViewActivity;
import sg.vallavio.tracking.AbstractTracker;
import sg.vallavio.utils.SelectedItemHelper;

public class FeedDetailsFragment extends FragmentWithSubscriptions {

  private FeedItemsAdapter adapter;

  //we get feed id, which can only idenitfy a feed
  //but to apply color, we need the parent id too
  private String itemId;
  /**
   * Used to find the station whose primary colour tints the rows; when no station matches, the
   * product colours are used.
   */
  private String parentId;
  private RecyclerView recyclerView;
  private SelectedItemHelper selectedItemHelper;

  /**
   * Emits only feeds that were found; null results are dropped by NonNullFilter.
   */
  private Observable<Feed> singleFeedObservable;
  /**
   * Pairs the selected item with the product's stations so SelectedItemRippleColorTargetSubscriber
   * can set the adapter's ripple colour.
   */
  private Observable<Tuple2<SelectedItem, List<Station>>> selectedItemWithStationsObs;

  private Observable<List<Station>> stationsObservable;

  private AbstractTracker tracker;
  /**
   * Created once in onCreate, so it lives across resume cycles; it feeds share menu clicks into
   * the share subscription.
   */
  private PublishSubject<Integer> sharingButtonClickSubject;

  /**
   * Precondition: selectedItemHelper and recyclerView must already be set, since both are read
   * here. onResume sets the helper, and onCreateView sets the view. Runs on every onResume and
   * replaces all observables.
   */
  private void initObservables() {
    // Stations are selected by the product id string resource used as their parent id.
    stationsObservable = new StationsObservable(getString(R.string.contentprovider_authority)).selectByParentId(getString(R.string.product_id), getActivity(), LoaderManager.getInstance(this));
    singleFeedObservable = Observable.combineLatest(
        new FeedsObservable(getString(R.string.contentprovider_authority)).create(getContext(), LoaderManager.getInstance(this)),
        selectedItemHelper.getSelectedItemObservable(),
        new PairUp<Map<String, List<Feed>>, SelectedItem>())
        .map(new CombineContentWithProductAndSelectedStation<Feed>(getString(R.string.product_id)))
        .map(new Func1<List<Feed>, Feed>() {
          @Override
          public Feed call(List<Feed> feedList) {
            // A single-element list is returned whatever its id. Otherwise the feed whose id
            // equals itemId is chosen.
            if (feedList.size() == 1) {
              return feedList.get(0);
            } else {
              for (Feed feed : feedList) {
                if (feed.getId().equals(itemId)) {
                  return feed;
                }
              }
            }
            // Returned when no feed matches, for example when itemId is null; the NonNullFilter
            // below then suppresses emission.
            return null;
          }
        })
        .filter(new NonNullFilter<Feed>());

    selectedItemWithStationsObs =
        Observable.combineLatest(
            selectedItemHelper.getSelectedItemObservable(),
            stationsObservable,
            new PairUp<SelectedItem, List<Station>>()
        );

    DisplayMetrics displaymetrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    // Multiplying before dividing keeps integer precision: for example, 1920 px gives 1920*90/100
    // = 1728 px.
    int maxHeight = displaymetrics.heightPixels * 90 / 100;

    recyclerView.setMinimumHeight(maxHeight);
  }

  /**
   * Returns the src of the first img tag that has a src, or null when the HTML is null or has no
   * such tag. An absolute src parses directly. A relative src throws MalformedURLException and is
   * then resolved against parentLink; for example, "img/a.jpg" resolves against a parent path
   * ending in "/news/" to that path plus "img/a.jpg". If that second parse also fails, for example
   * with a null parentLink and no protocol, null is returned.
   */
  public URL extractImageUrlFromHtml(URL parentLink, String html) {
    if (html == null) {
      return null;
    }
    Document document = Jsoup.parse(html);
    Elements imagesTags = document.select("img[src]");

    if (imagesTags.isEmpty()) {
      return null;
    }

    Element imageElement = imagesTags.get(0);
    String imageLink = imageElement.attr("src");
    URL imgUrl;
    try {
      imgUrl = new URL(imageLink);
    } catch (MalformedURLException e) {
      try {
        imgUrl = new URL(parentLink, imageLink);

      } catch (MalformedURLException e1) {
        return null;
      }
    }
    return imgUrl;
  }

  /**
   * DOTALL lets .* span line breaks, so a tag anywhere in multi-line text still counts. For
   * example, "<b>Hi</b> there" becomes "Hi there". Text without a full <...> pair, such as "a <
   * b", is returned unchanged and is not passed through Jsoup.
   */
  public String extractTextFromHtml(String htmlText) {
    if (htmlText == null) {
      return null;
    }
    String regexpAtLeastOneHTMLTag = ".*<[^>]+>.*";
    boolean containsHTMLTag = Pattern.compile(regexpAtLeastOneHTMLTag, Pattern.DOTALL).matcher(htmlText).matches();

    if (containsHTMLTag) {
      Document document = Jsoup.parse(htmlText);
      return document.text();
    }

    return htmlText;
  }

  /**
   * The first row is a heading that shows the feed title in both title slots and has no image or
   * link. Each item row uses the item's own image when present; otherwise it takes the first img
   * in the raw description HTML, resolved against the feed link. Every row gets the same ripple
   * colour.
   */
  public List<ContentListItemType> feedToFeedListItems(Feed feed, int rippleColor) {
    List<ContentListItemType> items = new ArrayList<>();

    items.add(new FeedListItem(feed.getTitle(), feed.getTitle(), feed.getDescription(), null, null, rippleColor));

    for (FeedItem feedItem : feed.getItems()) {
      if (feedItem.getImage() != null) {
        items.add(new FeedListItem(feed.getTitle(), feedItem.getTitle(), extractTextFromHtml(feedItem.getDescription()), feedItem.getImage(), feedItem.getLink(), rippleColor));
      } else {
        items.add(new FeedListItem(feed.getTitle(), feedItem.getTitle(), extractTextFromHtml(feedItem.getDescription()), extractImageUrlFromHtml(feed.getLink(), feedItem.getDescription()), feedItem.getLink(), rippleColor));
      }
    }
    return items;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments both ids stay null. Then only a single-feed list can be shown, and the
    // product colours are always used.
    if (getArguments() != null) {
      parentId = getArguments().getString("selected_item_parent_id");
      itemId = getArguments().getString("selected_item");
    }
    tracker = new TrackerFactory().getTracker(getContext());
    sharingButtonClickSubject = PublishSubject.create();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    final DetailListLayoutBinding binding = DetailListLayoutBinding.inflate(inflater, container, false);
    // Created here so that onResume, which runs later, can bind data and click streams to it.
    adapter = new FeedItemsAdapter(getContext());

    recyclerView = binding.detailItemList;
    // The column count comes from the content_columns integer resource, so it can vary by device
    // configuration.
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.content_columns)));
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);

    return binding.getRoot();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the share item is consumed; it pushes its menu id into the share subject. Other items
    // return false and stay unhandled here.
    if (item.getItemId() == R.id.share_content_item) {
      sharingButtonClickSubject.onNext(R.id.share_content_item);
      return true;
    }
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Must come before initObservables, which reads the helper. The cast requires the host
    // activity to be a BasePlayerActivity.
    selectedItemHelper = ((BasePlayerActivity) getActivity()).getSelectedItemHelper();
    initObservables();

    addSubscription(
        selectedItemWithStationsObs.subscribe(new SelectedItemRippleColorTargetSubscriber(adapter))
    );

    // Emits the station whose id equals parentId, or null when none matches; RxJava 1 passes that
    // null through to the combine below.
    Observable<Station> singleStationObservable = stationsObservable.map(new Func1<List<Station>, Station>() {
      @Override
      public Station call(List<Station> stationList) {
        for (Station station : stationList) {
          if (station.getId().equals(parentId)) {
            return station;
          }
        }
        return null;
      }
    });

    final AbstractTracker tracker = new TrackerFactory().getTracker(getContext());

    String productId = getString(R.string.product_id);

    String authority = getString(R.string.contentprovider_authority);

    final Observable<Product> productObservable = new ProductObservable(authority).selectByParentId(productId, getContext(), LoaderManager.getInstance(this));

    addSubscription(
        Observable.combineLatest(singleFeedObservable, singleStationObservable, productObservable, new Func3<Feed, Station, Product, Triple<Feed, Station, Product>>() {
              @Override
              public Triple<Feed, Station, Product> call(Feed feed, Station station, Product product) {
                return new Triple<>(feed, station, product);
              }
            }
        ).subscribe(new CrashlyticsLoggingSubscriber<Triple<Feed, Station, Product>>() {
          @Override
          public void onNext(Triple<Feed, Station, Product> feedStationTuple) {
            Feed feed = feedStationTuple.getA();
            Station station = feedStationTuple.getB();
            Product product = feedStationTuple.getC();

            final Colour primaryColour;
            // A null station, meaning no match for parentId, falls back to the product's primary
            // colour.
            if (station == null) {
              primaryColour = product.getColours().getPrimary();
            } else {
              primaryColour = station.getColours().getPrimary();
            }

            // The colour is fully opaque; for example, r=255, g=0, b=0 gives 0xFFFF0000.
            int rippleColor = Color.rgb(primaryColour.getR(), primaryColour.getG(), primaryColour.getB());
            // Replaces every row on each emission, so a change to any of the three sources
            // rebuilds the whole list.
            adapter.setItems(feedToFeedListItems(feed, rippleColor));
          }
        })
    );

    addSubscription(
        ObservableOps.mergeWithLatest(adapter.getItemClickObservable(), singleFeedObservable)
            .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<ContentListItemType, Feed>>() {
              @Override
              public void onNext(Tuple2<ContentListItemType, Feed> itemClickedFeedTuple) {
                Feed feed = itemClickedFeedTuple.getB();
                // Only FeedListItem clicks are handled. The heading row is also a FeedListItem,
                // but it has a null link, so it is tracked without opening a page.
                if (itemClickedFeedTuple.getA() instanceof FeedListItem) {
                  FeedListItem clickedFeedItem = (FeedListItem) itemClickedFeedTuple.getA();
                  tracker.trackFeedItemTapped(clickedFeedItem.getTitle());
                  // Passes the item title for both the second and third arguments and an empty
                  // string for the fourth.
                  tracker.trackFeedItemClick(feed.getTitle(), clickedFeedItem.getTitle(), clickedFeedItem.getTitle(), "");

                  if (clickedFeedItem.getLink() != null) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    // WebViewActivity receives the link as a string under the "selected_item" key,
                    // with its share button enabled.
                    intent.putExtra("selected_item", clickedFeedItem.getLink().toString());
                    intent.putExtra("use_share_button", true);
                    startActivity(intent);
                  }
                }
              }
            })
    );

    addSubscription(
        ObservableOps.mergeWithLatest(sharingButtonClickSubject, singleFeedObservable)
            .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<Integer, Feed>>() {
              @Override
              public void onNext(Tuple2<Integer, Feed> feedTuple) {
                Feed feed = feedTuple.getB();

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, feed.getTitle());
                // The feed link is preferred. If it is missing or empty, the first image URL is
                // used. If neither exists, only the subject is shared. The + "" converts the value
                // to a String.
                if (feed.getLink() != null && !feed.getLink().toString().isEmpty()) {
                  sharingIntent.putExtra(Intent.EXTRA_TEXT, feed.getLink() + "");
                } else if (feed.getImages() != null && !feed.getImages().isEmpty()) {
                  sharingIntent.putExtra(Intent.EXTRA_TEXT, feed.getImages().get(0).getUrlString() + "");
                }
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
              }
            })
    );
  }
}
