/*
 * Declares an empty class with no fields or methods.
 */
package media.routes;

public class MediaRouteHolder {}
