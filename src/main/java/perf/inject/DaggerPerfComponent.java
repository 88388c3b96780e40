package perf.inject;

import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import lazy.LazyProvider;

import listener.RemoteConfigListener;

import modules.AppModule;
import modules.ConfigResolverProviderFactory;
import modules.FirebaseAppProviderFactory;
import modules.RemoteConfigListenerProviderFactory;
import modules.RemoteConfigManagerProviderFactory;
import modules.RemoteConfigProviderFactory;
import modules.SchedulerProviderFactory;
import modules.SessionManagerProviderFactory;

import parser.NumberParser;

import perf.PerformanceManager;
import perf.PerformanceManagerFactory;

import javax.inject.Provider;

public final class DaggerPerfComponent implements PerfComponent {
    private Provider<FirebaseApp> firebaseAppProvider;

    private Provider<LazyProvider<RemoteConfigComponent>> remoteConfigProvider;

    private Provider<NumberParser> schedulerProvider;

    private Provider<LazyProvider<RemoteConfigListener>> remoteConfigListenerProvider;

    private Provider<RemoteConfigManager> remoteConfigManagerProvider;

    private Provider<ConfigResolver> configResolverProvider;

    private Provider<SessionManager> sessionManagerProvider;

    private Provider<PerformanceManager> performanceManagerProvider;

    /**
     * Private so that instances come only from Builder.build, which rejects a missing module.
     */
    private DaggerPerfComponent(AppModule appModule) {
        initialize(appModule);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Providers are created in dependency order, so every provider handed to
     * PerformanceManagerFactory is already assigned when it is captured.
     */
    private void initialize(final AppModule appModule) {
        this.firebaseAppProvider = FirebaseAppProviderFactory.create(appModule);
        this.remoteConfigProvider = RemoteConfigProviderFactory.create(appModule);
        this.schedulerProvider = SchedulerProviderFactory.create(appModule);
        this.remoteConfigListenerProvider = RemoteConfigListenerProviderFactory.create(appModule);
        this.remoteConfigManagerProvider = RemoteConfigManagerProviderFactory.create(appModule);
        this.configResolverProvider = ConfigResolverProviderFactory.create(appModule);
        this.sessionManagerProvider = SessionManagerProviderFactory.create(appModule);
        // Only the manager binding is wrapped in CachingProvider, so every getPerformanceManager
        // call on this component returns the one instance built on first use; the seven dependency
        // providers are passed in unwrapped.
        this.performanceManagerProvider = DoubleCheck.provider(PerformanceManagerFactory.create(firebaseAppProvider, remoteConfigProvider, schedulerProvider, remoteConfigListenerProvider, remoteConfigManagerProvider, configResolverProvider, sessionManagerProvider));
    }

    @Override
    public PerformanceManager getPerformanceManager() {
        return performanceManagerProvider.get();
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public PerfComponent build() {
            // Fails fast when setAppModule was never called, instead of letting a null module
            // reach the factories.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            return new DaggerPerfComponent(appModule);
        }

        public Builder setAppModule(AppModule appModule) {
            // A null module is rejected here at the setter, so build sees either a real module or
            // an unset field.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
