package work.constraints;

import androidx.work.impl.model.WorkSpec;

import android.content.Context;
import android.os.Build;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.NetworkType;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.Trackers;

/**
 * A {@link ConstraintController} for tracking whether a network is unmetered
 */
public class NetworkUnmeteredController
extends ConstraintController<NetworkState> {

  /**
   * Create a new controller for the required network type of a {@link WorkSpec}.
   *
   * @param context The application context
   * @param taskExecutor The current {@link TaskExecutor}
   */
  public NetworkUnmeteredController(Context context, TaskExecutor taskExecutor) {
    super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
  }

  /**
   * TEMPORARILY_UNMETERED work matches here only from API 30; below that this method does not
   * match it.
   */
  @Override
  boolean hasConstraint(WorkSpec workSpec) {
    return workSpec.constraints.getRequiredNetworkType() == NetworkType.UNMETERED
        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            && workSpec.constraints.getRequiredNetworkType() == NetworkType.TEMPORARILY_UNMETERED);
  }

  /**
   * Returns true when the constraint is unmet: disconnected or metered. No API level check is made
   * here.
   */
  @Override
  boolean isConstrained(NetworkState state) {
    return !state.isConnected() || state.isMetered();
  }
}
