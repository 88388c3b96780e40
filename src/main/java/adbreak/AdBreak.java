/*
 * The list starts empty but is public, so callers may swap in a shared list, as ads.AdBreak.parse
 * does.
 */
package adbreak;

import java.util.ArrayList;
import java.util.List;

import vast.creative.CompanionAd;

/**
 * The ad the interactive engine runs, with the companion banners of its break (the companion
 * dialog's default link is the first one's click-through).
 */
public class AdBreak {
    public List<CompanionAd> companionAds = new ArrayList<>();
}
