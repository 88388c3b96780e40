/*
 * Static RxJava helpers that combine content streams with the selected-item stream. Most use
 * combineLatest, so a result appears only once every source has produced a value and is rebuilt
 * whenever any source emits again. Partner contacts are merged from the station and product
 * entries of a map, with per-language replacements. Contact info picks the selected station's
 * details and logo, borrowing the product's messaging where needed, and otherwise falls back to
 * the product. A media source's load errors become an error on a subject, and a station list is
 * reduced to the selected station.
 */
package sg.vallavio.laylio2.utils;

import android.os.Handler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

import sg.vallavio.ObservableOps;
import sg.vallavio.PairUp;
import sg.vallavio.Tuple2;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.config.Image;
import sg.vallavio.config.contact.Contact;
import sg.vallavio.config.partnercontacts.PartnerContact;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.ContactUsInfo;
import sg.vallavio.laylio2.contentFragments.CombineContentWithProductAndSelectedStation;
import sg.vallavio.utils.ImageFinder;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

public class CommonObservableOps {

    /**
     * Combines the partner contacts of the selected station and of the product into one list,
     * replacing each contact with its localised version for the current language when one exists.
     */
    public static Observable<List<PartnerContact>> createPartnerContentWithLanguageObs(final String productID, Observable<Map<String, List<PartnerContact>>> contentWithLocalizationObs, Observable<SelectedItem> selectedItemObs) {
        // The language is read once when the observable is built, so later emissions keep using
        // that language even if the default locale changes.
        final String currentLanguage = Locale.getDefault().getLanguage();

        return Observable.combineLatest(contentWithLocalizationObs, selectedItemObs, new Func2<Map<String, List<PartnerContact>>, SelectedItem, List<PartnerContact>>() {
            @Override
            public List<PartnerContact> call(Map<String, List<PartnerContact>> contactsById, SelectedItem selectedItem) {

                final String selectedStationID = selectedItem.getSelectedStationId();
                final List<PartnerContact> contactsToDisplay = new ArrayList<>();

                // Station contacts come first in the result, then product contacts; a station id
                // with no entry in the map contributes nothing.
                if (contactsById.containsKey(selectedStationID)) {
                    List<PartnerContact> partnerContacts = contactsById.get(selectedStationID);

                    for (PartnerContact partnerContact : partnerContacts) {
                        //Check station localization.
                        String localisedKey = partnerContact.getId() + currentLanguage;
                        // The localised key is the contact id followed by the language code, e.g.
                        // id "c1" and language "fr" give "c1fr"; when that key exists its whole
                        // list replaces the single contact, which can add several entries or none.
                        if (contactsById.containsKey(localisedKey)) {
                            //Add all localised contacts.
                            contactsToDisplay.addAll(contactsById.get(localisedKey));
                        } else {
                            contactsToDisplay.add(partnerContact);
                        }
                    }
                }

                //Check product.
                if (contactsById.containsKey(productID)) {
                    // Product contacts go through the same localisation swap, and nothing removes
                    // duplicates, so a contact listed under both ids appears twice.
                    List<PartnerContact> partnerContacts = contactsById.get(productID);

                    for (PartnerContact partnerContact : partnerContacts) {
                        String localisedKey = partnerContact.getId() + currentLanguage;
                        if (contactsById.containsKey(localisedKey)) {
                            //Add all localised contacts.
                            contactsToDisplay.addAll(contactsById.get(localisedKey));
                        } else {
                            contactsToDisplay.add(partnerContact);
                        }
                    }
                }

                // An empty list is emitted when neither the station id nor the product id is in
                // the map.
                return contactsToDisplay;
            }
        });
    }


    /**
     * Emits contact details for the selected station when it has usable contact data, and
     * otherwise for the product.
     */
    public static Observable<ContactUsInfo> getContactUsInfoObservable(Observable<Tuple2<Product, List<Station>>> productAndStations, Observable<SelectedItem> selectedItems) {
         return Observable.combineLatest(productAndStations, selectedItems, new Func2<Tuple2<Product, List<Station>>, SelectedItem, ContactUsInfo>() {
            @Override
            public ContactUsInfo call(Tuple2<Product, List<Station>> productAndStationTuple, SelectedItem selectedItem) {
                final String stationId = selectedItem.getSelectedStationId();
                Product p = productAndStationTuple.getA();
                // Stations are matched by id; a matching station whose contact is null or empty is
                // skipped, so the loop moves on and can end in the product fallback.
                for (Station s : productAndStationTuple.getB()) {
                    if (s.getId().equals(stationId)) {
                        ImageFinder stationLogo = new ImageFinder(s.getLogos());
                        int supportedHeight = 600;
                        // Fall back to a smaller logo height when no 750x600 logo exists.
                        if (stationLogo.findImage(750, supportedHeight) == null) {
                            supportedHeight = 422;
                        }
                        // If neither size exists this is null, and the contact gets no logo.
                        Image iLogoSelected = stationLogo.findImage(750, supportedHeight);
                        if (s.getContact() == null || s.getContact().isEmpty()) {
                            continue;
                        }
                        // A station with its own messaging entries is returned as is; when it has
                        // none and the product contact is null, neither branch returns and the
                        // loop continues.
                        if (s.getContact().getMessaging() != null && !s.getContact().getMessaging().isEmpty()) {
                            return new ContactUsInfo(iLogoSelected != null ? iLogoSelected.getUrl() : null, s.getId(), s.getName(), s.getDescription(), s.getContact(), s.getFacebook());
                            // if station contact for messaging is empty but the product contact is not, combine with product messaging
                        } else if (p.getContact() != null) {

                            // The merged contact keeps the station's address, email, phone, SMS
                            // and website and takes only the messaging list from the product.
                            Contact newContact = new Contact(s.getContact().getAddress(), s.getContact().getEmail(), s.getContact().getTel(), s.getContact().getSms(),
                                    s.getContact().getWebsite(), p.getContact().getMessaging());
                            return new ContactUsInfo(iLogoSelected != null ? iLogoSelected.getUrl() : null, s.getId(), s.getName(), s.getDescription(), newContact, s.getFacebook());
                        }
                    }
                }
                // The product fallback asks for a 382x136 logo and passes null for the Facebook
                // value.
                ImageFinder productLogo = new ImageFinder(p.getLogos());
                return new ContactUsInfo(productLogo.findImage(382, 136).getUrl(), p.getId(), p.getName(), p.getDescription(), p.getContact(), null);
            }
        });

    }

    /**
     * Returns a subject that ends with onError carrying the IOException when the media source
     * reports a load error; every other callback only runs the interface default, so no items are
     * emitted.
     */
    public static Observable<String> getMediaSourceEventObs(MediaSource mediaSource) {
        final PublishSubject mediaSourceError = PublishSubject.create();
        // new Handler() binds the callbacks to the calling thread's Looper, so this must be called
        // on a thread that has one.
        mediaSource.addEventListener(new Handler(), new MediaSourceEventListener() {
            @Override
            public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
                MediaSourceEventListener.super.onDownstreamFormatChanged(windowIndex, mediaPeriodId, mediaLoadData);
            }

            @Override
            public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                MediaSourceEventListener.super.onLoadCanceled(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
            }

            @Override
            public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                MediaSourceEventListener.super.onLoadCompleted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
            }

            @Override
            public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                // Every reported load error terminates the stream, whether or not wasCanceled is
                // set.
                mediaSourceError.onError(error);
            }

            @Override
            public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                MediaSourceEventListener.super.onLoadStarted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
            }

            @Override
            public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
                MediaSourceEventListener.super.onUpstreamDiscarded(windowIndex, mediaPeriodId, mediaLoadData);
            }
        });
        return mediaSourceError;
    }

    /**
     * Emits the station whose id equals the selected station id, re-evaluated whenever the list or
     * the selection changes.
     */
    public static Observable<Station> getSelectedStationObservable(Observable<List<Station>> stationsObs, Observable<SelectedItem> selectedItemObs) {
        return Observable.combineLatest(stationsObs, selectedItemObs, new PairUp()).map(new Func1<Tuple2<List<Station>, SelectedItem>, Station>() {
            @Override
            public Station call(Tuple2<List<Station>, SelectedItem> tuple2) {
                for (Station s : tuple2.getA()) {
                    if (s.getId().equals(tuple2.getB().getSelectedStationId())) {
                        return s;
                    }
                }
                // With no matching station the map emits null, so subscribers receive a null
                // Station.
                return null;
            }

        });

    }

    /**
     * Combines a map of content keyed by product/station id with the selected item
     * into a single list of content.
     */
    public static <T> Observable<List<T>> toSingleListContentObs(final String productID, Observable<Map<String, List<T>>> contentObs, Observable<SelectedItem> selectedItemObs) {
        // Pairs content and selection through ObservableOps.mergeWithLatest instead of
        // combineLatest, then reduces each pair with the same combiner that
        // CombinedProductAndStationObservables uses.
        return ObservableOps.mergeWithLatest(contentObs, selectedItemObs)
                .map(new CombineContentWithProductAndSelectedStation<T>(productID));
    }
}
