/*
 * Rewrites host names inside URL strings using a map from source Uris to target Uris, checked once
 * when constructed.
 */
package sg.vallavio;

import android.net.Uri;

import java.util.Map;

public class DomainMapper {
    private Map<Uri, Uri> urlDomainMappings;

    public DomainMapper(Map<Uri, Uri> urlDomainMappings) {
        // Rejects a null map and any entry whose key or value has no host, so mapURLDomains can
        // always read both hosts.
        if(urlDomainMappings == null) throw new IllegalArgumentException("cannot init DomainMapper with null");

        for (Map.Entry<Uri, Uri> entry : urlDomainMappings.entrySet()) {
            if(entry.getKey().getHost() == null || entry.getValue().getHost() == null){
                throw new IllegalArgumentException("unacceptable Domain Mapping " + urlDomainMappings.toString());
            }
        }
        this.urlDomainMappings = urlDomainMappings;
    }

    public String mapURLDomains(String url) {
        if (url == null || url.isEmpty()) return url;
        String fixedDomainUrlString = null;

        String runningUrl = url;
        for (Map.Entry<Uri, Uri> entry : urlDomainMappings.entrySet()) {
            if (runningUrl.contains(entry.getKey().getHost()) && !runningUrl.contains(entry.getValue().getHost())) {
                runningUrl = runningUrl.replace(entry.getKey().getHost(),
                        entry.getValue().getHost());
                fixedDomainUrlString = runningUrl;
            }
        }
        // Returns the input itself when no entry matched.
        return fixedDomainUrlString == null ? url : fixedDomainUrlString;

    }

}
