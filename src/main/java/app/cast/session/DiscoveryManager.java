/*
 * Declares a binder interface that exposes one state object wrapped in IObjectWrapper.
 */
package app.cast.session;

import android.os.IInterface;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface DiscoveryManager extends IInterface {
    IObjectWrapper getStateWrapper();
}
