package sg.vallavio.laylio2.contentFragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;

import sg.vallavio.ObservableOps;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.camera.CameraHelper;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.databinding.DetailFragmentContainerLayoutBinding;
import sg.vallavio.laylio2.databinding.SlidingFrameBinding;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.tracking.AbstractTracker;

/**
 * A player screen around one content fragment: toolbar, app bar image, background and the sliding
 * player, with the subclass's getChildFragment() in child_fragment. The child is asked for in
 * onStart, after the subclass's onCreate has read what it needs from the intent.
 */
public abstract class DetailFragmentContainer extends BasePlayerActivity {

    private DetailFragmentContainerLayoutBinding binding;
    private AbstractTracker tracker;

    public abstract Fragment getChildFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DetailFragmentContainerLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        tracker = new TrackerFactory().getTracker(getApplicationContext());
        // the detail_content_menu's camera item (shown when use_camera is set)
        binding.toolbar.setOnMenuItemClickListener(new CameraHelper(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getSupportFragmentManager().findFragmentById(R.id.child_fragment) == null) {
            Fragment childFragment = getChildFragment();
            // Detail fragments read the item from their arguments; hosts that set none hand on
            // the extras they were started with.
            if (childFragment.getArguments() == null && getIntent() != null) {
                childFragment.setArguments(getIntent().getExtras());
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.child_fragment, childFragment)
                    .commitNow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        addSubscriptions(ObservableOps.clicks(binding.backBtn).subscribe(new CrashlyticsLoggingSubscriber<View>() {
            @Override
            public void onNext(View view) {
                finish();
            }
        }));
    }

    @Override
    protected SlidingFrameBinding getSlidingFrameBinding() {
        return binding.detailFragmentSlidingFrameId;
    }

    public Toolbar getToolbar() {
        return binding.toolbar;
    }

    public ImageView getAppBarImage() {
        return binding.appBarImg;
    }

    public AppBarLayout getAppBarLayout() {
        return binding.appBarLayout;
    }

    public ImageView getBackgroundImageView() {
        return binding.mainlayoutBackgroundImg;
    }

    /** The id of the item the screen shows, from the selected_item extra. */
    public String getItemId() {
        return getIntent().getStringExtra("selected_item");
    }

    public AbstractTracker getTracker() {
        return tracker;
    }
}
