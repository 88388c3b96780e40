package sg.vallavio.laylio.common.ripplecolor;

import com.balysv.materialripple.MaterialRippleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives ripple layouts the selected station's colour.
 */
public class SelectedItemRippleLayoutColorSubscriber extends SelectedItemRippleColorSubscriber {

    private List<MaterialRippleLayout> rippleLayouts = new ArrayList<>();

    public SelectedItemRippleLayoutColorSubscriber(final List<MaterialRippleLayout> rippleLayouts) {
        this.rippleLayouts.addAll(rippleLayouts);
    }

    void setRippleColor(int color) {
        for (MaterialRippleLayout rippleLayout : rippleLayouts) {
            rippleLayout.setRippleColor(color);
        }
    }
}
