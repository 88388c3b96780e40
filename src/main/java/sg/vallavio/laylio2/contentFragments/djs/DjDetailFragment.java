/*
 * Shows one DJ's name, description, biography and optional link, and lets the user share that DJ.
 * The DJ id comes from the "selected_item" argument in onCreate and the views come from the
 * binding in onCreateView. onResume fetches the selected-item helper from the hosting activity and
 * only then builds the streams, because the DJ lookup needs that helper and the share stream needs
 * shareBtn. The single resolved DJ stream feeds both the text fields and the share handler.
 */
package sg.vallavio.laylio2.contentFragments.djs;

import android.content.Intent;
import androidx.lifecycle.viewmodel.CreationExtras;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

import sg.vallavio.FragmentWithSubscriptions;
import sg.vallavio.NonNullFilter;
import sg.vallavio.ObservableOps;
import sg.vallavio.Tuple2;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.config.djs.DJ;
import sg.vallavio.config.listeners.DJsObservable;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.databinding.DjsDetailLayoutBinding;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.tracking.AbstractTracker;
import sg.vallavio.utils.SelectedItemHelper;

public class DjDetailFragment extends FragmentWithSubscriptions {

    private String selectedDj;
    private TextView nameText, descriptionText;
    private TextView djLinkText, djLinkLabel;
    private TextView biographyText;
    private ImageView shareBtn;

    private Observable<View> shareBtnClickObs;
    private Observable<DJ> selectedDjObs;

    private SelectedItemHelper selectedItemHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments selectedDj stays null, so no DJ ever matches in the lookup and the
            // screen is never filled.
            selectedDj = getArguments().getString("selected_item");
        }
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DjsDetailLayoutBinding djsDetailLayoutBinding = DjsDetailLayoutBinding.inflate(inflater, container, false);

        nameText = djsDetailLayoutBinding.djsDetailName;
        shareBtn = djsDetailLayoutBinding.shareBtn;
        descriptionText = djsDetailLayoutBinding.djsDetailDescription;
        biographyText = djsDetailLayoutBinding.djsDetailBiography;
        djLinkText = djsDetailLayoutBinding.djsDetailLink;
        djLinkLabel = djsDetailLayoutBinding.djDetailLinkLabel;

        return djsDetailLayoutBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();


        // The host must be a BasePlayerActivity; any other activity makes this cast throw.
        BasePlayerActivity basePlayerActivity = (BasePlayerActivity) getActivity();
        selectedItemHelper = basePlayerActivity.getSelectedItemHelper();

        initObservables();

        addSubscription(selectedDjObs.subscribe(new CrashlyticsLoggingSubscriber<DJ>() {
            @Override
            public void onNext(DJ dj) {
                nameText.setText(dj.getName());
                descriptionText.setText(dj.getDescription());
                biographyText.setText(dj.getBiography());

                // The link row is used only for a non-null link whose string form is non-empty;
                // otherwise the label is hidden.
                if (dj.getLink() != null && !dj.getLink().toString().isEmpty()) {
                    djLinkText.setVisibility(View.VISIBLE);
                    djLinkText.setText(dj.getLink().toString());
                    djLinkLabel.setVisibility(View.VISIBLE);
                } else {
                    djLinkLabel.setVisibility(View.GONE);
                }
            }
        }));

        // share
        AbstractTracker tracker = new TrackerFactory().getTracker(getContext());
        // The subscriber reads the DJ from the second slot of each tuple, and each emission sends
        // two tracking events and opens a share chooser.
        addSubscription(ObservableOps.mergeWithLatest(shareBtnClickObs, selectedDjObs).subscribe(new CrashlyticsLoggingSubscriber<Tuple2<View, DJ>>() {
            @Override
            public void onNext(Tuple2<View, DJ> viewDJTuple2) {
                DJ dj = viewDJTuple2.getB();
                tracker.trackDjDetailSharing(dj.getId(), dj.getTitle());
                tracker.trackShareContent(dj.getName());

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, dj.getName());
                // The shared text is the DJ link when present, otherwise the first image URL, and
                // with neither the intent carries only the subject.
                if (dj.getLink() != null && !dj.getLink().toString().isEmpty()) {
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "" + dj.getLink());
                } else if (dj.getImages() != null && !dj.getImages().isEmpty()) {
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "" + dj.getImages().get(0).getUrlString());
                }
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        }));
    }

    private void initObservables() {
        // Looks up the selected DJ under the currently selected station's id, mapping a miss to
        // null.
        selectedDjObs = ObservableOps.mergeWithLatest(new DJsObservable(getString(R.string.contentprovider_authority)).create(getContext(), LoaderManager.getInstance(this)), selectedItemHelper.getSelectedItemObservable())
                .map(new Func1<Tuple2<Map<String, List<DJ>>, SelectedItem>, DJ>() {
                    @Override
                    public DJ call(Tuple2<Map<String, List<DJ>>, SelectedItem> mapStringTuple2) {
                        Map<String, List<DJ>> djMap = mapStringTuple2.getA();
                        SelectedItem selectedItem = mapStringTuple2.getB();

                        String stationId = selectedItem.getSelectedStationId();

                        if (djMap.containsKey(stationId)) {
                            for (DJ dj : djMap.get(stationId)) {
                                if (dj.getId().equals(selectedDj)) {
                                    return dj;
                                }
                            }
                        }
                        // Null marks "not found yet"; the filter below drops it, so only a real DJ
                        // passes.
                        return null;
                    }
                })
                .filter(new NonNullFilter<DJ>())
                .first();

        // shareBtn is set in onCreateView, which runs before onResume, so the click stream is
        // built on a bound view.
        shareBtnClickObs = ObservableOps.clicks(shareBtn);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return super.getDefaultViewModelCreationExtras();
    }
}
