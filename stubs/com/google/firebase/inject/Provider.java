// Stand-in for Firebase's deferred Provider (Firebase is not served): only its type is used, by the
// Firebase Performance Dagger graph.
package com.google.firebase.inject;

/**
 * No get method here, unlike the real deferred Provider interface.
 */
public interface Provider<T> {
}
