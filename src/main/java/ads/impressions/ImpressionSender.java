/*
 * Runs one background thread that retries queued impression URLs until each gets an HTTP 200 or
 * grows too old. Requests placed in pending are moved, under the sender's lock, into the shared
 * ImpressionStore queue, trimmed to the size limit and saved. The thread then walks the queue
 * newest first, sending one request per loop step: a success removes it, and a failure doubles a
 * delay that holds back the next send. The store must be loaded, as the constructor does, before
 * the thread starts.
 */
package ads.impressions;

import android.content.Context;

import logging.Logger;
import logging.LogLevel;
import app.settings.SdkSettings;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ImpressionSender {
  public SenderThread worker = new SenderThread();

  /**
   * The saved queue is loaded before the thread starts because the loop reads
   * ImpressionStore.instance.queue and save() needs the file paths that load sets.
   */
  public ImpressionSender(Context context) {
    ImpressionStore.load(context);
    new Thread(worker).start();
  }

  public class SenderThread implements Runnable {

    /**
     * Both use System.nanoTime units: nextSendTime is when sending may resume, and backoff is the
     * current delay, zero after a success.
     */
    public volatile long nextSendTime;
    public volatile long backoff;

    @Override
    public void run() {
      // Start without backoff so the queued requests are tried right away.
      nextSendTime = System.nanoTime();
      backoff = 0;

      Iterator<ImpressionRequest> sendIterator = null;
      Collection<ImpressionRequest> newRequests;

      // Hosts already tried in the current pass while the backoff is large.
      final Map<String, Boolean> hostsToRemove = new HashMap<String, Boolean>();
      ImpressionStore.size();

      while (true) {
        // A new pass starts once the iterator is used up, so the per-host record resets and the
        // newest entries come first again.
        if (sendIterator == null || !sendIterator.hasNext()) {
          hostsToRemove.clear();
          sendIterator = new ImpressionStore.ReverseQueueIterator(ImpressionStore.instance.queue.requests);
        }
        synchronized (ImpressionSender.this) {
          if (ImpressionSender.this.pending != null && !ImpressionSender.this.pending.isEmpty()) {
            newRequests = ImpressionSender.this.pending;
            ImpressionSender.this.pending = null;
          } else {
            newRequests = null;
          }
          // Sleep only when nothing new arrived and either the pass is empty or the delay has not
          // passed; an empty queue gives sleepMs 0, which waits until the sender object is
          // notified.
          if (newRequests == null
              && (!sendIterator.hasNext() || System.nanoTime() < nextSendTime)) {
            // With nothing queued, wait(0) waits until notified.
            long sleepMs = 0;
            if (sendIterator.hasNext()) {
              long sleepNs = nextSendTime - System.nanoTime();
              // Division truncates: 400000 ns left gives 0, which is raised to 1 below.
              sleepMs = sleepNs / 1000000;
              // sleep at least 1 ms to avoid a busy loop
              if (sleepMs == 0) sleepMs = 1;
            }
            Logger.log(
                LogLevel.INFORMATIONAL,
                "SafeReporting",
                String.format(Locale.ROOT, "Sleeping for %dms", sleepMs));
            try {
              ImpressionSender.this.wait(sleepMs);
            } catch (InterruptedException ex) {
              // An interruption just ends the wait early
            }
            // After waking, the loop rechecks both pending and the send time.
            continue;
          }
        }

        if (newRequests != null) {
          // add to queue, save
          ImpressionStore.instance.queue.requests.addAll(newRequests);
          {
            for (final ImpressionRequest r : newRequests) {
              ImpressionStore.instance.queueBytes += r.url.toString().length();
            }
          }					    // drop excess impressions, updating ImpressionStore.instance.queueBytes
          {
            // Index 0 holds the oldest entry, so it is dropped first, and one request always stays
            // even if it alone is over the limit; with a limit of 100 and URL lengths 40, 40, 40,
            // one is dropped to leave 80.
            while (ImpressionStore.instance.queueBytes > SdkSettings.getInstance().impressionRequestsQueueByteSize && ImpressionStore.instance.queue.requests.size() > 1) {
              final ImpressionRequest r = ImpressionStore.instance.queue.requests.get(0);
              ImpressionStore.instance.queueBytes -= r.url.toString().length();
              ImpressionStore.instance.queue.requests.remove(0);
            }
          }
          ImpressionStore.save();
          ImpressionStore.size();
          // The list changed under the old cursor, so a fresh pass starts from the newest entry.
          sendIterator = new ImpressionStore.ReverseQueueIterator(ImpressionStore.instance.queue.requests);
        }
        ImpressionRequest next = sendIterator.next();
        if (next.added == null) {
          // Requests without a date are treated as added now.
          next.added = new Date();
        }

        // Age counts whole hours, truncated: a request 90 minutes old counts as 1 hour and is
        // dropped when the limit is 1.
        if (((System.currentTimeMillis() - next.added.getTime()) / (3600 * 1000)) >= SdkSettings.getInstance().impressionRequestsMaxAgeHours) {
          sendIterator.remove();
          ImpressionStore.size();
          continue;
        } else if (backoff >= SdkSettings.getInstance().uniqueHostImpressionRequestIntervalMs * 1000000L) {
          // While the backoff is large, try each host only once per pass.
          String nextHost = next.url.getHost();
          // A host already tried in this pass is skipped without a send and without changing the
          // delay.
          if (Boolean.TRUE.equals(hostsToRemove.get(nextHost))) {
            continue;
          }
          hostsToRemove.put(nextHost, Boolean.TRUE);
        }

        if (sendRequest(next)) {
          sendIterator.remove();
          ImpressionStore.size();
          backoff = 0;
        } else {
          // The delay runs 1 s, 2 s, 4 s and so on, capped at impressionRequestsMaxIntervalMs; a
          // 10000 ms cap gives 1, 2, 4, 8, 10, 10 s.
          if (backoff == 0) {
            backoff = 1000000000L; // 1 second after the first failure
          } else {
            backoff *= 2;
            if (backoff > SdkSettings.getInstance().impressionRequestsMaxIntervalMs * 1000000L) {
              backoff = SdkSettings.getInstance().impressionRequestsMaxIntervalMs * 1000000L;
            }
          }
          // Only a failure moves the send time, so after a success the next request is tried at
          // once.
          nextSendTime = System.nanoTime() + backoff;
        }
      }
    }
  }

  /**
   * Returns true only for HTTP 200 after any redirects are followed; other codes and IOExceptions
   * are logged and give false, and an opened connection is disconnected in finally.
   */
  public final boolean sendRequest(ImpressionRequest next) {
    // send the impression
    boolean result = false;
    HttpURLConnection connection = null;

    try {
      connection = (HttpURLConnection) next.url.openConnection();
      connection.setConnectTimeout(SdkSettings.getInstance().impressionRequestsTimeout);
      connection.setReadTimeout(SdkSettings.getInstance().impressionRequestsTimeout);

      connection.setInstanceFollowRedirects(true);
      connection.connect();

      if (connection.getResponseCode() == 200) {
        result = true;
      } else {
        Logger.log(
            LogLevel.ERRORS,
            "SafeReporting",
            String.format(
                Locale.ROOT,
                "Impression request failed: got HTTP %d",
                connection.getResponseCode()));
      }
    } catch (IOException ex) {
      Logger.log(
          LogLevel.ERRORS,
          "SafeReporting",
          String.format(Locale.ROOT, "Could not send impression request: %s", ex.getMessage()));
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
    return result;
  }

  /**
   * The worker takes this list and sets it to null while holding the sender's monitor.
   */
  public List<ImpressionRequest> pending;
}
