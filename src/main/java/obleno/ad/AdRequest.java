/*
 * Final pair of the action and the detection info; adResponse is null when the entry had no
 * actionType.
 */
package obleno.ad;

/**
 * One interactive request of an ad: how its interaction is detected and the action it leads to.
 */
public class AdRequest {
    public final AdResponse adResponse;
    public final AdErrorInfo errorInfo;

    public AdRequest(AdResponse adResponse, AdErrorInfo errorInfo) {
        this.adResponse = adResponse;
        this.errorInfo = errorInfo;
    }
}
