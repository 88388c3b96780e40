// Stand-in for a provider factory of Firebase Performance's Dagger module (Firebase is not
// served): provides the module's RemoteConfigManager.
package com.google.firebase.perf.injection.modules;

import com.google.firebase.perf.config.RemoteConfigManager;

import javax.inject.Provider;

public final class FirebasePerformanceModule_ProvidesRemoteConfigManagerFactory {

    private FirebasePerformanceModule_ProvidesRemoteConfigManagerFactory() {
    }

    public static Provider<RemoteConfigManager> create(FirebasePerformanceModule module) {
        // Reads the field directly, without the null check of a Dagger factory.
        return () -> module.remoteConfigManager;
    }
}
