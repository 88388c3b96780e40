/*
 * Base activity that gathers its Rx subscriptions in one CompositeSubscription.
 */
package sg.vallavio;

import androidx.appcompat.app.AppCompatActivity;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the activity's Rx subscriptions and ends them when it pauses.
 */
public class AppCompatActivityWithSubscriptions extends AppCompatActivity {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void addSubscriptions(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    protected void onPause() {
        // clear unsubscribes everything added so far but leaves the composite open, so
        // subscriptions added again after the activity resumes still work.
        subscriptions.clear();
        super.onPause();
    }
}
