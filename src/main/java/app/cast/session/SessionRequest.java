/*
 * Declares the listener contract that CastStateListenerStub maps transaction codes 1, 2 and 3
 * onto.
 */
package app.cast.session;

import android.os.IInterface;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface SessionRequest extends IInterface {
    int getVersion();

    IObjectWrapper getWrappedStateListener();

    void onCastStateChanged(int state);
}
