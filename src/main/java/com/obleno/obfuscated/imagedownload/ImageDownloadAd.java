/*
 * Downloads an image named in the ad response through the system DownloadManager and then opens
 * the finished file in an image viewer. loadAd picks the image URL from the response params,
 * registers the completion receiver, enqueues the request, stores its id in downloadId and reports
 * "started". The receiver reacts only to the broadcast carrying that id. It reads the download's
 * status, reports "downloaded" or "failed", and on success starts a view intent. It then
 * unregisters itself and calls complete. loadAd must run first, because the receiver uses the
 * downloadManager and downloadId that it sets.
 */
package com.obleno.obfuscated.imagedownload;

import actions.AdBase;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import logging.LogLevel;
import logging.Logger;

import obleno.ad.AdResponse;

public class ImageDownloadAd extends AdBase {

    /**
     * Id returned by enqueue and matched against each completion broadcast; it stays 0 until a
     * request has been enqueued.
     */
    public long downloadId;
    public DownloadManager downloadManager;
    /**
     * Registered for all download-complete broadcasts, so it sees other apps' downloads as well
     * and acts only on the one whose id equals downloadId.
     */
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // -1 is the default when the broadcast has no id extra; it never equals the
                // initial downloadId of 0.
                long completedId = intent.getLongExtra("extra_download_id", -1L);
                if (ImageDownloadAd.this.downloadId == completedId) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(completedId);
                    Cursor cursor = ImageDownloadAd.this.downloadManager.query(query);
                    cursor.moveToFirst();
                    // Both stay -1 if reading a column throws; -1 matches neither branch below, so
                    // nothing is reported, though the finally block still unregisters and
                    // completes.
                    int reason = -1;
                    int status = -1;
                    try {
                        status = cursor.getInt(cursor.getColumnIndex("status"));
                        reason = cursor.getInt(cursor.getColumnIndex("reason"));
                    } catch (Throwable e) {
                        Logger.log(LogLevel.ERRORS, "InteractiveAds",
                                "Image download BroadcastReceiver cursor with reason: " + e.getClass().getSimpleName()
                                + ": " + e.getMessage());
                    }
                    // Any other status, such as pending, running or paused, falls through with no
                    // status report.
                    if (status != DownloadManager.STATUS_SUCCESSFUL) {
                        if (status == DownloadManager.STATUS_FAILED) {
                            ImageDownloadAd.this.reportStatus("failed");
                            Logger.log(LogLevel.ERRORS, "InteractiveAds", "Image download failed with reason: " + reason);
                        }
                    } else {
                        ImageDownloadAd.this.reportStatus("downloaded");
                        Uri downloadedUri = ImageDownloadAd.this.downloadManager
                                .getUriForDownloadedFile(ImageDownloadAd.this.downloadId);
                        if (downloadedUri != null) {
                            // open the downloaded image in a viewer
                            Intent viewIntent = new Intent();
                            // The context comes from a broadcast rather than an activity, so
                            // NEW_TASK is needed to start an activity; the read grant lets the
                            // viewer open the download's content URI.
                            viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            viewIntent.setAction("android.intent.action.VIEW");
                            viewIntent.setDataAndType(downloadedUri, "image/*");
                            context.startActivity(viewIntent);
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.log(LogLevel.ERRORS, "InteractiveAds",
                        "Image download BroadcastReceiver error with reason: " + e.getClass().getSimpleName() + ": "
                        + e.getLocalizedMessage());
            } finally {
                // Runs on every path for this ad's id, so the receiver never fires twice for one
                // registration; other ids leave it registered.
                if (ImageDownloadAd.this.downloadId == intent.getLongExtra("extra_download_id", -1L)) {
                    context.unregisterReceiver(this);
                    ImageDownloadAd.this.complete();
                }
            }
        }
    };

    public ImageDownloadAd(AdResponse adResponse) {
        super(adResponse);
    }

    /**
     * Keeps only the final name component, for example "a/b/cat.png" gives "cat.png"; null input,
     * an empty name, "." and ".." give null.
     */
    private static String fileNameOf(String segment) {
        if (segment == null) {
            return null;
        }
        String name = new File(segment).getName();
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            return null;
        }
        return name;
    }

    @Override
    public void loadAd(Context context) {
        // Fails when passFileURL is present without fallbackImageURL, or absent without imageURL;
        // for example {passFileURL, fallbackImageURL} passes and downloads fallbackImageURL.
        if (response.params.containsKey("passFileURL") && !response.params.containsKey("fallbackImageURL")
                || !response.params.containsKey("passFileURL") && !response.params.containsKey("imageURL")) {
            Logger.log(LogLevel.ERRORS, "InteractiveAds", "imageURL missing");
            reportFailure();
            return;
        }
        // When passFileURL is present its own value is never downloaded; it only selects
        // fallbackImageURL.
        Uri uri = Uri.parse(response.params.containsKey("passFileURL")
                ? response.params.get("fallbackImageURL") : response.params.get("imageURL"));
        String lastPathSegment = fileNameOf(uri.getLastPathSegment());
        try {
            // The receiver is registered before enqueue so a download that finishes quickly cannot
            // complete unobserved.
            context.registerReceiver(this.downloadReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            // 1 is DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, so the
            // notification stays after the download completes.
            request.setNotificationVisibility(1);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, lastPathSegment);
            if (response.params.containsKey("imageTitle")) {
                request.setTitle(response.params.get("imageTitle"));
            } else {
                // Without imageTitle the notification shows the derived file name.
                request.setTitle(lastPathSegment);
            }
            if (response.params.containsKey("imageDescription")) {
                request.setDescription(response.params.get("imageDescription"));
            }
            // The receiver matches broadcasts only after this assignment.
            downloadId = downloadManager.enqueue(request);
            reportStatus("started");
        } catch (Exception e) {
            // Every exception from the block lands here and is logged as a missing storage
            // permission, whatever its real cause, before the failure is reported.
            Logger.log(LogLevel.DEVELOPER_ERRORS, "InteractiveAds",
                    "Missing permission: android.permission.WRITE_EXTERNAL_STORAGE");
            reportFailure();
        }
    }
}
