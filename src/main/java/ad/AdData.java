/*
 * Plain holder whose fields callers set directly. getCompanionAd returns the field unless a
 * subclass overrides it.
 */
package ad;

import session.AdSession;
import vast.creative.CompanionAd;

/**
 * An ad as a companion view shows it: its companion banner and the session that tracks it.
 */
public class AdData {
    public AdSession session;
    public CompanionAd companionAd;

    public CompanionAd getCompanionAd() {
        return companionAd;
    }
}
