/*
 * Shows a single partner contact: its logo, name, description and a set of contact buttons.
 * onCreate reads the item id and the logo flag from the arguments, and onCreateView binds the
 * views. onResume builds the click streams, loads the partner-contact map from the content
 * provider and picks the matching contact. It then fills the views and ties each button's clicks
 * to that contact, so a click launches email, a call, a message or a web view and records a
 * tracker event. Every subscription is registered through the base class's addSubscription.
 */
package sg.vallavio.laylio2.contentFragments.partnercontacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import com.squareup.picasso.Picasso;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import sg.vallavio.FragmentWithSubscriptions;
import sg.vallavio.NonNullFilter;
import sg.vallavio.ObservableOps;
import sg.vallavio.config.Image;
import sg.vallavio.config.contact.Contact;
import sg.vallavio.config.listeners.PartnerContactsObservable;
import sg.vallavio.config.partnercontacts.PartnerContact;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.databinding.ContactUsLayoutBinding;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.laylio2.utils.ContactUsIntentHandler;
import sg.vallavio.laylio2.utils.DisplayUnitConverter;
import sg.vallavio.laylio2.webview.WebViewActivity;
import sg.vallavio.tracking.AbstractTracker;
import sg.vallavio.utils.ImageFinder;

public class PartnerContactDetailFragment extends FragmentWithSubscriptions {
    private ImageView logoImg;
    private TextView partnerContactName_lbl;
    private TextView partnerContactDesc_lbl;
    private Button contact_email_btn;
    private Button contact_phone_btn;
    private Button contact_website_btn;
    private Button contact_message_btn;
    private Button facebook_btn;
    private View contactUsContainer;
    private String parentId;
    private String parentName;
    private String itemId;
    private String itemName;
    /**
     * Stays false when the fragment has no arguments, which hides the logo in onResume.
     */
    private boolean isShowImage;
    /**
     * Created in onAttach, so it exists before any click handler set up in onResume can run.
     */
    private AbstractTracker tracker;
    //views
    private TextView addressTitle_lbl;
    private TextView address_lbl;

    //obs
    private Observable<View> emailButtonClicksObs;
    private Observable<View> phoneButtonClicksObs;
    private Observable<View> websiteButtonClicksObs;
    private Observable<View> messageBtnClickObs;

    /**
     * Reads the button fields, so it is only valid after onCreateView has bound them.
     */
    private void initViewObs() {
        emailButtonClicksObs = ObservableOps.clicks(contact_email_btn)
                .observeOn(AndroidSchedulers.mainThread());

        phoneButtonClicksObs = ObservableOps.clicks(contact_phone_btn)
                .observeOn(AndroidSchedulers.mainThread());

        websiteButtonClicksObs = ObservableOps.clicks(contact_website_btn)
                .observeOn(AndroidSchedulers.mainThread());

        messageBtnClickObs = ObservableOps.clicks(contact_message_btn)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        tracker = new TrackerFactory().getTracker(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every id field stays null. itemId then produces the lookup key "null"
        // plus the language, and no contact id equals null, so nothing is shown.
        if (getArguments() != null) {
            parentId = getArguments().getString("selected_item_parent_id");
            parentName = getArguments().getString("selected_item_parent_name");
            itemId = getArguments().getString("selected_item");
            itemName = getArguments().getString("selected_photo_album_title");
            isShowImage = getArguments().getBoolean("is_show_image");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the root view to the fragment framework.
        ContactUsLayoutBinding binding = ContactUsLayoutBinding.inflate(inflater, container, false);

        logoImg = binding.contactUsProductStationLogo;
        partnerContactName_lbl = binding.contactUsProductStationName;
        partnerContactDesc_lbl = binding.contactUsProductStationDescription;
        contact_email_btn = binding.contactEmailBtn;
        contact_phone_btn = binding.contactPhoneBtn;
        contact_website_btn = binding.contactWebsiteBtn;
        contact_message_btn = binding.contactMessageBtn;
        facebook_btn = binding.facebookPageBtn;
        addressTitle_lbl = binding.addressLbl;
        address_lbl = binding.contactAddressLabel;
        contactUsContainer = binding.contactUsContainer;

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        //adjust for list layout
        if(isShowImage) {
            logoImg.setVisibility(View.VISIBLE);
        } else {
            logoImg.setVisibility(View.GONE);
        }
        //hide if it's not available
        addressTitle_lbl.setVisibility(View.GONE);
        address_lbl.setVisibility(View.GONE);
        facebook_btn.setVisibility(View.GONE);

        // 24 dp is converted to pixels for the current display density and applied on all four
        // sides.
        int padding = DisplayUnitConverter.convertDpToPixel(24, getContext());
        contactUsContainer.setPadding(padding, padding, padding, padding);

        initViewObs();

        // A new provider-backed observable is built on each resume and scoped to this fragment's
        // LoaderManager.
        Observable<Map<String, List<PartnerContact>>> partnerContactObservable =
                new PartnerContactsObservable(getString(R.string.contentprovider_authority))
                .create(getContext(), LoaderManager.getInstance(this));

        // The language code, such as "en", is captured once per resume and joined to itemId to
        // form the locale-specific map key.
        final String lan = Locale.getDefault().getLanguage();

        // Finds the contact to show. With itemId "42" and language "en", the key is "42en". If
        // that key exists, the first entry of its list is used; a null or empty list gives null.
        // If the key is absent, every list in the map is scanned in the map's iteration order, and
        // the first contact whose id equals itemId wins.
        Observable<PartnerContact> contactObs = partnerContactObservable.map(new Func1<Map<String, List<PartnerContact>>, PartnerContact>() {
            @Override
            public PartnerContact call(Map<String, List<PartnerContact>> mapList) {
                PartnerContact contact = null;
                String key = itemId + lan;
                //expect all results to be from a specific locale
                if(mapList.containsKey(key)) {
                    if(mapList.get(key) != null && !mapList.get(key).isEmpty()) {
                        return mapList.get(key).get(0);
                    } else { //if the content is empty
                        return null;
                    }

                } else { //it could be default locale
                    Iterator<String> it = mapList.keySet().iterator();
                    while(it.hasNext()) {
                        List<PartnerContact> partnerContactList = mapList.get(it.next());
                        for(PartnerContact item : partnerContactList) {
                            if(item.getId().equals(itemId)) {
                                return item;
                            }
                        }
                    }
                }

                return contact;
            }
        }).filter(new NonNullFilter()).first();

        addSubscription(
                contactObs
                .subscribe(new CrashlyticsLoggingSubscriber<PartnerContact>() {
                    @Override
                    public void onNext(PartnerContact partnerContact) {
                        // Asks ImageFinder for an image matched against 750x422. Picasso loads it
                        // into logoImg even when the logo is hidden.
                        Image image = new ImageFinder(partnerContact.getImages()).findImage(750, 422);
                        Picasso.get().load(image.getUrlString()).into(logoImg);
                        String partnerContactNameLabel = partnerContact.getName();
                        String partnerContactDescLabel = partnerContact.getDescription();

                        partnerContactName_lbl.setText(partnerContactNameLabel);
                        partnerContactDesc_lbl.setText(partnerContactDescLabel);

                        Contact contact = partnerContact.getContact();
                        // With no contact block, the contact buttons are hidden.
                        if(contact != null) {
                            //there are few different use case
                            //1. phone number only
                            //2. message only
                            //3. phone and message
                            boolean tel_text_available = contact.getTel() != null && !contact.getTel().isEmpty() ? true : false;
                            // The message button shows if either SMS or messaging is non-empty.
                            // For example, a null SMS with a non-empty messaging value makes it
                            // visible.
                            boolean message_btn_available = ((contact.getSms() == null || contact.getSms().isEmpty()) && (contact.getMessaging() == null || contact.getMessaging().isEmpty())) ? false : true;

                            if(tel_text_available) {
                                contact_phone_btn.setVisibility(View.VISIBLE);
                            } else {
                                contact_phone_btn.setVisibility(View.GONE);
                            }

                            if(message_btn_available) {
                                contact_message_btn.setVisibility(View.VISIBLE);
                            } else {
                                contact_message_btn.setVisibility(View.GONE);
                            }

                            boolean email_available = contact.getEmail() != null && !contact.getEmail().isEmpty() ? true : false;
                            if(email_available) {
                                contact_email_btn.setVisibility(View.VISIBLE);
                            } else {
                                contact_email_btn.setVisibility(View.GONE);
                            }

                            // Unlike the other fields, the website is only checked for null, so an
                            // empty website value still shows its button.
                            if(contact.getWebsite() != null) {
                                contact_website_btn.setVisibility(View.VISIBLE);
                            } else {
                                contact_website_btn.setVisibility(View.GONE);
                            }
                        } else {
                            contact_phone_btn.setVisibility(View.GONE);
                            contact_message_btn.setVisibility(View.GONE);
                            contact_email_btn.setVisibility(View.GONE);
                            contact_website_btn.setVisibility(View.GONE);
                        }
                    }
                }));



        // Each button's click stream is merged with contactObs, so the handler receives a
        // PartnerContact instead of the clicked view. Delivery is moved to the main thread because
        // the handlers start activities.
        addSubscription(ObservableOps.mergeLatestWithClickstream(emailButtonClicksObs, contactObs).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<PartnerContact>() {
                    @Override
                    public void onNext(PartnerContact contactValue) {
                        // The button is hidden when there is no contact, so getContact() is
                        // non-null here.
                        ContactUsIntentHandler.email(getActivity(), contactValue.getContact().getEmail());
                        // The tracker records the button label together with the album title taken
                        // from the arguments.
                        tracker.trackPartnerContactButtonClick("Email", itemName);
                    }
                }));

        addSubscription(ObservableOps.mergeLatestWithClickstream(phoneButtonClicksObs, contactObs).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<PartnerContact>() {
                    @Override
                    public void onNext(PartnerContact partnerContact) {
                        ContactUsIntentHandler.call(getActivity(), partnerContact.getContact().getTel());
                        tracker.trackPartnerContactButtonClick("Phone", itemName);
                    }
                }));

        addSubscription(ObservableOps.mergeLatestWithClickstream(messageBtnClickObs, contactObs).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<PartnerContact>() {
                    @Override
                    public void onNext(PartnerContact partnerContact) {
                        // Both the messaging value and the SMS value are passed on. Either one may
                        // be null, because the button appears when at least one is non-empty.
                        ContactUsIntentHandler.message(getActivity(), partnerContact.getContact().getMessaging(), partnerContact.getContact().getSms());
                        tracker.trackPartnerContactButtonClick("Message", itemName);
                    }
                }));

        addSubscription(ObservableOps.mergeLatestWithClickstream(websiteButtonClicksObs, contactObs).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CrashlyticsLoggingSubscriber<PartnerContact>() {
                    @Override
                    public void onNext(PartnerContact contactValue) {
                        // The click is tracked before the web view activity is launched.
                        tracker.trackPartnerContactButtonClick("Web", itemName);
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        // The website string is passed under the "selected_item" extra key.
                        intent.putExtra("selected_item", contactValue.getContact().getWebsiteString());
                        startActivity(intent);
                    }

                }));
    }
}
