// Stand-in for a provider factory of Firebase Performance's Dagger module (Firebase is not
// served): provides the module's transport factory provider.
package com.google.firebase.perf.injection.modules;

import com.google.android.datatransport.TransportFactory;

import javax.inject.Provider;

public final class FirebasePerformanceModule_ProvidesTransportFactoryProviderFactory {

    private FirebasePerformanceModule_ProvidesTransportFactoryProviderFactory() {
    }

    public static Provider<com.google.firebase.inject.Provider<TransportFactory>> create(FirebasePerformanceModule module) {
        // Reads the field directly, without the null check of a Dagger factory.
        return () -> module.transportFactory;
    }
}
