// Stand-in for a provider factory of Firebase Performance's Dagger module (Firebase is not
// served): provides the module's RemoteConfigManager.
package modules;

import com.google.firebase.perf.config.RemoteConfigManager;

import javax.inject.Provider;

public final class RemoteConfigManagerProviderFactory {

    private RemoteConfigManagerProviderFactory() {
    }

    public static Provider<RemoteConfigManager> create(AppModule module) {
        return () -> module.remoteConfigManager;
    }
}
