// Stand-in for a provider factory of Firebase Performance's Dagger module (Firebase is not
// served): provides the module's remote config provider.
package com.google.firebase.perf.injection.modules;

import com.google.firebase.remoteconfig.RemoteConfigComponent;


import javax.inject.Provider;

public final class FirebasePerformanceModule_ProvidesRemoteConfigComponentFactory {

    private FirebasePerformanceModule_ProvidesRemoteConfigComponentFactory() {
    }

    public static Provider<com.google.firebase.inject.Provider<RemoteConfigComponent>> create(FirebasePerformanceModule module) {
        // Reads the field directly, without the null check of a Dagger factory.
        return () -> module.remoteConfig;
    }
}
