// Stand-in for Firebase Performance's ConfigResolver (Firebase is not served): only its type is
// used, by the Dagger graph.
package com.google.firebase.perf.config;

/**
 * Empty here, unlike the real class with its getInstance accessor.
 */
public class ConfigResolver {
}
