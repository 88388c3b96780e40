// Stand-in for Firebase Performance's Dagger factory of FirebasePerformance (Firebase is not
// served): each get builds a new FirebasePerformance from what the seven providers give.
package com.google.firebase.perf;

import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import javax.inject.Provider;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.installations.FirebaseInstallationsApi;

/**
 * create returns a lambda rather than a factory instance with newInstance, as Dagger would
 * generate.
 */
public final class FirebasePerformance_Factory {

    private FirebasePerformance_Factory() {
    }

    public static Provider<FirebasePerformance> create(Provider<FirebaseApp> firebaseApp,
            Provider<com.google.firebase.inject.Provider<RemoteConfigComponent>> remoteConfig, Provider<FirebaseInstallationsApi> firebaseInstallations,
            Provider<com.google.firebase.inject.Provider<TransportFactory>> transportFactory,
            Provider<RemoteConfigManager> remoteConfigManager, Provider<ConfigResolver> configResolver,
            Provider<SessionManager> sessionManager) {
        // Each get calls all seven providers again and builds a new FirebasePerformance.
        return () -> new FirebasePerformance(firebaseApp.get(), remoteConfig.get(), firebaseInstallations.get(),
                transportFactory.get(), remoteConfigManager.get(), configResolver.get(), sessionManager.get());
    }
}
