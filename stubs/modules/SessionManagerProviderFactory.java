// Stand-in for a provider factory of Firebase Performance's Dagger module (Firebase is not
// served): provides the module's SessionManager.
package modules;

import com.google.firebase.perf.session.SessionManager;

import javax.inject.Provider;

public final class SessionManagerProviderFactory {

    private SessionManagerProviderFactory() {
    }

    public static Provider<SessionManager> create(AppModule module) {
        return () -> module.sessionManager;
    }
}
