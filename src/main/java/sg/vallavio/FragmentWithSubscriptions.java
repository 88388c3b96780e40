/*
 * Base fragment that collects its Rx subscriptions in one CompositeSubscription.
 */
package sg.vallavio;

import androidx.fragment.app.Fragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the fragment's Rx subscriptions and ends them when it pauses; subclasses subscribe again
 * in onResume.
 */
public class FragmentWithSubscriptions extends Fragment {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void onPause() {
        // clear unsubscribes them all but keeps the composite open, which is what lets the
        // re-subscription in onResume take effect.
        subscriptions.clear();
        super.onPause();
    }
}
