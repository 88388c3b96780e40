/*
 * Plain mutable record of a static resource's MIME type, API framework, and normal and expanded
 * sizes.
 */
package resource;

/**
 * A StaticResource of a companion or non-linear creative: its MIME type, and the attributes of the
 * element that holds it.
 */
public class StaticResourceInfo {
    public String creativeType;
    public String apiFramework;
    public int width;
    public int height;
    public int expandedWidth;
    public int expandedHeight;
}
