package perf.inject;

import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.c_2;

import di.CachingProvider;
import di.Checks;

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

import provider.InstanceProvider;

public final class DaggerPerfComponent implements PerfComponent {
    private InstanceProvider<FirebaseApp> firebaseAppProvider;

    private InstanceProvider<LazyProvider<c_2>> remoteConfigProvider;

    private InstanceProvider<NumberParser> schedulerProvider;

    private InstanceProvider<LazyProvider<RemoteConfigListener>> remoteConfigListenerProvider;

    private InstanceProvider<RemoteConfigManager> remoteConfigManagerProvider;

    private InstanceProvider<com.google.firebase.perf.config.a_2> configResolverProvider;

    private InstanceProvider<SessionManager> sessionManagerProvider;

    private InstanceProvider<PerformanceManager> performanceManagerProvider;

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
        this.performanceManagerProvider = CachingProvider.wrap(PerformanceManagerFactory.create(firebaseAppProvider, remoteConfigProvider, schedulerProvider, remoteConfigListenerProvider, remoteConfigManagerProvider, configResolverProvider, sessionManagerProvider));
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
            Checks.requireSet(appModule, AppModule.class);
            return new DaggerPerfComponent(appModule);
        }

        public Builder setAppModule(AppModule appModule) {
            // A null module is rejected here at the setter, so build sees either a real module or
            // an unset field.
            this.appModule = Checks.requireNonNull(appModule);
            return this;
        }
    }
}
