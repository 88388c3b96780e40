// Stand-in for Firebase Performance's Dagger module (Firebase is not served): holds the seven dependencies that its provider factories hand on.
package com.google.firebase.perf.injection.modules;

import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import com.google.firebase.inject.Provider;
import com.google.android.datatransport.TransportFactory;
import com.google.firebase.installations.FirebaseInstallationsApi;

/**
 * Has no provides methods: the factories read these package-private fields directly, where the
 * real module hands each dependency out through a provides method that its factory calls.
 */
public class FirebasePerformanceModule {
    final FirebaseApp firebaseApp;
    final Provider<RemoteConfigComponent> remoteConfig;
    final FirebaseInstallationsApi firebaseInstallations;
    final Provider<TransportFactory> transportFactory;
    final RemoteConfigManager remoteConfigManager;
    final ConfigResolver configResolver;
    final SessionManager sessionManager;

    public FirebasePerformanceModule(FirebaseApp firebaseApp, Provider<RemoteConfigComponent> remoteConfig, FirebaseInstallationsApi firebaseInstallations,
                     Provider<TransportFactory> transportFactory, RemoteConfigManager remoteConfigManager,
                     ConfigResolver configResolver, SessionManager sessionManager) {
        this.firebaseApp = firebaseApp;
        this.remoteConfig = remoteConfig;
        this.firebaseInstallations = firebaseInstallations;
        this.transportFactory = transportFactory;
        this.remoteConfigManager = remoteConfigManager;
        this.configResolver = configResolver;
        this.sessionManager = sessionManager;
    }
}
