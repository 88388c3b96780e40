/*
 * Holds an interactive companion's AdResponse in one public mutable field.
 */
package request;

import obleno.ad.AdResponse;

/**
 * The ad request that parsed ads answer; an interactive companion's request carries the panel's
 * settings (the companion's params: title, media, buttons, text, layout as JSON).
 */
public class AdRequest {
    public AdResponse companion;
}
