/*
 * As an IInterface, each implementation also provides asBinder. The five methods carry the
 * connect, launch, message and state calls and a version query.
 */
package app.cast.session;

import android.os.IInterface;
import com.google.android.gms.cast.LaunchOptions;

/**
 * The ICastConnectionController calls that CastConnectionControllerStub serves.
 */
public interface CastConnectionController extends IInterface {
    void connect(String applicationId, String sessionId);

    void launch(String applicationId, LaunchOptions launchOptions);

    void notifyMessage(String sessionId);

    void setState(int state);

    int getVersion();
}
