/*
 * Shows a single partner contact in a detail fragment and supplies the content observables its
 * container asks for. getChildFragment copies the intent's extras into the fragment's arguments.
 * onStart builds the ObservableHelper that backs every observable getter, so the getters only work
 * from onStart on.
 */
package sg.vallavio.laylio2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import java.util.List;
import java.util.Map;

import rx.Observable;
import sg.vallavio.audio.PlayQueue;
import sg.vallavio.common.data.OblenoZones;
import sg.vallavio.common.data.UserProfile;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.programmes.Programme;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.contentFragments.DetailFragmentContainer;
import sg.vallavio.laylio2.contentFragments.partnercontacts.PartnerContactDetailFragment;
import sg.vallavio.laylio2.helpers.ObservableHelper;

/**
 * Activity hosting one partner contact, opened from the partner contact list. The list names the
 * contact with selected_content_id/selected_content_title; the detail fragment reads
 * selected_item/selected_photo_album_title, so they are handed on under those keys.
 */
public class PartnerContactDetailActivity extends DetailFragmentContainer {

    /**
     * Null until onStart runs; any getter called before then throws NullPointerException.
     */
    private ObservableHelper helper;

    /**
     * Builds a new fragment on each call with fresh arguments; extras missing from the intent are
     * stored as null strings.
     */
    @Override
    public Fragment getChildFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("selected_item_parent_id", getIntent().getStringExtra("selected_item_parent_id"));
        bundle.putString("selected_item_parent_name", getIntent().getStringExtra("selected_item_parent_name"));
        bundle.putString("selected_item", getIntent().getStringExtra("selected_content_id"));
        bundle.putString("selected_photo_album_title", getIntent().getStringExtra("selected_content_title"));
        // is_show_image defaults to false when the intent doesn't carry it.
        bundle.putBoolean("is_show_image", getIntent().getBooleanExtra("is_show_image", false));
        Fragment fragment = new PartnerContactDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onStart() {
        // Built before super.onStart so that anything the superclass reads through the getters
        // during its own onStart already finds the helper. A new helper is made on every start,
        // tied to this activity's LoaderManager.
        helper = new ObservableHelper(getApplicationContext(), LoaderManager.getInstance(this));
        super.onStart();
    }

    /**
     * All seven getters delegate to helper. Observables fetched before a restart come from the
     * previous helper, so re-fetch them after onStart.
     */
    @Override
    public Observable<List<Station>> getStationsObservable() {
        return helper.getStationsObservable();
    }

    @Override
    public Observable<Product> getProductObservable() {
        return helper.getProductObservable();
    }

    @Override
    public Observable<UserProfile> getUserProfileObservable() {
        return helper.getUserProfileObservable();
    }

    @Override
    public Observable<Map<String, PlayQueue>> getPlayQueuesObservable() {
        return helper.getPlayQueuesObservable();
    }

    @Override
    public Observable<Map<String, List<Playlist>>> getPlaylistsObservable() {
        return helper.getPlaylistsObservable();
    }

    @Override
    public Observable<Map<String, OblenoZones>> getOblenoZonesObservable() {
        return helper.getOblenoZonesObservable();
    }

    @Override
    public Observable<Map<String, List<Programme>>> getProgrammesObservable() {
        return helper.getProgrammesObservable();
    }
}
