/*
 * Binder interface for a session proxy: Bundles for start, resume, update and end data, pausing,
 * timestamp, version and the wrapped session.
 */
package app.cast.session;

import android.os.Bundle;
import android.os.IInterface;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface SessionProxy extends IInterface {
    void sendUpdateData(Bundle bundle);

    void sendResumeData(Bundle bundle);

    long getTimestamp();

    IObjectWrapper getSessionWrapper();

    void setPaused(boolean paused);

    void sendStartData(Bundle bundle);

    int getVersion();

    void sendEndData(Bundle bundle);
}
