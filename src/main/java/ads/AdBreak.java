package ads;

/**
 * One ad break in the stream.
 */
public class AdBreak {
    /** Length of the break in milliseconds. */
    public long durationMs;
}
