/*
 * Points the inherited loader's listener at the wrapper ad just before each fetch, so the loaded
 * response reaches that wrapper.
 */
package listeners;

import app.adrequest.AdLoader;
import app.vast.WrapperAdBase;
import data.AdData.RequestMode;

/**
 * Loads the response a wrapper ad points at, and tells that wrapper (ad) when it is done.
 */
public class AdListener extends AdLoader {
    public WrapperAdBase ad;

    @Override
    public void fetchUrl(String url, RequestMode mode) {
        listener = ad;
        super.fetchUrl(url, mode);
    }
}
