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
 * A {@link ConstraintController} for tracking whether a network is not roaming
 */
public class NetworkNotRoamingController
extends ConstraintController<NetworkCapabilities> {

  private static final String TAG = WorkLogger.tag("NetworkNotRoamingCtrlr");

  /**
   * Create a new controller for the required network type of a {@link WorkSpec}.
   *
   * @param context The application context
   * @param taskExecutor The current {@link TrackerConfig}
   */
  public NetworkNotRoamingController(Context context, TrackerConfig taskExecutor) {
    super(WorkManagerImpl.getInstance(context, taskExecutor).getNetworkStateTracker());
  }

  @Override
  boolean matchesState(WorkSpec workSpec) {
    return workSpec.constraints.getRequiredNetworkType() == NetworkType.NOT_ROAMING;
  }

  /**
   * Returns true when the constraint is unmet: disconnected or, from API 24, roaming. Below API 24
   * roaming is not checked, so any connected network passes, with a debug line logged on each
   * call.
   */
  @Override
  boolean satisfiesCapabilities(NetworkCapabilities state) {
    if (Build.VERSION.SDK_INT >= 24) {
      return !state.isConnected() || !state.isNotRoaming();
    } else {
      WorkLogger.get()
          .debug(
              TAG,
              "Not-roaming network constraint is not supported before API 24, only checking for"
                  + " connected state.");
      return !state.isConnected();
    }
  }
}
