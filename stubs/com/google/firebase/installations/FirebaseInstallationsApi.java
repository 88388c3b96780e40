// Stand-in for the Firebase installations API (Firebase is not served): only its type is used, by
// the Firebase Performance Dagger graph.
package com.google.firebase.installations;

/**
 * Empty here; the real interface declares getId, getToken and delete.
 */
public interface FirebaseInstallationsApi {
}
