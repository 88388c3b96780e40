// Stand-in for a provider factory of Firebase Performance's Dagger module (Firebase is not
// served): provides the module's remote config provider.
package modules;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

import lazy.LazyProvider;

import javax.inject.Provider;

public final class RemoteConfigProviderFactory {

    private RemoteConfigProviderFactory() {
    }

    public static Provider<LazyProvider<RemoteConfigComponent>> create(AppModule module) {
        return () -> module.remoteConfig;
    }
}
