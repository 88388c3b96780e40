package sg.vallavio.laylio.common.ripplecolor;

/**
 * A list whose touch ripples take the selected station's colour.
 */
public interface RippleColorTarget {

    void setRippleColor(int color);
}
