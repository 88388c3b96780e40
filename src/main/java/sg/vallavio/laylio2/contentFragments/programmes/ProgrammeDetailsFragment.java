package sg.vallavio.laylio2.contentFragments.programmes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import sg.vallavio.FragmentWithSubscriptions;
import sg.vallavio.NonNullFilter;
import sg.vallavio.ObservableOps;
import sg.vallavio.Tuple2;
import sg.vallavio.config.programmes.Programme;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.databinding.ProgrammeDetailsFragmentLayoutBinding;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.utils.CommonObservableOps;
import sg.vallavio.laylio2.utils.ShowtimeUtils;

/**
 * Shows one programme (the "selected_item" argument) of the selected station: its title,
 * description and weekly schedule, and shares it.
 */
public class ProgrammeDetailsFragment extends FragmentWithSubscriptions {

    private String selectedProgrammeId;
    private TextView nameText, descriptionText;
    private ListView scheduleList;
    private ImageView shareBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectedProgrammeId = getArguments().getString("selected_item");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ProgrammeDetailsFragmentLayoutBinding binding = ProgrammeDetailsFragmentLayoutBinding.inflate(inflater, container, false);
        nameText = binding.programmesDetailName;
        descriptionText = binding.programmesDetailDescription;
        scheduleList = binding.programmesDetailSchedule;
        shareBtn = binding.shareBtn;
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        BasePlayerActivity activity = (BasePlayerActivity) getActivity();

        Observable<Programme> programmeObs = CommonObservableOps.toSingleListContentObs(
                getString(R.string.product_id),
                activity.getProgrammesObservable(), activity.getSelectedItemHelper().getSelectedItemObservable())
                .map(new Func1<List<Programme>, Programme>() {
                    @Override
                    public Programme call(List<Programme> programmes) {
                        for (Programme programme : programmes) {
                            if (programme.getId().equals(selectedProgrammeId)) {
                                return programme;
                            }
                        }
                        return null;
                    }
                })
                .filter(new NonNullFilter<Programme>());

        addSubscription(programmeObs.subscribe(new CrashlyticsLoggingSubscriber<Programme>() {
            @Override
            public void onNext(Programme programme) {
                nameText.setText(programme.getTitle());
                descriptionText.setText(programme.getDescription());

                List<ScheduleListItem> schedule = new ArrayList<>();
                if (programme.getShowtimes() != null) {
                    ShowtimeUtils showtimeUtils = new ShowtimeUtils(getResources().getStringArray(R.array.days_of_the_week));
                    for (Tuple2<String, String> row : showtimeUtils.asTextList(programme.getShowtimes())) {
                        schedule.add(new ScheduleListItem(row.getA(), row.getB()));
                    }
                }
                scheduleList.setAdapter(new ScheduleListItemAdapter(getContext(), schedule));
            }
        }));

        addSubscription(ObservableOps.mergeWithLatest(ObservableOps.clicks(shareBtn), programmeObs)
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<View, Programme>>() {
                    @Override
                    public void onNext(Tuple2<View, Programme> viewProgrammeTuple2) {
                        Programme programme = viewProgrammeTuple2.getB();
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, programme.getTitle());
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, programme.getDescription());
                        startActivity(Intent.createChooser(sharingIntent, "Share via"));
                    }
                }));
    }
}
