// Stand-in for Firebase Performance's Dagger factory of FirebasePerformance (Firebase is not
// served): each get builds a new PerformanceManager from what the seven providers give.
package perf;

import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import javax.inject.Provider;

import lazy.LazyProvider;
import listener.RemoteConfigListener;
import parser.NumberParser;

public final class PerformanceManagerFactory {

    private PerformanceManagerFactory() {
    }

    public static Provider<PerformanceManager> create(Provider<FirebaseApp> firebaseApp,
            Provider<LazyProvider<RemoteConfigComponent>> remoteConfig, Provider<NumberParser> scheduler,
            Provider<LazyProvider<RemoteConfigListener>> remoteConfigListener,
            Provider<RemoteConfigManager> remoteConfigManager, Provider<ConfigResolver> configResolver,
            Provider<SessionManager> sessionManager) {
        return () -> new PerformanceManager(firebaseApp.get(), remoteConfig.get(), scheduler.get(),
                remoteConfigListener.get(), remoteConfigManager.get(), configResolver.get(), sessionManager.get());
    }
}
