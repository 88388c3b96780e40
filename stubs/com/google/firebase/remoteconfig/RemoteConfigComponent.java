// Stand-in for Firebase Remote Config's RemoteConfigComponent (Firebase is not served): only its
// type is used, by the Firebase Performance Dagger graph.
package com.google.firebase.remoteconfig;

/**
 * Empty here, unlike the real class, which hands out Remote Config instances.
 */
public class RemoteConfigComponent {
}
