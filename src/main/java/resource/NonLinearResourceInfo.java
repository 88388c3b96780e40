/*
 * Adds the NonLinear element's id, minimum suggested duration and scaling flags to the inherited
 * static-resource fields.
 */
package resource;

/**
 * The resource of a non-linear creative with the attributes of its NonLinear element; initialized
 * once they are read.
 */
public class NonLinearResourceInfo extends StaticResourceInfo {
    public boolean initialized;
    public String id;
    public int minSuggestedDuration;
    public boolean maintainAspectRatio;
    public boolean scalable;
}
