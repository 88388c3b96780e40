// Stand-in for Firebase Performance's FirebasePerformance (Firebase is not served): built from its
// seven dependencies; no member of it is called.
package perf;

import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import lazy.LazyProvider;
import listener.RemoteConfigListener;
import parser.NumberParser;

public class PerformanceManager {

    public PerformanceManager(FirebaseApp firebaseApp, LazyProvider<RemoteConfigComponent> remoteConfig,
                              NumberParser scheduler, LazyProvider<RemoteConfigListener> remoteConfigListener,
                              RemoteConfigManager remoteConfigManager, ConfigResolver configResolver,
                              SessionManager sessionManager) {
    }
}
