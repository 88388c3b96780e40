package sg.vallavio.laylio2;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import sg.vallavio.laylio2.contentFragments.SetAlarmFragment;
import sg.vallavio.laylio2.contentFragments.VideosMultiplexerFragment;
import sg.vallavio.laylio2.contentFragments.djs.DjsMultiplexerFragment;
import sg.vallavio.laylio2.contentFragments.events.EventsMultiplexerFragment;
import sg.vallavio.laylio2.contentFragments.feeds.FeedsMultiplexerFragment;
import sg.vallavio.laylio2.contentFragments.home.HomeFragment;
import sg.vallavio.laylio2.contentFragments.partnercontacts.PartnerContactsMultiplexerFragment;
import sg.vallavio.laylio2.contentFragments.photos.PhotoAlbumMultiplexerFragment;
import sg.vallavio.laylio2.contentFragments.playlists.PlaylistsMultiplexerFragment;
import sg.vallavio.laylio2.contentFragments.programmes.ProgrammesMultiplexerFragment;
import sg.vallavio.laylio2.playouthistory.LastTenSongsFragment;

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
            case "audioplaylists":
                return new PlaylistsMultiplexerFragment();
            case "djs":
                return new DjsMultiplexerFragment();
            case "events":
                return new EventsMultiplexerFragment();
            case "feeds":
                return new FeedsMultiplexerFragment();
            case "photoalbums":
                return new PhotoAlbumMultiplexerFragment();
            case "videoplaylists":
                return new VideosMultiplexerFragment();
            case "programmes":
                return new ProgrammesMultiplexerFragment();
            case "playouthistory":
                return new LastTenSongsFragment();
            case "contactus":
                return new ContactUsFragment();
            case "partnercontacts":
                return new PartnerContactsMultiplexerFragment();
            case "setalarm":
                return new SetAlarmFragment();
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
