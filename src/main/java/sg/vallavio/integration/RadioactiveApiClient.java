/*
 * Builds Retrofit clients for three REST services and wraps their endpoints in methods that return
 * only data that passes a validity check. The three services are the main content API, the Obleno
 * configuration API and the playout-history API. Synchronous methods go through getObjectFromCall,
 * which runs a clone of the Retrofit Call and returns the response body; any IOException is
 * rethrown as RadioactiveApiException, and the body is passed to a NullIfInvalid or
 * ValidItemsFilter function. Observable methods instead map the same filter over the emitted
 * value. Each service gets its own Gson, with the URL deserializer, the common list marshallers
 * and one service-specific deserializer.
 */
package sg.vallavio.integration;

import android.content.Context;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.joda.time.LocalDateTime;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import sg.vallavio.common.data.OblenoZones;
import sg.vallavio.config.OblenoZonesJsonMarshaller;
import sg.vallavio.config.DJsJsonMarshaller;
import sg.vallavio.config.EventJsonMarshaller;
import sg.vallavio.config.FeedsJsonMarshaller;
import sg.vallavio.config.GsonListJsonMarshaller;
import sg.vallavio.config.LastModifiedEpochData;
import sg.vallavio.config.LocalDateTimeDeserializer;
import sg.vallavio.config.NotificationChannel;
import sg.vallavio.config.PhotoAlbumJsonMarshaller;
import sg.vallavio.config.PlaylistItemJsonMarshaller;
import sg.vallavio.config.PlaylistJsonMarshaller;
import sg.vallavio.config.PlayoutHistoryItem;
import sg.vallavio.config.PlayoutHistoryMarshaller;
import sg.vallavio.config.PrayerInfoJsonMarshaller;
import sg.vallavio.config.ProgrammeJsonMarshaller;
import sg.vallavio.config.StationJsonMarshaller;
import sg.vallavio.config.UrlDeserializer;
import sg.vallavio.config.VideoPlaylistJsonMarshaller;
import sg.vallavio.config.calltoprayer.PrayerInfo;
import sg.vallavio.config.djs.DJ;
import sg.vallavio.config.events.Event;
import sg.vallavio.config.news.Feed;
import sg.vallavio.config.partnercontacts.PartnerContact;
import sg.vallavio.config.photos.PhotoAlbum;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.programmes.Programme;
import sg.vallavio.config.stations.Station;
import sg.vallavio.config.videos.VideoPlaylist;

/**
 * The main RadioactiveApiClient class for accessing Radioactive REST API
 * and deserializing the JSON data into POJOs, available to clients for use.
 *
 */
public class RadioactiveApiClient {

    /**
     * RadioactiveApi interface generates the necessary implementation for
     * accessing the Station REST API
     *
     */
    public interface RadioactiveApi {

        /**
         * Each path here starts with a slash, which Retrofit resolves against the host of the base
         * URL. Any path segment in the base URL is therefore dropped: with a base path of /api/,
         * this request goes to /products/{id} at the host root, not under /api/.
         */
        @GET("/products/{id}")
        Call<Product> getProduct(@Path("id") String productId);

        /**
         * With the RxJava call adapter, no request is made until the Observable is subscribed. A
         * non-2xx reply or a network failure arrives as onError, not as a RadioactiveApiException.
         */
        @GET("/products/{id}")
        Observable<Product> getProductObservable(@Path("id") String productId);

        @GET("/products/{id}/stations")
        Call<List<Station>> getStationsForProduct(@Path("id") String productId);

        @GET("/products/{id}/stations")
        Observable<List<Station>> getStationsForProductObservable(
            @Path("id") String productId);

        @GET("/products/{id}/feeds")
        Call<List<Feed>> getFeedsForProduct(@Path("id") String productId);

        @GET("/products/{id}/feeds")
        Observable<List<Feed>> getFeedsForProductObservable(
            @Path("id") String productId);

        @GET("/products/{id}/photoalbums")
        Call<List<PhotoAlbum>> getPhotoAlbumsForProduct(
            @Path("id") String productId);

        @GET("/stations/{id}/photoalbums")
        Call<List<PhotoAlbum>> getPhotoAlbumForStation(
            @Path("id") String stationId);

        @GET("/products/{id}/videoplaylists")
        Call<List<VideoPlaylist>> getVideoPlaylistsForProduct(
            @Path("id") String productId);

        @GET("/stations/{id}/videoplaylists")
        Call<List<VideoPlaylist>> getVideoPlaylistsForStation(
            @Path("id") String stationId);

        @GET("/stations/{id}/audioplaylists")
        Call<List<Playlist>> getPlaylistsForStation(@Path("id") String stationId);

        @GET("/products/{id}/audioplaylists")
        Call<List<Playlist>> getPlaylistsForProduct(@Path("id") String productId);

        @GET("/stations/{id}/programmes")
        Call<List<Programme>> getProgrammesForStation(@Path("id") String stationId);

        @GET("/stations/{id}/djs")
        Call<List<DJ>> getDjsForStation(@Path("id") String stationId);

        @GET("/products/{id}/events")
        Call<List<Event>> getEventsForProduct(@Path("id") String productId);

        @GET("/stations/{id}/events")
        Call<List<Event>> getEventsForStation(@Path("id") String stationId);

        @GET("/stations/{id}/feeds")
        Call<List<Feed>> getFeedsForStation(@Path("id") String stationId);

        @GET("/products/{id}/notificationchannels")
        Call<List<NotificationChannel>> getNotificationChannelsForProduct(
            @Path("id") String productId);

        @GET("/stations/{id}/notificationchannels")
        Call<List<NotificationChannel>> getNotificationChannelsForStation(
            @Path("id") String stationId);

        @GET("/products/{id}/partnercontacts")
        Call<List<PartnerContact>> getPartnerContactForProduct(
            @Path("id") String stationId);

        @GET("/stations/{id}/partnercontacts")
        Call<List<PartnerContact>> getPartnerContactForStation(
            @Path("id") String stationId);

        @GET("/stations/{id}/prayertimes")
        Call<List<PrayerInfo>> getPrayerInfosForStation(
            @Path("id") String stationId);

        /**
         * The limit argument is sent as the limit query parameter next to the org id in the path.
         * The synchronous and Observable variants hit the same endpoint.
         */
        @GET("/{org-id}/modified")
        Call<List<LastModifiedEpochData>> getLastModifiedEpochDataForOrg(
            @Path("org-id") String orgId,
            @Query("limit") int limit);

        /**
         * contentType and id are both substituted into the path, and language is sent as the lan
         * query parameter.
         */
        @GET("/{contentType}/{id}")
        <T> Call<List<T>> getContentTypeByIdAndLan(
            @Path("contentType") String contentType,
            @Path("id") String id,
            @Query("lan") String language);

        @GET("/{org-id}/modified")
        Observable<List<LastModifiedEpochData>> getLastModifiedEpochDataForOrgObs(
            @Path("org-id") String orgId,
            @Query("limit") int limit);

        @GET("/partnercontacts/{id}")
        Call<PartnerContact> getPartnerContactByIdAndLanguage(
            @Path("id") String productId,
            @Query("lan") String language);

    }

    /**
     * Gson deserializer for OblenoZones that is registered only on the Obleno adapter. It hands
     * the raw JSON to the project's own marshaller instead of Gson's reflective mapping.
     */
    private class OblenoZonesDeserializer
        implements
            JsonDeserializer<OblenoZones> {

        @Override
        public OblenoZones deserialize(JsonElement jsonElement, Type typeOfT,
                JsonDeserializationContext jsonDeserializationContext) {

            OblenoZonesJsonMarshaller marshaller = new OblenoZonesJsonMarshaller();
            // The JsonElement is serialized back to a JSON string because the marshaller takes
            // text, not a parsed tree. A new marshaller is created on every call.
            return marshaller.fromJson(jsonElement.toString());
        }
    }

    /**
     * Unlike the main API, the station id goes in the stationId query parameter rather than in the
     * path.
     */
    public interface RadioactiveSongsApi {

        @GET("/playouthistory")
        Call<List<PlayoutHistoryItem>> getPlayoutHistoryForStation(
            @Query("stationId") String stationId);

        @GET("/playouthistory")
        Observable<List<PlayoutHistoryItem>> getPlayoutHistoryForStationObservable(
            @Query("stationId") String stationId);
    }

    /**
     * The argument of each method is sent as the url query parameter. The v2 AOD endpoint returns
     * the same OblenoZones type as the plain configurations endpoint.
     */
    public interface RadioactiveOblenoApi {

        @GET("/configurations")
        Call<OblenoZones> getOblenoZones(@Query("url") String url);

        @GET("/configurations")
        Observable<OblenoZones> getOblenoZonesObservable(@Query("url") String url);

        @GET("/v2/aod/configurations")
        Call<OblenoZones> getAODOblenoZones(@Query("url") String url);

    }

    /**
     * All three are final and set by either constructor. The filtering methods below call them
     * directly.
     */
    private final RadioactiveApi api;
    private final RadioactiveOblenoApi oblenoApi;
    private final RadioactiveSongsApi songsApi;

    /**
     * NullIfInvalid holds no state, so one shared instance serves every call. The other filter
     * types used per call below are created fresh each time instead of being kept here.
     */
    private ValidItemsFilter<Station> validStationsFilter = new ValidItemsFilter<Station>();
    private NullIfInvalid<Product> validProductFilter = new NullIfInvalid<Product>();
    private NullIfInvalid<OblenoZones> validOblenoZonesFilter = new NullIfInvalid<OblenoZones>();
    private ValidItemsFilter<Feed> validFeedsFilter = new ValidItemsFilter<Feed>();
    private ValidItemsFilter<PlayoutHistoryItem> validPlayoutHistoryItemFilter = new ValidItemsFilter<PlayoutHistoryItem>();

    /**
     * Each service gets its own Retrofit instance and Gson setup. Only the Obleno adapter adds
     * the OblenoZones deserializer, and the other two add the LocalDateTime one.
     */
    public RadioactiveApiClient(URL apiRoot,
                                URL oblenoRoot,
                                URL songsRoot,
                                Context context) {
        // The main API gets LocalDateTime parsing on top of the common list deserializers.
        api = createRestAdapter(apiRoot, context,
            new Pair<Type, JsonDeserializer>(
                LocalDateTime.class, new LocalDateTimeDeserializer())).create(RadioactiveApi.class);

        // The Obleno adapter gets the OblenoZones deserializer and no LocalDateTime deserializer.
        oblenoApi = createRestAdapter(oblenoRoot, context, new Pair<Type, JsonDeserializer>(
            OblenoZones.class, new OblenoZonesDeserializer()))
            .create(RadioactiveOblenoApi.class);

        // The songs adapter is configured like the main API, with the LocalDateTime deserializer.
        songsApi = createRestAdapter(songsRoot, context,
            new Pair<Type, JsonDeserializer>(LocalDateTime.class, new LocalDateTimeDeserializer()))
            .create(RadioactiveSongsApi.class);
    }

    /**
     * Creates a client around the given API implementations.
     */
    public RadioactiveApiClient(RadioactiveApi api,
                                RadioactiveOblenoApi oblenoApi,
                                RadioactiveSongsApi songsApi) {
        // The given implementations are used as they are, with no Retrofit or Gson setup. The
        // filter fields are still initialized, because field initializers run for this constructor
        // too.
        this.api = api;
        this.oblenoApi = oblenoApi;
        this.songsApi = songsApi;
    }

    /**
     * A new list is built on every call. This matters because createRestAdapter appends its own
     * deserializers with addAll, and a shared list would carry one service's deserializers into
     * the next adapter.
     */
    private List<Pair<Type, JsonDeserializer>> commonListDeserializers() {
        List<Pair<Type, JsonDeserializer>> listDeserializers = new ArrayList<Pair<Type, JsonDeserializer>>();
        registerGsonListMarshaller(listDeserializers,
            new EventJsonMarshaller());
        registerGsonListMarshaller(listDeserializers, new DJsJsonMarshaller());
        registerGsonListMarshaller(listDeserializers, new FeedsJsonMarshaller());
        registerGsonListMarshaller(listDeserializers,
            new PhotoAlbumJsonMarshaller());
        registerGsonListMarshaller(listDeserializers,
            new PlaylistJsonMarshaller());
        registerGsonListMarshaller(listDeserializers,
            new PlaylistItemJsonMarshaller());
        registerGsonListMarshaller(listDeserializers,
            new PlayoutHistoryMarshaller());
        registerGsonListMarshaller(listDeserializers,
            new ProgrammeJsonMarshaller());
        registerGsonListMarshaller(listDeserializers,
            new StationJsonMarshaller());
        registerGsonListMarshaller(listDeserializers,
            new VideoPlaylistJsonMarshaller());
        registerGsonListMarshaller(listDeserializers,
            new PrayerInfoJsonMarshaller());
        return listDeserializers;
    }

    private void registerGsonListMarshaller(
        List<Pair<Type, JsonDeserializer>> listDeserializers,
        GsonListJsonMarshaller marshaller) {
        // The raw Pair pairs each marshaller's own getType() result with the marshaller as its
        // deserializer, so Gson routes that type to it.
        listDeserializers.add(new Pair(
            marshaller.getType(), marshaller));
    }

    /**
     * Takes the common list marshallers plus the varargs pairs. With the first constructor, each
     * of the three adapters passes exactly one extra pair.
     */
    private Retrofit createRestAdapter(URL serviceUrl, Context context, Pair<Type, JsonDeserializer>... deserializers) {
        // The URL deserializer is registered first and is present on all three adapters.
        GsonBuilder gsonBuilder = new GsonBuilder().registerTypeAdapter(URL.class, new UrlDeserializer());
        List<Pair<Type, JsonDeserializer>> listDeserializers = commonListDeserializers();
        // The service-specific pairs are appended after the common ones, and each pair is
        // registered in that order.
        listDeserializers.addAll(Arrays.asList(deserializers));
        for (Pair<Type, JsonDeserializer> pair : listDeserializers) {
            gsonBuilder = gsonBuilder.registerTypeAdapter(pair.first, pair.second);
        }
        // Delegates to the overload that builds the HTTP client and the Retrofit instance from the
        // finished Gson.
        return createRestAdapter(serviceUrl, context, gsonBuilder.create());
    }

    private Retrofit createRestAdapter(URL serviceUrl, Context context, Gson gson) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // 10 * 1024 * 1024 = 10,485,760 bytes, a 10 MiB HTTP cache in the app's cache directory.
        // Each adapter builds its own Cache object on that same directory.
        Cache cache =
            new Cache(context.getCacheDir(), 10 * 1024 * 1024);

        // Both the connect timeout and the read timeout are 30 seconds. Exceeding either surfaces
        // as an IOException from execute(), which the public methods rethrow as
        // RadioactiveApiException.
        OkHttpClient okHttpClient =
            builder.cache(cache).readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS).build();

        Retrofit.Builder restAdapterBuilder =
            new Retrofit.Builder();
        // Retrofit requires the base URL string to end with a slash and rejects it otherwise when
        // the adapter is built. The RxJava call adapter factory is what allows the Observable
        // return types in the interfaces.
        return restAdapterBuilder.baseUrl(serviceUrl.toString()).addConverterFactory(
            GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).
            client(okHttpClient).build();
    }

    /**
     * Lombok's SneakyThrows lets the RadioactiveApiException thrown below leave the method without
     * a throws clause. Callers therefore get no compile-time reminder to handle it.
     */
    @SneakyThrows
    public OblenoZones getOblenoZones(String productId) {
        try {
            // The product id is sent as the url query parameter. A null body or an invalid
            // OblenoZones comes back as null from this method, not as an exception.
            return this.validOblenoZonesFilter.call(getObjectFromCall(oblenoApi
                .getOblenoZones(productId)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    @SneakyThrows
    public OblenoZones getAODOblenoZones(String productId) {
        try {
            // Follows the same path as getOblenoZones, but against the v2 AOD configurations
            // endpoint.
            return this.validOblenoZonesFilter.call(getObjectFromCall(oblenoApi
                .getAODOblenoZones(productId)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    public Observable<OblenoZones> getOblenoZonesObservable(String productId) {
        // The filter is applied to each emitted value, so an invalid configuration is emitted as
        // null instead of ending the stream.
        return oblenoApi
            .getOblenoZonesObservable(productId)
            .map(this.validOblenoZonesFilter);
    }

    public List<DJ> getDJsForStation(String id)
        throws RadioactiveApiException {
        try {
            // A new ValidItemsFilter is created on every call. The fetched list is handed to it,
            // and its result is what the caller receives.
            return new ValidItemsFilter<DJ>().call(getObjectFromCall(api
                .getDjsForStation(id)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    public List<Event> getEventsForProduct(String id)
        throws RadioactiveApiException {
        try {
            return new ValidItemsFilter<Event>().call(getObjectFromCall(api
                .getEventsForProduct(id)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    public List<Event> getEventsForStation(String id)
        throws RadioactiveApiException {
        try {
            return new ValidItemsFilter<Event>().call(getObjectFromCall(api
                .getEventsForStation(id)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    public List<Feed> getFeedsForProduct(String id) throws RadioactiveApiException {
        try {
            // Shares the validFeedsFilter field with getFeedsForStation and the Observable
            // variant, so all feed lookups go through the same filter instance.
            return this.validFeedsFilter.call(getObjectFromCall(api.getFeedsForProduct(id)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    public Observable<List<Feed>> getFeedsForProductObservable(String id) {
        // Request errors reach the subscriber through onError and are not wrapped in
        // RadioactiveApiException.
        return api.getFeedsForProductObservable(id).map(this.validFeedsFilter);
    }

    public List<Feed> getFeedsForStation(String id)
        throws RadioactiveApiException {
        try {
            return this.validFeedsFilter.call(getObjectFromCall(api.getFeedsForStation(id)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    public List<LastModifiedEpochData> getLastModifiedEpochDataForOrg(String orgId, int limit)
        throws RadioactiveApiException {
        try {
            return new ValidItemsFilter<LastModifiedEpochData>().call(getObjectFromCall(api
                .getLastModifiedEpochDataForOrg(orgId, limit)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    public Observable<List<LastModifiedEpochData>> getLastModifiedEpochDataForOrgObs(String orgId, int limit) {
        // A new filter is built when the Observable is created, not once for each emission.
        return api.getLastModifiedEpochDataForOrgObs(orgId, limit).map(new ValidItemsFilter<LastModifiedEpochData>());
    }

    public List<NotificationChannel> getNotificationChannelsForProduct(
        String id) throws RadioactiveApiException {
        try {
            return new ValidItemsFilter<NotificationChannel>().call(getObjectFromCall(api
                .getNotificationChannelsForProduct(id)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    public List<NotificationChannel> getNotificationChannelsForStation(
        String id) throws RadioactiveApiException {
        try {
            return new ValidItemsFilter<NotificationChannel>().call(getObjectFromCall(api
                .getNotificationChannelsForStation(id)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    public PartnerContact getPartnerContactByIdAndLanguage(String id, String language) throws RadioactiveApiException {
        try {
            // Returns a single object, not a list. If the body is null or isValid() is false,
            // NullIfInvalid turns it into a null return. For example, a reply whose contact fails
            // isValid() yields null, not an exception.
            return new NullIfInvalid<PartnerContact>().call(getObjectFromCall(api.getPartnerContactByIdAndLanguage(id, language)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    public List<PartnerContact> getPartnerContactForProduct(String id)
        throws RadioactiveApiException {
        try {
            return new ValidItemsFilter<PartnerContact>().call(getObjectFromCall(api
                .getPartnerContactForProduct(id)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    public List<PartnerContact> getPartnerContactForStation(String id)
        throws RadioactiveApiException {
        try {
            return new ValidItemsFilter<PartnerContact>().call(getObjectFromCall(api
                .getPartnerContactForStation(id)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    public List<PhotoAlbum> getPhotoAlbumsForProduct(String productId)
        throws RadioactiveApiException {
        try {
            return new ValidItemsFilter<PhotoAlbum>().call(getObjectFromCall(api
                .getPhotoAlbumsForProduct(productId)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    public List<PhotoAlbum> getPhotoAlbumsForStation(String id)
        throws RadioactiveApiException {
        try {
            return new ValidItemsFilter<PhotoAlbum>().call(getObjectFromCall(api
                .getPhotoAlbumForStation(id)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    public List<Playlist> getPlaylistForProduct(String productId) throws RadioactiveApiException {
        try {
            return new ValidItemsFilter<Playlist>().call(getObjectFromCall(api.getPlaylistsForProduct(productId)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    public List<Playlist> getPlaylistForStation(String productId) throws RadioactiveApiException {
        try {
            return new ValidItemsFilter<Playlist>().call(getObjectFromCall(api.getPlaylistsForStation(productId)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    public List<PlayoutHistoryItem> getPlayoutHistoryForStation(String id) throws RadioactiveApiException {
        try {
            // Goes to the songs service, not the main API, so it uses that adapter's Gson and base
            // URL.
            return new ValidItemsFilter<PlayoutHistoryItem>().call(getObjectFromCall(songsApi.getPlayoutHistoryForStation(id)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    public Observable<List<PlayoutHistoryItem>> getPlayoutHistoryForStationObservable(String id) {
        // Uses the shared validPlayoutHistoryItemFilter field, whereas the synchronous variant
        // above builds a new filter each time.
        return songsApi.getPlayoutHistoryForStationObservable(id).map(this.validPlayoutHistoryItemFilter);
    }

    /**
     * Returns the valid {@link PrayerInfo} entries for
     * the given {@code stationId}.
     *
     * @param stationId a string representing the station ID
     * @return a list containing the corresponding {@link PrayerInfo}
     */
    @SneakyThrows
    public List<PrayerInfo> getPrayerInfoForStation(String stationId) {
        try {
            // Although SneakyThrows is present, IOException is still caught and wrapped here. A
            // failed request therefore surfaces as RadioactiveApiException, like in the other
            // methods.
            return new ValidItemsFilter<PrayerInfo>().call(getObjectFromCall(api
                .getPrayerInfosForStation(stationId)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    public Product getProduct(String productId) throws RadioactiveApiException {
        try {
            // Example trace: a reply whose body is null, or a Product whose isValid() is false,
            // leads this method to return null. An IOException becomes a RadioactiveApiException.
            return this.validProductFilter.call(getObjectFromCall(api
                .getProduct(productId)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    public Observable<Product> getProductObservable(String productId) {

        return api.getProductObservable(productId).map(this.validProductFilter);
    }

    public List<Programme> getProgrammesForStation(String id)
        throws RadioactiveApiException {
        try {
            return new ValidItemsFilter<Programme>().call(getObjectFromCall(api
                .getProgrammesForStation(id)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    /**
     * Only use this if absolutely necessary: This method
     * will bypass the validation of the api's contents.
     *
     * @return the raw API
     */
    public RadioactiveApi getRawApi() {
        // Exposes only the main API. The Obleno and songs interfaces have no raw accessor, and
        // calls made through this object skip every filter in this class.
        return api;
    }

    public List<Station> getStationsForProduct(String productId) throws RadioactiveApiException {
        try {
            return this.validStationsFilter.call(getObjectFromCall(api
                .getStationsForProduct(productId)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    public Observable<List<Station>> getStationsForProductObservable(String productId) {

        // The validStationsFilter field is reused for every emission and for the synchronous
        // getStationsForProduct.
        return api.getStationsForProductObservable(productId).map(this.validStationsFilter);
    }

    public List<VideoPlaylist> getVideoPlaylistForProduct(String productId)
        throws RadioactiveApiException {
        try {
            return new ValidItemsFilter<VideoPlaylist>().call(getObjectFromCall(api
                .getVideoPlaylistsForProduct(productId)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    public List<VideoPlaylist> getVideoPlaylistForStation(String productId)
        throws RadioactiveApiException {
        try {
            return new ValidItemsFilter<VideoPlaylist>().call(getObjectFromCall(api
                .getVideoPlaylistsForStation(productId)));
        } catch (IOException e) {
            throw new RadioactiveApiException(e);
        }
    }

    /**
     * This is the one synchronous execution path shared by every non-Observable method. It blocks
     * the calling thread until the response arrives or a timeout fires.
     */
    private <T> T getObjectFromCall(Call<T> call) throws IOException, RadioactiveApiException {
        // A null Call can come from an API implementation passed to the second constructor. It is
        // reported as RadioactiveApiException before any network work is done.
        if (call == null) {
            throw new RadioactiveApiException("Call item cannot be null");
        }
        // Executing a clone leaves the passed Call itself unexecuted, so the caller's Call object
        // can still be run again afterwards.
        Response<T> response = call.clone().execute();
        if (response == null) {
            throw new RadioactiveApiException("Call item response cannot be null");
        }

        // Retrofit's body() is null for non-2xx responses, so an HTTP error status does not throw
        // here. It reaches the filters as null, and NullIfInvalid turns that null into a null
        // result.
        return response.body();
    }

}
