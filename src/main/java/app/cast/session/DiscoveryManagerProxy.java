/*
 * Client-side proxy for IDiscoveryManager. getStateWrapper sends transaction 5 with no arguments,
 * reads the binder from the reply, wraps it as an IObjectWrapper and then recycles the reply.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.Parcel;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class DiscoveryManagerProxy extends com.google.android.gms.internal.cast.ProxyBase implements DiscoveryManager {
    DiscoveryManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IDiscoveryManager");
    }

    @Override
    public final IObjectWrapper getStateWrapper() {
        Parcel reply = callForReply(5, obtainCallData());
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }
}
