package sg.vallavio.laylio.common.ripplecolor;

import com.balysv.materialripple.MaterialRippleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the selected station's colour to the ripples of the given layouts.
 */
public class SelectedItemRippleLayoutColorSubscriber extends SelectedItemRippleColorSubscriber {

    private List<MaterialRippleLayout> layouts = new ArrayList<>();

    public SelectedItemRippleLayoutColorSubscriber(final List<MaterialRippleLayout> ls) {
        layouts.addAll(ls);
    }

    void setRippleColor(int c) {
        for (MaterialRippleLayout l : layouts) {
            l.setRippleColor(c);
        }
    }
}
