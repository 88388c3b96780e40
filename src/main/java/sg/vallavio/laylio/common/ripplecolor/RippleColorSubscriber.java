package sg.vallavio.laylio.common.ripplecolor;

import java.util.Map;

import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;

/**
 * Hands on the ripple colour stored under its key; nothing happens while the key has no colour.
 */
public abstract class RippleColorSubscriber extends CrashlyticsLoggingSubscriber<Map<String, Integer>> {

    private final String rippleK;

    public RippleColorSubscriber(String rippleK) {
        this.rippleK = rippleK;
    }

    @Override
    public void onNext(Map<String, Integer> rippleColors) {
        Integer color = rippleColors.get(rippleK);
        if (color != null) {
            setRippleColor(color);
        }
    }

    protected abstract void setRippleColor(int color);
}
