// Stand-in for Firebase Performance's Dagger module (FirebasePerformanceModule) (Firebase is not
// served): holds the seven dependencies that its provider factories hand on.
package modules;

import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import lazy.LazyProvider;
import listener.RemoteConfigListener;
import parser.NumberParser;

public class AppModule {
    final FirebaseApp firebaseApp;
    final LazyProvider<RemoteConfigComponent> remoteConfig;
    final NumberParser scheduler;
    final LazyProvider<RemoteConfigListener> remoteConfigListener;
    final RemoteConfigManager remoteConfigManager;
    final ConfigResolver configResolver;
    final SessionManager sessionManager;

    public AppModule(FirebaseApp firebaseApp, LazyProvider<RemoteConfigComponent> remoteConfig, NumberParser scheduler,
                     LazyProvider<RemoteConfigListener> remoteConfigListener, RemoteConfigManager remoteConfigManager,
                     ConfigResolver configResolver, SessionManager sessionManager) {
        this.firebaseApp = firebaseApp;
        this.remoteConfig = remoteConfig;
        this.scheduler = scheduler;
        this.remoteConfigListener = remoteConfigListener;
        this.remoteConfigManager = remoteConfigManager;
        this.configResolver = configResolver;
        this.sessionManager = sessionManager;
    }
}
