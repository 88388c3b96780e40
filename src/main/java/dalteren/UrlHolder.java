/*
 * Mutable holder that pairs a list of URLs with a current URL, a timestamp, an enabled flag and a
 * selected index starting at -1.
 */
package dalteren;

import java.net.URL;
import java.util.List;

public class UrlHolder {
    public URL url;
    public long timestamp;
    public boolean enabled;
    public int selectedIndex;
    public List<URL> urls;
    
    public UrlHolder(long timestamp, boolean enabled, List<URL> urls) {
        this.timestamp = timestamp;
        this.enabled = enabled;
        selectedIndex = -1;
        this.urls = urls;
    }
}
