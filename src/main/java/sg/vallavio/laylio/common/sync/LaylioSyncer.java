/*
 * Pulls a product's configuration and content from the Radioactive API client and writes each kind
 * into its own content-provider helper, keyed by product id, station id, playlist id or contact id
 * plus language. sync asks the API for the organisation's last-modified time and runs syncContent
 * only when that time is newer than the one saved in shared preferences or the helpers' database
 * version has changed. Both markers are saved only after syncContent returns. syncContent stores
 * the product and its stations first, then the content types the product's configuration enables,
 * then Obleno zones, notification channels and prayer info. Several steps catch failures per
 * station or per content type so later items still run, then rethrow through sneakyThrow.
 */
package sg.vallavio.laylio.common.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.functions.Func1;

import sg.vallavio.DomainMapper;
import sg.vallavio.common.data.OblenoZones;
import sg.vallavio.config.OblenoZonesJsonMarshaller;
import sg.vallavio.config.ConfigParserException;
import sg.vallavio.config.DJsJsonMarshaller;
import sg.vallavio.config.EventJsonMarshaller;
import sg.vallavio.config.FeedsJsonMarshaller;
import sg.vallavio.config.LastModifiedEpochData;
import sg.vallavio.config.NotificationChannel;
import sg.vallavio.config.NotificationChannelJsonMarshaller;
import sg.vallavio.config.PartnerContactJsonMarshaller;
import sg.vallavio.config.PhotoAlbumJsonMarshaller;
import sg.vallavio.config.PlaylistJsonMarshaller;
import sg.vallavio.config.PlayoutHistoryItem;
import sg.vallavio.config.PlayoutHistoryMarshaller;
import sg.vallavio.config.PrayerInfoJsonMarshaller;
import sg.vallavio.config.ProductJsonMarshaller;
import sg.vallavio.config.ProgrammeJsonMarshaller;
import sg.vallavio.config.StationJsonMarshaller;
import sg.vallavio.config.VideoPlaylistJsonMarshaller;
import sg.vallavio.config.calltoprayer.PrayerInfo;
import sg.vallavio.config.djs.DJ;
import sg.vallavio.config.events.Event;
import sg.vallavio.config.news.Feed;
import sg.vallavio.config.partnercontacts.PartnerContact;
import sg.vallavio.config.photos.PhotoAlbum;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.playlists.PlaylistItem;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.programmes.Programme;
import sg.vallavio.config.stations.Station;
import sg.vallavio.config.stations.Stream;
import sg.vallavio.config.sync.ConfigSyncer;
import sg.vallavio.config.videos.VideoPlaylist;
import sg.vallavio.contentproviders.ContentProviderHelper;
import sg.vallavio.contentproviders.RadioactiveContentProvider;
import sg.vallavio.integration.RadioactiveApiClient;
import sg.vallavio.integration.RadioactiveApiException;
import sg.vallavio.laylio.common.subscriber.CrashlyticsLoggingSubscriber;

public class LaylioSyncer implements ConfigSyncer {
    private static final String LAYLIO_SYNCER_LOG_TAG = "LaylioSyncer";
    /**
     * One helper per content kind, each pairing a content-provider URI with the marshaller that
     * turns stored data into objects; all are set up in the constructor by one of the two init
     * methods and stay set for the object's life.
     */
    private ContentProviderHelper<List<Station>> stationsHelper;
    private ContentProviderHelper<Product> productsHelper;
    /**
     * Keyed by station id when filled from station streams and by playlist id when filled from
     * audio playlists, so both kinds of entry share this one store.
     */
    private ContentProviderHelper<OblenoZones> oblenoHelper;
    private ContentProviderHelper<List<Feed>> feedsHelper;
    private ContentProviderHelper<List<DJ>> djsHelper;
    private ContentProviderHelper<List<PhotoAlbum>> photosHelper;
    private ContentProviderHelper<List<PlayoutHistoryItem>> playoutHistoryHelper;
    private ContentProviderHelper<List<Event>> eventsHelper;
    private ContentProviderHelper<List<Playlist>> playlistHelper;
    private ContentProviderHelper<List<Programme>> showHelper;
    private ContentProviderHelper<List<VideoPlaylist>> videosHelper;
    private ContentProviderHelper<List<PrayerInfo>> prayerInfosHelper;
    private ContentProviderHelper<List<NotificationChannel>> notificationChannelsHelper;
    /**
     * Keyed by product id, by station id, and by contact id joined with a language code for the
     * per-language copies of single contacts.
     */
    private ContentProviderHelper<List<PartnerContact>> partnerContactsHelper;

    /**
     * Fetches every piece of content; the same client serves the last-modified check, the product,
     * the stations and each content type.
     */
    private final RadioactiveApiClient client;
    private final String productId;
    /**
     * Used only for the last-modified lookup in sync; content is fetched by productId.
     */
    private String orgId;
    /**
     * Holds the two sync markers, the last-modified epoch and the database version, that decide in
     * sync whether content is fetched again.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Builds a syncer whose helpers get no domain mapper, by passing null to the full constructor.
     */
    public LaylioSyncer(final Context context,
                        final URL baseUrl,
                        final URL oblenoBaseUrl,
                        final URL firebaseBaseUrl,
                        final String contentProviderAuthority,
                        final String productId,
                        final String orgId) {
        this(context, baseUrl, oblenoBaseUrl, firebaseBaseUrl, contentProviderAuthority, productId, orgId, null);
    }

    /**
     * A non-null domainMapper is handed to every helper; with null the helpers are built without
     * one. The client and ids are set before the helpers so each later call can use them.
     */
    public LaylioSyncer(final Context context,
                        final URL baseUrl,
                        final URL oblenoBaseUrl,
                        final URL firebaseBaseUrl,
                        final String contentProviderAuthority,
                        final String productId,
                        final String orgId,
                        DomainMapper domainMapper) {
        client = new RadioactiveApiClient(baseUrl, oblenoBaseUrl, firebaseBaseUrl, context);
        this.productId = productId;
        this.orgId = orgId;
        if (domainMapper != null) {
            initContentProviderWithDomainMapper(context, contentProviderAuthority, domainMapper);
        } else {
            initContentProvider(context, contentProviderAuthority);
        }

        // Read in sync for the saved markers, so it must be set before sync is called.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * Every helper shares the context's content resolver and gets its own URI under the given
     * authority, so two syncers with different authorities write to separate stores.
     */
    private void initContentProvider(Context context, String contentProviderAuthority) {
        stationsHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getStationsUri(contentProviderAuthority),
                new StationJsonMarshaller());
        productsHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getProductsUri(contentProviderAuthority),
                new ProductJsonMarshaller());
        oblenoHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getOblenoZonesUri(contentProviderAuthority),
                new OblenoZonesJsonMarshaller());
        feedsHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getFeedsUri(contentProviderAuthority),
                new FeedsJsonMarshaller());
        djsHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getDJsUri(contentProviderAuthority),
                new DJsJsonMarshaller());
        photosHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getPhotoAlbumsUri(contentProviderAuthority),
                new PhotoAlbumJsonMarshaller());
        playoutHistoryHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getPlayoutHistoryUri(contentProviderAuthority),
                new PlayoutHistoryMarshaller());
        eventsHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getEventsUri(contentProviderAuthority),
                new EventJsonMarshaller());
        playlistHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getPlaylistsUri(contentProviderAuthority),
                new PlaylistJsonMarshaller());
        showHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getProgrammesUri(contentProviderAuthority),
                new ProgrammeJsonMarshaller());
        videosHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getVideoPlaylistsUri(contentProviderAuthority),
                new VideoPlaylistJsonMarshaller());
        notificationChannelsHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getNorificationChannelsUri(contentProviderAuthority),
                new NotificationChannelJsonMarshaller());
        prayerInfosHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getPrayerInfosUri(contentProviderAuthority),
                new PrayerInfoJsonMarshaller());

        partnerContactsHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getPartnerContactsUri(contentProviderAuthority),
                new PartnerContactJsonMarshaller());
    }

    /**
     * Same helpers and URIs as initContentProvider, each also given domainMapper.
     */
    private void initContentProviderWithDomainMapper(Context context, String contentProviderAuthority, DomainMapper domainMapper) {
        stationsHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getStationsUri(contentProviderAuthority),
                new StationJsonMarshaller(), domainMapper);
        productsHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getProductsUri(contentProviderAuthority),
                new ProductJsonMarshaller(), domainMapper);
        oblenoHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getOblenoZonesUri(contentProviderAuthority),
                new OblenoZonesJsonMarshaller(), domainMapper);
        feedsHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getFeedsUri(contentProviderAuthority),
                new FeedsJsonMarshaller(), domainMapper);
        djsHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getDJsUri(contentProviderAuthority),
                new DJsJsonMarshaller(), domainMapper);
        photosHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getPhotoAlbumsUri(contentProviderAuthority),
                new PhotoAlbumJsonMarshaller(), domainMapper);
        playoutHistoryHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getPlayoutHistoryUri(contentProviderAuthority),
                new PlayoutHistoryMarshaller(), domainMapper);
        eventsHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getEventsUri(contentProviderAuthority),
                new EventJsonMarshaller(), domainMapper);
        playlistHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getPlaylistsUri(contentProviderAuthority),
                new PlaylistJsonMarshaller(), domainMapper);
        showHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getProgrammesUri(contentProviderAuthority),
                new ProgrammeJsonMarshaller(), domainMapper);
        videosHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getVideoPlaylistsUri(contentProviderAuthority),
                new VideoPlaylistJsonMarshaller(), domainMapper);
        notificationChannelsHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getNorificationChannelsUri(contentProviderAuthority),
                new NotificationChannelJsonMarshaller(), domainMapper);
        prayerInfosHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getPrayerInfosUri(contentProviderAuthority),
                new PrayerInfoJsonMarshaller(), domainMapper);
        partnerContactsHelper = new ContentProviderHelper<>(context.getContentResolver(), RadioactiveContentProvider.getPartnerContactsUri(contentProviderAuthority),
                new PartnerContactJsonMarshaller(), domainMapper);
    }

    /**
     * The two saved markers and the current database version are read before the request is made
     * and captured as finals, so the comparison in onNext uses the values from the moment sync was
     * called.
     */
    @Override
    public void sync() {
        // A missing timestamp reads as -1, so on a first run any non-negative server time counts
        // as newer and content is fetched.
        final long localModifiedEpochMillis = sharedPreferences.getLong("last_modified_epoch_millis", -1);
        // The database version is taken from the products helper and stands for all helpers.
        final int newDatabaseVersion = productsHelper.getDatabaseVersion();
        // A missing version reads as Integer.MIN_VALUE, so on a first run it differs from any real
        // version and forces a sync.
        final int oldDatabaseVersion = sharedPreferences.getInt("database_version", Integer.MIN_VALUE);

        client.getLastModifiedEpochDataForOrgObs(orgId, 1)
                .subscribe(new CrashlyticsLoggingSubscriber<List<LastModifiedEpochData>>() {
                    @Override
                    public void onNext(List<LastModifiedEpochData> lastModifiedEpochDataList) {
                        // Only the first entry of the returned list is read.
                        final long actualLastModifiedEpochMillis = lastModifiedEpochDataList.get(0).getLast_modified_epoch_millis();
                        // Content is fetched if either marker moved. Example: saved time 1000 and
                        // server time 1000 with versions 3 and 3 skips the fetch; server time
                        // 1200, or versions 3 and 4, runs it.
                        if (actualLastModifiedEpochMillis > localModifiedEpochMillis ||
                                newDatabaseVersion != oldDatabaseVersion) {
                            try {
                                syncContent();
                                // Markers are written only after syncContent finishes without
                                // throwing, so a failed run leaves the old markers and the next
                                // sync retries the same content.
                                sharedPreferences.edit().putLong("last_modified_epoch_millis", actualLastModifiedEpochMillis).apply();
                                sharedPreferences.edit().putInt("database_version", newDatabaseVersion).apply();
                            } catch (RadioactiveApiException | ConfigParserException e) {
                            }
                        }
                    }
                });
    }

    /**
     * Decides whether storeStationsForProduct rewrites each station's streams before storing.
     */
    private boolean isDebugBuild() {
        return false;
    }

    /**
     * Returns a new list holding the given exceptions plus any Throwable raised by func; the list
     * passed in is left as it was. Example: two entries in and a failing call gives a list of
     * three.
     */
    private <T> List<Throwable> safeStoreItem(T t, Func1<T, Void> func, List<Throwable> exceptions) {
        List<Throwable> exceptionsTemp = new ArrayList<>(exceptions);
        try {
            func.call(t);
        } catch (Throwable ex) {
            exceptionsTemp.add(ex);
        }
        return exceptionsTemp;
    }

    /**
     * Refreshes playout history for one station outside the full sync. All stations of the product
     * are fetched and those whose id equals stationId are kept; with no match nothing is stored,
     * and a failure in the fetch propagates before anything is stored.
     */
    public void syncPlayoutHistory(String stationId) throws RadioactiveApiException {
        List<Station> stations = client.getStationsForProduct(productId);
        List<Station> stationsToStore = new ArrayList<>();
        for (Station station : stations) {
            if (station.getId().contentEquals(stationId)) {
                stationsToStore.add(station);
            }
        }
        storePlayoutHistoryForStation(stationsToStore);
    }

    private void storePlaylistsForProduct(String productId) throws RadioactiveApiException {
        // Stored under the product id, which storeOblenoForProductPlaylists later reads back.
        playlistHelper.store(productId, client.getPlaylistForProduct(productId));
    }

    /**
     * Each station's playlists are stored under its id; a failed fetch stops the loop, leaving
     * later stations unstored for this run.
     */
    private void storePlaylistsForStation(List<Station> stations) throws RadioactiveApiException {
        for (Station station : stations) {
            playlistHelper.store(station.getId(), client.getPlaylistForStation(station.getId()));
        }
    }

    /**
     * Product-level video playlists are stored under the product id.
     */
    private void storeVideoPlaylistsForProduct(String productId) throws RadioactiveApiException {
        videosHelper.store(productId, client.getVideoPlaylistForProduct(productId));
    }

    /**
     * Stops at the first failing station, like the other per-station loops that do not catch.
     */
    private void storeVideoPlaylistsForStation(List<Station> stations) throws RadioactiveApiException {
        for (Station station : stations) {
            videosHelper.store(station.getId(), client.getVideoPlaylistForStation(station.getId()));
        }
    }

    /**
     * Product-level feeds are stored under the product id, apart from the per-station feeds.
     */
    private void storeFeedsForProduct(String productId) throws RadioactiveApiException {
        feedsHelper.store(productId, client.getFeedsForProduct(productId));
    }

    private void storeFeedsForStations(List<Station> stations) throws RadioactiveApiException {
        for (Station station : stations) {
            feedsHelper.store(station.getId(), client.getFeedsForStation(station.getId()));
        }
    }

    /**
     * Each station's DJs are stored under that station's id.
     */
    private void storeDJsForStations(List<Station> stations) throws RadioactiveApiException {
        for (Station station : stations) {
            djsHelper.store(station.getId(), client.getDJsForStation(station.getId()));
        }
    }

    /**
     * Product-level photo albums are stored under the product id.
     */
    private void storePhotoAlbumsForProduct(String productId) throws RadioactiveApiException {
        photosHelper.store(productId, client.getPhotoAlbumsForProduct(productId));
    }

    private void storePhotoAlbumsForStations(List<Station> stations) throws RadioactiveApiException {
        for (Station station : stations) {
            photosHelper.store(station.getId(), client.getPhotoAlbumsForStation(station.getId()));
        }
    }

    /**
     * Used both by the enabled-content sync for all stations and by syncPlayoutHistory for one
     * filtered station.
     */
    private void storePlayoutHistoryForStation(List<Station> stations) throws RadioactiveApiException {
        for (Station station : stations) {
            playoutHistoryHelper.store(station.getId(), client.getPlayoutHistoryForStation(station.getId()));
        }
    }

    /**
     * Product-level events are stored under the product id.
     */
    private void storeEventsForProduct(String productId) throws RadioactiveApiException {
        eventsHelper.store(productId, client.getEventsForProduct(productId));
    }

    private void storeEventsForStations(List<Station> stations) throws RadioactiveApiException {
        for (Station station : stations) {
            eventsHelper.store(station.getId(), client.getEventsForStation(station.getId()));
        }
    }

    /**
     * Programmes are stored in showHelper under each station's id.
     */
    private void storeShowsForStation(List<Station> stations) throws RadioactiveApiException {
        for (Station station : stations) {
            showHelper.store(station.getId(), client.getProgrammesForStation(station.getId()));
        }
    }

    /**
     * Stations are stored as one list under the product id.
     */
    private void storeStationsForProduct(String productId, List<Station> stations) {
        if (isDebugBuild()) {
            stationsHelper.store(productId, updateStationWithValidationEndpointStream(stations));
            return;
        }
        stationsHelper.store(productId, stations);
    }

    // Rebuilds each station with only its main stream, passed through changeStreamToValidationEndpoint
    public List<Station> updateStationWithValidationEndpointStream(List<Station> oldList) {
        // An empty input is returned as the same list object rather than a new copy.
        if (oldList.isEmpty()) {
            return oldList;
        }
        List<Station> newList = new ArrayList<>();
        for (Station station : oldList) {
            // Only the fields passed here are carried over to the rebuilt station.
            newList.add(new Station(station.getId(), station.getName(), station.getDescription(),
                    new Stream[]{changeStreamToValidationEndpoint(station.getStream())}, station.getLogos(),
                    station.getWebsite(), station.getColours(), station.getContact(),
                    station.getLanguages(), station.getFacebook()));
        }
        return newList;
    }

    public Stream changeStreamToValidationEndpoint(Stream oldStream) {
        // Matches an http or https scheme with its "://" at the start of the URI string.
        String regexPatternForCloudfront = "^(http|https)://";

        Pattern pattern = Pattern.compile(regexPatternForCloudfront);
        Matcher matcher = pattern.matcher(oldStream.getUriString());
        if (matcher.find()) {
            String url = oldStream.getUriString().substring(matcher.start(), matcher.end());
            url += oldStream.getUriString().substring(matcher.end(), oldStream.getUriString().length());
            return new Stream(Uri.parse(url), oldStream.getFormat());
        } else {
            // A URI without an http or https scheme gives back the original Stream object
            // unchanged.
            return oldStream;
        }
    }

    /**
     * Product-level notification channels are stored under the product id.
     */
    private void storeNotificationChannelsForProduct(String productId) throws RadioactiveApiException {
        notificationChannelsHelper.store(productId, client.getNotificationChannelsForProduct(productId));
    }

    /**
     * Called in syncContent outside the held-failure block, so an exception here skips the later
     * steps.
     */
    private void storeNotificationChannelsForStations(List<Station> stations) throws RadioactiveApiException {
        for (Station station : stations) {
            notificationChannelsHelper.store(station.getId(), client.getNotificationChannelsForStation(station.getId()));
        }
    }

    /**
     * Unlike the other per-station loops, a failing station does not stop the rest: each failure
     * replaces the held exception with a new one built from the previous one, and one exception is
     * thrown after the loop.
     */
    private void storePrayerInfoForStations(List<Station> stations) {

        RadioactiveApiException exception = null;
        for (Station station : stations) {
            try {
                prayerInfosHelper.store(station.getId(), client.getPrayerInfoForStation(station.getId()));
            } catch (RadioactiveApiException e) {
                exception = new RadioactiveApiException(exception);
            }
        }
        if (exception != null) {
            throw sneakyThrow(exception);
        }

    }


    /**
     * The product is fetched and stored first because syncEnabledContent reads its configuration,
     * and stations are fetched once and passed to every later step.
     */
    private void syncContent() throws RadioactiveApiException {
        Product product = client.getProduct(productId);
        productsHelper.store(productId, product);

        List<Station> stations = client.getStationsForProduct(productId);
        storeStationsForProduct(productId, stations);

        // A failure inside this call is held until the steps below have run, then rethrown.
        // Failures in the Obleno, notification and prayer steps that follow do propagate.
        Throwable enabledContentFailure = null;
        try {
            syncEnabledContent(product, stations);
        } catch (Throwable ex) {
            enabledContentFailure = ex;
        }

        // An exception from any of these four steps ends syncContent at once, and a failure held
        // from syncEnabledContent is then not rethrown.
        storeOblenoForStations(stations);
        storeNotificationChannelsForStations(stations);
        storeNotificationChannelsForProduct(productId);
        storePrayerInfoForStations(stations);
        if (enabledContentFailure != null) {
            throw sneakyThrow(enabledContentFailure);
        }
    }

    /**
     * Runs the store methods for each content type named in the product configuration. Names are
     * compared in lower case, so "Feeds" and "feeds" both match; unknown names are ignored and a
     * repeated name runs its stores again.
     */
    private void syncEnabledContent(Product product, final List<Station> stations) {
        List<Throwable> exceptions = new ArrayList<>();
        final String[] enabledContent = product.getConfiguration().getEnabledContent();
        // With no enabled content nothing is stored and nothing is thrown.
        if (enabledContent.length == 0) {
            return;
        }

        for (String content :
                enabledContent) {
            if (content.toLowerCase().equals("feeds")) {

                // Creating the collector runs tryCall at once and adds any failure to the shared
                // exceptions list, so the station-level store below still runs if this one fails.
                new ExceptionCollector<String>(exceptions, productId) {
                    @Override
                    public void tryCall(String productId) throws RadioactiveApiException {
                        storeFeedsForProduct(productId);
                    }
                };

                new ExceptionCollector<List<Station>>(exceptions, stations) {
                    @Override
                    public void tryCall(List<Station> stations) throws RadioactiveApiException {
                        storeFeedsForStations(stations);
                    }
                };

            } else if (content.toLowerCase().equals("djs")) {

                new ExceptionCollector<List<Station>>(exceptions, stations) {
                    @Override
                    public void tryCall(List<Station> stations) throws RadioactiveApiException {
                        storeDJsForStations(stations);
                    }
                };

            } else if (content.toLowerCase().equals("photoalbums")) {

                new ExceptionCollector<String>(exceptions, productId) {
                    @Override
                    public void tryCall(String productId) throws RadioactiveApiException {
                        storePhotoAlbumsForProduct(productId);
                    }
                };

                new ExceptionCollector<List<Station>>(exceptions, stations) {
                    @Override
                    public void tryCall(List<Station> stations) throws RadioactiveApiException {
                        storePhotoAlbumsForStations(stations);
                    }
                };

            } else if (content.toLowerCase().equals("playouthistory")) {
                new ExceptionCollector<List<Station>>(exceptions, stations) {
                    @Override
                    public void tryCall(List<Station> stations) throws RadioactiveApiException {
                        storePlayoutHistoryForStation(stations);
                    }
                };

            } else if (content.toLowerCase().equals("events")) {
                new ExceptionCollector<String>(exceptions, productId) {
                    @Override
                    public void tryCall(String productId) throws RadioactiveApiException {
                        storeEventsForProduct(productId);
                    }
                };

                new ExceptionCollector<List<Station>>(exceptions, stations) {
                    @Override
                    public void tryCall(List<Station> stations) throws RadioactiveApiException {
                        storeEventsForStations(stations);
                    }
                };

            } else if (content.toLowerCase().equals("audioplaylists")) {
                new ExceptionCollector<String>(exceptions, productId) {
                    @Override
                    public void tryCall(String productId) throws RadioactiveApiException {
                        storePlaylistsForProduct(productId);
                    }
                };

                new ExceptionCollector<List<Station>>(exceptions, stations) {
                    @Override
                    public void tryCall(List<Station> stations) throws RadioactiveApiException {
                        storePlaylistsForStation(stations);
                    }
                };

                // Reads back the playlists stored just above for the product, so these two
                // collectors must stay after the playlist stores; they catch the sneakyThrow from
                // the Obleno methods as well.
                new ExceptionCollector<String>(exceptions, productId) {
                    @Override
                    public void tryCall(String productId) {
                        storeOblenoForProductPlaylists(productId);
                    }
                };

                new ExceptionCollector<List<Station>>(exceptions, stations) {
                    @Override
                    public void tryCall(List<Station> stations) {
                        storeOblenoForStationsPlaylists(stations);
                    }
                };

            } else if (content.toLowerCase().equals("programmes")) {
                new ExceptionCollector<List<Station>>(exceptions, stations) {
                    @Override
                    public void tryCall(List<Station> stations) throws RadioactiveApiException {
                        storeShowsForStation(stations);
                    }
                };

            } else if (content.toLowerCase().equals("videoplaylists")) {
                new ExceptionCollector<String>(exceptions, productId) {
                    @Override
                    public void tryCall(String productId) throws RadioactiveApiException {
                        storeVideoPlaylistsForProduct(productId);
                    }
                };

                new ExceptionCollector<List<Station>>(exceptions, stations) {
                    @Override
                    public void tryCall(List<Station> stations) throws RadioactiveApiException {
                        storeVideoPlaylistsForStation(stations);
                    }
                };

            } else if (content.toLowerCase().equals("partnercontacts")) {
                new ExceptionCollector<String>(exceptions, productId) {
                    @Override
                    public void tryCall(String productId) throws RadioactiveApiException {
                        storePartnerContactForProduct(productId);
                    }
                };

                new ExceptionCollector<List<Station>>(exceptions, stations) {
                    @Override
                    public void tryCall(List<Station> stations) throws RadioactiveApiException {
                        storePartnerContactForStations(stations);
                    }
                };

            }
        }

        // The first collected exception is rethrown after every content type has been tried, so
        // the sync markers are not saved and the content is fetched again on the next sync.
        if (!exceptions.isEmpty()) {
            throw sneakyThrow(exceptions.get(0));
        }
    }

    /**
     * The first failing per-language fetch stops the loop and propagates to the collector that
     * called this.
     */
    private void storePartnerContactForProduct(String productId) throws RadioactiveApiException {
        // The list is stored under the product id, and then each contact is fetched again in the
        // device language.
        List<PartnerContact> partnerContactsList = client.getPartnerContactForProduct(productId);
        partnerContactsHelper.store(productId, partnerContactsList);
        // Locale.getDefault().getLanguage() gives a code such as "en", used for every contact in
        // this run.
        String language = Locale.getDefault().getLanguage();
        for (PartnerContact partnerContact : partnerContactsList) {
            storePartnerContactByIdAndLanguage(partnerContact.getId(), language);
        }
    }

    private void storePartnerContactForStations(List<Station> stations) throws RadioactiveApiException {
        // The language is read once for all stations, so every station's contacts are fetched in
        // the same language.
        String language = Locale.getDefault().getLanguage();
        for (Station station : stations) {
            List<PartnerContact> partnerContactsList = client.getPartnerContactForStation(station.getId());
            partnerContactsHelper.store(station.getId(), partnerContactsList);
            for (PartnerContact partnerContact : partnerContactsList) {
                storePartnerContactByIdAndLanguage(partnerContact.getId(), language);
            }
        }
    }

    /**
     * The single contact is wrapped in a one-item list and stored under id plus language, e.g. id
     * "c12" with "en" gives key "c12en".
     */
    private void storePartnerContactByIdAndLanguage(String id, String language) throws RadioactiveApiException {
        PartnerContact partnerContact = client.getPartnerContactByIdAndLanguage(id, language);
        List<PartnerContact> partnerContactAsList = new ArrayList<>();
        partnerContactAsList.add(partnerContact);
        partnerContactsHelper.store(id + language, partnerContactAsList);
    }

    /**
     * Running tryCall inside the constructor means each anonymous subclass does its work at
     * creation; any Throwable, checked or unchecked, is added to the list the caller shares, and
     * nothing is thrown from here.
     */
    private abstract class ExceptionCollector<T> {
        private final List<Throwable> exceptions;

        public ExceptionCollector(List<Throwable> exceptions, T t) {
            this.exceptions = exceptions;
            try {
                tryCall(t);
            } catch (Throwable ex) {
                exceptions.add(ex);
            }
        }

        public abstract void tryCall(T t) throws RadioactiveApiException;
    }

    /**
     * Reads the product's playlists from the local store rather than the API, so it only sees what
     * storePlaylistsForProduct last wrote.
     */
    private void storeOblenoForProductPlaylists(String productId) {
        List<Playlist> playlists = playlistHelper.get(productId);
        storeOblenoForPlaylists(playlists);
    }

    private void storeOblenoForStationsPlaylists(List<Station> stations) {
        for (Station station : stations) {
            // Each station's stored playlists are looked up by station id; a throw from
            // storeOblenoForPlaylists stops the loop at that station.
            List<Playlist> playlists = playlistHelper.get(station.getId());
            storeOblenoForPlaylists(playlists);
        }
    }

    /**
     * Only the first item's URL of each playlist is sent to the Obleno lookup, and the zones are
     * stored under the playlist id. Playlists with null or empty items are skipped, and a null
     * result stores nothing.
     */
    public void storeOblenoForPlaylists(List<Playlist> playlists) {
        RadioactiveApiException exception = null;
        for (Playlist playlist : playlists) {
            try {
                if (playlist.getItems() != null && !playlist.getItems().isEmpty()) {
                    OblenoZones azs = client.getAODOblenoZones(((PlaylistItem) playlist.getItems().get(0)).getUrlString());
                    if (azs != null) {
                        oblenoHelper.store(playlist.getId(), azs);
                    }
                }
            } catch (RadioactiveApiException e) {
                // A failing playlist does not stop the loop; one exception is thrown after all
                // playlists are tried.
                exception = new RadioactiveApiException(exception);
            }
        }
        if (exception != null) {
            throw sneakyThrow(exception);
        }
    }

    /**
     * Each station's main stream URI is used to look up its Obleno zones, stored under the station
     * id; a null result stores nothing.
     */
    public void storeOblenoForStations(List<Station> stations) {
        RadioactiveApiException exception = null;
        for (Station station : stations) {
            try {
                OblenoZones oblenoZones = client.getOblenoZones(station.getStream().getUriString());
                if (oblenoZones != null) {
                    oblenoHelper.store(station.getId(), oblenoZones);
                }
            } catch (RadioactiveApiException e) {
                // Failures are held until every station is tried, then one exception is thrown.
                exception = new RadioactiveApiException(exception);
            }
        }
        if (exception != null) {
            throw sneakyThrow(exception);
        }
    }

    // Throws a checked exception from a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the Throwable leaves unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(e), and the method
        // never returns normally.
        throw (T) thrown;
    }

}
