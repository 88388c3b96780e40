// Stand-in for a provider factory of Firebase Performance's Dagger module (Firebase is not
// served): provides the module's FirebaseApp.
package modules;

import com.google.firebase.FirebaseApp;

import javax.inject.Provider;

public final class FirebaseAppProviderFactory {

    private FirebaseAppProviderFactory() {
    }

    public static Provider<FirebaseApp> create(AppModule module) {
        return () -> module.firebaseApp;
    }
}
