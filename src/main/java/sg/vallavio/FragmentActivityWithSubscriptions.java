/*
 * Base fragment activity that keeps its Rx subscriptions in a single CompositeSubscription.
 */
package sg.vallavio;

import androidx.fragment.app.FragmentActivity;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the activity's Rx subscriptions and ends them when it pauses.
 */
public class FragmentActivityWithSubscriptions extends FragmentActivity {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    protected void onPause() {
        // Clearing, unlike unsubscribing the composite, keeps it usable for the subscriptions
        // added after the activity resumes.
        subscriptions.clear();
        super.onPause();
    }
}
