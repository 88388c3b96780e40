package obleno.ad;

/**
 * The AdParameters of an ad: the URL-decoded XML the ad server passes to the ad.
 */
public class AdParameters {
    public String xml;

    public AdParameters(String xml) {
        this.xml = xml;
    }
}
