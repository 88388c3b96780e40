package core;

/**
 * Metadata of the playing stream: its title and value (an ad break rides on it as "adwData=").
 */
public class StreamMetadata {
    public String title;
    public String value;
}
