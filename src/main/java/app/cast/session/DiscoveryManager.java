package app.cast.session;

import android.os.IInterface;
import wrapper.ObjectWrapper;

/**
 * As an IInterface, implementations must also supply asBinder().
 */
public interface DiscoveryManager extends IInterface {
    ObjectWrapper getStateWrapper();
}
