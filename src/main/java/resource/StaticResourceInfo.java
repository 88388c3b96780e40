package resource;

/**
 * A StaticResource of a companion or non-linear creative: its MIME type.
 */
public class StaticResourceInfo {
    public String creativeType;
}
