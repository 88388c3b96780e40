package ads.protocol;

/**
 * A creative of an AdSlot; no fields of its own are known, so it encodes as an empty message.
 */
public final class LocaleInfo {
}
