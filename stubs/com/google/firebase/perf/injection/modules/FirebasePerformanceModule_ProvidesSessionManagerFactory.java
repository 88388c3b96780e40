// Stand-in for a provider factory of Firebase Performance's Dagger module (Firebase is not
// served): provides the module's SessionManager.
package com.google.firebase.perf.injection.modules;

import com.google.firebase.perf.session.SessionManager;

import javax.inject.Provider;

public final class FirebasePerformanceModule_ProvidesSessionManagerFactory {

    private FirebasePerformanceModule_ProvidesSessionManagerFactory() {
    }

    public static Provider<SessionManager> create(FirebasePerformanceModule module) {
        // Reads the field directly, without the null check of a Dagger factory.
        return () -> module.sessionManager;
    }
}
