/*
 * Builds the FirebasePerformance object graph. The Builder takes the one required module, the
 * private constructor wires one provider per dependency from that module, and
 * getPerformanceManager resolves the graph through a cached provider. Components can be made only
 * through builder().setAppModule(...).build(), so a module is always present before wiring starts.
 */
package perf.inject;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.FirebasePerformance_Factory;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule_ProvidesConfigResolverFactory;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule_ProvidesFirebaseAppFactory;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule_ProvidesFirebaseInstallationsFactory;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule_ProvidesRemoteConfigComponentFactory;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule_ProvidesRemoteConfigManagerFactory;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule_ProvidesSessionManagerFactory;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule_ProvidesTransportFactoryProviderFactory;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPerfComponent implements PerfComponent {
    private Provider<FirebaseApp> firebaseAppProvider;

    /**
     * Because of the nested type, this yields Firebase's own Provider rather than the
     * RemoteConfigComponent itself, so the component is fetched only when that inner Provider is
     * asked for it.
     */
    private Provider<com.google.firebase.inject.Provider<RemoteConfigComponent>> remoteConfigProvider;

    private Provider<FirebaseInstallationsApi> firebaseInstallationsProvider;

    /**
     * Same nesting as the remote config binding: the TransportFactory is obtained later through
     * the inner Firebase Provider.
     */
    private Provider<com.google.firebase.inject.Provider<TransportFactory>> transportFactoryProvider;

    private Provider<RemoteConfigManager> remoteConfigManagerProvider;

    private Provider<ConfigResolver> configResolverProvider;

    private Provider<SessionManager> sessionManagerProvider;

    private Provider<FirebasePerformance> performanceManagerProvider;

    /**
     * Called only from Builder.build, which has already checked that the module is set, so
     * initialize never receives null.
     */
    private DaggerPerfComponent(FirebasePerformanceModule appModule) {
        initialize(appModule);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Providers are created in dependency order, so every provider handed to
     * FirebasePerformance_Factory is already assigned when it is captured.
     */
    private void initialize(final FirebasePerformanceModule appModule) {
        this.firebaseAppProvider = FirebasePerformanceModule_ProvidesFirebaseAppFactory.create(appModule);
        this.remoteConfigProvider = FirebasePerformanceModule_ProvidesRemoteConfigComponentFactory.create(appModule);
        this.firebaseInstallationsProvider = FirebasePerformanceModule_ProvidesFirebaseInstallationsFactory.create(appModule);
        this.transportFactoryProvider = FirebasePerformanceModule_ProvidesTransportFactoryProviderFactory.create(appModule);
        this.remoteConfigManagerProvider = FirebasePerformanceModule_ProvidesRemoteConfigManagerFactory.create(appModule);
        this.configResolverProvider = FirebasePerformanceModule_ProvidesConfigResolverFactory.create(appModule);
        this.sessionManagerProvider = FirebasePerformanceModule_ProvidesSessionManagerFactory.create(appModule);
        // Only the manager binding is wrapped in DoubleCheck, so every getPerformanceManager
        // call on this component returns the one instance built on first use; the seven dependency
        // providers are passed in unwrapped.
        this.performanceManagerProvider = DoubleCheck.provider(FirebasePerformance_Factory.create(firebaseAppProvider, remoteConfigProvider, firebaseInstallationsProvider, transportFactoryProvider, remoteConfigManagerProvider, configResolverProvider, sessionManagerProvider));
    }

    @Override
    public FirebasePerformance getPerformanceManager() {
        // The first call runs the factory with all seven dependency providers; every later call
        // returns that cached instance.
        return performanceManagerProvider.get();
    }

    public static final class Builder {
        private FirebasePerformanceModule appModule;

        private Builder() {
        }

        public PerfComponent build() {
            // Throws if setAppModule was never called, so a component cannot exist without its
            // module.
            Preconditions.checkBuilderRequirement(appModule, FirebasePerformanceModule.class);
            return new DaggerPerfComponent(appModule);
        }

        public Builder setAppModule(FirebasePerformanceModule appModule) {
            // Rejects null when it is set, so the failure shows up at the caller instead of later
            // inside a module factory.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
