// Stand-in for Google's data transport TransportFactory (not served): only its type is used, by the
// Firebase Performance Dagger graph.
package com.google.android.datatransport;

public interface TransportFactory {
}
