// Stand-in for Firebase Performance's SessionManager (Firebase is not served): only its type is
// used, by the Dagger graph.
package com.google.firebase.perf.session;

/**
 * Empty here, unlike the real class with its getInstance accessor.
 */
public class SessionManager {
}
