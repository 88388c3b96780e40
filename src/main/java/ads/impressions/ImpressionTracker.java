/*
 * Builds a tracker that holds a network config and a listener and, when constructed, starts an
 * ImpressionSender with its retry thread.
 */
package ads.impressions;

import android.content.Context;

import ads.breaks.NetworkConfig;
import core.AdEventData.TrackerListener;
import tracking.Trackable;

import java.util.ArrayList;
import java.util.Timer;

public class ImpressionTracker implements Trackable {
  public static final String TAG = Trackable.class.getSimpleName();

  public float volume = 1.0f;

  public ImpressionSender sender = null;

  public boolean paused = false;

  public Timer timer = null;

  public ArrayList<Object> listeners = null;

  public TrackerListener listener;

  public long lastSentTime = -1;

  public long lastFailureTime = -1;

  public NetworkConfig timeSource;

  /**
   * The sender's constructor loads the store again and starts its worker, so each tracker starts
   * one sending thread.
   */
  public ImpressionTracker(
      Context context,
      NetworkConfig timeSource,
      TrackerListener listener) {
    ImpressionStore.load(context);
    this.sender = new ImpressionSender(context);
    this.timeSource = timeSource;
    this.listener = listener;
  }
}
