/*
 * Thin LaylioTracker subclass that adds no behavior and only passes the context to its superclass
 * constructor.
 */
package sg.vallavio.laylio2.tracking;

import android.content.Context;

import sg.vallavio.laylio.common.tracking.LaylioTracker;

public class Tracker extends LaylioTracker {

	public Tracker(Context context) {
		super(context);
	}
}
