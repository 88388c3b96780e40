package obleno.metrics;

import java.net.URLEncoder;

import obleno.AppConfig2;
import core.ConsentStatus;
import logging.LogLevel;
import app.companion.UrlParams;
import util.LogHelper;

/**
 * {@link AdRequestDecorator} provides the necessary extra query parameter (gdpr related) that will be added to the
 * URL that is used to request ads.
 *
 * It is configurable by external input, for example {@link ConsentStatus}
 *
 */
public class AdRequestDecorator {

    // static fields
    public static final String userAgent = "AW_SDK/" + "6.11.12".substring(0, "6.11.12".indexOf(".", 2)) + "/" + "Android";

    // static properties
    public static ConsentStatus.ConsentState consentState;

    /**
     * Returns the user gdpr string query parameter, based on consent status
     *
     * Returns an empty string if {@link ConsentStatus} (and {@link #consentState}) is not set.
     *
     * @return string containing user consent info
     *
     */
    public static String getGdprParam() {
        // Each non-empty result ends with "&" so further parameters can follow directly. An unset
        // or any other state adds nothing.
        if (consentState == ConsentStatus.ConsentState.GRANTED) {
            return "aw_0_req.gdpr=true&";
        }
        if (consentState == ConsentStatus.ConsentState.DENIED) {
            return "aw_0_req.gdpr=false&";
        }
        return "";
    }

    public static String getVersionParam() {
        try {
            // On an encoding failure the version parameter is left out rather than breaking the
            // URL.
            return "aw_0_1st.version=" + URLEncoder.encode(AppConfig2.getSdkVersion(), "UTF-8") + "&";
        } catch (Exception e) {
            LogHelper.logException(e, LogHelper.newBuilder("Could not decorate url with reason:"), LogLevel.ERRORS, "OBLENO");
        }
        return "";
    }

    public static boolean isConsentSet() {
        // Only GRANTED or DENIED count as set, the same states the gdpr parameter is written for.
        return ((consentState == ConsentStatus.ConsentState.GRANTED) || (consentState == ConsentStatus.ConsentState.DENIED));
    }

    /**
     *
     * Adds gdpr consent string to map
     *
     * @param urlParams map containing the query parameter pairs. It is updated with the consent string.
     *
     * @return the updated map
     *
     * @see #isConsentSet()
     */
    public static UrlParams addGdprParam(UrlParams urlParams){
        // The map is changed in place and also returned. When consent is unset, no key is written
        // and any existing aw_0_req.gdpr entry stays as it was.
        if (consentState == ConsentStatus.ConsentState.GRANTED) {
            urlParams.params.put("aw_0_req.gdpr", "true");
        } else if (consentState == ConsentStatus.ConsentState.DENIED){
            urlParams.params.put("aw_0_req.gdpr", "false");
        }
        return urlParams;
    }
}
