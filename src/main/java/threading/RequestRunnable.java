/*
 * Wraps an ad request job so its work runs on whichever thread calls run, and its completion
 * callback then runs on the main thread.
 */
package threading;

import android.os.Handler;
import android.os.Looper;

import ads.request.AdRequestJob;

/**
 * Runs a job on the request thread, then its onFinished on the main thread.
 */
public class RequestRunnable implements Runnable {
    public final AdRequestJob job;

    public RequestRunnable(AdRequestJob job) {
        this.job = job;
    }

    @Override
    public void run() {
        job.execute();
        // Posted only after execute returns, so if execute throws, onFinished is never queued.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                job.onFinished();
            }
        });
    }
}
