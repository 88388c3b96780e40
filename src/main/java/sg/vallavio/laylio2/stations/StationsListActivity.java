package sg.vallavio.laylio2.stations;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import sg.vallavio.AppCompatActivityWithSubscriptions;
import sg.vallavio.common.data.PlaybackType;
import sg.vallavio.config.listeners.ProductObservable;
import sg.vallavio.config.listeners.StationsObservable;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio.common.stations.StationListAdapter;
import sg.vallavio.laylio.common.stations.StationViewHolder;
import sg.vallavio.laylio.common.subscriber.ProductBackgroundImageSubscriber;
import sg.vallavio.laylio2.Laylio2MainActivity;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.databinding.StationListLayoutBinding;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.tracking.AbstractTracker;
import sg.vallavio.utils.SelectedItemHelper;

/**
 * Lets the user pick the station to listen to when several exist and none is remembered; the pick
 * becomes the playing and selected station and the main screen opens.
 */
public class StationsListActivity extends AppCompatActivityWithSubscriptions {

    private StationListLayoutBinding binding;
    private StationListAdapter adapter;
    private SelectedItemHelper selectedItemHelper;
    private Observable<List<Station>> stationsObservable;
    private Observable<Product> productObservable;
    private AbstractTracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = StationListLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String productId = getString(R.string.product_id);
        String authority = getString(R.string.contentprovider_authority);
        selectedItemHelper = new SelectedItemHelper(getApplicationContext(), LoaderManager.getInstance(this), productId, authority);
        stationsObservable = new StationsObservable(authority).selectByParentId(productId, getApplicationContext(), LoaderManager.getInstance(this));
        productObservable = new ProductObservable(authority).selectByParentId(productId, getApplicationContext(), LoaderManager.getInstance(this));
        adapter = new StationListAdapter(this, R.drawable.generic_img_image) {
            @Override
            public StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new StationViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.station_list_item_view, parent, false),
                        R.id.station_name_lbl, R.id.station_description_lbl, R.id.station_logo_img);
            }
        };
        binding.stationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.stationRecyclerView.setAdapter(adapter);
        tracker = new TrackerFactory().getTracker(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.trackStationsListView();
        addSubscriptions(stationsObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new CrashlyticsLoggingSubscriber<List<Station>>() {
            @Override public void onNext(List<Station> stations) {
                adapter.setItems(stations);
            }
        }));
        addSubscriptions(productObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new ProductBackgroundImageSubscriber(this, binding.stationlistBgImg)));
        addSubscriptions(adapter.getItemClickObservable().subscribe(new CrashlyticsLoggingSubscriber<Station>() {
            @Override public void onNext(Station station) {
                tracker.trackStationSelected(station.getId(), station.getName());
                selectedItemHelper.setPlaybackType(PlaybackType.STATION);
                selectedItemHelper.setPlayingAndSelectedStationId(station.getId());
                Intent intent = new Intent(StationsListActivity.this, Laylio2MainActivity.class).putExtras(getIntent());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("device_has_network", getIntent().getBooleanExtra("device_has_network", true));
                intent.putExtra("display_mini_player", true);
                startActivity(intent);
                finish();
            }
        }));
    }
}
