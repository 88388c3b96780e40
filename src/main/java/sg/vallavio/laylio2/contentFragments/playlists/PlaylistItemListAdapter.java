/*
 * A RecyclerView adapter for a playlist detail list that mixes a header row (view type 1) with
 * playlist item rows (view type 2). Each row model draws its own content through handleViewHolder,
 * then onBindViewHolder attaches click listeners that push events into PublishSubjects. These are
 * exposed as Observables, so the hosting screen subscribes instead of handling clicks here. The
 * header's newest and oldest labels reverse the item order while keeping headers on top, store the
 * choice in default shared preferences and update sortingOption. stationColor and sortingOption
 * are read only when rows bind, so changes made after setItems show at the next rebind.
 */
package sg.vallavio.laylio2.contentFragments.playlists;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import sg.vallavio.Tuple2;
import sg.vallavio.config.Image;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.playlists.PlaylistItem;
import sg.vallavio.laylio2.PlaylistItemDetailInfo;
import sg.vallavio.laylio2.PlaylistItemWithViewInfo;
import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.contentFragments.ContentListItemViewHolder;
import sg.vallavio.laylio2.databinding.DetailListHeaderItemViewBinding;
import sg.vallavio.laylio2.databinding.PlaylistDetailListItemViewBinding;
import sg.vallavio.utils.ImageFinder;

public class PlaylistItemListAdapter extends RecyclerView.Adapter<ContentListItemViewHolder>{
    /**
     * The adapter owns this list: setItems copies into it rather than keeping the caller's list.
     */
    private List<ContentListItemType> items;
    private Context context;
    /**
     * Emits the clicked header menu view together with the current allNotDownloadable flag, so the
     * subscriber can build its menu accordingly.
     */
    private PublishSubject<Tuple2<View, Boolean>> headerMenuButtonClickSubject;
    private PublishSubject<PlaylistItemWithViewInfo> menuButtonClickSubject;
    private PublishSubject<PlaylistItem> downloadButtonClickSubject;
    private PublishSubject<PlaylistItemWithViewInfo> itemClickPublishSubject;
    private PublishSubject<PlaylistItemDetailInfo> moreLblClickPublishSubject;
    /**
     * Stays 0 until setStationColor is called, which Android treats as a fully transparent colour.
     */
    private int stationColor;
    /**
     * A value of 0 highlights the newest label, and any other value highlights the oldest label.
     */
    private int sortingOption;
    /**
     * Used only by the download click handler to decide whether to switch the row to in-progress
     * straight away.
     */
    private ConnectivityManager connectivityManager;
    private boolean allNotDownloadable;

    public PlaylistItemListAdapter(Context context, int sortingOption){
        this.context = context;
        this.sortingOption = sortingOption;
        this.items = new ArrayList<>();
        this.headerMenuButtonClickSubject = PublishSubject.create();
        this.menuButtonClickSubject = PublishSubject.create();
        this.downloadButtonClickSubject = PublishSubject.create();
        this.itemClickPublishSubject = PublishSubject.create();
        this.moreLblClickPublishSubject = PublishSubject.create();
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Walks from the last item backwards, inserting header rows at index 0 and appending the
     * others. Example: [H, a, b, c] gives c, b, a appended, then H inserted at the front, so the
     * result is [H, c, b, a]. Leading headers such as [H1, H2, a] keep their own order. A new list
     * is returned, which matters because setItems clears this.items before copying from its
     * argument.
     */
    private List<ContentListItemType> reverseItem(List<ContentListItemType> items){
        List<ContentListItemType> result = new ArrayList<>();
        for (int i = items.size() - 1; i >= 0; i--){
            if (items.get(i) instanceof DetailListHeaderItem){
                result.add(0, items.get(i));
            }else {
                result.add(items.get(i));
            }
        }
        return result;
    }

    private void storeSortingOptionToSharedPrefs(int option){
        // apply() writes asynchronously, so the stored value may not be on disk yet when the click
        // handler continues.
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putInt("sorting_option_key", option).apply();
    }

    public Observable<PlaylistItem> getDownloadButtonClickObs(){
        return this.downloadButtonClickSubject;
    }

    public Observable<Tuple2<View, Boolean>> getHeaderMenuButtonClickObs(){
        return headerMenuButtonClickSubject;
    }

    public Observable<PlaylistItemWithViewInfo> getItemClickObs(){
        return this.itemClickPublishSubject;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    public Observable<PlaylistItemWithViewInfo> getMenuButtonClickObs(){
        return menuButtonClickSubject;
    }

    public Observable<PlaylistItemDetailInfo> getMoreLblClickObs(){
        return this.moreLblClickPublishSubject;
    }

    public int getSortingOption(){
        return this.sortingOption;
    }

    public void setAllNotDownloadable(boolean allNotDownloadable){
        this.allNotDownloadable = allNotDownloadable;
    }

    /**
     * Clears and then copies, followed by a full refresh. Passing this.items itself would empty it
     * before the copy, which is why the sort handlers pass reverseItem's fresh list.
     */
    public void setItems(List<ContentListItemType> items){
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setSortingOption(int option){
        this.sortingOption = option;
    }

    public void setStationColor(int color){
        this.stationColor = color;
    }

    @Override
    public void onBindViewHolder(ContentListItemViewHolder holder, final int position) {
        // The model fills the views first, then listeners are re-attached on every bind because
        // recycled holders would otherwise fire with a previous row's data.
        ContentListItemType type = items.get(position);
        type.handleViewHolder(this.context, holder);

        if (holder instanceof PlaylistDetailItemViewHolder){
            // This cast relies on the holder type matching the model, which getItemViewType and
            // onCreateViewHolder guarantee as long as type-2 models are PlaylistDetailListItem.
            PlaylistDetailListItem item = (PlaylistDetailListItem) type;
            final Tuple2<String, PlaylistItem> playlistItemTup = item.getPlaylistItemTuple();
            final PlaylistDetailItemViewHolder itemViewHolder = (PlaylistDetailItemViewHolder) holder;

            itemViewHolder.getMenuBtn().setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    menuButtonClickSubject.onNext(new PlaylistItemWithViewInfo(v, playlistItemTup.getA(), playlistItemTup.getB()));
                }
            });

            itemViewHolder.getDownloadButton().setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The download request is always emitted. Only on an active Wi-Fi connection
                    // is the row switched to the in-progress view at once; on any other network or
                    // none, it keeps its look until rebound with a new sign.
                    downloadButtonClickSubject.onNext(playlistItemTup.getB());

                    if (connectivityManager.getActiveNetworkInfo() != null
                            && connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                        itemViewHolder.getDownloadButton().setVisibility(View.GONE);
                        itemViewHolder.getDownloadInProgressView().setVisibility(View.VISIBLE);
                        itemViewHolder.getDownloadDoneView().setVisibility(View.GONE);
                    }
                }
            });

            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    itemClickPublishSubject.onNext(new PlaylistItemWithViewInfo(v, playlistItemTup.getA(), playlistItemTup.getB()));
                }
            });

            final Playlist parentPlaylist = item.getParentPlaylist();
            final PlaylistItem playlistItem = playlistItemTup.getB();

            // The image is chosen in this order: the item's own non-empty URL, then the image
            // ImageFinder picks from the playlist's images, then the playlist's single image as a
            // string, else null. It is computed at bind time and captured by the more-label
            // listener.
            Image bestImage = new ImageFinder(parentPlaylist.getImages()).findImage(1, 1);
            final String bestImageString;

            if (playlistItem.getImageUrlString() != null && !playlistItem.getImageUrlString().isEmpty()) {
                bestImageString = playlistItem.getImageUrlString();
            } else if (bestImage != null) {
                bestImageString = bestImage.getUrlString();
            } else if (parentPlaylist.getImage() != null) {
                bestImageString = parentPlaylist.getImage().toString();
            } else {
                bestImageString = null;
            }

            itemViewHolder.getMoreLbl().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An item with no release date sends an empty string; otherwise the date is
                    // formatted with the pattern "dd, MMMM, yyyy".
                    String releaseDateString = "";
                    if (playlistItem.getReleaseDate() != null) {
                        releaseDateString = playlistItem.getReleaseDate().toString("dd, MMMM, yyyy");
                    }
                    moreLblClickPublishSubject.onNext(new PlaylistItemDetailInfo(parentPlaylist.getId(), parentPlaylist.getTitle(), playlistItem.getUrlString(), bestImageString, playlistItem.getTitle(), playlistItem.getDescription(), releaseDateString, playlistItem.getDuration(), stationColor));
                }
            });
        }
        if (holder instanceof DetailHeaderItemViewHolder){
            final DetailHeaderItemViewHolder headerHolder = (DetailHeaderItemViewHolder) holder;
            final DetailListHeaderItem headerItem = (DetailListHeaderItem) type;
            headerHolder.getOptionMenuBtn().setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    headerMenuButtonClickSubject.onNext(new Tuple2<>(v, allNotDownloadable));
                }
            });
            // Flips the header model's expanded flag and rebinds only that row, using the position
            // captured at bind time. This stays valid because reordering goes through setItems,
            // which rebinds every row.
            headerHolder.getMoreTextView().setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (headerItem.isExpanded()){
                        headerItem.setExpanded(false);
                    }else{
                        headerItem.setExpanded(true);
                    }
                    notifyItemChanged(position);
                }
            });

            // Sets the initial highlight from sortingOption, so a freshly bound header reflects
            // the stored choice.
            if (PlaylistItemListAdapter.this.sortingOption == 0){
                headerHolder.getNewestLbl().setBackgroundColor(PlaylistItemListAdapter.this.stationColor);
                headerHolder.getNewestLbl().setTextColor(Color.WHITE);
                headerHolder.getOldestLbl().setBackgroundColor(Color.WHITE);
                headerHolder.getOldestLbl().setTextColor(PlaylistItemListAdapter.this.stationColor);
            }else {
                headerHolder.getNewestLbl().setBackgroundColor(Color.WHITE);
                headerHolder.getNewestLbl().setTextColor(PlaylistItemListAdapter.this.stationColor);
                headerHolder.getOldestLbl().setBackgroundColor(PlaylistItemListAdapter.this.stationColor);
                headerHolder.getOldestLbl().setTextColor(Color.WHITE);
            }

            // Restyles the labels and stores option 0, then reverses the list only when switching
            // from option 1, so repeated taps on the same label never flip the order again.
            headerHolder.getNewestLbl().setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    headerHolder.getNewestLbl().setBackgroundColor(PlaylistItemListAdapter.this.stationColor);
                    headerHolder.getNewestLbl().setTextColor(Color.WHITE);
                    headerHolder.getOldestLbl().setBackgroundColor(Color.WHITE);
                    headerHolder.getOldestLbl().setTextColor(PlaylistItemListAdapter.this.stationColor);
                    PlaylistItemListAdapter.this.storeSortingOptionToSharedPrefs(0);
                    if (PlaylistItemListAdapter.this.sortingOption == 1) {
                        PlaylistItemListAdapter.this.setItems(PlaylistItemListAdapter.this.reverseItem(PlaylistItemListAdapter.this.items));
                    }
                    PlaylistItemListAdapter.this.setSortingOption(0);
                }
            });

            // This is the mirror of the newest handler: it stores option 1 and reverses only when
            // switching away from option 0.
            headerHolder.getOldestLbl().setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    headerHolder.getNewestLbl().setBackgroundColor(Color.WHITE);
                    headerHolder.getNewestLbl().setTextColor(PlaylistItemListAdapter.this.stationColor);
                    headerHolder.getOldestLbl().setBackgroundColor(PlaylistItemListAdapter.this.stationColor);
                    headerHolder.getOldestLbl().setTextColor(Color.WHITE);
                    PlaylistItemListAdapter.this.storeSortingOptionToSharedPrefs(1);
                    if (PlaylistItemListAdapter.this.sortingOption == 0) {
                        PlaylistItemListAdapter.this.setItems(PlaylistItemListAdapter.this.reverseItem(PlaylistItemListAdapter.this.items));
                    }
                    PlaylistItemListAdapter.this.setSortingOption(1);
                }
            });
        }
    }

    @Override
    public ContentListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PlaylistDetailItemViewHolder itemViewHolder;
        DetailHeaderItemViewHolder headerViewHolder;

        // viewType comes from the model's getItemType through getItemViewType. Only 1 and 2
        // produce a holder and any other value returns null, so every model in items must report
        // one of these two values.
        switch (viewType){
            case 1: //Header Item
                DetailListHeaderItemViewBinding headerViewBinding = DetailListHeaderItemViewBinding.inflate(LayoutInflater.from(this.context), parent, false);
                ConstraintLayout headerRootView = headerViewBinding.getRoot();
                headerViewHolder = new DetailHeaderItemViewHolder(headerRootView, headerViewBinding.detailHeaderTitleLbl, headerViewBinding.detailHeaderDescLbl, headerViewBinding.detailHeaderMenuBtn, headerViewBinding.moreLessLbl, headerViewBinding.sortingOptionCardView, headerViewBinding.newestLbl, headerViewBinding.oldestLbl);
                return headerViewHolder;
            case 2://PlaylistItem
                PlaylistDetailListItemViewBinding viewBinding = PlaylistDetailListItemViewBinding.inflate(LayoutInflater.from(this.context), parent, false);
                ConstraintLayout rootView = viewBinding.getRoot();
                itemViewHolder = new PlaylistDetailItemViewHolder(rootView, viewBinding.playlistDetailItemTitleLbl, viewBinding.playlistDetailItemDescLbl, viewBinding.playlistDetailItemDurationLbl, viewBinding.moreLbl, viewBinding.equalizer, viewBinding.menuDownloadBtn, viewBinding.menuDownloadInProgressImg, viewBinding.menuDownloadDoneImg, viewBinding.menuMoreBtn);
                return itemViewHolder;
            default:
                return null;
        }
    }
}
