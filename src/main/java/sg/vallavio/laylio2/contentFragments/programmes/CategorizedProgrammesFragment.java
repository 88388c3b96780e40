package sg.vallavio.laylio2.contentFragments.programmes;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.vallavio.FragmentWithSubscriptions;
import sg.vallavio.config.programmes.Programme;
import sg.vallavio.laylio2.ProgrammeItem;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.contentFragments.CategorizedContentListAdapter;
import sg.vallavio.laylio2.contentFragments.ContentListItem;
import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.contentFragments.ContentListItemViewHolder;
import sg.vallavio.laylio2.databinding.ContentFragmentLayoutBinding;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.utils.CommonObservableOps;

/**
 * The selected station's programmes: as a calendar, each weekday's showtimes in time order under
 * the day (a day collapses and expands when tapped), or as a plain list when no programme has
 * showtimes. A programme opens its ProgrammeDetailsFragment in this fragment's place.
 */
public class CategorizedProgrammesFragment extends FragmentWithSubscriptions {

    private CategorizedContentListAdapter adapter;
    private List<Programme> programmes = new ArrayList<>();
    private final Set<Integer> collapsedDays = new HashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ContentFragmentLayoutBinding binding = ContentFragmentLayoutBinding.inflate(inflater, container, false);
        adapter = new CategorizedContentListAdapter(getContext());
        binding.contentItemList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.contentItemList.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        BasePlayerActivity activity = (BasePlayerActivity) getActivity();

        addSubscription(CommonObservableOps.toSingleListContentObs(getString(R.string.product_id),
                activity.getProgrammesObservable(), activity.getSelectedItemHelper().getSelectedItemObservable())
                .subscribe(new CrashlyticsLoggingSubscriber<List<Programme>>() {
                    @Override
                    public void onNext(List<Programme> programmeList) {
                        programmes = programmeList;
                        adapter.setItems(toListItems());
                    }
                }));

        addSubscription(adapter.getItemClickObservable().subscribe(new CrashlyticsLoggingSubscriber<ContentListItemType>() {
            @Override
            public void onNext(ContentListItemType item) {
                if (item instanceof WeekdayListItem) {
                    int day = ((WeekdayListItem) item).day;
                    if (!collapsedDays.remove(day)) {
                        collapsedDays.add(day);
                    }
                    adapter.setItems(toListItems());
                } else if (item instanceof ContentListItem) {
                    ProgrammeDetailsFragment details = new ProgrammeDetailsFragment();
                    Bundle args = new Bundle();
                    args.putString("selected_item", ((ContentListItem) item).getId());
                    details.setArguments(args);
                    getParentFragmentManager().beginTransaction()
                            .replace(getId(), details)
                            .addToBackStack(null)
                            .commit();
                }
            }
        }));
    }

    private List<ContentListItemType> toListItems() {
        List<ContentListItemType> items = new ArrayList<>();
        if (ProgrammesScheduleHelper.isShowtimeAllEmpty(programmes)) {
            for (Programme programme : programmes) {
                items.add(new ContentListItem(programme.getId(), programme.getImage(), programme.getTitle(), programme.getDescription()));
            }
            return items;
        }

        String[] days = getResources().getStringArray(R.array.days_of_the_week);
        SparseArray<List<ProgrammeItem>> byDay = ProgrammesScheduleHelper.getSortedGroupedProgrammeItems(programmes);
        for (int i = 0; i < byDay.size(); i++) {
            int day = byDay.keyAt(i);
            if (byDay.valueAt(i).isEmpty() || day > days.length) {
                continue;
            }
            boolean collapsed = collapsedDays.contains(day);
            items.add(new WeekdayListItem(day, days[day - 1], collapsed));
            if (collapsed) {
                continue;
            }
            for (ProgrammeItem programmeItem : byDay.valueAt(i)) {
                String time = programmeItem.getShowtime().getA().toString("H:mm") + " - " + programmeItem.getShowtime().getB().toString("H:mm");
                items.add(new ContentListItem(programmeItem.getProgramme().getId(), programmeItem.getImage(),
                        programmeItem.getProgramme().getTitle(), time));
            }
        }
        return items;
    }

    /**
     * A weekday's row in the calendar, shown by ContentItemWeekdayViewHolder.
     */
    static class WeekdayListItem implements ContentListItemType {
        private final int day;
        private final String name;
        private final boolean collapsed;

        WeekdayListItem(int day, String name, boolean collapsed) {
            this.day = day;
            this.name = name;
            this.collapsed = collapsed;
        }

        @Override
        public int getItemType() {
            return 5;
        }

        @Override
        public void handleViewHolder(Context context, ContentListItemViewHolder holder) {
            ContentItemWeekdayViewHolder weekdayHolder = (ContentItemWeekdayViewHolder) holder;
            weekdayHolder.getWeekdayLbl().setText(name);
            weekdayHolder.getExpandBtn().setVisibility(collapsed ? View.VISIBLE : View.GONE);
            weekdayHolder.getCollapseBtn().setVisibility(collapsed ? View.GONE : View.VISIBLE);
        }
    }
}
