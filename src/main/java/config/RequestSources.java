/*
 * Wraps a one-value enum, so CLIENT_SIDE is the only source.
 */
package config;

/**
 * Where an ad request comes from.
 */
public class RequestSources {

    public enum Source {
        CLIENT_SIDE
    }
}
