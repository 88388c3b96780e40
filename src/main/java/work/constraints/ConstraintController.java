package work.constraints;

import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

/**
 * Base of the network constraint controllers: the tracker of the state they judge, which
 * WorkSpecs they apply to (matchesState) and whether a state leaves such work constrained
 * (satisfiesCapabilities).
 */
public abstract class ConstraintController<T> {

  private final ConstraintTracker<T> tracker;

  ConstraintController(ConstraintTracker<T> tracker) {
    this.tracker = tracker;
  }

  abstract boolean matchesState(WorkSpec workSpec);

  abstract boolean satisfiesCapabilities(T state);
}
