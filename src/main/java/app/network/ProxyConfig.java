/*
 * One mutable static host, null until something assigns it.
 */
package app.network;

/**
 * Debug proxy: when host is set, ad requests go through it.
 */
public class ProxyConfig {
    public static String host;
}
