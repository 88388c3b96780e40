// Stand-in for a provider factory of Firebase Performance's Dagger module (Firebase is not
// served): provides the module's transport factory provider.
package modules;

import lazy.LazyProvider;
import listener.RemoteConfigListener;

import javax.inject.Provider;

public final class RemoteConfigListenerProviderFactory {

    private RemoteConfigListenerProviderFactory() {
    }

    public static Provider<LazyProvider<RemoteConfigListener>> create(AppModule module) {
        return () -> module.remoteConfigListener;
    }
}
