/*
 * A two-column list of partner contacts built on ContentListFragment. It gives the base class the
 * raw contact map and a list observable built by CommonObservableOps from the product id and the
 * selected-item stream. It converts each contact into a SingleImageContentListItem and builds the
 * intent that opens PartnerContactDetailActivity. onResume creates both observables before calling
 * super, so they exist when the base class reads them.
 */
package sg.vallavio.laylio2.contentFragments.partnercontacts;

import android.content.Intent;

import androidx.loader.app.LoaderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

import sg.vallavio.config.Image;
import sg.vallavio.config.listeners.PartnerContactsObservable;
import sg.vallavio.config.partnercontacts.PartnerContact;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.PartnerContactDetailActivity;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.SingleImageContentListItem;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.contentFragments.ContentListFragment;
import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.utils.CommonObservableOps;
import sg.vallavio.utils.ImageFinder;
import sg.vallavio.utils.SelectedItemHelper;

public class PartnerContactsFragment extends ContentListFragment<PartnerContact> {
    private Observable<Map<String, List<PartnerContact>>> partnerContactsObservable;
    private SelectedItemHelper selectedItemHelper;

    @Override
    public List<ContentListItemType> contentToContentListItem(List<PartnerContact> contentList) {
        List<ContentListItemType> list = new ArrayList<>();

        for(PartnerContact item : contentList) {
            // For each contact, ImageFinder picks an image matched against 100x100, and that
            // image's URL becomes the list thumbnail.
            Image image = new ImageFinder(item.getImages()).findImage(100, 100);
            list.add(new SingleImageContentListItem(item.getId(), image.getUrl(), item.getTitle(), item.getDescription()));
        }
        return list;
    }

    @Override
    public Observable<Map<String, List<PartnerContact>>> getContentMapObservable() {
        return partnerContactsObservable;
    }

    @Override
    public Observable<List<PartnerContact>> getContentObservable() {
        // The base list listens to this combined stream, which re-emits when either the contact
        // map or the selected item changes.
        return CommonObservableOps.createPartnerContentWithLanguageObs(
                getString(R.string.product_id),
                partnerContactsObservable,
                selectedItemHelper.getSelectedItemObservable());
    }

    @Override
    protected Intent getDetailActivity(Station station, SingleImageContentListItem item) {
        String stationId;
        String stationName;

        // With no station, the parent falls back to the product id string resource and the
        // inherited packageName as its name.
        if(station != null) {
            stationId = station.getId();
            stationName = station.getName();
        } else {
            stationId = getString(R.string.product_id);
            stationName = packageName;
        }

        Intent intent = new Intent(getActivity(), PartnerContactDetailActivity.class);
        intent.putExtra("selected_item_parent_id", stationId);
        intent.putExtra("selected_item_parent_name", stationName);
        // The detail activity receives the contact id and title under "selected_content_id" and
        // "selected_content_title".
        intent.putExtra("selected_content_id", item.getId());
        intent.putExtra("selected_content_title", item.getTitle());
        // A false value hides the logo in the detail screen.
        intent.putExtra("is_show_image", false);
        return intent;
    }

    @Override
    protected int getDisplayColumnCount() {
        return 2;
    }

    @Override
    public void onResume() {
        // The host activity must be a BasePlayerActivity, or this cast throws ClassCastException.
        selectedItemHelper = ((BasePlayerActivity) getActivity()).getSelectedItemHelper();

        partnerContactsObservable = new PartnerContactsObservable(
                getString(R.string.contentprovider_authority))
                .create(getContext(), LoaderManager.getInstance(this));

        //called last so the observables above are set before the list starts listening
        super.onResume();
    }
}
