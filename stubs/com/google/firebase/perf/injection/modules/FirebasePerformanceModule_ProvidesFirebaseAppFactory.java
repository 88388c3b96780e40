// Stand-in for a provider factory of Firebase Performance's Dagger module (Firebase is not
// served): provides the module's FirebaseApp.
package com.google.firebase.perf.injection.modules;

import com.google.firebase.FirebaseApp;

import javax.inject.Provider;

public final class FirebasePerformanceModule_ProvidesFirebaseAppFactory {

    private FirebasePerformanceModule_ProvidesFirebaseAppFactory() {
    }

    public static Provider<FirebaseApp> create(FirebasePerformanceModule module) {
        // Reads the field directly, without the null check of a Dagger factory.
        return () -> module.firebaseApp;
    }
}
