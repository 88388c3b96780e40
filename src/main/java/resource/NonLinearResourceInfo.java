package resource;

/**
 * The resource of a non-linear creative with the attributes of its NonLinear element; initialized
 * once they are read.
 */
public class NonLinearResourceInfo extends StaticResourceInfo {
    public boolean initialized;
    public String id;
    public String apiFramework;
    public int width;
    public int height;
    public int expandedWidth;
    public int expandedHeight;
    public int minSuggestedDuration;
    public boolean maintainAspectRatio;
    public boolean scalable;
}
