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
 * A {@link ConstraintController} for tracking whether a network is metered
 */
public class NetworkMeteredController
extends ConstraintController<NetworkState> {

  private static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

  /**
   * Create a new controller for the required network type of a {@link WorkSpec}.
   *
   * @param context The application context
   * @param taskExecutor The current {@link TaskExecutor}
   */
  public NetworkMeteredController(Context context, TaskExecutor taskExecutor) {
    super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
  }

  @Override
  boolean hasConstraint(WorkSpec workSpec) {
    return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;
  }

  /**
   * Returns true when the constraint is unmet: disconnected or, from API 26, unmetered. Below API
   * 26 any connected network passes, and a debug line is logged on every call.
   */
  @Override
  boolean isConstrained(NetworkState state) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return !state.isConnected() || !state.isMetered();
    } else {
      Logger.get()
          .debug(
              TAG,
              "Metered network constraint is not supported before API 26, only checking for"
                  + " connected state.");
      return !state.isConnected();
    }
  }
}
