/*
 * Looks up the device's country code from an IP geolocation web service and publishes it to
 * observers. fetchCurrentCountryCode pushes a trigger into a PublishSubject. The subscription made
 * in the constructor handles each trigger on a new thread by running a blocking HTTP request and
 * emitting the parsed code into a BehaviorSubject. getCurrentRegionObservable exposes that
 * subject, which hands the latest code to new subscribers and drops consecutive repeats.
 */
package sg.vallavio.laylio.common.utils;

import okhttp3.ResponseBody;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import sg.vallavio.service.RadioactiveServiceClient.LoggingSubscriber;

public class CountryCodeFetcher {

    private static final String REGION_CHECKER_API = "http://ip-api.com/json";
    private static final String COUNTRY_CODE_KEY = "countryCode";
    /**
     * Carries fetch requests only; a true value starts a request, and false is ignored by the
     * subscriber.
     */
    private PublishSubject<Boolean> fetchCountryCodeSubject;
    /**
     * Holds the last emitted code, or an empty string after a failed lookup.
     */
    private BehaviorSubject<String> currentCountryCodeObs;
    private Subscription subscription;

    public CountryCodeFetcher() {
        fetchCountryCodeSubject = PublishSubject.create();
        currentCountryCodeObs = BehaviorSubject.create();
        subscribeToFetchCodeSubject();
    }

    private void subscribeToFetchCodeSubject() {
        // The null check keeps a single subscription, so each trigger causes at most one request.
        if (subscription == null) {
            subscription = fetchCountryCodeSubject
                    .observeOn(Schedulers.newThread())
                    .subscribe(new LoggingSubscriber<Boolean>() {
                @Override
                public void onNext(Boolean shouldFetch) {
                    if (shouldFetch) {
                        OkHttpClient countryCodeClient = new OkHttpClient();
                        ResponseBody response = null;
                        try {
                            Request apiRequest = new Request.Builder()
                                    .url(REGION_CHECKER_API)
                                    .build();
                            response = countryCodeClient.newCall(apiRequest).execute().body();
                            if (response != null) {
                                JSONObject jsonObj = new JSONObject(response.string());
                                // A response without the countryCode key emits nothing, so
                                // observers keep the previous value.
                                if (jsonObj.has(COUNTRY_CODE_KEY)) {
                                    currentCountryCodeObs.onNext(jsonObj.optString(COUNTRY_CODE_KEY));
                                }
                            } else {
                                // An empty string signals failure: a missing body here, or any
                                // exception from the request or JSON parsing below.
                                currentCountryCodeObs.onNext("");
                            }
                        } catch (Exception e) {
                            currentCountryCodeObs.onNext("");
                        } finally {
                            // The body is closed whether parsing succeeded or threw.
                            if (response != null) {
                                response.close();
                            }
                        }
                    }
                }
            });
        }
    }

    public void fetchCurrentCountryCode() {
        fetchCountryCodeSubject.onNext(true);
    }

    public Observable<String> getCurrentRegionObservable() {
        // distinctUntilChanged suppresses a repeated lookup that returns the same code, including
        // back-to-back empty failures.
        return currentCountryCodeObs.distinctUntilChanged();
    }
}
