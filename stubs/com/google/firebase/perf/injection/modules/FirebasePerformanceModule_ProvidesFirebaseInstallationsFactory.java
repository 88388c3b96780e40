// Stand-in for a provider factory of Firebase Performance's Dagger module (Firebase is not
// served): provides the module's installations API.
package com.google.firebase.perf.injection.modules;

import com.google.firebase.installations.FirebaseInstallationsApi;

import javax.inject.Provider;

public final class FirebasePerformanceModule_ProvidesFirebaseInstallationsFactory {

    private FirebasePerformanceModule_ProvidesFirebaseInstallationsFactory() {
    }

    public static Provider<FirebaseInstallationsApi> create(FirebasePerformanceModule module) {
        // Reads the field directly, without the null check of a Dagger factory.
        return () -> module.firebaseInstallations;
    }
}
