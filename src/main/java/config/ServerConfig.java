/*
 * Holds a domain set at construction and a scheme defaulting to https; both stay mutable.
 */
package config;

/**
 * The ad server the SDK requests ads from.
 */
public class ServerConfig {
    public String domain;
    public String scheme = "https";

    public ServerConfig(String domain) {
        this.domain = domain;
    }

    public String getScheme() {
        return scheme;
    }
}
