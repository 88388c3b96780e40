// Stand-in for a provider factory of Firebase Performance's Dagger module (Firebase is not
// served): provides the module's ConfigResolver.
package com.google.firebase.perf.injection.modules;

import com.google.firebase.perf.config.ConfigResolver;

import javax.inject.Provider;

public final class FirebasePerformanceModule_ProvidesConfigResolverFactory {

    private FirebasePerformanceModule_ProvidesConfigResolverFactory() {
    }

    public static Provider<ConfigResolver> create(FirebasePerformanceModule module) {
        // Reads the field directly, without the null check of a Dagger factory.
        return () -> module.configResolver;
    }
}
