/*
 * Pushes one ripple colour to a fixed list of targets. The single-target constructor wraps its
 * target in a list and delegates to the list constructor. setRippleColor loops over the targets in
 * the order they were added.
 */
package sg.vallavio.laylio.common.ripplecolor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
    A RippleColorSubscriber which takes one or more RippleColorTargets
 */
public class RippleColorTargetSubscriber extends RippleColorSubscriber{
    private List<RippleColorTarget> targets = new ArrayList<>();

    public RippleColorTargetSubscriber(final String rippleK,
                                       final RippleColorTarget t){
        this(rippleK, new ArrayList<RippleColorTarget>(Arrays.asList(t)));
    }

    public RippleColorTargetSubscriber(final String rippleK,
                                       final List<RippleColorTarget> ts){
        super(rippleK);
        // addAll copies the caller's elements into this object's own list, so later changes to the
        // caller's list do not reach this subscriber.
        targets.addAll(ts);
    }

    protected void setRippleColor(int c){
        for(RippleColorTarget t: targets){
            t.setRippleColor(c);
        }
    }
}
