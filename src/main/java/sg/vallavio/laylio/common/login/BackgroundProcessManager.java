/*
 * Exposes reactive streams of product, stations, user profiles and Obleno zones for one product
 * and content authority, and starts the background sync machinery that feeds them. The constructor
 * builds each stream once through the given LoaderManager, and the getters hand out those same
 * instances, so every caller subscribes to a shared stream. initSync registers a sync account on
 * the authority, then starts the manual sync service and the app state monitoring service, passing
 * endpoints and ids as intent extras. Helper methods check network and location availability,
 * request the location permission, and save the last known network location to default shared
 * preferences.
 */
package sg.vallavio.laylio.common.login;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

import sg.vallavio.ObservableOps;
import sg.vallavio.Tuple2;
import sg.vallavio.adwizz.OblenoConfiguration;
import sg.vallavio.common.data.OblenoZones;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.common.data.UserProfile;
import sg.vallavio.config.listeners.OblenoObservable;
import sg.vallavio.config.listeners.ProductObservable;
import sg.vallavio.config.listeners.StationsObservable;
import sg.vallavio.config.listeners.UserProfileObservable;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio.common.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio.common.sync.AppStateSyncService;
import sg.vallavio.laylio.common.sync.ManualSyncService;

public class BackgroundProcessManager {

    private Context context;
    private Observable<Product> productObservable;
    private Observable<List<Station>> stationsObservable;
    private Observable<Map<String, UserProfile>> userProfileObservable;
    private Observable<Map<String, OblenoZones>> oblenoZonesObservable;
    /**
     * orgId, productId and authority are fixed at construction and are copied into the sync
     * service intents and the content provider queries.
     */
    private String orgId;
    private String productId;
    private String authority;
    /**
     * Holds the default shared preferences for the context given at construction.
     */
    private SharedPreferences sharedPrefs;

    public BackgroundProcessManager(Context context, String productId, String authority, String orgId, LoaderManager loaderManager) {
        this.context = context;
        this.productId = productId;
        this.authority = authority;
        this.orgId = orgId;
        // The streams are built before anything else can run, so the getters never return null
        // once the constructor has returned.
        initObservables(context, productId, authority, loaderManager);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Product and stations are filtered by productId as parent id, while user profiles and Obleno
     * zones are read without a product filter and come back as maps keyed by string.
     */
    private void initObservables(Context context, String productId, String authority, LoaderManager loaderManager) {
        productObservable = new ProductObservable(authority).selectByParentId(productId, context, loaderManager);
        stationsObservable = new StationsObservable(authority).selectByParentId(productId, context, loaderManager);
        userProfileObservable = new UserProfileObservable(authority).create(context, loaderManager);
        oblenoZonesObservable = new OblenoObservable(authority).create(context, loaderManager);
    }

    //Trigger sync using Android SDK
    private void setupAutoSync(Context context, String accountName, String accountType, long frequency) {
        // Any exception from account creation or sync setup is swallowed, so initSync still goes
        // on to start both services.
        try{
            Account account = new Account(accountName, accountType);
            AccountManager accountManager = (AccountManager)context.getSystemService(Context.ACCOUNT_SERVICE);
            // The account gets no password and no user data; if it already exists this call
            // returns false and the sync settings below are still applied.
            accountManager.addAccountExplicitly(account, null, null);
            ContentResolver.setSyncAutomatically(account, authority, true);
            ContentResolver.setIsSyncable(account, authority, 1);
            // The periodic sync interval is in seconds, so a frequency of 3600 asks for roughly
            // hourly syncs on this authority with no extras.
            ContentResolver.addPeriodicSync(account, authority, Bundle.EMPTY, frequency);
        }catch(Exception e){
        }
    }

    /**
     * The service reads the authority, account name, account type and the maintain process flag
     * back from these extra keys, so the key strings must match on both sides.
     */
    private void startApplicationStateMonitoring(Context context, String accountName, String accountType, boolean isMaintainProcess) {
        Intent serviceIntent = new Intent(context, AppStateSyncService.class);
        serviceIntent.putExtra("sync.authority.contentproviders", authority);
        serviceIntent.putExtra("sync.account.name", accountName);
        serviceIntent.putExtra("sync.account.type", accountType);
        serviceIntent.putExtra("sync.maintain.process", isMaintainProcess);
        context.startService(serviceIntent);
    }

    /**
     * The manual_sync action and the extras below carry the three endpoints, the product,
     * authority and org ids, and the URL domain mapping array to the sync service.
     */
    private void startManualSyncService(Context context, String appEndpoint, String obleNoEnpoint, String songEndpoint, String[] domainSipMap) {
        Intent serviceIntent = new Intent(context, ManualSyncService.class);
        serviceIntent.setAction("manual_sync");
        serviceIntent.putExtra("radioactive_endpoint", appEndpoint);
        serviceIntent.putExtra("obleno_endpoint", obleNoEnpoint);
        serviceIntent.putExtra("songs_endpoint", songEndpoint);
        serviceIntent.putExtra("product_id", productId);
        serviceIntent.putExtra("authority", authority);
        serviceIntent.putExtra("org_id", orgId);
        serviceIntent.putExtra("url_domain_mappings", domainSipMap);
        context.startService(serviceIntent);
    }

    public Observable<Map<String, OblenoZones>> getOblenoZonesObservable() {
        return oblenoZonesObservable;
    }

    public Observable<Product> getProductObservable() {
        return productObservable;
    }

    /**
     * selectedItemId, latitude, longitude and oblenoZoneId are passed through unchanged; the
     * stored streams built in the constructor are the inputs being combined.
     */
    public Observable<Tuple2<Tuple2<List<Station>, SelectedItem>, OblenoConfiguration>> getStationWithOblenoObservable(String selectedItemId, Observable<SelectedItem> observableSelectedItem, double latitude, double longitude, String oblenoZoneId) {
        // Joins the product, stations, user profile and Obleno zone streams with the chosen item
        // and position into one stream.
        return ObservableOps.toStationsWithObleno(context, productId, observableSelectedItem, selectedItemId, latitude, longitude, productObservable, stationsObservable, userProfileObservable, oblenoZonesObservable, oblenoZoneId);
    }

    public Observable<List<Station>> getStationsObservable() {
        return stationsObservable;
    }

    public Observable<Map<String, UserProfile>> getUserProfileObservable() {
        return userProfileObservable;
    }

    /**
     * Order of calls: the account and periodic sync are set up first, then an immediate manual
     * sync is started, then app state monitoring begins.
     */
    public void initSync(String accountName, String accountType, String appEndpoint, String obleNoEnpoint, String songEndpoint, long frequency, boolean isMaintainProcess, String[] domainSipMap) {
        setupAutoSync(context, accountName, accountType, frequency);
        startManualSyncService(context, appEndpoint, obleNoEnpoint, songEndpoint, domainSipMap);
        startApplicationStateMonitoring(context, accountName, accountType, isMaintainProcess);
    }

    public boolean isConnectedToNetWork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Returns true when the system reports any active network and false when it reports none.
        return activeNetwork != null;
    }

    public boolean isLocationServiceAvailable() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is checked; GPS being on or off does not affect the result.
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void requestLocationPermission(Activity activity, String prompt) {
        // Runtime permissions exist only from API 23; on older versions nothing is done here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request happens whenever the permission is missing; the prompt shows only when a
            // rationale is due. Request code 1 is what the activity's permission result callback receives.
            if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                if (activity.shouldShowRequestPermissionRationale(
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Show a message explaining why the location is needed, then ask for it
                    Toast toast = Toast.makeText(activity, prompt, Toast.LENGTH_LONG);
                    toast.show();
                }
                activity.requestPermissions(new String[]
                        {Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }
    }

    /**
     * Does nothing without the fine location permission, and does nothing when the network
     * provider has no last known fix.
     */
    public void storeCurrentLocationToPref() {
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            // Coordinates are stored as strings, so a latitude of 1.3521 becomes "1.3521" and
            // readers of shared_latitude and shared_longitude must parse them back to double.
            editor.putString("shared_latitude", String.valueOf(location.getLatitude())).apply();
            editor.putString("shared_longitude", String.valueOf(location.getLongitude())).apply();
        }
    }

    /**
     * The returned Subscription is the caller's to unsubscribe; until then each new user profile
     * map emitted by the stream reaches onNext.
     */
    public Subscription updateUserProfile() {
        // distinctUntilChanged drops a map equal to the previous emission, so reloads that produce
        // identical profiles are not handled twice.
        return userProfileObservable
            .distinctUntilChanged()
            .subscribe(new CrashlyticsLoggingSubscriber<Map<String, UserProfile>>() {
                @Override
                public void onNext(Map<String, UserProfile> userProfiles) {
                    // The profile map is looked up with the product id as key; maps without that
                    // key are ignored.
                    if(userProfiles.containsKey(BackgroundProcessManager.this.productId)) {
                        UserProfile userProfile = userProfiles.get(BackgroundProcessManager.this.productId);
                        // The key may be present with a null value, in which case an empty id is
                        // used instead of calling getId on null.
                        String id = userProfile == null ? "" : userProfile.getId();
                        UserProfile updatedProfile = new UserProfile(
                                id, "firstName", "lastName", UserProfile.Gender.UNKNOWN,
                                null
                        );
                    }
                }
            });
    }
}
