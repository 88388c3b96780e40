/*
 * Keeps one process-wide queue of impression requests, with its character count, and saves it as
 * JSON in the app's files directory. load sets the file paths and replaces the queue with the
 * saved one. save writes the queue through a temporary file. ReverseQueueIterator walks the queue
 * newest first and saves after each removal. Other classes change queue and queueBytes directly,
 * so the two must be kept in step.
 */
package ads.impressions;

import android.content.Context;

import logging.Logger;
import logging.LogLevel;
import util.LogHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

/**
 * Management of pending impression requests. The queue is saved to disk so the requests can be
 * retried at a later time.
 */
public final class ImpressionStore {
  /** Shared instance used by the static methods. */
  public static final ImpressionStore instance = new ImpressionStore();

  public static final Charset UTF_8 = Charset.forName("UTF-8");

  public ImpressionQueue queue = new ImpressionQueue();

  public static File directory;
  public static File queueFile;

  /**
   * Returns null when Gson is missing or fails to build, after logging why; load and save then do
   * nothing.
   */
  public static Gson createGson() {
    Gson gson = null;
    try {
      GsonBuilder gsonBuilder = new GsonBuilder();
      gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
      gson = gsonBuilder.create();
    } catch (NoClassDefFoundError classNotFound) {
      Logger.log(
          LogLevel.DEVELOPER_ERRORS,
          "SafeReporting",
          LogHelper.newBuilder(
              "Could not create gson. Missing implementation 'com.google.code.gson:gson:x.x.x'"
                  + " from gradle. Exception: ")
              .append(classNotFound.getClass().getSimpleName())
              .append(" : ")
              .append(classNotFound.getLocalizedMessage())
              .toString());
    } catch (Throwable error) {
      Logger.log(
          LogLevel.ERRORS,
          "SafeReporting",
          LogHelper.appendException(
                  error, LogHelper.newBuilder("Could not create gson with exception: "), " : ")
              .append(error.getLocalizedMessage())
              .toString());
    }
    return gson;
  }
  /** Sets the file locations from the android context and loads the saved queue. */
  public static void load(Context context) {
    // The paths are set before any read, so save still works later if the file is missing or
    // unreadable.
    directory = new File(context.getFilesDir(), "obleno");
    queueFile = new File(directory, "impressionQueue.json");

    Gson gson = createGson();
    if (gson == null) return;

    ImpressionQueue iq;
    try {
      // A missing file throws FileNotFoundException here, which is logged and leaves the current
      // queue in place.
      iq = gson.fromJson(new FileReader(queueFile), ImpressionQueue.class);
    } catch (Exception ex) {
      Logger.log(
          LogLevel.ERRORS,
          "SafeReporting",
          String.format(Locale.ROOT, "Could not read request queue: %s", ex.getMessage()));
      return;
    }
    // Gson returns null for an empty file, which also keeps the current queue.
    if (iq == null) return;
    instance.queue = iq;
    // Restore size counter
    instance.queueBytes = 0;
    for (ImpressionRequest req : instance.queue.requests) {
      instance.queueBytes += req.url.toString().length();
    }
  }

  /** Write queue to disk */
  public static void save() {
    if (directory == null || queueFile == null) {
      throw new IllegalStateException("setContext not called before save");
    }

    Gson gson = createGson();
    if (gson == null) return;
    String json = gson.toJson(instance.queue);

    directory.mkdirs();
    // If the write fails, the method returns before the rename, so the last saved file stays
    // intact.
    File tmpFile = new File(directory, "impressionQueue.json.tmp");
    FileOutputStream out = null;
    try {
      out = new FileOutputStream(tmpFile);
      out.write(json.getBytes(UTF_8));
    } catch (Exception ex) {
      Logger.log(
          LogLevel.ERRORS,
          "SafeReporting",
          String.format(Locale.ROOT, "Could not save request queue: %s", ex.getMessage()));
      return;
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (IOException ex) {
          // Don't care.
        }
      }
    }

    // renameTo reports failure by returning false rather than by throwing.
    if (!tmpFile.renameTo(queueFile)) {
      Logger.log(
          LogLevel.ERRORS,
          "SafeReporting",
          String.format(Locale.ROOT, "Could not write %s", queueFile.getAbsolutePath()));
    }
  }

  public static final class ImpressionQueue {
    @SerializedName("requests")
    public final ArrayList<ImpressionRequest> requests = new ArrayList<ImpressionRequest>();
  }

  /**
   * Sum of url.toString().length() over the queue; the sender, load and iterator removal keep it
   * current.
   */
  public long queueBytes = 0;

  /** How many impressions. size() == 0 if no requests are queued */
  public static int size() {
    return instance.queue.requests.size();
  }

  /**
   * Iterator for going through the queue in reverse order. The remove() functionality is tied into
   * the Store: it updates the byte count and saves the queue.
   */
  public static final class ReverseQueueIterator implements Iterator {

    public final ListIterator<ImpressionRequest> cursor;
    public ImpressionRequest current = null;

    /**
     * The cursor starts past the last element, so previous() yields the newest entry first.
     */
    public ReverseQueueIterator(List<ImpressionRequest> list) {
      this.cursor = list.listIterator(list.size());
    }

    @Override
    public boolean hasNext() {
      return this.cursor.hasPrevious();
    }

    @Override
    public Object next() {
      current = this.cursor.previous();
      return this.current;
    }

    @Override
    public void remove() {
      this.cursor.remove();
      // current is the element that next last returned, so remove must follow a call to next.
      instance.queueBytes -= current.url.toString().length();
      // Each removal rewrites the whole file.
      save();
    }
  }
}
