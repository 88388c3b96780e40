/*
 * Holds the views of one playlist track row: title, description, duration, a "more" label, an
 * equalizer animation, three download-state icons and a menu button. The constructor stores the
 * views as passed, and the getters return them unchanged for the code that binds a track to the
 * row.
 */
package sg.vallavio.laylio2.contentFragments.playlists;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import sg.vallavio.laylio2.contentFragments.ContentListItemViewHolder;

public class PlaylistDetailItemViewHolder extends ContentListItemViewHolder {

    private TextView titleLbl;
    private TextView descLbl;
    private TextView durationLbl;
    private TextView moreLbl;
    /**
     * The animated equalizer view comes from the mini equalizer library.
     */
    private EqualizerView equalizerView;
    /**
     * Three separate icons, one for each download state named by its field.
     */
    private ImageView downloadButton;
    private ImageView downloadInProgressView;
    private ImageView downloadDoneView;
    private ImageView menuBtn;


    /**
     * The inProgressView parameter is stored as downloadInProgressView; no argument is checked for
     * null.
     */
    public PlaylistDetailItemViewHolder(View root,
                                        TextView titleLbl,
                                        TextView descLbl,
                                        TextView durationLbl,
                                        TextView moreLbl,
                                        EqualizerView equalizerView,
                                        ImageView downloadButton,
                                        ImageView inProgressView,
                                        ImageView downloadDoneView,
                                        ImageView menuBtn){
        super(root);
        this.titleLbl = titleLbl;
        this.descLbl = descLbl;
        this.durationLbl = durationLbl;
        this.moreLbl = moreLbl;
        this.equalizerView = equalizerView;
        this.downloadButton = downloadButton;
        this.downloadInProgressView = inProgressView;
        this.downloadDoneView = downloadDoneView;
        this.menuBtn = menuBtn;
    }

    public TextView getDescLbl() {
        return descLbl;
    }

    public ImageView getDownloadButton() {
        return downloadButton;
    }

    public ImageView getDownloadDoneView() {
        return downloadDoneView;
    }

    public ImageView getDownloadInProgressView() {
        return downloadInProgressView;
    }

    public TextView getDurationLbl() {
        return durationLbl;
    }

    public EqualizerView getEqualizerView() {
        return equalizerView;
    }

    public ImageView getMenuBtn() {
        return menuBtn;
    }

    public TextView getMoreLbl() {
        return moreLbl;
    }

    public TextView getTitleLbl() {
        return titleLbl;
    }
}
