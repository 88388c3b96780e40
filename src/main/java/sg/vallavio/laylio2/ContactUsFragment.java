/*
 * Shows contact details for the currently selected product or station, and turns button taps into
 * email, call, message, web and Facebook intents. onCreateView binds the views and builds the
 * click streams. onResume then takes the product, station, banner-ad and selection streams from
 * the host Laylio2MainActivity and subscribes to them. One derived ContactUsInfo stream drives the
 * labels, the button visibility and the data every click handler uses. Landing and detail views
 * are tracked only after the fragment has stayed visible for the configured delay, which
 * setUserVisibleHint signals through isTrackingSubject.
 */
package sg.vallavio.laylio2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.squareup.picasso.Picasso;

import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

import sg.vallavio.FragmentWithSubscriptions;
import sg.vallavio.ObservableOps;
import sg.vallavio.PairUp;
import sg.vallavio.Tuple2;
import sg.vallavio.config.contact.Contact;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.databinding.ContactUsLayoutBinding;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.laylio2.utils.CommonObservableOps;
import sg.vallavio.laylio2.utils.ContactUsIntentHandler;
import sg.vallavio.laylio2.utils.DisplayUnitConverter;
import sg.vallavio.laylio2.webview.WebViewActivity;
import sg.vallavio.tracking.AbstractTracker;
import sg.vallavio.utils.SelectedItemHelper;

public class ContactUsFragment extends FragmentWithSubscriptions {

    /**
     * Side padding in pixels, converted in onAttach from content_padding_margin_left_right.
     */
    private int padding;
    /**
     * Bottom inset in pixels that leaves room for the banner ad; it is applied to the scroll view
     * when the banner stream reports 1.
     */
    private int paddingBottom;
    /**
     * Created once in onCreate and used by every click handler and by view tracking.
     */
    private AbstractTracker tracker;

    private ImageView img_station_logo;
    private TextView lbl_product_station_name;
    private TextView lbl_product_station_desc;
    private TextView lbl_address;
    private TextView lbl_address_title;
    private Button btn_contact_email;
    private Button btn_contact_phone;
    private Button btn_contact_website;
    private Button btn_contact_message;
    private Button btn_facebook;

    private NestedScrollView scrollView;
    private View contactUsContainer;

    private Observable<Product> productObs;
    private Observable<List<Station>> stationsObs;
    private Observable<Integer> bannerAdLoadedObs;

    /**
     * Receives TRUE when the visibility timer fires; a PublishSubject keeps no value, so only
     * emissions made after onResume subscribes reach the view-tracking combine.
     */
    private PublishSubject<Boolean> isTrackingSubject = PublishSubject.create();

    /**
     * One-shot delay started when the fragment becomes visible; it is null until first shown and
     * is unsubscribed to cancel it when hidden.
     */
    private Subscription timer;

    private SelectedItemHelper selectedItemHelper;

    private Observable<View> emailButtonClicksObs;
    private Observable<View> phoneButtonClicksObs;
    private Observable<View> websiteButtonClicksObs;
    private Observable<View> messageBtnClickObs;
    private Observable<View> facebookBtnClickObs;


    /**
     * Wraps each button in a click stream delivered on the main thread; it reads the button
     * fields, so it must run after onCreateView assigns them from the binding.
     */
    private void initViewObs(){
        emailButtonClicksObs = ObservableOps.clicks(btn_contact_email).observeOn(AndroidSchedulers.mainThread());
        phoneButtonClicksObs = ObservableOps.clicks(btn_contact_phone).observeOn(AndroidSchedulers.mainThread());
        websiteButtonClicksObs = ObservableOps.clicks(btn_contact_website).observeOn(AndroidSchedulers.mainThread());
        messageBtnClickObs = ObservableOps.clicks(btn_contact_message).observeOn(AndroidSchedulers.mainThread());
        facebookBtnClickObs = ObservableOps.clicks(btn_facebook).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs before onCreateView, so both paddings are already in pixels when the onResume
     * subscriptions use them.
     */
    @Override
    public void onAttach (Context context) {
        super.onAttach(context);

        // Convert to pixels height from dp in integer.xml for ad height
        int adHeightDp = getResources().getInteger(R.integer.banner_ad_padding_bottom);
        paddingBottom = DisplayUnitConverter.convertDpToPixel(adHeightDp, context);

        // Get default padding from integer.xml
        int paddingMarginDp = getResources().getInteger(R.integer.content_padding_margin_left_right);
        padding = DisplayUnitConverter.convertDpToPixel(paddingMarginDp, context);
    }

    /**
     * Builds the tracker once per fragment instance, before onResume's click and view handlers
     * call it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        TrackerFactory factory = new TrackerFactory();
        tracker = factory.getTracker(getContext());
    }

    /**
     * The layout is inflated without attaching to container, leaving that to the fragment manager;
     * the click streams are built here, right after the fields are bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ContactUsLayoutBinding binding = ContactUsLayoutBinding.inflate(inflater, container, false);
        scrollView = binding.nestedScrollView;
        img_station_logo = binding.contactUsProductStationLogo;
        lbl_product_station_name = binding.contactUsProductStationName;
        lbl_product_station_desc = binding.contactUsProductStationDescription;
        btn_contact_email = binding.contactEmailBtn;
        btn_contact_phone = binding.contactPhoneBtn;
        btn_contact_website = binding.contactWebsiteBtn;
        btn_contact_message = binding.contactMessageBtn;
        btn_facebook = binding.facebookPageBtn;
        lbl_address_title = binding.addressLbl;
        lbl_address = binding.contactAddressLabel;
        contactUsContainer = binding.contactUsContainer;
        initViewObs();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Casts the host activity, so hosting this fragment in any other activity type throws
        // ClassCastException; the streams are fetched again on every resume.
        productObs = ((Laylio2MainActivity) getActivity()).getProductObservable();
        stationsObs = ((Laylio2MainActivity) getActivity()).getStationsObservable();
        bannerAdLoadedObs = ((Laylio2MainActivity) getActivity()).getBannerAdLoadedObs();
        selectedItemHelper = ((Laylio2MainActivity) getActivity()).getSelectedItemHelper();

        // Fixed 24dp padding, also used for the scroll view below
        int containerPadding = DisplayUnitConverter.convertDpToPixel(24.0F, getContext());
        contactUsContainer.setPadding(containerPadding, containerPadding, containerPadding, containerPadding);

        // A banner value of 1 gives the scroll view the full container padding plus the ad-height
        // bottom inset; any other value drops the side and top padding and keeps only the
        // container-sized bottom.
        addSubscription(bannerAdLoadedObs.subscribe(new CrashlyticsLoggingSubscriber<Integer>() {
            @Override
            public void onNext(Integer bannerLoaded) {
                if (bannerLoaded == 1){
                    scrollView.setPadding(containerPadding, containerPadding, containerPadding, paddingBottom);
                }
                else {
                    scrollView.setPadding(0, 0, 0, containerPadding);
                }
            }
        }));

        // Contact Us info is either from Product OR Station
        Observable<ContactUsInfo> contactUsInfoObs =
                CommonObservableOps.getContactUsInfoObservable(Observable.combineLatest(productObs, stationsObs, new Func2<Product, List<Station>, Tuple2<Product, List<Station>>>() {
                    @Override
                    public Tuple2<Product, List<Station>> call(Product product, List<Station> stations) {
                        // Packs the latest product and station list; combineLatest emits only
                        // after both have emitted once, then again whenever either changes, and
                        // the result is combined with the selected item to get the info.
                        return new Tuple2<>(product, stations);
                    }
                }), selectedItemHelper.getSelectedItemObservable());

        // Renders each ContactUsInfo on the main thread; every view touched here is set to VISIBLE
        // or GONE explicitly, so a new emission fully replaces the previous item's layout.
        addSubscription(contactUsInfoObs.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<ContactUsInfo>() {
                    @Override
                    public void onNext(ContactUsInfo contactUsInfo) {
                        // Picasso loads the logo asynchronously; getLogoUrlString gives null when
                        // the info has no logo URL.
                        Picasso.get()
                                .load(contactUsInfo.getLogoUrlString())
                                .into(img_station_logo);
                        lbl_product_station_name.setText(contactUsInfo.getName());
                        lbl_product_station_desc.setText(contactUsInfo.getDesc());

                        // The Facebook button depends only on the info's Facebook URL, not on
                        // Contact, so it can stay visible while the contact buttons below are
                        // hidden.
                        if (contactUsInfo.getFacebook() != null){
                            btn_facebook.setVisibility(View.VISIBLE);
                        }
                        else {
                            btn_facebook.setVisibility(View.GONE);
                        }

                        Contact contact = contactUsInfo.getContact();
                        // With no Contact, the address and contact buttons are hidden.
                        if (contact == null) {
                            lbl_address_title.setVisibility(View.GONE);
                            lbl_address.setVisibility(View.GONE);
                            btn_contact_phone.setVisibility(View.GONE);
                            btn_contact_message.setVisibility(View.GONE);
                            btn_contact_email.setVisibility(View.GONE);
                            btn_contact_website.setVisibility(View.GONE);
                            return;
                        }
                        // A null address and an empty address both hide the title and the value
                        // together.
                        if (contact.getAddress() == null || contact.getAddress().isEmpty()){
                            lbl_address_title.setVisibility(View.GONE);
                            lbl_address.setVisibility(View.GONE);
                        }
                        else {
                            lbl_address_title.setVisibility(View.VISIBLE);
                            lbl_address.setVisibility(View.VISIBLE);
                            lbl_address.setText(contactUsInfo.getContact().getAddress());
                        }

                        boolean telAvailable = contact.getTel() != null && !contact.getTel().isEmpty();
                        // Either channel is enough: sms "" with a non-empty messaging value gives
                        // true, while both null or empty gives false.
                        boolean messageAvailable =
                                (contact.getSms() != null && !contact.getSms().isEmpty()) ||
                                        (contact.getMessaging() != null && !contact.getMessaging().isEmpty());

                        if (telAvailable){
                            btn_contact_phone.setVisibility(View.VISIBLE);
                        }
                        else {
                            btn_contact_phone.setVisibility(View.GONE);
                        }

                        if (messageAvailable){
                            btn_contact_message.setVisibility(View.VISIBLE);
                        }
                        else {
                            btn_contact_message.setVisibility(View.GONE);
                        }

                        if (contact.getEmail() != null && !contact.getEmail().isEmpty()){
                            btn_contact_email.setVisibility(View.VISIBLE);
                        }
                        else {
                            btn_contact_email.setVisibility(View.GONE);
                        }

                        // Only a null website hides this button; unlike the other fields, there is
                        // no empty-string check.
                        if (contact.getWebsite() != null) {
                            btn_contact_website.setVisibility(View.VISIBLE);
                        }
                        else {
                            btn_contact_website.setVisibility(View.GONE);
                        }

                    }
                }));


        // Each email tap delivers a ContactUsInfo from the merged click and info stream; the tap
        // is tracked before the intent is launched.
        addSubscription(ObservableOps.mergeLatestWithClickstream(emailButtonClicksObs, contactUsInfoObs).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<ContactUsInfo>(){
                    @Override
                    public void onNext(ContactUsInfo contactUsInfo) {
                        tracker.trackContactUsButtonClick("Contact via Email");
                        // The button is hidden when there is no Contact, so getContact() is
                        // non-null here.
                        ContactUsIntentHandler.email(getActivity(), contactUsInfo.getContact().getEmail());
                    }
                }));

        // getContact() is read without a null check because the phone button is GONE when there is
        // no Contact or no telephone number.
        addSubscription(ObservableOps.mergeLatestWithClickstream(phoneButtonClicksObs, contactUsInfoObs).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<ContactUsInfo>(){
                    @Override
                    public void onNext(ContactUsInfo contactUsInfo) {
                        tracker.trackContactUsButtonClick("Contact via Phone");
                        ContactUsIntentHandler.call(getActivity(), contactUsInfo.getContact().getTel());
                    }
                }));

        addSubscription(ObservableOps.mergeLatestWithClickstream(messageBtnClickObs, contactUsInfoObs).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<ContactUsInfo>() {
                    @Override
                    public void onNext(ContactUsInfo contactUsInfo) {
                        tracker.trackContactUsButtonClick("Message");

                        Contact contact = contactUsInfo.getContact();
                        // Both values are passed, and either may be null or empty, because the
                        // button shows when at least one is set.
                        ContactUsIntentHandler.message(getActivity(), contact.getMessaging(), contact.getSms());
                    }
                }));

        addSubscription(ObservableOps.mergeLatestWithClickstream(websiteButtonClicksObs, contactUsInfoObs).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<ContactUsInfo>() {
                    @Override
                    public void onNext(ContactUsInfo contactUsInfo) {
                        tracker.trackContactUsButtonClick("Website");
                        // The website opens inside WebViewActivity under the selected_item extra,
                        // the same key the Facebook fallback uses.
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("selected_item", contactUsInfo.getContact().getWebsiteString());
                        startActivity(intent);

                    }
                }));

        // Pairs the visibility signal with the latest info; once TRUE has arrived, each later
        // ContactUsInfo emission logs the landing and detail views again for the new id and name.
        addSubscription(Observable.combineLatest(isTrackingSubject, contactUsInfoObs, new PairUp())
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<Boolean, ContactUsInfo>>(){
                    @Override
                    public void onNext(Tuple2<Boolean, ContactUsInfo> booleanContactTuple) {
                        boolean isTracking = booleanContactTuple.getA();
                        ContactUsInfo contactUsInfo = booleanContactTuple.getB();

                        if (isTracking){
                            tracker.trackContactUsLandingView(contactUsInfo.getId(), contactUsInfo.getName());
                            tracker.trackContactUsDetailView(contactUsInfo.getId(), contactUsInfo.getName());
                        }
                    }
                }));

        // getFacebook() is non-null here because the button is GONE when the info has no Facebook
        // URL.
        addSubscription(ObservableOps.mergeLatestWithClickstream(facebookBtnClickObs, contactUsInfoObs)
                .subscribe(new CrashlyticsLoggingSubscriber<ContactUsInfo>() {
                    @Override
                    public void onNext(ContactUsInfo contactUsInfo) {
                        URL webUrl = contactUsInfo.getFacebook();
                        String intentUri = "fb://facewebmodal/f?href="+ webUrl.toString();
                        tracker.trackContactUsButtonClick("Facebook");
                        try{
                            // Throws if the Facebook app is not installed
                            getContext().getPackageManager().getPackageInfo("com.facebook.katana", PackageManager.GET_META_DATA);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentUri));
                            startActivity(intent);
                        } catch (PackageManager.NameNotFoundException e){
                            Intent intent = new Intent(getContext(), WebViewActivity.class);
                            intent.putExtra("selected_item", webUrl.toString());
                            startActivity(intent);
                        }
                    }
                }));

    }

    /**
     * Becoming visible starts a one-shot timer of tracking_delay seconds that sends TRUE into
     * isTrackingSubject; becoming hidden cancels the timer if it has not fired yet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Guards getResources(), which throws IllegalStateException when the fragment is not
        // attached, because this callback can arrive before attachment.
        if (isAdded()){
            if (isVisibleToUser){
                // Avoids starting a second timer while one is pending; a timer that has fired has
                // completed and reads as unsubscribed, so the next show starts a new one.
                if (timer == null || timer.isUnsubscribed()){
                    int delay = getResources().getInteger(R.integer.tracking_delay);
                    timer = Observable
                            .timer(delay, TimeUnit.SECONDS)
                            .subscribe(new CrashlyticsLoggingSubscriber<Long>() {
                                @Override
                                public void onNext(Long aLong) {
                                    isTrackingSubject.onNext(Boolean.TRUE);
                                }
                            });
                }
            }
            else {
                // Hiding before the delay ends cancels the timer, so no TRUE is sent for that
                // visit.
                if (timer != null && !timer.isUnsubscribed()){
                    timer.unsubscribe();
                }
            }
        }
    }
    
}
