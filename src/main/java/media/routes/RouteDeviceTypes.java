/*
 * Casts an untyped route to MediaRouter.RouteInfo and returns its device type.
 */
package media.routes;

import android.media.MediaRouter;

public final class RouteDeviceTypes {
  public static int deviceTypeOf(Object rawRoute) {
    return ((MediaRouter.RouteInfo) rawRoute).getDeviceType();
  }
}
