package ads;

import core.AdData;

/**
 * One ad break in the stream; ad events carry it as their data.
 */
public class AdBreak implements AdData {
    /** Length of the break in milliseconds. */
    public long durationMs;
}
