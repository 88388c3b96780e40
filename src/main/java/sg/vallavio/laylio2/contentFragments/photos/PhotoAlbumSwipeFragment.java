/*
 * Shows the photos of one album as swipeable pages and reports views, swipes and shares to a
 * tracker. Arguments read in onCreate pick the album, the start page and the parent station.
 * onResume, which needs the host to be a BasePlayerActivity, wires the streams. The station list
 * sets the accent colour, and the first matching album fills the ImagePagerAdapter and jumps to
 * the start page. Pager swipes feed swipePhotoSubject, whose positions are paired with the album
 * to log each view, and share clicks from the adapter open a chooser. PhotoTarget sizes each
 * page's image once Picasso delivers the bitmap.
 */
package sg.vallavio.laylio2.contentFragments.photos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

import sg.vallavio.FragmentWithSubscriptions;
import sg.vallavio.NonNullFilter;
import sg.vallavio.ObservableOps;
import sg.vallavio.Tuple2;
import sg.vallavio.config.Colour;
import sg.vallavio.config.photos.Photo;
import sg.vallavio.config.photos.PhotoAlbum;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.ViewPagerEventObservableOps;
import sg.vallavio.laylio2.basePlayer.BasePlayerActivity;
import sg.vallavio.laylio2.databinding.PhotoDetailViewPagerItemViewBinding;
import sg.vallavio.laylio2.databinding.PhotosSwipeLayoutBinding;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.tracking.TrackerFactory;
import sg.vallavio.laylio2.utils.CombinedProductAndStationObservables;
import sg.vallavio.laylio2.utils.DisplayUnitConverter;
import sg.vallavio.tracking.AbstractTracker;
import sg.vallavio.utils.HashGenerator;
import sg.vallavio.utils.SelectedItemHelper;

public class PhotoAlbumSwipeFragment extends FragmentWithSubscriptions {
    private ViewPager viewPager;
    private ImagePagerAdapter imagePagerAdapter;
    private String selectedAlbumId;
    /**
     * Start page as text from the "selected_item" argument; onResume parses it with
     * Integer.valueOf, so it must hold a decimal integer.
     */
    private String selectedPosition;
    /**
     * Carries page positions; onResume pairs each value with the selected album to record a photo
     * view.
     */
    private PublishSubject<Integer> swipePhotoSubject;
    private Observable<PhotoAlbum> selectedAlbumObservable;
    private SelectedItemHelper selectedItemHelper;
    private AbstractTracker tracker;
    private String parentId;
    private String parentName;
    /**
     * Opaque colour built from the station's primary colour and also pushed into the adapter for
     * the more/less labels.
     */
    private int stationColor;

    // Current page plus the offset, clamped to the adapter's range.
    private int getItem(int i) {
        // With 5 photos and page 4 current, getItem(1) gives 4, not 5; on page 0, getItem(-1)
        // gives 0. An empty adapter gives -1 for any offset of zero or more, since count - 1 is
        // -1.
        if (viewPager.getCurrentItem() + i >= imagePagerAdapter.getCount())
            return imagePagerAdapter.getCount() - 1;
        else if ((viewPager.getCurrentItem() + i) < 0)
            return 0;
        else return viewPager.getCurrentItem() + i;
    }

    private void initObservables() {
        // Reads selectedItemHelper, so it must run after onResume has fetched that helper from the
        // activity.
        selectedAlbumObservable = CombinedProductAndStationObservables.photoAlbums(getContext(),
                LoaderManager.getInstance(PhotoAlbumSwipeFragment.this),
                selectedItemHelper)
                .map(new Func1<List<PhotoAlbum>, PhotoAlbum>() {
                    @Override
                    public PhotoAlbum call(List<PhotoAlbum> photoAlbums) {
                        PhotoAlbum selectedAlbum = null;

                        // Linear search by id: the first album whose id equals selectedAlbumId
                        // wins. Null is returned when none matches, and the NonNullFilter below
                        // drops it, so the observable stays silent for lists without the album.
                        for (PhotoAlbum photoAlbum : photoAlbums) {
                            if (photoAlbum.getId().equals(selectedAlbumId)) {
                                selectedAlbum = photoAlbum;
                                break;
                            }
                        }

                        return selectedAlbum;
                    }
                })
                .filter(new NonNullFilter());
    }

    /**
     * Shows "more" only when the description is actually ellipsized. The check has to wait for
     * layout, because getLayout() returns null before the first pass. The listener is removed
     * after the first check, so later layouts of the view don't run it again.
     */
    private void showLblWhenDescEllipsized(final TextView textView, final TextView lbl, final TextView showLessLbl) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Layout layout = textView.getLayout();
                if (layout != null) {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int lines = layout.getLineCount();
                    if (lines > 0)
                        for (int i = 0; i < lines; i++)
                            if (layout.getEllipsisCount(i) > 0) {
                                lbl.setVisibility(View.VISIBLE);
                                showLessLbl.setVisibility(View.GONE);
                            } else {
                                showLessLbl.setVisibility(View.GONE);
                                lbl.setVisibility(View.GONE);
                            }

                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // One tracker per attach, used by every subscriber that onResume sets up.
        tracker = new TrackerFactory().getTracker(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to "0" when the key is absent; with no arguments at all this field stays
            // null.
            selectedPosition = getArguments().getString("selected_item", "0");
            // The album id and parentId both come from the same "selected_item_parent_id"
            // argument, so albums and stations are matched with one id.
            selectedAlbumId = getArguments().getString("selected_item_parent_id");
            parentId = getArguments().getString("selected_item_parent_id");
            parentName = getArguments().getString("selected_item_parent_name");
        }
        setHasOptionsMenu(true);

        // Created in onCreate rather than onResume, so the same subject outlives pause and resume.
        swipePhotoSubject = PublishSubject.create();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PhotosSwipeLayoutBinding photoSwipeLayoutBinding = PhotosSwipeLayoutBinding.inflate(inflater, container, false);
        this.viewPager = photoSwipeLayoutBinding.photosViewPager;
        // The margin is in pixels, the unit that setPageMargin takes.
        viewPager.setPageMargin(24);
        // The adapter starts empty, and photos arrive later through setPhotos. getArguments() must
        // be non-null here, and every page shows this title argument as the album title.
        imagePagerAdapter = new ImagePagerAdapter(new ArrayList<>(), getArguments().getString("selected_photo_album_title"));
        viewPager.setAdapter(imagePagerAdapter);
        return photoSwipeLayoutBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // This must come before initObservables(), which passes the helper on. The cast requires
        // the host activity to be a BasePlayerActivity.
        selectedItemHelper = ((BasePlayerActivity) getActivity()).getSelectedItemHelper();

        addSubscription(((BasePlayerActivity) getActivity()).getStationsObservable()
                .map(new Func1<List<Station>, Station>() {
                    @Override
                    public Station call(List<Station> stations) {
                        Station selectedStation = null;

                        // Picks the station whose id equals parentId. With no match the result is
                        // null and is filtered out, so the colour stays unset.
                        for (Station station : stations) {
                            if (station.getId().equals(parentId)) {
                                selectedStation = station;
                                break;
                            }
                        }

                        return selectedStation;
                    }
                })
                .filter(new NonNullFilter())
                .subscribe(new CrashlyticsLoggingSubscriber<Station>() {
                    @Override
                    public void onNext(Station station) {
                        Colour stationColour = station.getColours().getPrimary();
                        // Color.rgb makes an opaque colour, so a primary of (255, 0, 0) becomes
                        // 0xFFFF0000. The adapter applies it only to pages built after this call.
                        stationColor = Color.rgb(stationColour.getR(), stationColour.getG(), stationColour.getB());

                        imagePagerAdapter.setStationColor(stationColor);
                    }
                }));

        initObservables();

        // Throws NumberFormatException if selectedPosition is null or is not a decimal integer.
        final int position = Integer.valueOf(selectedPosition);
        swipePhotoSubject.onNext(position);

        // first() takes only the first matching album, so later album emissions don't reset the
        // pager or repeat this view event.
        addSubscription(selectedAlbumObservable
                .first()
                .subscribe(new CrashlyticsLoggingSubscriber<PhotoAlbum>() {
                    @Override
                    public void onNext(PhotoAlbum photoAlbum) {
                        List<Photo> photos = photoAlbum.getPhotos();
                        imagePagerAdapter.setPhotos(photoAlbum.getPhotos());
                        // position must lie within the album's photo list, or the photos.get call
                        // below throws.
                        viewPager.setCurrentItem(position);

                        String title = photos.get(position).getTitle();
                        // The tracker receives the title's MD5 hash alongside the title itself.
                        String hash = HashGenerator.generateMD5Hash(title);

                        tracker.trackPhotoView(parentId, parentName, photoAlbum.getId(), photoAlbum.getTitle(), hash, title, "");
                    }
                }));

        addSubscription(ViewPagerEventObservableOps.swipeToNextOrPrevious(viewPager)
                .filter(new NonNullFilter())
                .subscribe(new CrashlyticsLoggingSubscriber<String>() {
                    @Override
                    public void onNext(String event) {
                        // getItem clamps the neighbour index, so the first and last pages never
                        // index outside the photo list.
                        if (event.equals("next"))
                            tracker.trackNextPhotoView(imagePagerAdapter.getAlbumTitle(), imagePagerAdapter.getPhoto(getItem(1)).getTitle());
                        else if (event.equals("previous"))
                            tracker.trackPreviousPhotoView(imagePagerAdapter.getAlbumTitle(), imagePagerAdapter.getPhoto(getItem(-1)).getTitle());

                        // Publishes the page now showing, and the pairing below turns it into a
                        // tracked view.
                        swipePhotoSubject.onNext(viewPager.getCurrentItem());
                    }
                }));

        // Combines the position stream with the selected album into Tuple2 values of (position,
        // album).
        addSubscription(ObservableOps.mergeWithLatest(swipePhotoSubject, selectedAlbumObservable)
                .subscribe(new CrashlyticsLoggingSubscriber<Tuple2<Integer, PhotoAlbum>>() {
                    @Override
                    public void onNext(Tuple2<Integer, PhotoAlbum> integerPhotoAlbumTuple) {
                        int position = integerPhotoAlbumTuple.getA();
                        PhotoAlbum photoAlbum = integerPhotoAlbumTuple.getB();

                        // A position beyond this album's photo count throws here.
                        String title = photoAlbum.getPhotos().get(position).getTitle();
                        String hash = HashGenerator.generateMD5Hash(title);

                        tracker.trackPhotoView(parentId, parentName, photoAlbum.getId(), photoAlbum.getTitle(), hash, title, "");
                    }
                }));

        addSubscription(imagePagerAdapter.getSharingButtonClickObs()
                .subscribe(new CrashlyticsLoggingSubscriber<Photo>() {
                    @Override
                    public void onNext(Photo photo) {
                        tracker.trackPhotoShared(photo.getTitle());

                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);

                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, photo.getTitle());

                        // The shared text is the photo's link when that link has a non-empty
                        // string form, and its image string otherwise.
                        if (photo.getLink() != null && !photo.getLink().toString().isEmpty())
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, "" + photo.getLink());
                        else
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, "" + photo.getImageString());

                        startActivity(Intent.createChooser(sharingIntent, "Share via"));
                    }
                }));
    }

    /**
     * Turns a list of Photo into pager pages. Each page is built on demand in instantiateItem, and
     * its root view doubles as the page key. Share taps go into sharingButtonClickSubject for the
     * fragment to handle. getCount, getPhoto and setPhotos synchronize on the adapter, so a list
     * swap and reads don't interleave.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private List<Photo> photos;
        private String albumTitle;
        private PublishSubject<Photo> sharingButtonClickSubject;
        /**
         * Copied onto each page's more/less labels when the page is built. Pages made before
         * setStationColor keep the default 0, which is transparent black.
         */
        private int stationColor;

        public ImagePagerAdapter(List<Photo> photos, String albumTitle) {
            this.photos = photos;
            this.albumTitle = albumTitle;

            sharingButtonClickSubject = PublishSubject.create();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        String getAlbumTitle() {
            return this.albumTitle;
        }

        @Override
        public synchronized int getCount() {
            return photos.size();
        }

        synchronized Photo getPhoto(int position) {
            return photos.get(position);
        }

        public Observable<Photo> getSharingButtonClickObs() {
            return sharingButtonClickSubject;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Photo photo = getPhoto(position);

            PhotoDetailViewPagerItemViewBinding photoDetailViewPagerItemViewBinding = PhotoDetailViewPagerItemViewBinding.inflate(LayoutInflater.from(requireContext()), container, false);
            final ImageView imageView = photoDetailViewPagerItemViewBinding.photoDetailViewPagerItemImg;
            final TextView albumTitle = photoDetailViewPagerItemViewBinding.photoDetailViewPagerItemAlbumTitleLbl;
            final TextView photoTitle = photoDetailViewPagerItemViewBinding.photoDetailViewPagerItemTitleLbl;
            TextView galleryDetailDescription = photoDetailViewPagerItemViewBinding.photoDetailViewPagerItemDescLbl;
            final TextView galleryDetailIsMore = photoDetailViewPagerItemViewBinding.photoDetailViewPagerItemDescMoreLbl;
            galleryDetailIsMore.setTextColor(stationColor);
            final TextView galleryDetailIsLess = photoDetailViewPagerItemViewBinding.photoDetailViewPagerItemDescLessLbl;
            galleryDetailIsLess.setTextColor(stationColor);
            View shareBtn = photoDetailViewPagerItemViewBinding.shareBtn;

            // Picasso holds targets weakly, so the target is kept as the image view's tag to stay
            // alive until the bitmap arrives.
            PhotoTarget photoLoadingTarget = new PhotoTarget(imageView);
            imageView.setTag(photoLoadingTarget);

            Picasso.get()
                    .load(String.valueOf(photo.getImage()))
                    .into(photoLoadingTarget);

            albumTitle.setText(this.albumTitle);

            // isEmpty() is called on getTitle() and getDescription(), so both must be non-null.
            if (photo.getTitle().isEmpty())
                photoTitle.setVisibility(View.GONE);
            else {
                photoTitle.setVisibility(View.VISIBLE);
                photoTitle.setText(photo.getTitle());
            }

            // With a description, the more/less pair switches between three lines and no limit.
            // showLblWhenDescEllipsized decides, after layout, which label shows first.
            if (photo.getDescription().isEmpty()) {
                galleryDetailDescription.setVisibility(View.GONE);
                galleryDetailIsMore.setVisibility(View.GONE);
                galleryDetailIsLess.setVisibility(View.GONE);
            } else {
                galleryDetailDescription.setVisibility(View.VISIBLE);
                galleryDetailDescription.setText(photo.getDescription());

                galleryDetailIsMore.setOnClickListener(v -> {
                    galleryDetailIsMore.setVisibility(View.GONE);
                    galleryDetailIsLess.setVisibility(View.VISIBLE);
                    galleryDetailDescription.setMaxLines(Integer.MAX_VALUE);
                });

                galleryDetailIsLess.setOnClickListener(v -> {
                    galleryDetailIsMore.setVisibility(View.VISIBLE);
                    galleryDetailIsLess.setVisibility(View.GONE);
                    galleryDetailDescription.setMaxLines(3);
                });

                showLblWhenDescEllipsized(galleryDetailDescription, galleryDetailIsMore, galleryDetailIsLess);
            }

            shareBtn.setOnClickListener(view -> {
                sharingButtonClickSubject.onNext(photo);
            });

            // The root view is both added and returned, so isViewFromObject can match by identity
            // and destroyItem can remove it.
            container.addView(photoDetailViewPagerItemViewBinding.getRoot(), 0);
            return photoDetailViewPagerItemViewBinding.getRoot();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public synchronized void setPhotos(List<Photo> photos) {
            this.photos = photos;
            // Stores the given list reference rather than a copy, then tells the pager the data
            // changed.
            notifyDataSetChanged();
        }

        void setStationColor(int stationColor) {
            this.stationColor = stationColor;
        }

    }

    /**
     * Receives Picasso's result for one page and sets it on that page's ImageView, padding
     * portrait images at the sides.
     */
    private class PhotoTarget implements Target {
        private ImageView imageView;

        public PhotoTarget(ImageView imageView) {
            this.imageView = imageView;
        }

        /**
         * A failed load leaves the image view empty.
         */
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // Landscape and square bitmaps get no padding. A portrait one, such as 600x900, gets
            // 36dp of padding on the left and right.
            if (width > height) {
                imageView.setPadding(0, 0, 0, 0);
                imageView.setImageBitmap(bitmap);
            } else if (width == height) {
                imageView.setPadding(0, 0, 0, 0);
                imageView.setImageBitmap(bitmap);
            } else {
                // Once the fragment is detached, requireActivity() below would throw, so the
                // bitmap is dropped.
                if (getActivity() == null)
                    return;
                int padding = DisplayUnitConverter.convertDpToPixel(36.0F, requireActivity());
                imageView.setPadding(padding, 0, padding, 0);
                imageView.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }
}
