// Stand-in for a provider factory of Firebase Performance's Dagger module (Firebase is not
// served): provides the module's ConfigResolver.
package modules;

import com.google.firebase.perf.config.ConfigResolver;

import javax.inject.Provider;

public final class ConfigResolverProviderFactory {

    private ConfigResolverProviderFactory() {
    }

    public static Provider<ConfigResolver> create(AppModule module) {
        return () -> module.configResolver;
    }
}
