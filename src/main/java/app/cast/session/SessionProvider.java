/*
 * Base class for a session provider. Subclasses supply getSession and isSessionAvailable, and the
 * inner ProviderStub exposes them over Binder by forwarding each incoming call to the enclosing
 * provider. getBinder hands out the one stub created in the constructor.
 */
package app.cast.session;

import android.content.Context;
import android.os.IBinder;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class SessionProvider {
    private final ProviderStub stub;
    private final Context appContext;
    private final String sessionId;

    protected SessionProvider(Context context, String sessionId) {
        // The application context is kept rather than the one passed in, so the provider does not
        // hold a shorter-lived context.
        appContext = Preconditions.checkNotNull(context).getApplicationContext();
        // checkNotEmpty rejects a null or empty id before construction goes any further.
        this.sessionId = Preconditions.checkNotEmpty(sessionId);
        stub = new ProviderStub();
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final Context getContext() {
        return appContext;
    }

    public abstract Session getSession(String sessionId);


    public abstract boolean isSessionAvailable();

    public final IBinder getBinder() {
        return this.stub;
    }


    final class ProviderStub extends SessionProviderStub {

        private ProviderStub() {}

        @Override
        public final String getSessionId() {
            return SessionProvider.this.getSessionId();
        }

        @Override
        public final IObjectWrapper findSession(String s) {
            // A subclass returning null for an unknown id makes findSession return null, which
            // SessionProviderStub writes into the reply as a null interface.
            Session session = SessionProvider.this.getSession(s);
            if (session == null) {
                return null;
            }
            return session.getWrapper();
        }

        @Override
        public final boolean isConnected() {
            return SessionProvider.this.isSessionAvailable();
        }

        @Override
        public final int getVersion() {
            // This constant is the same one SessionProviderStub writes for code 4.
            return 12451009;
        }
    }
}
