/*
 * Fans a selected-item ripple colour out to a fixed list of targets, copied from the constructor
 * argument. A single target is wrapped in a list first.
 */
package sg.vallavio.laylio.common.ripplecolor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectedItemRippleColorTargetSubscriber extends SelectedItemRippleColorSubscriber{
    private List<RippleColorTarget> targets = new ArrayList<>();

    public SelectedItemRippleColorTargetSubscriber(final RippleColorTarget t){
        this(new ArrayList<RippleColorTarget>(Arrays.asList(t)));
    }

    public SelectedItemRippleColorTargetSubscriber(final List<RippleColorTarget> ts){
        targets.addAll(ts);
    }

    /**
     * Package-private, and sets the colour on every target in insertion order.
     */
    void setRippleColor(int c){
        for(RippleColorTarget t: targets){
            t.setRippleColor(c);
        }
    }
}
