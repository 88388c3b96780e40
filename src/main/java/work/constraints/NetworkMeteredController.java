package work.constraints;

import model.WorkSpec;

import android.content.Context;
import android.os.Build;

import tasks.TrackerConfig;
import work.WorkLogger;
import work.NetworkType;
import network.NetworkCapabilities;
import trackers.WorkManagerImpl;

/**
 * A {@link ConstraintController} for tracking whether a network is metered
 */
public class NetworkMeteredController
extends ConstraintController<NetworkCapabilities> {

  private static final String TAG = WorkLogger.tag("NetworkMeteredCtrlr");

  /**
   * Create a new controller for the required network type of a {@link WorkSpec}.
   *
   * @param context The application context
   * @param taskExecutor The current {@link TrackerConfig}
   */
  public NetworkMeteredController(Context context, TrackerConfig taskExecutor) {
    super(WorkManagerImpl.getInstance(context, taskExecutor).getNetworkStateTracker());
  }

  @Override
  boolean matchesState(WorkSpec workSpec) {
    return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;
  }

  /**
   * Returns true when the constraint is unmet: disconnected or, from API 26, unmetered. Below API
   * 26 any connected network passes, and a debug line is logged on every call.
   */
  @Override
  boolean satisfiesCapabilities(NetworkCapabilities state) {
    if (Build.VERSION.SDK_INT >= 26) {
      return !state.isConnected() || !state.isMetered();
    } else {
      WorkLogger.get()
          .debug(
              TAG,
              "Metered network constraint is not supported before API 26, only checking for"
                  + " connected state.");
      return !state.isConnected();
    }
  }
}
