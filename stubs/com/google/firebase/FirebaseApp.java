// Stand-in for Firebase's FirebaseApp (Firebase is not served): only its type is used, by the
// Firebase Performance Dagger graph.
package com.google.firebase;

/**
 * Has no members here, unlike the real FirebaseApp with getInstance and initializeApp.
 */
public class FirebaseApp {
}
