/*
 * Podcast ad request parameters; origin is client side unless a caller changes it.
 */
package podcast;

import api.AdRequestParams;
import config.RequestSources;

/**
 * An ad request for a podcast; when url is set it is sent as it is.
 */
public class PodcastRequestParams extends AdRequestParams {
    public String url;
    public RequestSources.Source origin = RequestSources.Source.CLIENT_SIDE;
}
