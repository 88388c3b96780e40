package obleno.ad;

import types.AdType;

/**
 * The action an interactive ad takes once its interaction is detected.
 */
public class AdResponse {
    public AdType adType;
}
