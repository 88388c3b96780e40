package app.cast.session;

import android.os.IInterface;
import wrapper.ObjectWrapper;

/**
 * CastStateListenerStub serves these as codes 1 to 3.
 */
public interface SessionRequest extends IInterface {
    int getVersion();

    ObjectWrapper getWrappedStateListener();

    void onCastStateChanged(int state);
}
