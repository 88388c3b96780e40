/*
 * Plain public fields set by callers. Nothing in this class checks or fills them, so they start
 * null.
 */
package ads;

/**
 * Base of a single wrapper ad: parser reads the wrapper, adTagUri is the URL of the response it
 * wraps and listener loads that URL. WrapperAd hands them to app.vast.WrapperAdBase as its ad,
 * wrapperUrl and adRequest.
 */
public class WrapperAdBase extends app.vast.WrapperAdBase {
    public AdBase parser;
    public String adTagUri;
    public listeners.AdListener listener;
}
