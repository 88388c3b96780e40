package work.constraints;

import androidx.work.impl.model.WorkSpec;

import android.content.Context;
import android.os.Build;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.Logger;
import androidx.work.NetworkType;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.Trackers;

/**
 * A {@link ConstraintController} for tracking whether a network is not roaming
 */
public class NetworkNotRoamingController
extends ConstraintController<NetworkState> {

  private static final String TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

  /**
   * Create a new controller for the required network type of a {@link WorkSpec}.
   *
   * @param context The application context
   * @param taskExecutor The current {@link TaskExecutor}
   */
  public NetworkNotRoamingController(Context context, TaskExecutor taskExecutor) {
    super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
  }

  @Override
  boolean hasConstraint(WorkSpec workSpec) {
    return workSpec.constraints.getRequiredNetworkType() == NetworkType.NOT_ROAMING;
  }

  /**
   * Returns true when the constraint is unmet: disconnected or, from API 24, roaming. Below API 24
   * roaming is not checked, so any connected network passes, with a debug line logged on each
   * call.
   */
  @Override
  boolean isConstrained(NetworkState state) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return !state.isConnected() || !state.isNotRoaming();
    } else {
      Logger.get()
          .debug(
              TAG,
              "Not-roaming network constraint is not supported before API 24, only checking for"
                  + " connected state.");
      return !state.isConnected();
    }
  }
}
