/*
 * Plain pair of response type and version strings, set together by the constructor and left
 * mutable.
 */
package model;

/**
 * Format of an ad response: its type ("VAST", "DAAST"...) and version ("2.0"...).
 */
public class AdFormat {
    public String type;
    public String version;

    public AdFormat(String type, String version) {
        this.type = type;
        this.version = version;
    }
}
