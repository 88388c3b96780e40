/*
 * Holds one companion ad's content, its duration and the moment the object was built. Each
 * constructor fills one kind of content and sets the other to an empty string, never null, so at
 * most one getter returns non-empty text.
 */
package sg.vallavio.adwizz;

import org.joda.time.LocalDateTime;

import sg.vallavio.config.Validatable;

/**
 * A companion ad to show for a while: the HTML of an AFR response, or the raw Obleno metadata that
 * the companion view turns into an ad itself. Its arrival time is when it was made.
 */
public class OblenoCompanionDisplay implements Validatable {
    private final String rawHtmlResponse;
    private final String oblenoMetadata;
    private final int adsDuration;
    /**
     * Read from the clock in the default time zone at construction, so it records creation and not
     * the moment the ad is shown.
     */
    private final LocalDateTime adsComingInTime = new LocalDateTime();

    public OblenoCompanionDisplay(String rawHtmlResponse, int adsDuration) {
        this.rawHtmlResponse = rawHtmlResponse;
        this.oblenoMetadata = "";
        this.adsDuration = adsDuration;
    }

    /**
     * Only the parameter order, int first, separates this from the HTML constructor, so swapped
     * arguments select the other one.
     */
    public OblenoCompanionDisplay(int adsDuration, String oblenoMetadata) {
        this.rawHtmlResponse = "";
        this.oblenoMetadata = oblenoMetadata;
        this.adsDuration = adsDuration;
    }

    public LocalDateTime getAdsComingInTime() {
        return adsComingInTime;
    }

    public int getAdsDuration() {
        return adsDuration;
    }

    public String getOblenoMetadata() {
        return oblenoMetadata;
    }

    public String getRawHtmlResponse() {
        return rawHtmlResponse;
    }

    /**
     * An empty display (no HTML and no metadata) is what a skipped or failed request gives.
     */
    @Override
    public boolean isValid() {
        // For example, (null, 30) and ("", 30) through the first constructor are both invalid,
        // while (30, "m") through this second one is valid.
        return (rawHtmlResponse != null && !rawHtmlResponse.isEmpty()) || (oblenoMetadata != null && !oblenoMetadata.isEmpty());
    }
}
