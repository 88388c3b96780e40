/*
 * A list row model that pairs one playlist item with its playing state, download state, accent
 * colour and owning playlist, and draws them onto a PlaylistDetailItemViewHolder. handleViewHolder
 * hides the description when it is empty and the duration when it is not positive, strips markup
 * from descriptions through extractTextFromHtml, and starts or stops the equalizer animation. It
 * also shows one download indicator chosen by the DownloadSign, or none for NOT_DOWNLOADABLE. The
 * getters expose the tuple, parent playlist and sign so the adapter can attach click handlers
 * after the row is drawn.
 */
package sg.vallavio.laylio2.contentFragments.playlists;

import android.content.Context;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

import java.util.regex.Pattern;

import org.jsoup.Jsoup;

import sg.vallavio.Tuple2;
import sg.vallavio.config.playlists.Playlist;
import sg.vallavio.config.playlists.PlaylistItem;
import sg.vallavio.laylio.common.utils.TimeDisplayUtils;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.contentFragments.ContentListItemType;
import sg.vallavio.laylio2.contentFragments.ContentListItemViewHolder;
import sg.vallavio.laylio2.downloadManagement.DownloadSign;

public class PlaylistDetailListItem implements ContentListItemType {
    /**
     * The String half of the tuple is carried into click events by the adapter, and the
     * PlaylistItem half is what this row shows.
     */
    private Tuple2<String, PlaylistItem> playlistItemTuple;
    private boolean isPlaying;
    private DownloadSign sign;
    private int stationColor;
    private Playlist parentPlaylist;

    public PlaylistDetailListItem(Tuple2<String, PlaylistItem> playlistItemTuple, boolean isPlaying, DownloadSign sign, int stationColor, Playlist parentPlaylist) {
        this.playlistItemTuple = playlistItemTuple;
        this.isPlaying = isPlaying;
        this.sign = sign;
        this.stationColor = stationColor;
        this.parentPlaylist = parentPlaylist;
    }

    /**
     * Returns null for null input and the input unchanged when nothing tag-shaped appears, so "a <
     * b" comes back as is because no '>' follows. Otherwise it returns Jsoup's plain text, so
     * "<p>Hi <b>there</b></p>" becomes "Hi there".
     */
    public String extractTextFromHtml(String text) {
        if (text == null) {
            return null;
        }

        // DOTALL lets the outer .* span line breaks, so a tag on any line of a multi-line
        // description still triggers parsing. The pattern is compiled again on every call.
        Pattern HTML_TAG_PATTERN = Pattern.compile(".*<[^>]+>.*", Pattern.DOTALL);

        if (HTML_TAG_PATTERN.matcher(text).matches()) {
            org.jsoup.nodes.Document document = Jsoup.parse(text);
            return document.text();
        }

        return text;
    }

    public DownloadSign getDownloadSign() {
        return this.sign;
    }

    @Override
    public int getItemType() {
        // The adapter's onCreateViewHolder builds the playlist item layout for view type 2, so
        // changing this value changes which holder this row receives.
        return 2;
    }

    public Playlist getParentPlaylist() {
        return parentPlaylist;
    }

    public Tuple2<String, PlaylistItem> getPlaylistItemTuple() {
        return playlistItemTuple;
    }

    @Override
    public void handleViewHolder(Context context, ContentListItemViewHolder _holder) {
        // The cast holds only because view type 2 makes the adapter create a
        // PlaylistDetailItemViewHolder for this model.
        PlaylistDetailItemViewHolder holder = (PlaylistDetailItemViewHolder) _holder;
        PlaylistItem playlistItem = playlistItemTuple.getB();
        holder.getTitleLbl().setText(playlistItem.getTitle());
        // GONE rather than INVISIBLE collapses the label, so rows without a description leave no
        // blank gap.
        if (playlistItem.getDescription() == null || playlistItem.getDescription().isEmpty()) {
            holder.getDescLbl().setVisibility(View.GONE);
        } else {
            holder.getDescLbl().setVisibility(View.VISIBLE);
            holder.getDescLbl().setText(extractTextFromHtml(playlistItem.getDescription()));
        }
        // The duration is passed as seconds to the formatter, and zero or negative hides the
        // label.
        int duration = playlistItem.getDuration();
        if (duration > 0) {
            holder.getDurationLbl().setVisibility(View.VISIBLE);
            holder.getDurationLbl().setText(TimeDisplayUtils.getFormattedDisplayBySeconds(duration));
        } else {
            holder.getDurationLbl().setVisibility(View.GONE);
        }
        // Both branches are needed because holders are recycled: a holder last bound to the
        // playing item would otherwise keep animating on a different row.
        if (isPlaying) {
            holder.getEqualizerView().setVisibility(View.VISIBLE);
            holder.getEqualizerView().animateBars();
        } else {
            holder.getEqualizerView().setVisibility(View.GONE);
            holder.getEqualizerView().stopBars();
        }
        // Each branch sets all three views explicitly because a recycled holder keeps whatever the
        // previous row showed. The final else catches every other sign, so any further
        // DownloadSign value shows the done icon.
        if (this.sign == DownloadSign.NOT_DOWNLOAD) {
            holder.getDownloadButton().setVisibility(View.VISIBLE);
            holder.getDownloadInProgressView().setVisibility(View.GONE);
            holder.getDownloadDoneView().setVisibility(View.GONE);
            DrawableCompat.setTint(holder.getDownloadButton().getDrawable(), this.stationColor);
        } else if (this.sign == DownloadSign.IN_PROGRESS) {
            holder.getDownloadButton().setVisibility(View.GONE);
            holder.getDownloadInProgressView().setVisibility(View.VISIBLE);
            holder.getDownloadDoneView().setVisibility(View.GONE);
            DrawableCompat.setTint(holder.getDownloadInProgressView().getDrawable(), context.getResources().getColor(R.color.BlackTransluscent));
        } else if (this.sign == DownloadSign.NOT_DOWNLOADABLE) {
            holder.getDownloadButton().setVisibility(View.GONE);
            holder.getDownloadInProgressView().setVisibility(View.GONE);
            holder.getDownloadDoneView().setVisibility(View.GONE);
        } else {
            holder.getDownloadButton().setVisibility(View.GONE);
            holder.getDownloadInProgressView().setVisibility(View.GONE);
            holder.getDownloadDoneView().setVisibility(View.VISIBLE);
            DrawableCompat.setTint(holder.getDownloadDoneView().getDrawable(), context.getResources().getColor(R.color.BlackTransluscent));
        }
        // The "more" label uses the same station colour as the download button so the row matches
        // the station's accent.
        holder.getMoreLbl().setTextColor(this.stationColor);
    }

    public boolean isPlaying() {
        return isPlaying;
    }
}
