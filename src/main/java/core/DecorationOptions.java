package core;

/**
 * How a URL is to be decorated; the metrics core decorates every URL alike.
 */
public class DecorationOptions {
}
