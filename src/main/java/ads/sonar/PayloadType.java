/*
 * Analytics appends path after "/" to the sonar base URL.
 */
package ads.sonar;

/**
 * Kinds of sonar upload, each to its path under the sonar base URL.
 */
public enum PayloadType {
    DYNAMIC("dynamic");

    public final String path;

    PayloadType(String path) {
        this.path = path;
    }
}
