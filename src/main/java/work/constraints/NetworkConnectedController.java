package work.constraints;

import androidx.work.impl.model.WorkSpec;

import android.content.Context;
import android.os.Build;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.NetworkType;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.Trackers;

/**
 * A {@link ConstraintController} for tracking whether a network is connected
 */
public class NetworkConnectedController
extends ConstraintController<NetworkState> {

  /**
   * Create a new controller for the required network type of a {@link WorkSpec}.
   *
   * @param context The application context
   * @param taskExecutor The current {@link TaskExecutor}
   */
  public NetworkConnectedController(Context context, TaskExecutor taskExecutor) {
    super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
  }

  /**
   * Applies only to work whose required network type is exactly CONNECTED.
   */
  @Override
  boolean hasConstraint(WorkSpec workSpec) {
    return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
  }

  /**
   * Returns true when the constraint is unmet. From API 26 a connected network must also be
   * validated; below that only the connection is checked.
   */
  @Override
  boolean isConstrained(NetworkState state) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return !state.isConnected() || !state.isValidated();
    } else {
      return !state.isConnected();
    }
  }
}
