package sg.vallavio.laylio2;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import sg.vallavio.laylio2.contentFragments.home.HomeFragment;

/**
 * The main screen's tabs: one fragment per content type, titled by the string "tab_" + type.
 * Fragments are told when they become the visible tab (setUserVisibleHint), which the tabs that
 * track their landing view time by.
 */
public class ContentPagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private List<String> types = new ArrayList<>();

    public ContentPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.context = context;
    }

    /**
     * The tab's fragment of a content type, or null for a type that has none.
     */
    static Fragment createFragment(String type) {
        switch (type) {
            case "home":
                return new HomeFragment();
            default:
                return null;
        }
    }

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> newTypes) {
        types = new ArrayList<>(newTypes);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(types.get(position));
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // the tabs change with the selected station: every page is made again
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(context.getResources().getIdentifier("tab_" + types.get(position), "string", context.getPackageName()));
    }
}
