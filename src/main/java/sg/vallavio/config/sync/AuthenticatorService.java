/*
 * Creates one Authenticator when the service starts and hands its binder to every client that
 * binds.
 */
package sg.vallavio.config.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Lets the account manager bind to the Authenticator, so the sync adapter's account type exists.
 */
public class AuthenticatorService extends Service {

    private Authenticator authenticator;

    @Override
    public void onCreate() {
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Android runs onCreate before onBind, so the field is already set here.
        return authenticator.getIBinder();
    }
}
