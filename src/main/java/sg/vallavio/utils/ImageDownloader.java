/*
 * Downloads an image over HTTP into the app cache directory, keyed by a hash of its URL, and
 * publishes decoded bitmaps through one shared BehaviorSubject. downloadImageFile either decodes
 * an existing cache file at once or enqueues an asynchronous OkHttp call. That call's callback
 * writes a temporary file, renames it into place and then decodes it. Subscribers receive every
 * result from getDownloadCompletedObs on the main thread, whichever thread produced it.
 * clearAllDownloadedImagesInCache removes the cached files.
 */
package sg.vallavio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

import okhttp3.Callback;

public class ImageDownloader {

    private static final String IMG_FILE_EXTENSION = ".img";

    private final OkHttpClient client;

    /**
     * Starts out holding null, so a new subscriber first sees null or the latest bitmap, never an
     * empty stream; failures and a null URL also emit null.
     */
    private BehaviorSubject<Bitmap> downloadCompletedSubject;
    private Context context;

    public ImageDownloader(Context context) {
        this.context = context;
        this.downloadCompletedSubject = BehaviorSubject.create(getNullBitmap());
        client = new OkHttpClient();
    }

    private Bitmap getNullBitmap() {
        return null;
    }

    public void clearAllDownloadedImagesInCache() {

        // Any exception ends the loop silently, leaving the remaining files in place.
        try {
            File cacheDir = context.getCacheDir();
            if (cacheDir != null) {
                File[] files = cacheDir.listFiles();
                if (files != null) {
                    for (File item : files) {
                        // Uses contains rather than endsWith, so leftover ".img.tmp" files from
                        // interrupted downloads also match and are deleted.
                        if (item.getName().contains(IMG_FILE_EXTENSION))
                            item.delete();
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    public void downloadImageFile(URL imageURL) {

        if (imageURL == null) {
            downloadCompletedSubject.onNext(getNullBitmap());
            return;
        }

        // The same URL string always maps to the same file name, which is what lets a repeated
        // request find the cached file.
        final String hashedFileName = HashGenerator.generateMD5Hash(imageURL.toString()) + IMG_FILE_EXTENSION;
        File resultImageFile = new File(context.getCacheDir(), hashedFileName);

        // A file only appears under this name once fully written, so a present file is complete.
        if (!resultImageFile.exists()) {

            Request request =
                    new Request.Builder()
                            .url(imageURL)
                            .build();

            (client.newCall(request))
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            downloadCompletedSubject.onNext(getNullBitmap());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Any other status code, including other 2xx codes, emits nothing, so
                            // subscribers keep the previous value.
                            if (response.code() == HttpURLConnection.HTTP_OK) {

                                File resultImageFile = new File(context.getCacheDir(), hashedFileName);

                                File tempImageFile = new File(context.getCacheDir(), hashedFileName + ".tmp");
                                BufferedSink bufferedFileSink = Okio.buffer(Okio.sink(tempImageFile));
                                bufferedFileSink.writeAll(response.body().source());
                                bufferedFileSink.close();
                                // If the rename fails, the temp file is removed; decodeFile then
                                // returns null unless a file with the final name already exists.
                                if (!tempImageFile.renameTo(resultImageFile)) {
                                    tempImageFile.delete();
                                }
                                // Runs on OkHttp's callback thread; the observeOn step in
                                // getDownloadCompletedObs moves delivery to the main thread.
                                downloadCompletedSubject.onNext(BitmapFactory.decodeFile(resultImageFile.getAbsolutePath()));
                            }
                            response.body().close();
                        }
                    });
        } else {
            downloadCompletedSubject.onNext(BitmapFactory.decodeFile(resultImageFile.getAbsolutePath()));
        }
    }

    /**
     * distinctUntilChanged drops a value equal to the one just delivered, so two null results in a
     * row reach each subscriber once.
     */
    public Observable<Bitmap> getDownloadCompletedObs() {
        return downloadCompletedSubject
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread());
    }
}
