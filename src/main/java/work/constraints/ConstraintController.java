/*
 * An abstract base that ties a tracker of state type T to two checks its subclasses supply:
 * whether a WorkSpec carries the constraint, and whether a given state holds such work back.
 */
package work.constraints;

import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

/**
 * Base of the network constraint controllers: the tracker of the state they judge, which
 * WorkSpecs they apply to (hasConstraint) and whether a state leaves such work constrained
 * (isConstrained).
 */
public abstract class ConstraintController<T> {

  private final ConstraintTracker<T> tracker;

  /**
   * The constructor is package-private, so only subclasses in this package can create a
   * controller.
   */
  ConstraintController(ConstraintTracker<T> tracker) {
    this.tracker = tracker;
  }

  abstract boolean hasConstraint(WorkSpec workSpec);

  abstract boolean isConstrained(T state);
}
