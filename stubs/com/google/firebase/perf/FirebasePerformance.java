// Stand-in for Firebase Performance's FirebasePerformance (Firebase is not served): built from its
// seven dependencies; no member of it is called.
package com.google.firebase.perf;

import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import com.google.firebase.inject.Provider;
import com.google.android.datatransport.TransportFactory;
import com.google.firebase.installations.FirebaseInstallationsApi;

public class FirebasePerformance {

    /**
     * All seven arguments are ignored and nothing is stored, so no performance monitoring happens,
     * unlike the real class.
     */
    public FirebasePerformance(FirebaseApp firebaseApp, Provider<RemoteConfigComponent> remoteConfig,
                              FirebaseInstallationsApi firebaseInstallations, Provider<TransportFactory> transportFactory,
                              RemoteConfigManager remoteConfigManager, ConfigResolver configResolver,
                              SessionManager sessionManager) {
    }
}
